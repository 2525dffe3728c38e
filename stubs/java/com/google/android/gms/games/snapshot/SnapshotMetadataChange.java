package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

/** Stand-in for the metadata a commit changes; the in-memory saved games keep only the bytes. */
public class SnapshotMetadataChange
{
	public static final class Builder
	{
		public Builder setCoverImage(Bitmap coverImage)
		{
			return this;
		}

		public Builder setDescription(String description)
		{
			return this;
		}

		public Builder setPlayedTimeMillis(long playedTimeMillis)
		{
			return this;
		}

		public SnapshotMetadataChange build()
		{
			return new SnapshotMetadataChange();
		}
	}
}
