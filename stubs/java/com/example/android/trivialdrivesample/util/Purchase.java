package com.example.android.trivialdrivesample.util;

/** Stand-in for a store purchase: what was bought, its order id and its token. */
public class Purchase
{
	private final String mSku;
	private final String mOrderId;
	private final String mToken;

	Purchase(String sku, String orderId, String token)
	{
		mSku = sku;
		mOrderId = orderId;
		mToken = token;
	}

	public String getSku()
	{
		return mSku;
	}

	public String getOrderId()
	{
		return mOrderId;
	}

	public String getToken()
	{
		return mToken;
	}
}
