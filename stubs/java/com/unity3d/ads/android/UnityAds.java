package com.unity3d.ads.android;

import android.app.Activity;
import android.util.Log;

import stubs.AdNetwork;

/**
 * Stand-in for Unity Ads (an ad network, not rebuilt): it has a video only while the device is
 * online, and shows one by calling its listener back on the main looper as the network would.
 */
public final class UnityAds
{
	private static Activity sActivity = null;
	private static IUnityAdsListener sListener = null;

	public static void init(Activity activity, String gameId, IUnityAdsListener listener)
	{
		sActivity = activity;
		sListener = listener;
		Log.i("UnityAds", "init " + gameId);
	}

	public static void changeActivity(Activity activity)
	{
		sActivity = activity;
	}

	public static boolean canShow()
	{
		return sActivity != null && AdNetwork.isOnline(sActivity);
	}

	public static void show()
	{
		AdNetwork.post(() -> sListener.onShow(),
				() -> sListener.onVideoCompleted("reward", false),
				() -> sListener.onHide());
	}
}
