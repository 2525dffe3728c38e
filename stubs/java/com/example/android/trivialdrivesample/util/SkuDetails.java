package com.example.android.trivialdrivesample.util;

/** Stand-in for a product's store details: its title and price. */
public class SkuDetails
{
	private final String mTitle;
	private final String mPrice;

	SkuDetails(String title, String price)
	{
		mTitle = title;
		mPrice = price;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public String getPrice()
	{
		return mPrice;
	}
}
