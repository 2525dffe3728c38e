package com.valbedex.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Posts action codes to the main activity's handler, so requests from any thread run on the UI
 * thread. The Bundle holds the action under "HANDLE_KEY_ACT" and an optional value under its key.
 */
public class HandlerManager
{
	public static Handler mHandler = null;

	public static void setHandlerMessage(int act)
	{
		sendMessage(act, new Bundle());
	}

	public static void setHandlerMessage(int act, String key, int value)
	{
		Bundle bundle = new Bundle();
		bundle.putInt(key, value);
		sendMessage(act, bundle);
	}

	public static void setHandlerMessage(int act, String key, String value)
	{
		Bundle bundle = new Bundle();
		bundle.putString(key, value);
		sendMessage(act, bundle);
	}

	private static void sendMessage(int act, Bundle bundle)
	{
		bundle.putInt("HANDLE_KEY_ACT", act);
		Message msg = mHandler.obtainMessage();
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}
}
