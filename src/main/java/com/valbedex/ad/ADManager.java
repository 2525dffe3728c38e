/*
 * Shows three kinds of ads and reports each step to the listener stored by setBaseDatas, which
 * must run before initADS. initADS connects Tapjoy, starts Unity Ads, and builds and loads the
 * AdMob interstitial; setAd shows that interstitial, and its listener loads the next one after
 * each close. A Tapjoy video is fetched by showTapjoyVideoAD and shown once its content is ready.
 * mVideoPlacement marks the fetch that is still wanted, so stopVideoAD can drop it. A Unity video
 * goes through the main handler to startUnityVideoAD, and its listener reports when the video
 * shows, completes and hides.
 */
package com.valbedex.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;
import com.valbedex.edgolf.R;
import com.valbedex.jni.JniObject;
import com.valbedex.util.HandlerManager;

/**
 * Runs the game's ads: a full-screen AdMob interstitial, and rewarded videos from Tapjoy and Unity
 * Ads. What happens to them goes back to the main activity through ADManagerListener.
 */
public class ADManager
{
	/**
	 * A video that opens gives openVideoAD(true), one that cannot be fetched or shown gives
	 * openVideoAD(false), and a Tapjoy fetch dropped by stopVideoAD gives neither.
	 */
	public interface ADManagerListener
	{
		public void setFocusMainActivity();
		public void openVideoAD(boolean isShow);
		public void doneVideoAD();
		/**
		 * True while the interstitial covers the game, false once it closes.
		 */
		public void closeGameProcess(boolean isProcess);
		/**
		 * Takes a string resource id, while setMssgProgressAD takes the text itself; the Unity
		 * path uses this one and the Tapjoy path the other.
		 */
		public void startPrgrsMssgAD(int idRsrcMssg, String mssg);
		public void stopPrgrsMssgAD();
		public void setMssgProgressAD(boolean isStart, String mssg);
	}

	static final String TAPJOY_SDK_KEY = "YOUR_TAPJOY_SDK_KEY";
	static final String TAPJOY_VIDEO_PLACEMENT = "video_unit";
	static final String UNITY_GAME_ID = "YOUR_UNITY_GAME_ID";
	static final String ADMOB_FULL_AD_UNIT_ID = "YOUR_ADMOB_INTERSTITIAL_ID";

	/**
	 * Made on the first getADManager call and kept for the life of the process.
	 */
	private static ADManager sADManager = null;

	private Activity mActivity = null;
	private ADManagerListener mListener = null;
	private FrameLayout mFrameLayout = null;

	private InterstitialAd mInterstitialAd = null;
	// The Tapjoy video being fetched; null when none is, or when stopVideoAD dropped it.
	private TJPlacement mVideoPlacement = null;

	public static ADManager getADManager()
	{
		if(sADManager == null)
		{
			sADManager = new ADManager();
		}
		return sADManager;
	}

	public void setBaseDatas(Activity activity, ADManagerListener listener, FrameLayout frameLayout)
	{
		mActivity = activity;
		mListener = listener;
		mFrameLayout = frameLayout;
	}

	public void initADS()
	{
		Tapjoy.connect(mActivity, TAPJOY_SDK_KEY);
		UnityAds.init(mActivity, UNITY_GAME_ID, mUnityListener);

		mInterstitialAd = new InterstitialAd(mActivity);
		mInterstitialAd.setAdUnitId(ADMOB_FULL_AD_UNIT_ID);
		mInterstitialAd.setAdListener(mFullAdListener);
		loadFullAd();
	}

	private void loadFullAd()
	{
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}

	// Full-screen ad: any flag but 0 shows the loaded one.
	public void setAd(int adFlag)
	{
		// With nothing loaded, the call is dropped rather than kept for later.
		if(adFlag != 0 && mInterstitialAd.isLoaded())
		{
			mInterstitialAd.show();
		}
	}

