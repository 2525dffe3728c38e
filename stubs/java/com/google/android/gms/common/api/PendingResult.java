package com.google.android.gms.common.api;

/** Stand-in for a Play services call's result: the in-memory stand-ins have it at once. */
public class PendingResult<R>
{
	private final R mResult;

	public PendingResult(R result)
	{
		mResult = result;
	}

	public R await()
	{
		return mResult;
	}
}
