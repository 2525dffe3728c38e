package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.snapshot.Snapshots;

/**
 * Stand-in for Google Play games (a sign-in service, not rebuilt): saved games kept in memory,
 * leaderboards and achievements that log what they get under the tag "Games", and screens that
 * name the board they show.
 */
public final class Games
{
	static final String TAG = "Games";

	public static final Snapshots Snapshots = new Snapshots();

	public static final class Leaderboards
	{
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score)
		{
			Log.i(TAG, "submitScore " + leaderboardId + " " + score + " by " + client.getAccountName());
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId)
		{
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("leaderboardId", leaderboardId);
		}
	}

	public static final class Achievements
	{
		public static void unlock(GoogleApiClient client, String achievementId)
		{
			Log.i(TAG, "unlock " + achievementId + " by " + client.getAccountName());
		}

		public static Intent getAchievementsIntent(GoogleApiClient client)
		{
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}
	}
}
