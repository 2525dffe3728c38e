package com.valbedex.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Build flags, request codes shared by the activities started for result, debug logging and JSON
 * checks.
 */
public class GameUtil
{
	static final String TAG = "EverydayGolf";

	public static final int ACTIVITY_REQ_KEY_PAY = 10001;
	public static final int ACTIVITY_REQ_KEY_SAVE = 10002;
	public static final int ACTIVITY_REQ_KEY_LEADERBOARD = 10003;
	public static final int ACTIVITY_REQ_KEY_TROPHY = 10004;

	public static boolean IS_DEBUG = true;
	public static boolean IS_TEST = false;
	public static boolean IS_STAND_ALONE = false;
	public static boolean IS_PAY_CASH = false;
	public static boolean IS_GFLOGIN = false;

	public static void setReleaseBuild(boolean isRelease, boolean isTest, boolean isStandAlone, boolean isPayCash, boolean isGFLogin)
	{
		IS_DEBUG = !isRelease;
		IS_TEST = isTest;
		IS_STAND_ALONE = isStandAlone;
		IS_PAY_CASH = isPayCash;
		IS_GFLOGIN = isGFLogin;
	}

	public static void logD(String mssg)
	{
		logD(TAG, mssg);
	}

	// Logs only in debug builds.
	public static void logD(String tag, String mssg)
	{
		if(IS_DEBUG)
		{
			Log.d(tag, mssg);
		}
	}

	// One JSON object as text, or null when the text does not parse.
	public static String getJsonEntity(String json)
	{
		try
		{
			return new JSONObject(json).toString();
		}
		catch(Exception e)
		{
			return null;
		}
	}

	// A JSON array of entities as text, or null when the text does not parse.
	public static String getJsonEntitys(String json)
	{
		try
		{
			return new JSONArray(json).toString();
		}
		catch(Exception e)
		{
			return null;
		}
	}
}
