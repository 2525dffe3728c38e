package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the cocos2d-x engine's GL view: a plain focusable view with no renderer. It logs its
 * pause and resume under its class name.
 */
public class Cocos2dxGLSurfaceView extends View
{
	static final String TAG = "Cocos2dxGLSurfaceView";

	public Cocos2dxGLSurfaceView(Context context)
	{
		super(context);
	}

	public void initView()
	{
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void onPause()
	{
		Log.i(TAG, "onPause");
	}

	public void onResume()
	{
		Log.i(TAG, "onResume");
	}
}
