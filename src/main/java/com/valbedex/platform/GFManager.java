/*
 * Connects the game to Google Play Games sign-in, cloud saved games, leaderboards and
 * achievements, and to Google Analytics, and hands results to native code through JniObject.
 * Sign-in starts at doGFProcess(GF_TYPE_LOGIN_TRY), which either reports an existing sign-in or
 * asks GameHelper to sign in. The GameHelper callbacks then check the local save file, fill it
 * from a snapshot if it is missing, and end in rsltAuthLogin, which builds a profile JSON for
 * native code and marks the SSO login. Saved-game bytes move between the private file game.sav and
 * the snapshot through the shared static buffer mIoBuffer/mIoSize, so file and snapshot calls must
 * not interleave. The activity must forward onStart, onStop and onActivityResult, and
 * mIsGoogleLogin gates saving, leaderboards, trophies and analytics.
 */
package com.valbedex.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import com.valbedex.edgolf.DeviceInfo;
import com.valbedex.edgolf.R;
import com.valbedex.jni.JniObject;
import com.valbedex.pay.PayManager;
import com.valbedex.util.GameUtil;
import com.valbedex.util.HandlerManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class GFManager implements GameHelper.GameHelperListener
{	
	
	/**
	 * Callback to the owner of this manager, called only from the save task when a save finishes;
	 * type tells a plain save (0) from a save followed by closing the game (1), and code is
	 * GF_OK_CODE.
	 */
	public interface GFListener
	{
		public static final int GF_CALLBACK_TYPE_SAVE = 0;
		public static final int GF_CALLBACK_TYPE_SAVE_CLOSE_GAME = 1;
		
		public void callbackGF(int type, int code);		
	}	
	
	/**
	 * Results of checkAuthKey: OK or FAIL as reported through callbackChkAuth, DELAY when no
	 * answer comes within 3000 ms.
	 */
	public static final int AUTH_OK = 1;
	public static final int AUTH_FAIL = 2;
	public static final int AUTH_DELAY = 3;
	
	/**
	 * GF_ERROR_CODE replaces a success code when a result JSON cannot be parsed, and is also used
	 * for sign-in failures sent to native code.
	 */
	static final int GF_OK_CODE = 0;
	static final int GF_ERROR_CODE = 9999;
	
	static final String GF_ERROR_MSSG_JSON = "Json Data parsing Error.";
	
	/**
	 * Process type ids; each value is also the index of its log name in strGFTypes, so a new type
	 * needs a string at the same position.
	 */
	static final int GF_TYPE_INIT = 0;
	static final int GF_TYPE_LOGIN_TRY = 1;
	static final int GF_TYPE_LOGIN = 2;
	static final int GF_TYPE_LOGOUT = 3;
	static final int GF_TYPE_PROFILE_MY = 4;
	static final int GF_TYPE_PROFILE_FRIEND = 5;
	static final int GF_TYPE_FRIEND_LIST_ALL = 6;
	static final int GF_TYPE_FRIEND_LIST_APP = 7;
	static final int GF_TYPE_FRIEND_LIST_NOAPP = 8;
	static final int GF_TYPE_MSSG = 9;
	
	static final String HANDLE_KEY_ACT = "HANDLE_KEY_ACT";
	
	static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 3;
	
	static final String SNAPSHOT_NAME = "golf-mania";	
	
	static final String[] strGFTypes = 
	{
		"golfFriend_init",			// init
		"golfFriend_login_try",		// login requested
		"golfFriend_login",			// login
		"golfFriend_logout",		// logout
		"golfFriend_myprofile",		// my profile
		"golfFriend_friendProfile",	// a friend's profile
		"golfFriend_friendListAll",	// all friends
		"golfFriend_friendListApp",	// friends who play the game
		"golfFriend_friendListNoApp",// friends who don't play the game
		"golfFriend_mssg"			// a message to a friend
	};
	
	// sso Log
	protected static int sSSOLog = 0;
	/**
	 * States kept in sSSOLog; within this class only IN_DONE and OUT_DONE are ever assigned.
	 */
	static final int SSO_LOG_NONE = 0;
	static final int SSO_LOG_IN_TRY = 1;
	static final int SSO_LOG_IN_DONE = 2;
	static final int SSO_LOG_OUT_TRY = 3;
	static final int SSO_LOG_OUT_DONE = 4;
	
	/**
	 * Profile of the signed-in player, filled by rsltAuthLogin; mIsGoogleLogin turns true only
	 * after a successful Google sign-in.
	 */
	public static String mUserID = null;
	public static String mUserName = null;
	public static String mUserPhoto = null;
	public static boolean mIsGoogleLogin = false;
	
	public static long mSSOID = 0;
	
	public static boolean mIsAgree = false;
	/**
	 * Shared I/O buffer: isExistFile stores the file length in mIoSize as a side effect,
	 * loadDataFile fills mIoBuffer from the file, and saveDataFile writes the first mIoSize bytes
	 * back, so any isExistFile call between them changes what gets written.
	 */
	private static byte[] mIoBuffer = null;
	private static int mIoSize = 0;

	/**
	 * Snapshot name read by the background load and save tasks; it is set just before each task
	 * starts.
	 */
	private static String sSnapshotName = "";
	
	/**
	 * mIsOnSave is true while a save task runs, so a second save only records a close request
	 * instead of opening the snapshot twice; mIsSaveGameClose keeps that close request for the
	 * running task.
	 */
	private static boolean mIsSaveGameClose = false;
	private static boolean mIsOnSave = false;
	
	protected static int sAuthCallType = 0;
	/**
	 * Handshake between the polling loop in checkAuthKey and callbackChkAuth.
	 */
	private static boolean sChkAuthDone = false;
	private static int sAuthRslt = 0;
	
	private Activity mActivity = null;
	private GFListener mGFListener = null;

	private GameHelper mGameHelper = null;
	/**
	 * True only while a sign-in started by GF_TYPE_LOGIN_TRY is pending; GameHelper callbacks that
	 * arrive while it is false only reset it.
	 */
	private boolean mIsTrySignIn = false;
	
	/**
	 * Binds one process type to result callbacks; each method logs under the type's name and
	 * forwards to callBackGFRslt, with GF_OK_CODE for success or the given error code.
	 */
	class GFRsltListener
	{
		int mType = 0;
		
		GFRsltListener(int type)
		{
			mType = type;
		}
		
		public void onComplete()
		{
			GameUtil.logD(strGFTypes[mType] + " onComplete");			
			callBackGFRslt(mType, GF_OK_CODE, null);
		}
		
		public void onError(int code, String errorMessage)
		{
			GameUtil.logD(strGFTypes[mType] + " onError : [" + code + "]" + errorMessage);			
			callBackGFRslt(mType, code, errorMessage);			
		}
		
		public void successCallback( String result )
		{
			GameUtil.logD(strGFTypes[mType] + " successCallback\n" + result);
			callBackGFRslt(mType, GF_OK_CODE, result);			
		}
		
		public void errorCallback( int errorCode, String errorMessage )
		{
			GameUtil.logD(strGFTypes[mType] + " errorCallback : [" + errorCode + "]" + errorMessage );
			callBackGFRslt(mType, errorCode, errorMessage);
		}
	}
	
	/**
	 * setup(this) registers this object as the GameHelper listener, so sign-in outcomes come back
	 * through onSignInSucceeded and onSignInFailed.
	 */
	public GFManager(Activity activity, GFListener listener)
	{
		mActivity = activity;

		mGFListener = listener;
		mGameHelper = new GameHelper(mActivity, 11);
		
		mGameHelper.enableDebugLog(GameUtil.IS_DEBUG);
		
		mGameHelper.setup(this);
    };
    
    /**
     * Forwards the activity lifecycle to GameHelper, which connects and disconnects the API client
     * used by every Games call here.
     */
    public void onStart(){
    	mGameHelper.onStart(mActivity);
    }
    
    public void onStop(){
    	mGameHelper.onStop();
    }
    
    private boolean chkLogin()
    {
    	return mGameHelper.isSignedIn();
    }
    
    /**
     * Shorter overloads pass target user 0, message type 0 and a null message.
     */
    public void doGFProcess(int process)
    {
    	doGFProcess(process, 0);
    }
    
    public void doGFProcess(int process, int targetUsrNo)
    {
    	doGFProcess(process, targetUsrNo, 0, null);
    }
    
    /**
     * Only GF_TYPE_LOGIN_TRY does work; the other known types reach the log line and nothing else,
     * while an unknown type returns before logging, which also keeps the strGFTypes index in
     * range.
     */
    public void doGFProcess(int process, int targetUsrNo, int mssgType, String mssg)
    {   	
    	switch(process)
    	{
    	case GF_TYPE_INIT:
    		break;
    	
    	case GF_TYPE_LOGIN_TRY:	 
    		try{
	    		// With GF login turned off, no sign-in is attempted and rsltAuthLogin(false)
	    		// reports the fixed offline profile.
	    		if(!GameUtil.IS_GFLOGIN)
	    		{
	    			rsltAuthLogin(false);
	    			break;
	    		}

				// An existing sign-in is reported at once; otherwise the flag is set before the
				// sign-in UI starts, so the later callback knows this request is waiting for it.
				if(chkLogin())
				{
					mIsTrySignIn = false;    				
					rsltAuthLogin(true);
				}
				else
				{
					mIsTrySignIn = true;
					mGameHelper.beginUserInitiatedSignIn();
				}	
    		}catch(Exception e){}
    		break;
    	case GF_TYPE_PROFILE_MY:

    		break;
    	case GF_TYPE_LOGIN:
    		
    		break;
    	case GF_TYPE_LOGOUT:
    		
    		break;
    	case GF_TYPE_FRIEND_LIST_ALL:
    		
    		break;
    	case GF_TYPE_FRIEND_LIST_APP:
    		
    		break;
    	case GF_TYPE_FRIEND_LIST_NOAPP:
    		
    		break;
    	case GF_TYPE_PROFILE_FRIEND:
    		
    		break;
    	case GF_TYPE_MSSG:
    		
    		break;
    	default:
    		return;
    	}
    	
    	// For example doGFProcess(GF_TYPE_MSSG, 5, 0, "hi") logs "DO golfFriend_mssg : [5]"
    	// followed by a line with "hi".
    	GameUtil.logD("DO " + strGFTypes[process] + " : [" + targetUsrNo + (mssg == null? "]" : "]\n" + mssg) );
    }
    
    /**
     * Routes a result to the native callback for its type; error codes pass through unchanged, and
     * any exception is ignored, so native code may get no callback at all.
     */
    public void callBackGFRslt(int type, int code, String rslt)
    {
    	try
    	{
	    	switch(type){
		    case GF_TYPE_PROFILE_MY:
		    	
		    	JniObject.golfFriendMyProfile(code, rslt);
		    	break;
		    	
		    // The three friend-list cases reduce a successful result with GameUtil.getJsonEntitys;
		    // a null return turns success into GF_ERROR_CODE with the JSON error message.
		    case GF_TYPE_FRIEND_LIST_ALL:
		    	
		    	if(code == GF_OK_CODE){
		    		rslt = GameUtil.getJsonEntitys(rslt);
		    		if(rslt == null){
		    			code = GF_ERROR_CODE;
		    			rslt = GF_ERROR_MSSG_JSON;
		    		}
		    	}
		    	
		    	JniObject.golfFriendFriendListAll(code, rslt);
		    	break;

		    case GF_TYPE_FRIEND_LIST_APP:
		    	
		    	if(code == GF_OK_CODE){
		    		rslt = GameUtil.getJsonEntitys(rslt);
		    		if(rslt == null){
		    			code = GF_ERROR_CODE;
		    			rslt = GF_ERROR_MSSG_JSON;
		    		}
		    	}
		    	
		    	JniObject.golfFriendFriendListApp(code, rslt);
		    	break;
		    	
		    case GF_TYPE_FRIEND_LIST_NOAPP:
		    	
		    	if(code == GF_OK_CODE){
		    		rslt = GameUtil.getJsonEntitys(rslt);
		    		if(rslt == null){
		    			code = GF_ERROR_CODE;
		    			rslt = GF_ERROR_MSSG_JSON;
		    		}
		    	}
		    	
				JniObject.golfFriendFriendListNoApp(code, rslt);
		    	break;
		    	
		    case GF_TYPE_PROFILE_FRIEND:

		    	// The single-profile case uses GameUtil.getJsonEntity instead of the list form.
		    	if(code == GF_OK_CODE){
		    		rslt = GameUtil.getJsonEntity(rslt);
		    		if(rslt == null){
		    			code = GF_ERROR_CODE;
		    			rslt = GF_ERROR_MSSG_JSON;
		    		}
		    	}
		    	
		    	JniObject.golfFriendFriendProfile(code, rslt);
		    	break;

		    case GF_TYPE_MSSG:
		    	JniObject.golfFriendRsltMssg(code, rslt);
		    	break;
		    	
		    case GF_TYPE_LOGIN:
		    	
		    	// A successful login is not sent to golfFriendLogin; it goes through
		    	// golfFriend_do_myProfile, i.e. doGFProcess(GF_TYPE_PROFILE_MY), which here only
		    	// logs.
		    	if(code == GF_OK_CODE)
		    	{
		    		golfFriend_do_myProfile();
		    	}
		    	else
		    	{
		    		JniObject.golfFriendLogin(code, rslt);
		    	}    	
		    	break;
		    	
		    case GF_TYPE_LOGOUT:
		    	
		    	JniObject.golfFriendLogout(code, rslt);
		    	break;

		    // GF_TYPE_INIT and GF_TYPE_LOGIN_TRY have no native callback.
		    default:
		    }    	
    	}catch(Exception e){}
    }
    
    public void golfFriend_init()
    {
    	doGFProcess(GF_TYPE_INIT);
    }
    
    /**
     * Checking is the same as starting a login try.
     */
    public void golfFriend_do_check()
    {
		golfFriend_do_login();
    }
    
	public void golfFriend_do_login()
	{
		doGFProcess(GF_TYPE_LOGIN_TRY);
	}
    
	/**
	 * GF_TYPE_LOGIN does nothing in doGFProcess beyond logging; the actual sign-in starts from
	 * golfFriend_do_login.
	 */
	public void golfFriend_login()
	{
		doGFProcess(GF_TYPE_LOGIN);
	}
    
    public void golfFriend_do_logout()
    {
        doGFProcess(GF_TYPE_LOGOUT);
    }

    public void golfFriend_do_myProfile()
    {
		doGFProcess(GF_TYPE_PROFILE_MY);
    }

    public void golfFriend_do_friendProfile(int targetUsrNo)
    {
		doGFProcess(GF_TYPE_PROFILE_FRIEND, targetUsrNo);
    }

    public void golfFriend_do_friendListAll()
    {
		doGFProcess(GF_TYPE_FRIEND_LIST_ALL);
    }

    public void golfFriend_do_friendListApp()
    {
		doGFProcess(GF_TYPE_FRIEND_LIST_APP);
    }

    public void golfFriend_do_friendListNoApp()
    {
		doGFProcess(GF_TYPE_FRIEND_LIST_NOAPP);
    }

    public void golfFriend_do_mssg(int targetUsrNo, int mssgType, String mssg)
    {
		doGFProcess(GF_TYPE_MSSG, targetUsrNo, mssgType, mssg);
    }
	
	/**
	 * Must be called from the activity's onActivityResult; returns true when the request code
	 * belongs to this manager (save picker, leaderboard, achievements, sign-in) and false so the
	 * caller handles any other code.
	 */
	public boolean onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		boolean result = true;
		GameUtil.logD("GameHelper", "GFManager.onActivityResult : " + requestCode);

		if(requestCode == GameUtil.ACTIVITY_REQ_KEY_SAVE)
		{
			GameUtil.logD("GameHelper", "ACTIVITY_REQ_KEY_SAVE : ");	
			
			// No selection means the login continues with whatever local save exists; an intent
			// that carries neither snapshot extra is left without further action.
			if (intent == null)
			{
				// No selection returned; continue the login with the local data.
				rsltAuthLogin(true);
			}
			else if (intent.hasExtra(Snapshots.EXTRA_SNAPSHOT_METADATA))
			{
				GameUtil.logD("GameHelper", "EXTRA_SNAPSHOT_METADATA : ");					
				// Load a snapshot.
				SnapshotMetadata snapshotMetadata = intent.getParcelableExtra(Snapshots.EXTRA_SNAPSHOT_METADATA);
				// The chosen snapshot is copied into game.sav, and the load task then continues
				// the login.
				loadFromSnapshot(snapshotMetadata.getUniqueName());
			}
			else if (intent.hasExtra(Snapshots.EXTRA_SNAPSHOT_NEW))
			{
				// With no local save there is nothing to upload, so the player is told and the
				// login continues.
				if(!isExistFile(mActivity, FILE_SAVE, false))
				{
					Toast.makeText(mActivity.getBaseContext(), mActivity.getString(R.string.mssg_dlg_no_save),
							Toast.LENGTH_SHORT).show();
					
					rsltAuthLogin(true);
				}
				else
				{
					// Create a new snapshot			
					GameUtil.logD("GameHelper", "EXTRA_SNAPSHOT_NEW : ");				
					// A null name makes saveSnapshot use SNAPSHOT_NAME for the new snapshot.
					saveSnapshot(null, false);
				}
			}
		}
		else if(requestCode == GameUtil.ACTIVITY_REQ_KEY_LEADERBOARD)
		{
			
		}
		else if(requestCode == GameUtil.ACTIVITY_REQ_KEY_TROPHY)
		{
			
		}    
		else if(requestCode == GameHelper.RC_SIGN_IN)
		{
			// Sign-in resolution result goes back to the GameHelper
			mGameHelper.onActivityResult(requestCode, responseCode, intent);
		}
		else
		{
			result = false;
		}
				
		return result;
	}
	
	static final String FILE_SAVE = "game.sav";
	
	/**
	 * Looks in the app's private file directory; only a regular file counts, and only then is
	 * mIoSize set to its length (cast to int) and the file optionally deleted, so a missing file
	 * leaves mIoSize unchanged.
	 */
	public static boolean isExistFile(Activity act, String fileName, boolean isDeleteFile){
		boolean result = false;

		File targetFile = act.getFileStreamPath(fileName);
		
		if(targetFile != null && targetFile.isFile()){
			result = true;
			
			mIoSize = (int)targetFile.length();
			
			if(isDeleteFile)
				targetFile.delete();
		}

		return result;		
	}
	
	/**
	 * Returns 0 without touching the buffer when the file is missing; otherwise allocates a buffer
	 * of the file's length and returns the count that one read call produced.
	 */
	public static int loadDataFile(Activity act, String saveFileName){
		
		FileInputStream fis = null;
		
		try{
			if(!isExistFile(act, saveFileName, false))
				return 0;
			
			fis = act.openFileInput(saveFileName);
			
			mIoBuffer = new byte[mIoSize];
			mIoSize = fis.read(mIoBuffer);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			try{
				if(fis != null)
					fis.close();
			}
			catch(Exception e){}
		}
		
		return mIoSize;
	}
	
	public static void saveDataFile( Activity act , String saveFileName )
	{
		FileOutputStream fs = null;
		// The size is saved first because isExistFile below deletes the old file and overwrites
		// mIoSize with that file's length.
		int saveSize = mIoSize;
		try
		{
			// Deleting first means the new data replaces the old file instead of leaving old
			// trailing bytes.
			isExistFile(act, saveFileName, true);
			
			fs = act.openFileOutput(saveFileName, Context.MODE_PRIVATE);
			fs.write(mIoBuffer, 0, saveSize);
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		finally
		{		
			try
			{
				if(fs != null)
					fs.close();
			}catch(Exception e)
			{
				
			}
		}
	}
	
	/**
	 * Uploads game.sav to a snapshot: the background step opens (creating if missing) and resolves
	 * conflicts, then the UI-thread step writes and commits; when not signed in, a close request
	 * only posts handler message 7.
	 */
	public void saveSnapshot(String snapshotName, boolean isClose)
	{
		if(!mIsGoogleLogin)
        {
			if(isClose)
				HandlerManager.setHandlerMessage(7);
			
        	return;
        }
        
		GameUtil.logD("GameHelper", "try saveSnapshot : " + isClose);
		
		// While a save runs, a new call only records a close request, which the running task reads
		// in onPostExecute.
		if(mIsOnSave)
		{
			if(isClose)
				mIsSaveGameClose = isClose;
			
			return;
		}
		else
			mIsOnSave = true;
		
		if(isClose)
			mIsSaveGameClose = isClose;
		
		// A null name selects the default SNAPSHOT_NAME.
		if(snapshotName != null)
			sSnapshotName = snapshotName;
		else
			sSnapshotName = SNAPSHOT_NAME;
		
		GameUtil.logD("GameHelper", "saveSnapshot : " + sSnapshotName);
		
		class GoogleSave extends AsyncTask<Void, Void, Snapshot> {
			@Override
			protected Snapshot doInBackground(Void... params) {
				GameUtil.logD("GameHelper","saveSnapshot doInBackground !!!");
				// Open the saved game using its name.
				Snapshots.OpenSnapshotResult result = Games.Snapshots.open(
						mGameHelper.getApiClient(), sSnapshotName, true).await();
				// Conflicts are resolved here, off the UI thread, as resolving waits for an answer.
				return processSnapshotOpenResult(result, 0);
			}
	
			@Override
			protected void onPostExecute( Snapshot toWrite) {
				 
				GameUtil.logD("GameHelper", "saveSnapshot onPostExecute!!!! : " + toWrite);
				
				// The save flag is cleared only after writing, so calls during the write still
				// merge into this save.
				writeSnapshot(toWrite);
				mIsOnSave = false;
				
				// The listener hears only about saves that were asked to close the game.
				if(mIsSaveGameClose)
				{
					mGFListener.callbackGF(
							(mIsSaveGameClose ? GFListener.GF_CALLBACK_TYPE_SAVE_CLOSE_GAME : GFListener.GF_CALLBACK_TYPE_SAVE),
							GF_OK_CODE);
				}
			}
		}
	
		GoogleSave task = new GoogleSave();
		task.execute();
	}
	
	/**
	 * Downloads a snapshot into game.sav in the background, then always continues the login with
	 * rsltAuthLogin(true), even when the open fails; a null name selects SNAPSHOT_NAME.
	 */
	void loadFromSnapshot(String snapshotName) {
		// Load the snapshot contents into the local save file

		if(snapshotName == null)
			sSnapshotName = SNAPSHOT_NAME;
		else
			sSnapshotName = snapshotName;
		
		GameUtil.logD("GameHelper", "loadFromSnapshot : " + snapshotName);

		class GoogleLoad extends AsyncTask<Void, Void, Integer> 
		{

			@Override
			protected Integer doInBackground(Void... params) {
				GameUtil.logD("GameHelper","Opening snapshot " + sSnapshotName);

				// Open the saved game using its name.
				Snapshots.OpenSnapshotResult result = Games.Snapshots.open(
						mGameHelper.getApiClient(), sSnapshotName, true).await();

				// Check the result of the open operation
				int status = result.getStatus().getStatusCode();
				// Only STATUS_OK is read; a conflict status is not resolved here and just ends the
				// load with that status.
				if (status == GamesStatusCodes.STATUS_OK) {
					Snapshot snapshot = result.getSnapshot();
					
					try
					{
						// mIoSize must equal the new buffer length before saveDataFile, which
						// writes exactly mIoSize bytes.
						mIoBuffer = snapshot.getSnapshotContents().readFully();
						mIoSize = mIoBuffer.length;
						saveDataFile(mActivity, FILE_SAVE);
					}
					catch(Exception e){}
					// The snapshot is only read, so it is closed without committing changes.
					Games.Snapshots.discardAndClose(mGameHelper.getApiClient(), snapshot);
				} else {
					GameUtil.logD("GameHelper","Error while loading: " + status);
				}

				return status;
			}

			@Override
			protected void onPostExecute(Integer status) {
				GameUtil.logD("GameHelper","Snapshot loaded: " + status);

				// Log load errors, then continue the login either way.
				if (status == GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND) {
					GameUtil.logD("GameHelper", "Error: Snapshot not found");
				} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
					GameUtil.logD("GameHelper","Error: Snapshot contents unavailable");
				} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_FOLDER_UNAVAILABLE) {
					GameUtil.logD("GameHelper",	"Error: Snapshot folder unavailable");
				}

				rsltAuthLogin(true);				
			}
		}

		GoogleLoad task = new GoogleLoad();
		task.execute();
	}
	
	/**
	 * Reads game.sav into the shared buffer, writes it into the opened snapshot, and commits only
	 * when writeBytes reports success; returns the snapshot's string form, or null for a null
	 * snapshot.
	 */
	private String writeSnapshot(Snapshot snapshot) {
		loadDataFile(mActivity, FILE_SAVE);
		
		boolean isWriteSuccess = false;
		
		// Write the new data to the snapshot
		try
		{
			isWriteSuccess = snapshot.getSnapshotContents().writeBytes(mIoBuffer);
		}
		catch(Exception e)
		{
			GameUtil.logD("GameHelper", "writeSnapshot - writeBytes : " + e);
		}
		
		// Save the snapshot
		if(isWriteSuccess)
		{
			// Metadata uses the bundled cover image, a fixed description and a played time of 0.
			SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
			.setCoverImage(getScreenShot())
			.setDescription("Save DATA.")
			.setPlayedTimeMillis(0)
			.build();
			
			try
			{
				Games.Snapshots.commitAndClose(mGameHelper.getApiClient(), snapshot, metadataChange);
			}
			catch(Exception e)
			{
				GameUtil.logD("GameHelper", "writeSnapshot - commitAndClose : " + e);
				if(GameUtil.IS_DEBUG)
					e.printStackTrace();
			}
		}
		
		return snapshot == null ? null : snapshot.toString();
	}
	
	/**
	 * Decodes the bundled drawable R.drawable.snapshot rather than capturing the screen; returns
	 * null when decoding throws.
	 */
	Bitmap getScreenShot(){
		Bitmap screenShot = null;
		InputStream is = mActivity.getResources().openRawResource(R.drawable.snapshot);
		try {
			screenShot = BitmapFactory.decodeStream(is);
		}
		catch(Exception e){
			GameUtil.logD("GameHelper", "getScreenShot Exception : " + e);
			if(GameUtil.IS_DEBUG)
				e.printStackTrace();
		}
		finally {
			try {
			is.close();
			} catch(IOException ex) { }
		}
		
		GameUtil.logD("GameHelper", "getScreenShot : " + screenShot);
		
		return screenShot;
	}
	
	/**
	 * Turns an open result into a writable snapshot: OK and CONTENTS_UNAVAILABLE return the
	 * snapshot, a conflict keeps the version with the later last-modified time (a tie keeps the
	 * base one) and re-examines the resolve result, and every other status gives null. Trace:
	 * calls with counts 1 and 2 each resolve and recurse; the third call, count 3, resolves once
	 * more, logs and returns null. Blocks on await, so it must run off the UI thread.
	 */
	Snapshot processSnapshotOpenResult(
			Snapshots.OpenSnapshotResult result, int retryCount) {
		Snapshot resolvedSnapshot = null;
		
		retryCount++;
		int status = result.getStatus().getStatusCode();
		GameUtil.logD("GameHelper","Save Result status: " + status);

		if (status == GamesStatusCodes.STATUS_OK) {
			return result.getSnapshot();
		} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
			return result.getSnapshot();
		} else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
			Snapshot snapshot = result.getSnapshot();
			Snapshot conflictSnapshot = result.getConflictingSnapshot();

			// Resolve between conflicts by selecting the newest of the
			// conflicting snapshots.
			resolvedSnapshot = snapshot;

			if (snapshot.getMetadata().getLastModifiedTimestamp() < conflictSnapshot
					.getMetadata().getLastModifiedTimestamp()) {
				resolvedSnapshot = conflictSnapshot;
			}

			Snapshots.OpenSnapshotResult resolveResult = Games.Snapshots
					.resolveConflict(mGameHelper.getApiClient(),
							result.getConflictId(), resolvedSnapshot).await();

			if (retryCount < MAX_SNAPSHOT_RESOLVE_RETRIES) {
				// Recursively attempt again
				return processSnapshotOpenResult(resolveResult, retryCount);
			} else {
				GameUtil.logD("GameHelper", "Could not resolve snapshot conflicts");
			}
		}

		// Fail, return null.
		return null;
	}

	
	/**
	 * If Google Play services are unavailable, shows the platform error dialog; cancelling it
	 * finishes the activity.
	 */
	public void chkGPGS(){
		int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
		if( errorCode != ConnectionResult.SUCCESS){
			
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
					errorCode,
					mActivity, 0, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							mActivity.finish();
						}
					});
			dialog.show();
		}
	}

	/**
	 * Only a pending login try reports failure to native code.
	 */
	@Override
	public void onSignInFailed()
	{
		GameUtil.logD("GameHelper","onSignInFailed!!!!");
		if(mIsTrySignIn)
			rsltAuthLogin(false);
		mIsTrySignIn = false;
	}

	/**
	 * Only a pending login try goes on to the save-data check.
	 */
	@Override
	public void onSignInSucceeded()
	{
		if(mIsTrySignIn)
			chkSaveData();		
		mIsTrySignIn = false;
	}
	
	/**
	 * Without a local save, the default snapshot is pulled in first and its load task finishes the
	 * login; with a local save, the cloud copy is not fetched.
	 */
	private void chkSaveData()
	{
		if(!isExistFile(mActivity, FILE_SAVE, false))
			loadFromSnapshot(null);
		else
			rsltAuthLogin(true);
	}

	/**
	 * On success, reads the current Plus person: a null person reports a login error; a missing
	 * nickname falls back to the display name, a missing id to "0", and every "https" in the photo
	 * URL becomes "http". On failure with GF login on, it reports an error; with it off, it sets a
	 * fixed offline profile and continues like a success without setting mIsGoogleLogin.
	 */
	private void rsltAuthLogin(boolean isOk)
	{
		if(isOk)
		{
			Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGameHelper.getApiClient());
			if(currentPerson == null)
			{
				callBackGFRslt(GF_TYPE_LOGIN, GF_ERROR_CODE, "Can not get the user data.");
				GameUtil.logD("GameHelper", "CurrentPerson NULL!!!!");
				return;
			}
			
			mUserName = currentPerson.getNickname();
			if(mUserName == null)
				mUserName = currentPerson.getDisplayName();
			mUserID = currentPerson.getId();
			if(mUserID == null) mUserID = "0";
			
			mUserPhoto = currentPerson.getImage().getUrl();			
			if(mUserPhoto != null)
				mUserPhoto = mUserPhoto.replaceAll("https", "http");

			mIsGoogleLogin = true;
		}
		else
		{
			if(GameUtil.IS_GFLOGIN)
			{
				callBackGFRslt(GF_TYPE_LOGIN, GF_ERROR_CODE, "Sign In Failed.");
				GameUtil.logD("GameHelper", "rsltAuthLogin Fail!!!!");
				return;
			}
			else
			{
				mUserName = "Golf Mania!";
				mUserID = "1111111111111111111";
				mUserPhoto = "";
			}
		}
		
		// Only the nickname is escaped by JSONObject.quote; the other values go in raw between
		// quotes. For nickname "Ace", id "42" and an empty photo the result is
		// {"nickName":"Ace","usrId":"<DeviceInfo.eMail>","usrNo":"42","nickImageUrl":""}.
		String rslt = "{\"nickName\":" + JSONObject.quote(mUserName) + "," +
				"\"usrId\":\"" + DeviceInfo.eMail + "\"," +
				"\"usrNo\":\"" + mUserID + "\"," +
				"\"nickImageUrl\":\"" + mUserPhoto + "\"}";
		
		callBackGFRslt(GF_TYPE_PROFILE_MY, GF_OK_CODE, rslt);
		GameUtil.logD("GameHelper", "Profile : " + rslt);
		
		// The SSO login is signalled only after the profile has gone to native code.
		logIn_SSO();		
	}
	
	// ==========================================
	// Leader Board	
	// ==========================================
	public void updateLeaderboards( int field , int score ){
		// Board ids come from string resources counted from gp_app_nogeulfLB1, so field 2 reads
		// the resource whose id is two past it; this needs the resource ids to be consecutive.
		if(!mIsGoogleLogin)
    		return;
		
		Games.Leaderboards.submitScore(mGameHelper.getApiClient(),
				getLeaderboardID(field), score
				);
		GameUtil.logD("GameHelper", "updateLeaderboards : " + field + ", " + score);
	}
	
	public void openLeaderboards( int field ){
		if(!mIsGoogleLogin)
    		return;
		
		mActivity.startActivityForResult(					
				Games.Leaderboards.getLeaderboardIntent(mGameHelper.getApiClient(),
				getLeaderboardID(field)),
				GameUtil.ACTIVITY_REQ_KEY_LEADERBOARD);
		GameUtil.logD("GameHelper", "openLeaderboards : " + field);
	}
	
	private String getLeaderboardID( int field ){
		return mActivity.getString(R.string.gp_app_nogeulfLB1 + field);
	}
	
	// ==========================================
	// Trophy
	// ==========================================
	public void updateTrophy( int trophy ){
		if(!mIsGoogleLogin)
    		return;
		
		// Like the leaderboards, trophy 0 uses gp_app_nogeulfT01 itself and each higher number the
		// next resource id.
		Games.Achievements.unlock(mGameHelper.getApiClient(), mActivity.getString(R.string.gp_app_nogeulfT01 + trophy));
		GameUtil.logD("GameHelper", "updateTrophy : " + trophy + ", " + mActivity.getString(R.string.gp_app_nogeulfT01 + trophy));
	}
	
	public void openTrophy(){
		if(!mIsGoogleLogin)
    		return;
		
		mActivity.startActivityForResult(					
				Games.Achievements.getAchievementsIntent(mGameHelper.getApiClient()),
				GameUtil.ACTIVITY_REQ_KEY_TROPHY);
		GameUtil.logD("GameHelper", "openTrophy");
	}
	
	// ==========================================
	// Google Analytics
	// ==========================================
	private Tracker getGATracker(){
		// A new tracker is created for every hit from the ga_trackingId resource.
		return GoogleAnalytics.getInstance(mActivity).newTracker(R.string.ga_trackingId);
	}
	
	public void sendGATEvent(String category, String action, String label, Long value){
		if(!mIsGoogleLogin)
    		return;
		
		GameUtil.logD("GameHelper", "sendGATEvent : " + category + ", " + action + ", " + label + ", " + value);
		
		Tracker t = getGATracker();
		t.send(new HitBuilders.EventBuilder(category, action)
			.setCategory(category)
			.setAction(action)
			.setLabel(label)
			.setValue(value)
			.build()				);
	}
	
	public void sendGATScreen(String screenName){
		if(!mIsGoogleLogin)
    		return;
		
		GameUtil.logD("GameHelper", "sendGATScreen : " + screenName);
		
		Tracker t = getGATracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	private void logIn_SSO()
	{
		sSSOLog = SSO_LOG_IN_DONE;
    	// Marks the SSO state as logged in before notifying native code with fixed arguments.
    	JniObject.ssoAuthLogin(1234L, mSSOID, "", 1, false);
	}
	
	public static void logOut_SSO()
	{
		// Marks the SSO state as logged out and tells native code the game is closing.
		sSSOLog = SSO_LOG_OUT_DONE;
    	JniObject.gameCloseCallback();
	}	

	public void checkAuth(int type) 
	{
		// The authentication check is skipped and always reported as passed.
		callbackChkAuth(true);
	}
	
	/**
	 * Returns AUTH_OK at once in stand-alone mode; otherwise posts handler message 8 and blocks
	 * the calling thread, polling every 50 ms until callbackChkAuth answers, posting message 5
	 * once at 500 ms, and giving AUTH_DELAY at 3000 ms (60 sleeps). Message 6 is always posted
	 * afterwards. The answer must come from another thread for the wait to end early; if the sleep
	 * is interrupted, the result is whatever sAuthRslt holds, 0 when nothing has answered.
	 */
	public static int checkAuthKey()
	{
		int rslt = AUTH_OK;
		if(GameUtil.IS_STAND_ALONE)
			return rslt;
		
		sAuthRslt = 0;
		sChkAuthDone = false;
		
		HandlerManager.setHandlerMessage(8, "HANDLE_KEY_VALUE", AUTH_OK);
		
		long passTimeMills = 0;
		try
		{
			while(!sChkAuthDone)
			{
				Thread.sleep(50);
				passTimeMills += 50;
				
				if(passTimeMills >= 3000)
				{
					sAuthRslt = AUTH_DELAY;
					break;
				}
				else if(passTimeMills == 500)
				{
					HandlerManager.setHandlerMessage(5);
				}
			}
		}
		catch(Exception e)
		{}
		
		HandlerManager.setHandlerMessage(6);
		
		rslt = sAuthRslt;
		
		return rslt;
	}
	
	/**
	 * Sets the done flag that ends the checkAuthKey loop and stores the pass or fail result it
	 * returns.
	 */
	public static void callbackChkAuth(boolean rslt)
	{
		sChkAuthDone = true;
		sAuthRslt = (rslt ? AUTH_OK : AUTH_FAIL);
	}
	
	public static void payLog(int payType,
							  String paymentId,
							  int result,
							  String title,
							  String token,
							  String orderId,
							  String price,
							  String currency)
	{
		// Any result other than success or PAY_RESULT_CODE_BLACK is logged as "fail"; the purchase
		// is only logged here.
		String rslt = "fail";
		
		if(result == PayManager.PAY_RESULT_CODE_SUCCESS)
		{
			rslt = "success";
		}
		else if(result == PayManager.PAY_RESULT_CODE_BLACK)
		{
			rslt = "black";
		}
		
		GameUtil.logD("payLog : " + rslt +
				"\n\tpaymentId : " + paymentId +
				"\n\ttitle : " + title +
				"\n\torderId : " + orderId +
				"\n\tprice : " + price +
				"\n\tcurrency : " + currency);
	}
	
	public void openNotice()
	{
		
	}
	
	public void chkServerState()
	{
		
	}
}
