package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import stubs.AdNetwork;

/**
 * Stand-in for AdMob's full-screen ad (an ad network, not rebuilt): it loads only while the device
 * is online, and calls its listener back on the main looper as the network would.
 */
public class InterstitialAd
{
	private final Context mContext;
	private String mAdUnitId = null;
	private AdListener mListener = null;
	private boolean mIsLoaded = false;

	public InterstitialAd(Context context)
	{
		mContext = context;
	}

	public void setAdUnitId(String adUnitId)
	{
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener)
	{
		mListener = listener;
	}

	public void loadAd(AdRequest request)
	{
		Log.i("InterstitialAd", "loadAd " + mAdUnitId);
		if(AdNetwork.isOnline(mContext))
		{
			AdNetwork.post(() -> {
				mIsLoaded = true;
				mListener.onAdLoaded();
			});
		}
	}

	public boolean isLoaded()
	{
		return mIsLoaded;
	}

	public void show()
	{
		if(mIsLoaded)
		{
			mIsLoaded = false;
			AdNetwork.post(() -> mListener.onAdOpened(), () -> mListener.onAdClosed());
		}
	}
}
