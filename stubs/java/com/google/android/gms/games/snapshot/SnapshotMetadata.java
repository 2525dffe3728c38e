package com.google.android.gms.games.snapshot;

/** Stand-in for a saved game's metadata: its name and when it was opened. */
public class SnapshotMetadata
{
	private final String mUniqueName;
	private final long mLastModifiedTimestamp = System.currentTimeMillis();

	SnapshotMetadata(String uniqueName)
	{
		mUniqueName = uniqueName;
	}

	public String getUniqueName()
	{
		return mUniqueName;
	}

	public long getLastModifiedTimestamp()
	{
		return mLastModifiedTimestamp;
	}
}
