package com.google.android.gms.plus.model.people;

/**
 * Stand-in for a Google+ profile made from the player's account: the name before the '@' is the
 * display name, a number taken from the account is the id, and the image URL names that id.
 */
public class Person
{
	public static class Image
	{
		private final String mUrl;

		Image(String url)
		{
			mUrl = url;
		}

		public String getUrl()
		{
			return mUrl;
		}
	}

	private final String mAccountName;

	public Person(String accountName)
	{
		mAccountName = accountName;
	}

	public String getNickname()
	{
		return null;
	}

	public String getDisplayName()
	{
		int at = mAccountName.indexOf('@');
		return at < 0 ? mAccountName : mAccountName.substring(0, at);
	}

	public String getId()
	{
		return String.valueOf(mAccountName.hashCode() & 0x7fffffff);
	}

	public Image getImage()
	{
		return new Image("https://profiles.example/" + getId() + "/photo.jpg");
	}
}
