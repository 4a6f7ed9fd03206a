/*
 * Looks up the device accounts of type "com.google" through AccountManager and returns the name of
 * the first one found, or null when there is none.
 */
package com.app.promo;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class AccountUtils
{

	public static String getAccountEmail(Context context)
	{
		AccountManager mgr = AccountManager.get(context);
		Account account = getGoogleAccount(mgr);
		if (account == null)
		{
			return null;
		}

		return account.name;
	}

	private static Account getGoogleAccount(AccountManager mgr)
	{
		Account[] accts = mgr.getAccountsByType("com.google");
		if (accts.length > 0)
		{
			// With several accounts, the one returned depends on the order AccountManager reports
			// them.
			return accts[0];
		}

		return null;
	}

}
