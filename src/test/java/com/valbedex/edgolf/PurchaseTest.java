/*
 * Buys an item through the billing helper after the loading overlay has set it up, answers the
 * store screen with a paid, cancelled or empty result, and checks the donePay call reported to the
 * native game and the message overlay.
 */
package com.valbedex.edgolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valbedex.jni.JniObject;
import com.valbedex.util.GameUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** A purchase through the billing stand-in, which answers unpaid unless a test hands it one. */
public class PurchaseTest extends GameTest
{
	// Purchasing is set up when the loading overlay closes; then the game buys item 1.
	private IntentForResult buyItem1()
	{
		// Closing the loading overlay sets up the billing helper.
		JniObject.setLoading(true);
		JniObject.setLoading(false);
		idle();
		JniObject.doPurchase(1);
		idle();
		return shadowOf(mActivity).getNextStartedActivityForResult();
	}

	@Test
	public void purchaseHandedBackIsConsumedAndReported()
	{
		IntentForResult store = buyItem1();
		// The store is started with the pay request code, and the process-pay message shows while
		// the game waits for it.
		assertEquals(GameUtil.ACTIVITY_REQ_KEY_PAY, store.requestCode);
		assertEquals(mActivity.getString(R.string.mssg_process_pay), ((TextView) mActivity.findViewById(R.id.textMssg)).getText().toString());

		Intent paid = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"50dia_5000\",\"orderId\":\"GPA.1234\","
				+ "\"purchaseToken\":\"token-1\",\"title\":\"50 diamonds\",\"price\":\"5,500\"}");
		shadowOf(mActivity).receiveResult(store.intent, Activity.RESULT_OK, paid);
		idle();
		// Reports the item, the purchase's title, token, order id and price, then hides the
		// message.
		assertTrue(nativeCalls().contains("donePay(1, 256, 50 diamonds, token-1, GPA.1234, 5,500)"));
		assertFalse(shows(R.id.textMssg));
	}

	@Test
	public void cancelledFailedAndUnknownPurchasesAreReportedOrIgnored()
	{
		shadowOf(mActivity).receiveResult(buyItem1().intent, Activity.RESULT_CANCELED, null);
		idle();
		// A cancelled purchase reports empty fields and no price.
		assertTrue(nativeCalls().contains("donePay(1, 1024, , , 0, null)"));
		assertFalse(shows(R.id.textMssg));

		shadowOf(mActivity).receiveResult(buyItem1().intent, Activity.RESULT_OK, new Intent());
		idle();
		// An OK answer without purchase data is reported with a code different from the one a
		// cancel gets.
		assertTrue(nativeCalls().contains("donePay(1, 512, , , 0, null)"));

		int calls = nativeCalls().size();
		// Items 8 and -1 start no store screen and report nothing.
		JniObject.doPurchase(8);
		JniObject.doPurchase(-1);
		idle();
		assertNull(shadowOf(mActivity).getNextStartedActivityForResult());
		assertEquals(calls, nativeCalls().size());
	}
}
