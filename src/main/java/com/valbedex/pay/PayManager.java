/*
 * Runs Google Play in-app purchases through IabHelper and reports outcomes to native code.
 * doPurchase_Google checks GFManager.checkAuthKey, shows a progress message and launches the
 * purchase flow. The finished callback then queries the inventory, the inventory callback consumes
 * the first owned product it finds, and the consume callback reports success. Failed steps go
 * through payGoogle_fail_cancel, and donePay sends the result to JniObject.donePay, hides the
 * progress message and clears the shared purchase state. initGoogle_purchase must run before a
 * purchase, and activity results must be passed to chkOnActivityResult so the IabHelper flow can
 * complete.
 */
package com.valbedex.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.example.android.trivialdrivesample.util.SkuDetails;
import com.valbedex.edgolf.R;
import com.valbedex.jni.JniObject;
import com.valbedex.platform.GFManager;
import com.valbedex.util.GameUtil;

public class PayManager
{
	/**
	 * Result codes sent to native code through donePay; only SUCCESS and FAIL are also logged with
	 * GFManager.payLog.
	 */
	public static final int PAY_RESULT_CODE_SUCCESS = 256;
	public static final int PAY_RESULT_CODE_FAIL = 512;
	public static final int PAY_RESULT_CODE_CANCEL = 1024;
	public static final int PAY_RESULT_CODE_BLACK = 2048;
	public static final int PAY_RESULT_CODE_OFFLINE = 4608;
	public static final int PAY_RESULT_CODE_AUTH_FAIL = 65536;
	public static final int PAY_RESULT_CODE_AUTH_DELAY = 131072;

	public static String key = "co.kr.fuckingdetect;org.aqua.gg;com.bluestacks.home;cn.mc.sq;com.android.ggjb;com.android.xxx;mon.blue.warcat340;mon.blue.warcat521;mon.blue.warcat520;mon.blue.warcat510;mon.blue.warcat500;mon.blue.warcat400;mon.blue.warcat331;mon.blue.warcat310;mon.blue.warcat203;mon.blue.warcat332;com.google.android.xyz;idv.aqua.bulldog;com.google.android.kkk;com.cih.game_cih;com.cih.gamecih;cn.maocai.gamekiller;cn.luomao.gamekiller;com.cih.gamecih2co.kr.fuckingdetect;org.aqua.gg;com.bluestacks.home;cn.mc.sq;com.android.ggjb;com.android.xxx;mon.blue.warcat340;mon.blue.warcat521;mon.blue.warcat520;mon.blue.warcat510;mon.blue.warcat500;mon.blue.warcat400;mon.blue.warcat331;mon.blue.warcat310;mon.blue.warcat203;mon.blue.warcat332;com.goo gle.android.xyz;idv.aqua.bulldog;com.google.android.kkk;com.cih.game_cih;com.cih.gamecih;cn.maocai.gamekiller;cn.luomao.game killer;com.cih.gamecih2";

	private Activity mActivity = null;
	private IabHelper mHelper = null;
	/**
	 * State of the purchase in progress, shared by the three async listeners and cleared by
	 * donePay; mPayIndex is -1 when no purchase is active.
	 */
	private Purchase mPurchase = null;
	private SkuDetails mSkuDetails = null;
	private int mPayIndex = -1;

	/**
	 * A product's position in this array is the index used as payIndex and as pIdx in donePay.
	 */
	private static final String PRODUCT_ID[] =
	{
		"10dia_1000",
		"50dia_5000",
		"110dia_10000",
		"600dia_50000",
		"wonder_pack",
		"ice_pakage",
		"chun_pack",
		"ice_pakage",
	};

