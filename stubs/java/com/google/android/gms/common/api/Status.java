package com.google.android.gms.common.api;

/** Stand-in for a Play services call's status code. */
public class Status
{
	private final int mStatusCode;

	public Status(int statusCode)
	{
		mStatusCode = statusCode;
	}

	public int getStatusCode()
	{
		return mStatusCode;
	}
}