	private final AdListener mFullAdListener = new AdListener()
	{
		@Override
		public void onAdLoaded()
		{
			// Tells the native game that a full-screen ad is ready.
			JniObject.loadedFullAd();
		}

		@Override
		public void onAdOpened()
		{
			mListener.closeGameProcess(true);
		}

		@Override
		public void onAdClosed()
		{
			mListener.closeGameProcess(false);
			mListener.setFocusMainActivity();
			// Requests the next ad; if that load fails, as it does offline, later setAd calls show
			// nothing.
			loadFullAd();
		}
	};

	// Called off the UI thread: the message goes through the handler.
	public void showTapjoyVideoAD()
	{
		mListener.setMssgProgressAD(true, mActivity.getString(R.string.mssg_video_loading));

		// Each call makes a new placement and replaces the field, so callbacks from an earlier
		// placement fail the identity checks below.
		mVideoPlacement = new TJPlacement(mActivity, TAPJOY_VIDEO_PLACEMENT, mTapjoyListener);
		mVideoPlacement.setVideoListener(mTapjoyVideoListener);
		mVideoPlacement.requestContent();
	}

	private final TJPlacementListener mTapjoyListener = new TJPlacementListener()
	{
		@Override
		public void onRequestFailure(TJPlacement placement)
		{
			// Only the placement still wanted counts: once stopVideoAD has nulled the field, a
			// failure reports nothing.
			if(placement == mVideoPlacement)
			{
				mVideoPlacement = null;
				mListener.setMssgProgressAD(false, "");
				mListener.openVideoAD(false);
			}
		}

		@Override
		public void onContentReady(TJPlacement placement)
		{
			if(placement == mVideoPlacement)
			{
				// After stopVideoAD, content that becomes ready is not shown.
				placement.showContent();
			}
		}

		@Override
		public void onContentShow(TJPlacement placement)
		{
			// There is no identity check here: any placement that shows clears the field, hides
			// the message and reports the video open.
			mVideoPlacement = null;
			mListener.setMssgProgressAD(false, "");
			mListener.openVideoAD(true);
		}

		@Override
		public void onContentDismiss(TJPlacement placement)
		{
			mListener.setFocusMainActivity();
		}
	};

	private final TJPlacementVideoListener mTapjoyVideoListener = new TJPlacementVideoListener()
	{
		@Override
		public void onVideoComplete(TJPlacement placement)
		{
			mListener.doneVideoAD();
		}
	};

	// Unity Ads shows from the UI thread, so the request goes through handler action 15.
	public void showUnityVideoAD()
	{
		// 15 is the action code read by the main activity's handler; HandlerManager stores it
		// under HANDLE_KEY_ACT.
		HandlerManager.setHandlerMessage(15);
	}

	public void startUnityVideoAD()
	{
		mListener.startPrgrsMssgAD(R.string.mssg_video_loading, null);

		// When no video can show, onShow never comes, so the message is hidden and the failure is
		// reported here.
		if(UnityAds.canShow())
		{
			UnityAds.show();
		}
		else
		{
			mListener.stopPrgrsMssgAD();
			mListener.openVideoAD(false);
		}
	}

	private final IUnityAdsListener mUnityListener = new IUnityAdsListener()
	{
		@Override
		public void onShow()
		{
			mListener.stopPrgrsMssgAD();
			mListener.openVideoAD(true);
		}

		@Override
		public void onVideoCompleted(String rewardItemKey, boolean skipped)
		{
			// A skipped video gives no reward call.
			if(!skipped)
			{
				mListener.doneVideoAD();
			}
		}

		@Override
		public void onHide()
		{
			mListener.setFocusMainActivity();
		}
	};

	// Drops a Tapjoy video still being fetched, with its message.
	public void stopVideoAD()
	{
		// Only a Tapjoy fetch is dropped; a Unity video that was already requested carries on.
		if(mVideoPlacement != null)
		{
			mVideoPlacement = null;
			mListener.setMssgProgressAD(false, "");
		}
	}
}
