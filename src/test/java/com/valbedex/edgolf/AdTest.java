/*
 * Drives the ad calls through JniObject as the native game would, then idles the main looper so
 * that posted messages and ad callbacks run. Each check reads only the native calls logged after a
 * saved start index, and also looks at the GL view's focus and whether the message overlay is
 * showing.
 */
package com.valbedex.edgolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.valbedex.jni.JniObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Video ads and the full-screen ad through the ad network stand-ins. */
public class AdTest extends GameTest
{
	/**
	 * The ad callbacks give focus back to this view.
	 */
	private View glView()
	{
		return mActivity.mGlSurfaceView;
	}

	// As another view of the game's would, say a text field.
	private void takeFocusAway()
	{
		// This focusable sibling takes focus away from the GL view, so a later isFocused check
		// proves that the ad path gave the focus back.
		View other = new View(mActivity);
		other.setFocusable(true);
		((ViewGroup) glView().getParent()).addView(other);
		other.requestFocus();
		assertFalse(glView().isFocused());
	}

	private void goOffline()
	{
		// With no active network, the ad SDKs fetch nothing.
		shadowOf((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private List<String> callsAfter(int start)
	{
		// For example, a start of 5 with 7 logged calls keeps only the last 2.
		List<String> calls = nativeCalls();
		return calls.subList(start, calls.size());
	}

	@Test
	public void eachVideoOpensThenIsDoneAndGivesFocusBack()
	{
		// Both video networks go through the same checks in turn.
		for(Runnable showVideo : new Runnable[] {JniObject::showTapjoyVideoAD, JniObject::showUnityVideoAD})
		{
			int start = nativeCalls().size();
			takeFocusAway();
			showVideo.run();
			idle();
			assertEquals(Arrays.asList("openVideoAD(true)", "doneVideoAD()"), callsAfter(start));
			assertTrue(glView().isFocused());
			assertFalse(shows(R.id.textMssg));
		}
	}

	@Test
	public void fullScreenAdClosesTheGameProcessWhileItShows()
	{
		assertTrue(nativeCalls().contains("loadedFullAd()"));
		int start = nativeCalls().size();
		// A flag of 0 shows nothing and reports nothing.
		JniObject.setAd(0);
		idle();
		assertTrue(callsAfter(start).isEmpty());

		takeFocusAway();
		JniObject.setAd(1);
		idle();
		// The ad opens and closes within a single idle, and the reload then reports a loaded ad
		// again.
		assertEquals(Arrays.asList("closeGameProcess(true)", "closeGameProcess(false)", "loadedFullAd()"), callsAfter(start));
		assertTrue(glView().isFocused());
	}

	@Test
	public void offlineThereIsNoAdAndAStoppedVideoDoesNotShow()
	{
		int start = nativeCalls().size();
		// Stopping before idle drops the fetch, so its ready content never shows.
		JniObject.showTapjoyVideoAD();
		JniObject.stopVideoAD();
		idle();
		assertTrue(callsAfter(start).isEmpty());
		assertFalse(shows(R.id.textMssg));

		goOffline();
		JniObject.showTapjoyVideoAD();
		JniObject.showUnityVideoAD();
		idle();
		assertEquals(Arrays.asList("openVideoAD(false)", "openVideoAD(false)"), callsAfter(start));
		assertFalse(shows(R.id.textMssg));

		// The ad loaded before shows; offline, no next one loads.
		JniObject.setAd(1);
		// The first call shows the ad that was loaded earlier; the second adds nothing.
		idle();
		JniObject.setAd(1);
		idle();
		assertEquals(Arrays.asList("openVideoAD(false)", "openVideoAD(false)", "closeGameProcess(true)", "closeGameProcess(false)"), callsAfter(start));
	}
}
