package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the sample in-app billing helper (billing is not rebuilt). It answers unpaid: it
 * never makes a purchase by itself. The store's purchase screen is started for result; only a
 * RESULT_OK answer that carries purchase data under "INAPP_PURCHASE_DATA" (JSON with productId,
 * orderId, purchaseToken, title, price) makes a purchase, which stays owned for the process until
 * it is consumed. Listeners are called back at once.
 */
public class IabHelper
{
	public interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener
	{
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnConsumeFinishedListener
	{
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

	// What the store holds as owned.
	private static final Inventory sOwned = new Inventory();

	private int mRequestCode = -1;
	private OnIabPurchaseFinishedListener mPurchaseListener = null;

	// The key would check the store's signatures; this stand-in gets no signed data.
	public IabHelper(Context context, String base64PublicKey)
	{
	}

	public void startSetup(OnIabSetupFinishedListener listener)
	{
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener)
	{
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), sOwned);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
	{
		sOwned.erasePurchase(purchase.getSku());
		listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
	}

	public void dispose()
	{
		mPurchaseListener = null;
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
	{
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		activity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("ITEM_ID", sku), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode != mRequestCode || mPurchaseListener == null)
		{
			return false;
		}

		String purchaseData = data == null ? null : data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		if(resultCode == Activity.RESULT_CANCELED)
		{
			mPurchaseListener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		}
		else if(resultCode != Activity.RESULT_OK || purchaseData == null)
		{
			mPurchaseListener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "No purchase data in the answer."), null);
		}
		else
		{
			try
			{
				JSONObject json = new JSONObject(purchaseData);
				Purchase purchase = new Purchase(json.getString("productId"), json.getString("orderId"), json.getString("purchaseToken"));
				sOwned.add(purchase, new SkuDetails(json.optString("title"), json.optString("price")));
				mPurchaseListener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
			}
			catch(JSONException e)
			{
				mPurchaseListener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data: " + e), null);
			}
		}
		return true;
	}
}
