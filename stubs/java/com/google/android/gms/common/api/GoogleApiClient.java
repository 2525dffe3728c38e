package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' api client: it holds the account of the signed-in player,
 * null when none is signed in.
 */
public class GoogleApiClient
{
	private String mAccountName = null;

	public void connect(String accountName)
	{
		mAccountName = accountName;
	}

	public String getAccountName()
	{
		return mAccountName;
	}
}
