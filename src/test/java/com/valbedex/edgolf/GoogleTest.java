/*
 * Signs in through the sign-in activity started for result, then checks the local save file, the
 * cloud snapshot named golf-mania, the native calls, and the Games log lines for leaderboards and
 * trophies. Signed out, closing the game answers at once and the board and save calls do nothing.
 */
package com.valbedex.edgolf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.plus.model.people.Person;
import com.valbedex.jni.JniObject;
import com.valbedex.util.GameUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** Google sign-in, the cloud save, game close, leaderboards and trophies. */
public class GoogleTest extends GameTest
{
	static final String ACCOUNT = "player@example.com";

	/**
	 * Takes the sign-in activity started for result, checks that its request code is 9001, feeds
	 * it the answer, and idles so the callbacks run.
	 */
	private void answerSignIn(int resultCode, Intent data)
	{
		IntentForResult signIn = shadowOf(mActivity).getNextStartedActivityForResult();
		assertEquals(9001, signIn.requestCode);
		shadowOf(mActivity).receiveResult(signIn.intent, resultCode, data);
		idle();
	}

	private void signIn()
	{
		JniObject.golfFriend_do_login(true);
		answerSignIn(Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
	}

	private File saveFile()
	{
		// This is the local save file in the app's files directory.
		return mActivity.getFileStreamPath("game.sav");
	}

	private void writeSaveFile(String text) throws IOException
	{
		// Mode 0 is MODE_PRIVATE, which replaces any earlier content.
		try(FileOutputStream out = mActivity.openFileOutput("game.sav", 0))
		{
			out.write(text.getBytes());
		}
	}

	@Test
	public void signInLoadsTheCloudSaveThenTellsTheNativeGameTheProfile()
	{
		signIn();
		assertTrue(saveFile().isFile());
		Person player = new Person(ACCOUNT);
		// The nick name is the account's part before the '@'; usrId comes from DeviceInfo.eMail,
		// and usrNo and the image URL come from the Person id.
		assertTrue(nativeCalls().contains("golfFriendMyProfile(0, {\"nickName\":\"player\",\"usrId\":\"" + DeviceInfo.eMail
				+ "\",\"usrNo\":\"" + player.getId() + "\",\"nickImageUrl\":\"http://profiles.example/" + player.getId() + "/photo.jpg\"})"));
		assertTrue(nativeCalls().contains("ssoAuthLogin(1234, 0, , 1, false)"));
	}

	@Test
	public void failedSignInIsReported()
	{
		JniObject.loginSocial();
		idle();
		// A cancelled answer is reported to the native game as a failed login.
		answerSignIn(Activity.RESULT_CANCELED, null);
		assertTrue(nativeCalls().contains("golfFriendLogin(9999, Sign In Failed.)"));
	}

	@Test
	public void savedGameComesBackAtTheNextSignIn() throws IOException
	{
		signIn();
		writeSaveFile("hole 7: par");
		// This uploads the local file to the cloud snapshot.
		JniObject.gameSave();
		idle();

		// The local file is deleted and a new activity is started, so the file can only come back
		// from the cloud.
		saveFile().delete();
		mActivity = Robolectric.buildActivity(EverydayGolf.class).setup().get();
		signIn();
		assertArrayEquals("hole 7: par".getBytes(), Files.readAllBytes(saveFile().toPath()));
	}

	@Test
	public void saveChosenOnTheSavesScreenReplacesTheLocalFileWhole() throws IOException
	{
		signIn();
		writeSaveFile("hole 2");
		JniObject.gameSave();
		idle();
		writeSaveFile("hole 9: eagle");
		// Reads the cloud save's metadata and hands it back as the save chosen on the saves
		// screen; the cloud bytes then replace the newer local text.
		SnapshotMetadata chosen = Games.Snapshots.open(null, "golf-mania", false).await().getSnapshot().getMetadata();
		mActivity.onActivityResult(GameUtil.ACTIVITY_REQ_KEY_SAVE, Activity.RESULT_OK, new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_METADATA, chosen));
		idle();
		assertArrayEquals("hole 2".getBytes(), Files.readAllBytes(saveFile().toPath()));
	}

	@Test
	public void closeSavesFirstWhenSignedIn() throws IOException
	{
		signIn();
		writeSaveFile("hole 18: birdie");
		// Signed in, closing uploads the file first and only then calls gameCloseCallback.
		JniObject.gameClose(1);
		idle();
		assertTrue(nativeCalls().contains("gameCloseCallback()"));
		Snapshot saved = Games.Snapshots.open(null, "golf-mania", false).await().getSnapshot();
		assertArrayEquals("hole 18: birdie".getBytes(), saved.getSnapshotContents().readFully());
	}

	@Test
	public void leaderboardsAndTrophiesUseTheirIds()
	{
		signIn();
		// Index 1 maps to LB2 and trophy 3 maps to T04, so each id is one past the index;
		// openLeaderboards(2) below likewise opens LB3.
		JniObject.updateLeaderboards(1, 320);
		JniObject.updateTrophy(3);
		assertTrue(logs("Games").contains("submitScore placeholder-LB2 320 by " + ACCOUNT));
		assertTrue(logs("Games").contains("unlock placeholder-T04 by " + ACCOUNT));

		JniObject.openLeaderboards(2);
		IntentForResult board = shadowOf(mActivity).getNextStartedActivityForResult();
		assertEquals(GameUtil.ACTIVITY_REQ_KEY_LEADERBOARD, board.requestCode);
		assertEquals("placeholder-LB3", board.intent.getStringExtra("leaderboardId"));
		JniObject.openTrophy();
		assertEquals(GameUtil.ACTIVITY_REQ_KEY_TROPHY, shadowOf(mActivity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void signedOutCloseIsAtOnceAndTheBoardsDoNothing()
	{
		// Signed out, a close with 1 or with 0 calls back without any upload.
		JniObject.gameClose(1);
		idle();
		assertEquals(1, nativeCalls().stream().filter("gameCloseCallback()"::equals).count());
		JniObject.gameClose(0);
		idle();
		assertEquals(2, nativeCalls().stream().filter("gameCloseCallback()"::equals).count());

		JniObject.gameSave();
		JniObject.updateLeaderboards(1, 320);
		JniObject.updateTrophy(3);
		JniObject.openLeaderboards(1);
		JniObject.openTrophy();
		idle();
		// No new close callback, no Games log lines and no started screen follow these calls.
		assertEquals(2, nativeCalls().stream().filter("gameCloseCallback()"::equals).count());
		assertTrue(logs("Games").isEmpty());
		assertNull(shadowOf(mActivity).getNextStartedActivityForResult());
	}
}
