package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Tapjoy SDK (an ad network, not rebuilt): it logs what it is given under the tag
 * "Tapjoy". Its video placements are TJPlacement.
 */
public final class Tapjoy
{
	static final String TAG = "Tapjoy";

	public static void connect(Context context, String sdkKey)
	{
		Log.i(TAG, "connect " + sdkKey);
	}

	public static void onActivityStart(Activity activity)
	{
		Log.i(TAG, "onActivityStart " + activity.getLocalClassName());
	}

	public static void onActivityStop(Activity activity)
	{
		Log.i(TAG, "onActivityStop " + activity.getLocalClassName());
	}

	public static void trackEvent(String category, String name, long value)
	{
		trackEvent(category, name, null, null, value);
	}

	public static void trackEvent(String category, String name, String parameter1, String parameter2, long value)
	{
		Log.i(TAG, "trackEvent " + category + ", " + name + ", " + parameter1 + ", " + parameter2 + ", " + value);
	}
}
