/*
 * Calls device features through JniObject or the activity and checks what reaches Android: the
 * intents that were started, the vibrator, the logged analytics, permission requests, and the GL
 * view's pause and resume calls.
 */
package com.valbedex.edgolf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;

import com.valbedex.jni.JniObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Arrays;

/** Analytics, web pages and the inquiry mail, vibration, permissions, and the GL view's keyguard rule. */
public class DeviceTest extends GameTest
{
	@Test
	public void mailComposerCarriesTheDeviceInfoAndOtherTextOpensTheBrowser()
	{
		JniObject.openWebView("mail");
		Intent mail = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] {"inquiry@support.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(mActivity.getString(R.string.mail_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The body starts with a rule of '=' signs and a yyyy-MM-dd HH:mm:ss timestamp; (?s) lets
		// .* run across the newlines that follow.
		assertTrue(body.matches("(?s)=+\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n.*"));
		// The body ends with the game name, the version name with its code, the device model, the
		// country with its language, and the OS release.
		assertTrue(body.endsWith("[Everyday Golf]\n1.1.0(110)\n" + Build.MODEL + "\nUS(EN)\nandroid - " + Build.VERSION.RELEASE + "\n=========================\n"));

		JniObject.openWebView("example.com/news");
		Intent page = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://example.com/news", page.getDataString());

		JniObject.openWebView("abc");
		JniObject.openWebView(null);
		// Neither a text like abc nor null starts anything.
		assertNull(shadowOf(mActivity).getNextStartedActivity());
	}

	@Test
	public void vibrationReachesTheVibrator()
	{
		ShadowVibrator vibrator = shadowOf((Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE));
		JniObject.vibrate(200);
		assertEquals(200, vibrator.getMilliseconds());
		// A repeat index of -1 plays the pattern once.
		JniObject.vibratePattern(new long[] {0, 100, 50, 100}, -1);
		assertArrayEquals(new long[] {0, 100, 50, 100}, vibrator.getPattern());
		JniObject.cancelVibrate();
		assertTrue(vibrator.isCancelled());
	}

	@Test
	public void analyticsGoToTapjoy()
	{
		JniObject.sendGATEvent("Round", "Finish", "Hole 18", 3);
		JniObject.sendGATScreen("Shop");
		// An event logs its category, action, label, a null and its value; a screen logs as
		// category Screen, with the screen name as action and a value of 1.
		assertTrue(logs("Tapjoy").containsAll(Arrays.asList("trackEvent Round, Finish, Hole 18, null, 3", "trackEvent Screen, Shop, null, null, 1")));
	}

	@Test
	public void permissionsNotYetGrantedAreAsked()
	{
		String[] both = {Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS};
		PackageManager packages = mActivity.getPackageManager();

		// With neither permission granted, the check fails and asks for both under the given
		// request code.
		assertFalse(mActivity.chkPermission(both, 11110));
		assertEquals(11110, shadowOf(mActivity).getLastRequestedPermission().requestCode);

		// Even when a rationale should be shown, both permissions are still asked for.
		shadowOf(packages).setShouldShowRequestPermissionRationale(both[0], true);
		shadowOf(packages).setShouldShowRequestPermissionRationale(both[1], true);
		assertFalse(mActivity.chkPermission(both, 11111));
		PermissionsRequest request = shadowOf(mActivity).getLastRequestedPermission();
		assertArrayEquals(both, request.requestedPermissions);
		assertEquals(11111, request.requestCode);
		// A partly denied answer, and an answer with an unknown code and no results, must both
		// pass without throwing.
		mActivity.onRequestPermissionsResult(11111, both, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
		mActivity.onRequestPermissionsResult(7, both, new int[0]);

		shadowOf(mActivity).grantPermissions(both);
		assertTrue(mActivity.chkPermission(both, 11111));

		// An empty result array counts as not granted, as does any denial; only all granted
		// passes.
		assertFalse(EverydayGolf.verifyPermissions(new int[0]));
		assertFalse(EverydayGolf.verifyPermissions(new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
		assertTrue(EverydayGolf.verifyPermissions(new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
	}

	@Test
	public void glViewPausesAndResumesWithTheActivityUnlessTheKeyguardIsUp()
	{
		mController.pause().resume();
		// The first onResume comes from the setup in launch.
		assertEquals(Arrays.asList("onResume", "onPause", "onResume"), logs("Cocos2dxGLSurfaceView"));

		// While the keyguard restricts input, pausing and resuming the activity add no calls to
		// the GL view, so the count stays at 3.
		shadowOf((KeyguardManager) mActivity.getSystemService(Context.KEYGUARD_SERVICE)).setInRestrictedInputMode(true);
		mController.pause().resume();
		assertEquals(3, logs("Cocos2dxGLSurfaceView").size());
	}
}
