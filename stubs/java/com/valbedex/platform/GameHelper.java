package com.valbedex.platform;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google's GameHelper, the Play games sign-in helper (a sign-in service, not rebuilt).
 * Sign-in starts the account chooser for result with request code 9001; the account it hands back
 * under AccountManager.KEY_ACCOUNT_NAME is the signed-in player.
 */
public class GameHelper
{
	public interface GameHelperListener
	{
		void onSignInFailed();
		void onSignInSucceeded();
	}

	static final String TAG = "GameHelper";
	static final int RC_SIGN_IN = 9001;

	private final Activity mActivity;
	private final GoogleApiClient mApiClient = new GoogleApiClient();
	private GameHelperListener mListener = null;
	private boolean mDebugLog = false;

	public GameHelper(Activity activity, int clientsToUse)
	{
		// clientsToUse is ignored here, whereas the real helper builds its api client from those
		// flags.
		mActivity = activity;
	}

	public void enableDebugLog(boolean enabled)
	{
		mDebugLog = enabled;
	}

	public void setup(GameHelperListener listener)
	{
		mListener = listener;
	}

	public void onStart(Activity activity)
	{
		// Unlike the real helper, this only logs and never reconnects or silently signs in a
		// returning player.
		debugLog("onStart");
	}

	public void onStop()
	{
		debugLog("onStop");
	}

	public boolean isSignedIn()
	{
		return mApiClient.getAccountName() != null;
	}

	public GoogleApiClient getApiClient()
	{
		return mApiClient;
	}

	public void beginUserInitiatedSignIn()
	{
		debugLog("beginUserInitiatedSignIn");
		Intent chooser = AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"}, null, null, null, null);
		mActivity.startActivityForResult(chooser, RC_SIGN_IN);
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		if(requestCode != RC_SIGN_IN)
		{
			return;
		}

		String accountName = intent == null ? null : intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
		if(responseCode == Activity.RESULT_OK && accountName != null)
		{
			debugLog("signed in: " + accountName);
			mApiClient.connect(accountName);
			mListener.onSignInSucceeded();
		}
		else
		{
			debugLog("sign-in failed: " + responseCode);
			mListener.onSignInFailed();
		}
	}

	private void debugLog(String message)
	{
		if(mDebugLog)
		{
			Log.d(TAG, message);
		}
	}
}
