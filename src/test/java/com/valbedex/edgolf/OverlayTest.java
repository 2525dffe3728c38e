/*
 * Checks the loading overlay and the message overlay that the native game switches through
 * JniObject: which views show, their background colours, the text shown, and how each overlay
 * holds the other back while it is up.
 */
package com.valbedex.edgolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.valbedex.jni.JniObject;

import org.junit.Test;

/** The loading and message overlays. */
public class OverlayTest extends GameTest
{
	private String message()
	{
		return ((TextView) mActivity.findViewById(R.id.textMssg)).getText().toString();
	}

	@Test
	public void loadingOverlayShowsAnimatedThenHidesAndSetsUpPurchasing()
	{
		// The loading overlay shows its layout, progress bar and animated view over a darker
		// background (0xC0000000) than the message overlay uses (0x70000000).
		JniObject.setLoading(true);
		idle();
		assertTrue(shows(R.id.loadingLayout) && shows(R.id.progressBarLoading) && shows(R.id.loadingView));
		assertEquals(0xC0000000, ((ColorDrawable) mActivity.findViewById(R.id.loadingLayout).getBackground()).getColor());
		assertTrue(((AnimationDrawable) mActivity.findViewById(R.id.loadingView).getBackground()).isRunning());

		JniObject.setLoading(false);
		idle();
		// Hiding the overlay hides all three of its views.
		assertFalse(shows(R.id.loadingLayout) || shows(R.id.progressBarLoading) || shows(R.id.loadingView));
		// The billing helper now exists: a purchase reaches the store.
		JniObject.doPurchase(0);
		idle();
		assertNotNull(shadowOf(mActivity).getNextStartedActivityForResult());
	}

	@Test
	public void messageOverlayShowsItsTextOrTheSaveMessage()
	{
		JniObject.setMssgProgress(true, "Uploading scores");
		idle();
		assertTrue(shows(R.id.loadingLayout) && shows(R.id.prgsTxtBG) && shows(R.id.prgrsBar) && shows(R.id.textMssg));
		assertEquals("Uploading scores", message());
		assertEquals(0x70000000, ((ColorDrawable) mActivity.findViewById(R.id.loadingLayout).getBackground()).getColor());

		JniObject.setMssgProgress(false, "");
		idle();
		assertFalse(shows(R.id.loadingLayout) || shows(R.id.textMssg));

		// Empty text, one character and null each leave the save message in the text view.
		for(String shortText : new String[] {"", "x", null})
		{
			JniObject.setMssgProgress(true, shortText);
			JniObject.setMssgProgress(false, "");
			idle();
			assertEquals(mActivity.getString(R.string.mssg_save), message());
		}
	}

	@Test
	public void eitherOverlayHoldsTheOtherBackWhileItShows()
	{
		// While the message overlay is up, the loading request does not show the animated view.
		JniObject.setMssgProgress(true, "Uploading scores");
		JniObject.setLoading(true);
		idle();
		assertFalse(shows(R.id.loadingView));

		// Once the message is hidden, loading shows, and the message that follows is held back.
		JniObject.setMssgProgress(false, "");
		JniObject.setLoading(true);
		JniObject.setMssgProgress(true, "Uploading scores");
		idle();
		assertTrue(shows(R.id.loadingView));
		assertFalse(shows(R.id.textMssg));
	}
}
