package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play games' saved games: snapshots are kept by name in memory for the process, so
 * what is committed can be opened again. One process has no conflicts to resolve.
 */
public class Snapshots
{
	public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
	public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";

	public static class OpenSnapshotResult
	{
		private final Status mStatus;
		private final Snapshot mSnapshot;

		OpenSnapshotResult(int statusCode, Snapshot snapshot)
		{
			mStatus = new Status(statusCode);
			mSnapshot = snapshot;
		}

		public Status getStatus()
		{
			return mStatus;
		}

		public Snapshot getSnapshot()
		{
			return mSnapshot;
		}

		public Snapshot getConflictingSnapshot()
		{
			return null;
		}

		public String getConflictId()
		{
			return null;
		}
	}

	private final Map<String, byte[]> mSaved = new HashMap<>();

	// A name never saved opens empty when create is true, else is not found.
	public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean create)
	{
		byte[] data = mSaved.get(name);
		if(data == null && !create)
		{
			return new PendingResult<>(new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null));
		}
		return new PendingResult<>(new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, new Snapshot(name, data == null ? new byte[0] : data)));
	}

	public synchronized void commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange metadataChange)
	{
		mSaved.put(snapshot.getMetadata().getUniqueName(), snapshot.getSnapshotContents().readFully());
	}

	// Nothing stays open here: the opened copy is dropped unsaved.
	public void discardAndClose(GoogleApiClient client, Snapshot snapshot)
	{
	}

	public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot)
	{
		return open(client, snapshot.getMetadata().getUniqueName(), true);
	}
}
