package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

/** Stand-in for Google+ people (a sign-in service, not rebuilt): the signed-in player. */
public final class Plus
{
	public static final People PeopleApi = new People();

	public static final class People
	{
		// null when no player is signed in
		public Person getCurrentPerson(GoogleApiClient client)
		{
			String accountName = client.getAccountName();
			return accountName == null ? null : new Person(accountName);
		}
	}
}
