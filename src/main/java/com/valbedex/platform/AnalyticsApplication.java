/*
 * Builds one Google Analytics tracker from the tracking id resource the first time it is asked
 * for, and hands back that same tracker on every later call.
 */
package com.valbedex.platform;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.valbedex.edgolf.R;

/**
 * The game's Application; it holds the Google Analytics tracker.
 */
public class AnalyticsApplication extends Application
{
	private Tracker mTracker = null;

	/**
	 * The lock keeps two threads that ask at the same moment from both building a tracker.
	 */
	synchronized public Tracker getDefaultTracker()
	{
		if(mTracker == null)
		{
			mTracker = GoogleAnalytics.getInstance(this).newTracker(R.string.ga_trackingId);
		}
		return mTracker;
	}
}
