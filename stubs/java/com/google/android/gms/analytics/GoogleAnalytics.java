package com.google.android.gms.analytics;

import android.content.Context;

/** Stand-in for Google Analytics (not rebuilt): it makes trackers that log their hits. */
public class GoogleAnalytics
{
	private final Context mContext;

	private GoogleAnalytics(Context context)
	{
		mContext = context;
	}

	public static GoogleAnalytics getInstance(Context context)
	{
		return new GoogleAnalytics(context.getApplicationContext());
	}

	// The resource is the tracking id's string.
	public Tracker newTracker(int trackingIdResId)
	{
		return new Tracker(mContext.getString(trackingIdResId));
	}
}
