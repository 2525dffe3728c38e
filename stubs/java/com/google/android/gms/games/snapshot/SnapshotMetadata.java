package com.google.android.gms.games.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for a saved game's metadata: its name and when it was opened; the saves screen hands it back in an intent. */
public class SnapshotMetadata implements Parcelable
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

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(mUniqueName);
		out.writeLong(mLastModifiedTimestamp);
	}
}
