package com.google.android.gms.games.snapshot;

/** Stand-in for an opened saved game: its name and its bytes. */
public class Snapshot
{
	private final SnapshotMetadata mMetadata;
	private final SnapshotContents mContents;

	Snapshot(String name, byte[] data)
	{
		mMetadata = new SnapshotMetadata(name);
		mContents = new SnapshotContents(data);
	}

	public SnapshotMetadata getMetadata()
	{
		return mMetadata;
	}

	public SnapshotContents getSnapshotContents()
	{
		return mContents;
	}
}
