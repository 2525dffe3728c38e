package com.unity3d.ads.android;

/** Stand-in for Unity Ads' callbacks, the ones ADManager takes. */
public interface IUnityAdsListener
{
	void onShow();
	void onVideoCompleted(String rewardItemKey, boolean skipped);
	void onHide();
}
