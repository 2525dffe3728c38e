package com.example.android.trivialdrivesample.util;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the billing helper's inventory: the owned purchases and their products' details. */
public class Inventory
{
	private final Map<String, Purchase> mPurchases = new HashMap<>();
	private final Map<String, SkuDetails> mSkuDetails = new HashMap<>();

	public boolean hasPurchase(String sku)
	{
		return mPurchases.containsKey(sku);
	}

	public Purchase getPurchase(String sku)
	{
		return mPurchases.get(sku);
	}

	public SkuDetails getSkuDetails(String sku)
	{
		return mSkuDetails.get(sku);
	}

	/**
	 * Unlike the sample's Inventory, details come only with a purchase here, so unowned products
	 * have none.
	 */
	void add(Purchase purchase, SkuDetails details)
	{
		mPurchases.put(purchase.getSku(), purchase);
		mSkuDetails.put(purchase.getSku(), details);
	}

	void erasePurchase(String sku)
	{
		mPurchases.remove(sku);
	}
}
