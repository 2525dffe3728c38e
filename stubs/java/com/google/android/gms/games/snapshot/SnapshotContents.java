package com.google.android.gms.games.snapshot;

/** Stand-in for a saved game's bytes, held until the snapshot is committed. */
public class SnapshotContents
{
	private byte[] mData;

	SnapshotContents(byte[] data)
	{
		mData = data.clone();
	}

	public byte[] readFully()
	{
		return mData.clone();
	}

	public boolean writeBytes(byte[] content)
	{
		mData = content.clone();
		return true;
	}
}
