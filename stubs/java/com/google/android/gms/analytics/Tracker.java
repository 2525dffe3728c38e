package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/** Stand-in for an analytics tracker: it logs each hit under the tag "GoogleAnalytics". */
public class Tracker
{
	private final String mTrackingId;
	private String mScreenName = null;

	Tracker(String trackingId)
	{
		mTrackingId = trackingId;
	}

	public void setScreenName(String screenName)
	{
		mScreenName = screenName;
	}

	public void send(Map<String, String> hit)
	{
		Log.i("GoogleAnalytics", mTrackingId + " screen " + mScreenName + " " + hit);
	}
}
