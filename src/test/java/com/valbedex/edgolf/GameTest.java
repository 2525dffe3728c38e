package com.valbedex.edgolf;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.valbedex.platform.GFManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts EverydayGolf as Android does and plays the native game's part through JniObject. Every
 * test class runs in one Robolectric sandbox, since the native stand-in loads into one class loader.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest
{
	protected ActivityController<EverydayGolf> mController;
	protected EverydayGolf mActivity;

	@Before
	public void launch()
	{
		// The statics outlive an activity, as in one process; each test starts signed out.
		GFManager.mIsGoogleLogin = false;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		mController = Robolectric.buildActivity(EverydayGolf.class).setup();
		mActivity = mController.get();
	}

	protected static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static List<String> logs(String tag)
	{
		List<String> messages = new ArrayList<>();
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			messages.add(item.msg);
		}
		return messages;
	}

	// What the native game stand-in received, in order.
	protected static List<String> nativeCalls()
	{
		return logs("cocos2dcpp");
	}

	protected int visibility(int id)
	{
		return mActivity.findViewById(id).getVisibility();
	}

	protected boolean shows(int id)
	{
		return visibility(id) == View.VISIBLE;
	}
}
