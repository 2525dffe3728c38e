/*
 * Connects native game code and the Android side in both directions. The plain static methods
 * forward requests to the shared static mJniListener, mGFManager or mVibrator, or post them
 * through HandlerManager. The native methods let Java code send results back to native code, such
 * as payment, login or server-state outcomes. All state lives in public static fields, and these
 * must be assigned before any forwarding method runs, because only the vibration methods check for
 * null.
 */
package com.valbedex.jni;

import android.app.Activity;
import android.os.Vibrator;

import com.valbedex.platform.GFManager;
import com.valbedex.util.HandlerManager;

public class JniObject
{
	/**
	 * Receives most forwarded UI, purchase, ranking and ad requests. It stays null until assigned,
	 * and the forwarding methods don't check it, so calling one of them first throws a
	 * NullPointerException.
	 */
	public static JniListener mJniListener = null;
	/**
	 * Target of the golfFriend_do_* calls; it is also null by default and is used without a check.
	 */
	public static GFManager mGFManager = null;
	/**
	 * May stay null; the vibrate methods then silently do nothing.
	 */
	public static Vibrator mVibrator = null;
	public static Activity mMainAct = null;

	public static native void closeGameProcess(boolean isOpen);
	public static native void gameCloseCallback();

	// Notice
	public static native void setNotice(String notice);
	public static void openNotice()
	{
		// Goes through HandlerManager with message code 10 instead of through the listener.
		HandlerManager.setHandlerMessage(10);
	}

	// Version
	public static native void setGameVersion(String versionCode, String versionName, boolean isDebug, boolean isTest);

	// Phone Info
	public static native void setPhoneInfo(String eMail, String nation, String lang);

	// Pay
	public static native void donePay(int pIdx, int result, String title, String token, String orderId, String price);
	public static void doPurchase(int payIndex)
	{
		// Only forwards the index; PayManager later reports the outcome for that index through the
		// native donePay.
		mJniListener.doPurchase(payIndex);
	}

	// Vibrate
	public static void vibrate(int vTime)
	{
		if(mVibrator != null)
		{
			// The int vTime widens to the long duration in milliseconds that
			// Vibrator.vibrate(long) expects.
			mVibrator.vibrate(vTime);
		}
	}
	public static void vibratePattern(long[] vData, int repeat)
	{
		if(mVibrator != null)
		{
			// Per Vibrator, vData alternates wait and vibrate durations in milliseconds, and
			// repeat is the index to loop from, or -1 to play the pattern once.
			mVibrator.vibrate(vData, repeat);
		}
	}
	public static void cancelVibrate()
	{
		if(mVibrator != null)
		{
			mVibrator.cancel();
		}
	}

	// Loading
	public static void setLoading(boolean isOpen)
	{
		mJniListener.setLoading(isOpen);
	}

	// Message Progress
	public static void setMssgProgress(boolean isOpen, String mssg)
	{
		mJniListener.setMssgProgress(isOpen, mssg);
	}

	// Web view
	public static void openWebView(String url)
	{
		mJniListener.openWebView(url);
	}

	// Game close
	public static void gameClose(int reason)
	{
		mJniListener.gameClose(reason);
	}

	// Ad
	public static void setAd(int ad)
	{
		// Passes the ad value with message code 11 and a key string, so the handler side can read
		// it back by that key.
		HandlerManager.setHandlerMessage(11, "HANDLE_KEY_SET_AD", ad);
	}

	// SSO check
	public static void golfFriend_do_check()
	{
		// Each golfFriend_do_* method below only starts a request on mGFManager and returns
		// nothing itself. The native declaration after each one takes an int result and a String
		// param, which carry an outcome to native code.
		mGFManager.golfFriend_do_check();
	}
	public static native void golfFriendChckRslt(int result, String param);

	// SSO login
	public static void golfFriend_do_login(boolean isAgree)
	{
		// The agreement flag goes to the listener before the login request is started on
		// mGFManager.
		mJniListener.setAgree(isAgree);
		mGFManager.golfFriend_do_login();
	}
	public static native void golfFriendLogin(int result, String param);

	// Login
	public static native void ssoAuthLogin(long userNo, long timeStamp, String ukey, int code, boolean isAgree);
	public static void loginSocial()
	{
		mJniListener.loginSocial();
	}

	// SSO logout
	public static void golfFriend_do_logout()
	{
		mGFManager.golfFriend_do_logout();
	}
	public static native void golfFriendLogout(int result, String param);

	// SSO my profile
	public static void golfFriend_do_myProfile()
	{
		mGFManager.golfFriend_do_myProfile();
	}
	public static native void golfFriendMyProfile(int result, String param);

	// SSO friend profile
	public static void golfFriend_do_friendProfile(int no)
	{
		mGFManager.golfFriend_do_friendProfile(no);
	}
	public static native void golfFriendFriendProfile(int result, String param);

	// SSO friend list all
	public static void golfFriend_do_friendListAll()
	{
		mGFManager.golfFriend_do_friendListAll();
	}
	public static native void golfFriendFriendListAll(int result, String param);

	// SSO friend list app
	public static void golfFriend_do_friendListApp()
	{
		mGFManager.golfFriend_do_friendListApp();
	}
	public static native void golfFriendFriendListApp(int result, String param);

	// SSO friend list no app
	public static void golfFriend_do_friendListNoApp()
	{
		mGFManager.golfFriend_do_friendListNoApp();
	}
	public static native void golfFriendFriendListNoApp(int result, String param);

	// SSO message
	public static void golfFriend_do_mssg(int toNo, int subject, String text)
	{
		mGFManager.golfFriend_do_mssg(toNo, subject, text);
	}
	public static native void golfFriendRsltMssg(int result, String param);

	// Save Game
	public static void gameSave()
	{
		mJniListener.gameSave();
	}

	// Full Ad
	public static native void loadedFullAd();

	// Leaderboards
	public static void updateLeaderboards(int key, int score)
	{
		mJniListener.updateLeaderboards(key, score);
	}
	public static void openLeaderboards(int key)
	{
		mJniListener.openLeaderboards(key);
	}

	// Trophy
	public static void updateTrophy(int key)
	{
		mJniListener.updateTrophy(key);
	}
	public static void openTrophy()
	{
		mJniListener.openTrophy();
	}

	// GAT
	public static void sendGATEvent(String category, String action, String label, int param)
	{
		// The int param widens to the long that the listener method takes.
		mJniListener.sendGATEvent(category, action, label, param);
	}
	public static void sendGATScreen(String screen)
	{
		mJniListener.sendGATScreen(screen);
	}

	// Server state
	public static void chkServerState()
	{
		mJniListener.chkServerState();
	}
	public static native void rsltServerState(int state, String title, String mssg);

	// Video AD
	public static void stopVideoAD()
	{
		// The native openVideoAD and doneVideoAD declared below are the entry points for reporting
		// video ad state to native code.
		mJniListener.stopVideoAD();
	}
	public static void showTapjoyVideoAD()
	{
		mJniListener.showTapjoyVideoAD();
	}
	public static void showUnityVideoAD()
	{
		mJniListener.showUnityVideoAD();
	}
	public static native void openVideoAD(boolean isOpen);
	public static native void doneVideoAD();
}
