package com.valbedex.edgolf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Base activity of the game: its content is mFrameLayout, holding the GL view that onCreateView
 * makes. The GL view is paused and resumed with the activity.
 */
public class Cocos2dxGoogleActivity extends Activity
{
	protected FrameLayout mFrameLayout = null;
	private Cocos2dxGLSurfaceView mGLView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mFrameLayout = new FrameLayout(this);
		mGLView = onCreateView();
		mFrameLayout.addView(mGLView);
		setContentView(mFrameLayout);
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView view = new Cocos2dxGLSurfaceView(this);
		view.initView();
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLView.onPause();
	}
}