	private static final int PRICES[] =
	{
		1100,
		5500,
		11000,
		55000,
		19800,
		3300,
		19800,
		3300
	};

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
	{
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase)
		{
			// Only a non-null purchase replaces mPurchase, so a failure without one keeps whatever
			// was stored.
			if(purchase != null)
			{
				mPurchase = purchase;
			}

			if(result.isSuccess())
			{
				// Success is not reported yet; the inventory is queried first so the owned item
				// can be consumed.
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
			else
			{
				payGoogle_fail_cancel(result, "onIabPurchaseFinished");
			}
		}
	};

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
	{
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory)
		{
			Purchase iPurchase = null;

			if(inventory != null)
			{
				// Takes the first owned product in PRODUCT_ID order and overwrites mPayIndex with
				// its index. For example, if 50dia_5000 and wonder_pack are both owned, index 1 is
				// chosen and only that product is consumed in this pass.
				for(int i = 0; i < PRODUCT_ID.length; i++)
				{
					if(inventory.hasPurchase(PRODUCT_ID[i]))
					{
						mPayIndex = i;
						mSkuDetails = inventory.getSkuDetails(PRODUCT_ID[i]);
						iPurchase = inventory.getPurchase(PRODUCT_ID[i]);
						break;
					}
				}
			}

			if(iPurchase != null)
			{
				mPurchase = iPurchase;
			}

			if(result.isSuccess())
			{
				// This callback also runs after setup in initGoogle_purchase, so a product still
				// owned from an earlier session is consumed and reported then. When nothing is
				// owned, it reports nothing.
				if(iPurchase != null)
				{
					mHelper.consumeAsync(iPurchase, mConsumeFinishedListener);
				}
			}
			else
			{
				payGoogle_fail_cancel(result, "onQueryInventoryFinished");
			}
		}
	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
	{
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result)
		{
			if(purchase != null)
			{
				mPurchase = purchase;
			}

			if(result.isSuccess())
			{
				// Maps the consumed SKU back to its array position; the first match wins.
				for(int i = 0; i < PRODUCT_ID.length; i++)
				{
					if(PRODUCT_ID[i].equals(purchase.getSku()))
					{
						donePay(i, PAY_RESULT_CODE_SUCCESS);
						break;
					}
				}
			}
			else
			{
				payGoogle_fail_cancel(result, "onConsumeFinished");
			}
		}
	};

	public PayManager(Activity activity)
	{
		mActivity = activity;
	}

	public void initGoogle_purchase()
	{
		// The helper is created only once; a repeat call while mHelper exists does nothing. After
		// setup succeeds, the inventory query consumes any product that is still owned.
		if(mHelper == null)
		{
			String PUBLIC_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";

			mHelper = new IabHelper(mActivity, PUBLIC_KEY);
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
			{
				public void onIabSetupFinished(IabResult result)
				{
					if(result.isSuccess())
					{
						if(mHelper != null)
						{
							mHelper.queryInventoryAsync(mGotInventoryListener);
						}
					}
				}
			});
		}
	}

	public void disposeGoogle_purchase()
	{
		if(mHelper != null)
		{
			// Setting mHelper back to null lets initGoogle_purchase build a new helper. Until
			// then, chkOnActivityResult and doPurchase_Google must not be called, because both use
			// mHelper without a check.
			mHelper.dispose();
			mHelper = null;
		}
	}

	public boolean chkOnActivityResult(int requestCode, int resultCode, Intent data)
	{
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}

	public void doPurchase_Google(int index)
	{
		// An out-of-range index is ignored, and no result is reported for it.
		if(index >= 0 && index < PRODUCT_ID.length)
		{
			mPurchase = null;
			mSkuDetails = null;
			mPayIndex = index;

			// A value of 1 starts the purchase, and 2 or 3 report an auth failure or delay at
			// once. Any other value leaves the purchase unreported.
			int authRslt = GFManager.checkAuthKey();

			if(authRslt == 1)
			{
				JniObject.mJniListener.setMssgProgress(true, mActivity.getString(R.string.mssg_process_pay));
				// IabHelper hands an activity result to this flow only when it carries
				// GameUtil.ACTIVITY_REQ_KEY_PAY as the request code.
				mHelper.launchPurchaseFlow(mActivity, PRODUCT_ID[index], GameUtil.ACTIVITY_REQ_KEY_PAY, mPurchaseFinishedListener);
			}
			else if(authRslt == 2)
			{
				donePay(index, PAY_RESULT_CODE_AUTH_FAIL);
			}
			else if(authRslt == 3)
			{
				donePay(index, PAY_RESULT_CODE_AUTH_DELAY);
			}
		}
	}

	public void payGoogle_fail_cancel(IabResult result, String process)
	{
		int iResult = PAY_RESULT_CODE_FAIL;

		// Only a user cancellation maps to CANCEL; any other response, including query or consume
		// errors, becomes FAIL.
		if(result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED)
		{
			iResult = PAY_RESULT_CODE_CANCEL;
		}

		// Uses mPayIndex, which the inventory callback may have replaced with the index of the
		// product it found owned.
		donePay(mPayIndex, iResult);
	}

	public void donePay(int pIdx, int result)
	{
		String title = "";
		String token = "";
		// These are the values reported when no purchase or SKU details are known: an empty title
		// and token, order id "0" and a null price.
		String orderId = "0";
		String price = null;
		String currency = null;
		String pID = null;

		if(mPurchase != null)
		{
			token = mPurchase.getToken();
			orderId = mPurchase.getOrderId();
			pID = mPurchase.getSku();
		}

		if(mSkuDetails != null)
		{
			title = mSkuDetails.getTitle();
			price = mSkuDetails.getPrice();
		}

		if(result == PAY_RESULT_CODE_SUCCESS || result == PAY_RESULT_CODE_FAIL)
		{
			GFManager.payLog(pIdx, pID, result, title, token, orderId, price, currency);
		}

		JniObject.donePay(pIdx, result, title, token, orderId, price);
		JniObject.mJniListener.setMssgProgress(false, "");

		// Clearing the state after reporting means the next callback or purchase starts without
		// stale data.
		mPurchase = null;
		mSkuDetails = null;
		mPayIndex = -1;
	}

	private void openPayAlertDlg()
	{
		new AlertDialog.Builder(mActivity)
		.setTitle(mActivity.getString(R.string.title_dlg_pay_rslt))
		.setMessage(mActivity.getString(R.string.mssg_dlg_pay_black))
		.setNeutralButton(android.R.string.ok, null).
		setIcon(android.R.drawable.ic_dialog_alert).create().show();
	}
}
