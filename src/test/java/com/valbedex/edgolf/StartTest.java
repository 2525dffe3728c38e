/*
 * Checks the first launch: every overlay view starts hidden, and the native game is told the phone
 * info and game version. A second launch, after an account has been added, reports that account.
 */
package com.valbedex.edgolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** The start. Run alone, it prints what the native game heard (README's start command). */
public class StartTest extends GameTest
{
	@Test
	public void startHidesTheOverlaysAndTellsTheNativeGameTheDeviceAndVersion()
	{
		for(int id : new int[] {R.id.loadingLayout, R.id.progressBarLoading, R.id.loadingView, R.id.prgsTxtBG, R.id.prgrsBar, R.id.textMssg})
		{
			assertEquals(View.GONE, visibility(id));
		}
		// No account is on the device yet, so the account field is empty before the country and
		// language.
		assertTrue(nativeCalls().contains("setPhoneInfo(, US, EN)"));
		assertTrue(nativeCalls().contains("setGameVersion(110, 1.1.0, false, false)"));
		mController.pause().stop().destroy();
		// Tapjoy connects once, then follows the activity's start and stop.
		assertEquals(Arrays.asList("connect YOUR_TAPJOY_SDK_KEY", "onActivityStart EverydayGolf", "onActivityStop EverydayGolf"), logs("Tapjoy"));

		// A new process, now with an account on the device.
		DeviceInfo.eMail = null;
		// A Google account is put on the device before the next launch reads it.
		shadowOf(AccountManager.get(mActivity)).addAccount(new Account("player@example.com", "com.google"));
		Robolectric.buildActivity(EverydayGolf.class).setup();
		assertTrue(nativeCalls().contains("setPhoneInfo(player@example.com, US, EN)"));

		// Prints every native call, for a run of this test alone.
		for(String call : nativeCalls())
		{
			System.out.println("native game got: " + call);
		}
	}
}
