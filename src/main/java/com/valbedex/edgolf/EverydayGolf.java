/*
 * Main activity that hosts the cocos2d-x GL view and registers itself as the JniListener, so calls
 * from native code arrive through its listener methods. Many of those calls post a numbered
 * message through HandlerManager, and doHandle dispatches it on the Handler created in onCreate.
 * The activity runs two overlays that share one mIsLoading flag: a loading animation and a
 * progress message. It holds a full wake lock from onResume to onPause, and passes lifecycle
 * events and activity results on to GFManager, PayManager, Tapjoy and the ad managers.
 */
package com.valbedex.edgolf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbedex.ad.ADManager;
import com.valbedex.jni.JniListener;
import com.valbedex.jni.JniObject;
import com.valbedex.pay.PayManager;
import com.valbedex.platform.AnalyticsApplication;
import com.valbedex.platform.GFManager;
import com.valbedex.util.GameUtil;
import com.valbedex.util.HandlerManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.android.UnityAds;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class EverydayGolf extends Cocos2dxGoogleActivity implements JniListener, GFManager.GFListener, ADManager.ADManagerListener, ActivityCompat.OnRequestPermissionsResultCallback
{
	/**
	 * The request code that onRequestPermissionsResult handles itself; any other code goes to the
	 * superclass.
	 */
	private static final int REQUEST_GET_ACCOUNTS = 11111;

	static {
	       // Loads the native library when the class initializes, before any JniObject native call
	       // can run.
	       System.loadLibrary("cocos2dcpp");
	}
	
	Cocos2dxGLSurfaceView_Ext mGlSurfaceView = null;
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// Kept in a field so that setFocusMainActivity can check and request focus on it.
		mGlSurfaceView = new Cocos2dxGLSurfaceView_Ext(this);
		return mGlSurfaceView;
	}
	
	private PowerManager.WakeLock mWakeLock;
	
	private PayManager mPayManager = null;

	private AdRequest mAdRequest = null;
	private InterstitialAd mInterstitialAd = null;
	
	// LifeCycle
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets GameUtil's build flags before anything else, ahead of DeviceInfo.setDevieInfo,
		// which passes GameUtil.IS_DEBUG and IS_TEST to native.
		GameUtil.setReleaseBuild(true, false, true, true, true); 
		
		// Registered before super.onCreate, so the listener is in place for anything the
		// superclass start-up sets off.
		JniObject.mJniListener = this;
		
		super.onCreate(savedInstanceState);		
		
		// Ads and the loading view are set up only after super.onCreate, and both attach their
		// views to mFrameLayout.
		ADManager.getADManager().setBaseDatas(this, this, mFrameLayout);
		ADManager.getADManager().initADS();   
		
		initLoadingView();
		
		JniObject.mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		final PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// Only created here; onResume acquires it and onPause releases it, so the screen stays on
		// only while the activity is in the foreground.
		mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, getClass().getName());
		
		// Created inside onCreate, so it is bound to the main thread's looper and doHandle runs on
		// the UI thread, where the overlay views may be changed.
		HandlerManager.mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {				
				doHandle(msg);
			}
		};	
		 
		// Runs after the JNI listener is set; it reads the account e-mail, locale and version and
		// sends them to native.
		DeviceInfo.setDevieInfo(this);			
		
		// billing
		mPayManager = new PayManager(this);
		
		// GolfFriend init
		JniObject.mGFManager = new GFManager(this, this);
		// The manager is created and initialised here, before onStart calls its onStart.
		JniObject.mGFManager.golfFriend_init();
		
        // Get the Google Analytics tracker.
        AnalyticsApplication application = (AnalyticsApplication)getApplication();
        application.getDefaultTracker();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// super.onStart runs first here, while onStop stops the SDKs before calling super.onStop,
		// so they are wrapped inside the superclass lifecycle.
		JniObject.mGFManager.onStart();
		Tapjoy.onActivityStart(this);				
	}
	
	@Override
	protected void onStop() {
		JniObject.mGFManager.onStop();
		Tapjoy.onActivityStop(this);
		
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		mLoadingView.destroyDrawingCache();
		// Releases the Google purchase setup held by the PayManager created in onCreate.
		mPayManager.disposeGoogle_purchase();
		
		super.onDestroy();
	}
	
	@Override
    protected void onPause() {
		GameUtil.logD("cocos2d-x debug info", "Activity onPause!!!!!!!");
		
		super.onPause();
			        
        if(mWakeLock != null)
        	mWakeLock.release();
    }
	
	@Override
    protected void onResume() {
		GameUtil.logD("cocos2d-x debug info", "Activity onResume!!!!!!!");			
		
		// Checks Google Play Games state before the superclass resumes the GL view.
		chkGPGS();
				
		super.onResume();
			        		
		if(mWakeLock != null)
			mWakeLock.acquire();
		
		// Tells Unity Ads which activity is now current.
		UnityAds.changeActivity(this);
    }	  
	
	/**
	 * GL view whose pause and resume are skipped while the keyguard is in restricted input mode;
	 * the superclass calls run only when that mode is off.
	 */
	private class Cocos2dxGLSurfaceView_Ext extends Cocos2dxGLSurfaceView
	{		
		// constructor
	    public Cocos2dxGLSurfaceView_Ext(Context context) {
	        super(context);
	        
	        initView();
	    }
	    
	    @Override
	    public void onPause() {
	    	GameUtil.logD("cocos2d-x debug info", "onPause   Cocos2dxGLSurfaceView_Ext !!!!!!!");
	    	
	    	KeyguardManager kgm = (KeyguardManager) EverydayGolf.this.getSystemService(Context.KEYGUARD_SERVICE);
	    	if (kgm.inKeyguardRestrictedInputMode()) {
	    		GameUtil.logD("onPause   KeyguardManager !!!!!!!", "cocos2d-x debug info");
	    	} else {
	    		super.onPause();
	    	}
	    }
	    
	    @Override
	    public void onResume() {
	    	GameUtil.logD("cocos2d-x debug info", "onResume   Cocos2dxGLSurfaceView_Ext !!!!!!!");
	    	
	    	KeyguardManager kgm = (KeyguardManager) EverydayGolf.this.getSystemService(Context.KEYGUARD_SERVICE);
	    	if (kgm.inKeyguardRestrictedInputMode()) {
	    		GameUtil.logD("cocos2d-x debug info", "onResume   KeyguardManager !!!!!!!");
	    	} else {
	    		super.onResume();
	    	}
	    }
	};
	
	/**
	 * Maps HANDLE_KEY_ACT codes to actions. 1 and 13 are login steps, 2 and 3 show and hide the
	 * loading overlay, 4 to 6 handle the message overlay, and 7 closes the game. 8 passes
	 * HANDLE_KEY_VALUE to checkAuth, 10 opens the notice, 11 sets the ad flag, 12 checks the
	 * server, 14 saves a snapshot and 15 starts a Unity video ad. Any other code does nothing.
	 */
	private void doHandle(Message msg) {
		Bundle bundle = msg.getData();
		int action = bundle.getInt("HANDLE_KEY_ACT");
		if(action == 1)
			JniObject.mGFManager.golfFriend_login(); 			
		else if(action == 2)
			startLoading();
		else if(action == 3)
			stopLoading();			
		else if(action == 4) {
			String mssg = bundle.getString("HANDLE_KEY_MSSG");
			// A resource id of 0 makes startPrgrsMssg use the string, or its default text when the
			// string is too short.
			startPrgrsMssg(0, mssg);			
		} else if(action == 5)
			startPrgrsMssg(R.string.mssg_auth_pay, null);		
		else if(action == 6)
			stopPrgrsMssg();		
		else if(action == 7) {
			// Message 7 comes from gameClose with a value other than 1 and from callbackGF after a
			// save-and-close. Stand-alone builds notify native directly; the others log out
			// through SSO.
			if(GameUtil.IS_STAND_ALONE) {
				JniObject.gameCloseCallback();
			} else {
				GFManager.logOut_SSO();
			}
		}
		else if(action == 8) {
			int value = bundle.getInt("HANDLE_KEY_VALUE");
			JniObject.mGFManager.checkAuth(value);
		} else if(action == 10)
			JniObject.mGFManager.openNotice();
		else if(action == 11) {
			int adFlag = bundle.getInt("HANDLE_KEY_SET_AD");
			ADManager.getADManager().setAd(adFlag);
		} else if(action == 15) {
			ADManager.getADManager().startUnityVideoAD();
		} else if(action == 12) {
			JniObject.mGFManager.chkServerState();
		} else if(action == 13) {
			JniObject.mGFManager.golfFriend_do_login();
		} else if(action == 14) {
			JniObject.mGFManager.saveSnapshot(null, true);
		}
	}
	
	/**
	 * Returns true only when every permission is already granted. Otherwise it requests the whole
	 * array, whether or not a denied one shows a rationale, and returns false.
	 */
	public boolean chkPermission(String[] permissions, int reqPermision) {
		boolean isReq = false;
		for(int i=0;i<permissions.length;i++) {
			if(ActivityCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {  // 이전에 거절한적 있음
					isReq = true;
				} else // 처음 요청함
					isReq = true;
			}
		}

		if(isReq) { // 허용되지 않은 권한이 있음
			ActivityCompat.requestPermissions(this, permissions, reqPermision);
		}
		
		return !isReq;
	}	
	
	/**
	 * Returns false for an empty array, so {} fails, and {GRANTED, DENIED} stops at the second
	 * entry and also fails.
	 */
	public static boolean verifyPermissions(int[] grantResults) {
	    // At least one result must be checked.
	    if(grantResults.length < 1){
	        return false;
	    }

	    // Verify that each required permission has been granted, otherwise return false.
	    for (int result : grantResults) {
	        if (result != PackageManager.PERMISSION_GRANTED) {
	            //Permission has been denied
	            return false;
	        }
	    }
	    return true;
	}
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {		
		// Only account-permission results are handled here; every other code goes to the
		// superclass.
		if(requestCode == REQUEST_GET_ACCOUNTS)  {
			verifyPermissions(grantResults);
		}	else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Pass on the activity result to the helper for handling
		GameUtil.logD("GameHelper", "onActivityResult : "+requestCode+", "+resultCode+", "+data);
		
		// GFManager gets the result first, and PayManager sees it only when GFManager returns
		// false.
		if(!JniObject.mGFManager.onActivityResult(requestCode, resultCode, data)) {	
			mPayManager.chkOnActivityResult(requestCode, resultCode, data);
		}		
 	}
	
	@Override 
	public void setAgree(boolean isAgree) {
		GFManager.mIsAgree = isAgree;
	}
	
	@Override 
	public void doPurchase(int payIndex) {
		try {
			// When IS_PAY_CASH is off, no store purchase is made, and the item is completed
			// directly through donePay.
			if(GameUtil.IS_PAY_CASH) {
				mPayManager.doPurchase_Google(payIndex);
			} else {
				mPayManager.donePay(payIndex, 256);
			}
		} catch(Exception e) {}
	}
	
	@Override 
	public void openWebView(String url) {
		// A null url or one shorter than 4 characters is ignored; "mail" is exactly 4, so it
		// passes.
		if(url != null && url.length() >= 4 ) {
			Intent intent = new Intent();
			
			// The mail intent's body starts with the timestamped device block from DeviceInfo.
			if(url.equals("mail")) {
				intent.setAction(Intent.ACTION_SEND);
			    intent.setType("message/rfc822");
			    String[] tos = { "inquiry@support.example" };
			    intent.putExtra(Intent.EXTRA_EMAIL, tos);			   
			    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail_title));
			    intent.putExtra(Intent.EXTRA_TEXT, DeviceInfo.getInquiryMailInfo());
			    
			    GameUtil.logD("openEmail : "+url);
			} else {
				if(url.indexOf("http") < 0) {
					url = "http://" + url;
				}
					
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				
				GameUtil.logD("openWebView : "+url);
			}		
			
			startActivity(intent);
		}
	}
	
	
	@Override 
	public void gameClose(int value) {
		GameUtil.logD("GameHelper", "gameClose : "+value);
		// Value 1 saves with saveSnapshot(null, true); any other value posts message 7 straight
		// away and closes without saving.
		if(value == 1) {// save
			JniObject.mGFManager.saveSnapshot(null, true);	
		} else { // no save
			HandlerManager.setHandlerMessage(7);
		}			
	}

	@Override 
	public void chkServerState() {
		HandlerManager.setHandlerMessage(12);
	}
	
	@Override 
	public void loginSocial() { 
		HandlerManager.setHandlerMessage(13);		
	}
	
	// GPGS
		
	private void chkGPGS() {		 
		JniObject.mGFManager.chkGPGS();
	}  
	
	@Override
	public void callbackGF(int type, int state) {
		// Only a save before closing the game is acted on; state is ignored.
		if(type == GF_CALLBACK_TYPE_SAVE_CLOSE_GAME) {
			HandlerManager.setHandlerMessage(7);		
		}
	}

	@Override
	public void gameSave() {
		JniObject.mGFManager.saveSnapshot(null, false);
	}	
	
	@Override
	public void updateLeaderboards(int field, int score) {
		JniObject.mGFManager.updateLeaderboards(field, score);
	}
	
	@Override
	public void openLeaderboards(int field) {
		JniObject.mGFManager.openLeaderboards(field);
	}
	
	@Override
	public void updateTrophy(int acv) {
		JniObject.mGFManager.updateTrophy(acv);
	}
	
	@Override
	public void openTrophy() {
		JniObject.mGFManager.openTrophy();
	}
	
	// GA	
	@Override
	public void sendGATEvent(String category, String action, String label, long value) {		
		// Analytics events go to Tapjoy, with the label and value passed through.
		Tapjoy.trackEvent(category, action, label, null, value);
		
		GameUtil.logD("sendGATEvent : "+category+", "+action+", "+label+", "+value);
	}
	
	@Override
	public void sendGATScreen(String name) {
		// A screen view is logged as a Tapjoy event with category "Screen" and value 1.
		Tapjoy.trackEvent("Screen", name, 1L);		
	}	
	
	// 로딩화면을 보여준다.
	@Override
	public void setLoading(boolean isStart) {
		// Posts 2 or 3 so that the overlay changes on the UI thread through doHandle.
		if(isStart)
			HandlerManager.setHandlerMessage(2);
		else
			HandlerManager.setHandlerMessage(3);
	}
	
	@Override
	public void setMssgProgress(boolean isStart, String mssg) {
		if(isStart)
			HandlerManager.setHandlerMessage(4, "HANDLE_KEY_MSSG", mssg);
		else
			HandlerManager.setHandlerMessage(6);
	}
	
	private ProgressBar mProgressBarLoading = null;
	private ImageView mLoadingView = null;
	
	private AnimationDrawable mAniDraw = null;
	
	/**
	 * Shared by both overlays. While either one is shown, a start call of either kind is ignored,
	 * and a stop call of either kind clears the flag and hides the shared layout.
	 */
	private boolean mIsLoading = false;

	private ImageView mMssgBGView = null;
	private ProgressBar mProgressBarMssg = null;
	private TextView mMssgTextView = null;
	
	public void initLoadingView(){
		View layoutView = getLayoutInflater().inflate(R.layout.layout_loading, null);
		mFrameLayout.addView(layoutView);
		
		mProgressBarLoading = layoutView.findViewById(R.id.progressBarLoading);
		mLoadingView = layoutView.findViewById(R.id.loadingView);
		
		if(mAniDraw == null) {
			// Each of the five frames shows for 150 ms, so one loop of the animation lasts 750 ms.
			int dur = 150;
			mAniDraw = new AnimationDrawable();
			mAniDraw.setBounds(100, 100, 200, 200);
			
			// five consecutive loading frame drawables
			BitmapDrawable[] drawLoadings = new BitmapDrawable[5];
			for(int i=0;i<drawLoadings.length;i++) {
				// Frames are read from the five consecutive resource ids from loading_01, so those
				// drawables must keep consecutive ids.
				drawLoadings[i] = (BitmapDrawable) getResources().getDrawable(R.drawable.loading_01+i);
				mAniDraw.addFrame(drawLoadings[i], dur);	
			}		
			// Repeats until stopLoading calls stop().
			mAniDraw.setOneShot(false);
			
			mLoadingView.setBackgroundDrawable(mAniDraw);
		}
		
		mMssgBGView = layoutView.findViewById(R.id.prgsTxtBG);
		mProgressBarMssg = layoutView.findViewById(R.id.prgrsBar);
		mMssgTextView = layoutView.findViewById(R.id.textMssg);	
				
		// Every overlay view starts hidden; start calls show them.
		mProgressBarLoading.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.GONE);
		
		mMssgBGView.setVisibility(View.GONE);
		mProgressBarMssg.setVisibility(View.GONE);
		mMssgTextView.setVisibility(View.GONE);		
		
		mLoadingLayout = layoutView.findViewById(R.id.loadingLayout);		
		mLoadingLayout.setVisibility(View.GONE);
	}	
	
	protected void startLoading() {
		if(!mIsLoading) {
			mIsLoading = true;
			
			mProgressBarLoading.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.VISIBLE);
			mAniDraw.start();
						
			// The alpha 0xC0 (192 of 255, about 75%) darkens the game more than the message
			// overlay's 0x70 (112 of 255, about 44%).
			mLoadingLayout.setBackgroundColor(0xC0000000);			
			mLoadingLayout.setVisibility(View.VISIBLE);
		}
	}		
	
	private RelativeLayout mLoadingLayout = null;
	
	protected void stopLoading() {
		if(mIsLoading) {
			mIsLoading = false;
			
			mProgressBarLoading.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			mAniDraw.stop();
			
			mLoadingLayout.setVisibility(View.GONE);
			
			// Re-initialises Google purchases each time the loading overlay closes.
			mPayManager.initGoogle_purchase();			
		}
	}	
	
	public void startPrgrsMssg(int mssgID, String mssg) {
		if(!mIsLoading) {
			// A non-zero resource id wins. Otherwise the string is used only when it is longer
			// than one character, so (0, "A") or (0, null) shows the default save message.
			if(mssgID != 0)
				mMssgTextView.setText(mssgID);
			else if(mssg != null && mssg.length() > 1) {				
				mMssgTextView.setText(mssg);
			} else 
				mMssgTextView.setText(R.string.mssg_save);
			
			mIsLoading = true;
			
			mMssgBGView.setVisibility(View.VISIBLE);
			mProgressBarMssg.setVisibility(View.VISIBLE);
			mMssgTextView.setVisibility(View.VISIBLE);
			
			mLoadingLayout.setBackgroundColor(0x70000000);			
			mLoadingLayout.setVisibility(View.VISIBLE);
		}
	}	
	
	public void stopPrgrsMssg() {
		if(mIsLoading) {
			mIsLoading = false;
						
			mMssgBGView.setVisibility(View.GONE);
			mProgressBarMssg.setVisibility(View.GONE);
			mMssgTextView.setVisibility(View.GONE);
			
			mLoadingLayout.setVisibility(View.GONE);
		}
	}	
	
	@Override 
	public void stopVideoAD() {
		ADManager.getADManager().stopVideoAD();
	}	
	
	@Override 
	public void showTapjoyVideoAD() {
		ADManager.getADManager().showTapjoyVideoAD();
	}	
	
	@Override 
	public void showUnityVideoAD() {
		ADManager.getADManager().showUnityVideoAD();
	}	

	@Override
	public void setFocusMainActivity() {
		// Asks for focus only when the GL view does not have it already.
		if(!mGlSurfaceView.isFocused())
			mGlSurfaceView.requestFocus();
	}
	
	@Override 
	public void openVideoAD(boolean isShow) {
		JniObject.openVideoAD(isShow);
	}	
	
	@Override
	public void doneVideoAD() {
		JniObject.doneVideoAD();
	}
	
	@Override
	public void closeGameProcess(boolean isProcess) {
		JniObject.closeGameProcess(isProcess);		
	}	
	
	@Override
	public void startPrgrsMssgAD(int idRsrcMssg, String mssg) {
		// The ad variants use the same overlay methods, so they share the mIsLoading guard with
		// the game's own calls.
		startPrgrsMssg(idRsrcMssg, mssg);		
	}
	
	@Override
	public void stopPrgrsMssgAD() {
		stopPrgrsMssg();		
	}
	
	@Override
	public void setMssgProgressAD(boolean isStart, String mssg) {
		setMssgProgress(isStart, mssg);		
	}
}
