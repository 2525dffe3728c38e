package com.tapjoy;

import android.content.Context;

import stubs.AdNetwork;

/**
 * Stand-in for a Tapjoy placement: it has a video only while the device is online, and calls its
 * listeners back on the main looper as the network would.
 */
public class TJPlacement
{
	private final Context mContext;
	private final TJPlacementListener mListener;
	private TJPlacementVideoListener mVideoListener = null;
	private boolean mIsContentReady = false;

	public TJPlacement(Context context, String placementName, TJPlacementListener listener)
	{
		mContext = context;
		mListener = listener;
	}

	public void setVideoListener(TJPlacementVideoListener listener)
	{
		mVideoListener = listener;
	}

	public void requestContent()
	{
		if(AdNetwork.isOnline(mContext))
		{
			AdNetwork.post(() -> {
				mIsContentReady = true;
				mListener.onContentReady(this);
			});
		}
		else
		{
			AdNetwork.post(() -> mListener.onRequestFailure(this));
		}
	}

	public void showContent()
	{
		if(mIsContentReady)
		{
			mIsContentReady = false;
			AdNetwork.post(() -> mListener.onContentShow(this),
					() -> mVideoListener.onVideoComplete(this),
					() -> mListener.onContentDismiss(this));
		}
	}
}
