/*
 * Collects static helpers for identifiers, installer and package lookups, version info, a network
 * check, keyboard hiding, a ten-digit number check and the choice of which ad type to show. Most
 * helpers catch their own exceptions and return null, an empty string or a fallback instead of
 * throwing. rotateAdType is the stateful one: it reads the ad-flag settings held by PrefStore,
 * optionally writes its pick back, and logs its steps through Logger.
 */
package com.app.promo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.winsofttech.ucunionsdk.UcUnionAdSdk;

import java.io.IOException;
import java.util.Random;

public class AppUtils
{
	/**
	 * Retrieves the advertising id from Google Play services, or null if it
	 * is not available
	 */
	public static String getAdvertisingId(Context c)
	{

		// Stays null if any of the three caught exceptions is thrown; the second try then turns
		// the null dereference into a null return.
		AdvertisingIdClient.Info adInfo = null;
		try
		{
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(c);

		}
		catch (GooglePlayServicesNotAvailableException e)
		{
			e.printStackTrace();
		}
		catch (GooglePlayServicesRepairableException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		try
		{
			return (adInfo.getId());
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public static String rotateAdType(Context context, boolean saveChoice)
	{
		// Only when saveChoice is true are the pick and the one-ad state written back, so a false
		// call leaves stored state untouched.
		PrefStore store = PrefStore.getInstance(context);
		String lastValue = store.getRandom();

		try
		{

			// Rotation runs only when the stored is-random setting is "1"; otherwise the stored
			// last pick, empty by default, is returned as is. Example: flags "AM_FB" with last
			// pick "AM" keep drawing until index 1 comes up, giving "FB".
			if (store.getIsRandom().equalsIgnoreCase("1"))
			{
				String adFlags = store.getAdFlag();
				String[] flagArray = adFlags.split("_");
				int length = flagArray.length;
				Logger.logKeyValue("length", "" + length);
				// With the default flag string "AM", split yields one entry, so that entry is
				// returned without drawing.
				if (length == 1)
				{
					lastValue = flagArray[0];
					if (saveChoice)
						store.setOneAd(true);

				} // only one flag exists so there is no need to rotate
				else
				{
					if (saveChoice)
						store.setOneAd(false);
					// Repeats until a flag differs from the last one. If every entry equals
					// lastValue, for example "AM_AM", it tries once and keeps lastValue.
					boolean anyOther = false;
					for (String flag : flagArray)
						anyOther |= !flag.equalsIgnoreCase(lastValue);
					do
					{
						// A fresh Random is built on each pass; an empty last pick accepts the
						// first draw, as on a first run.
						int randomNumber = new Random().nextInt(length);
						Logger.logKeyValue("randomNumber", "" + randomNumber);
						Logger.logKeyValue("lastValue", "" + lastValue);
						if (TextUtils.isEmpty(lastValue))
						{
							lastValue = flagArray[randomNumber];

							break;
						}
						else if (!lastValue.equalsIgnoreCase(flagArray[randomNumber]))
						{
							lastValue = flagArray[randomNumber];

							break; // to exit the do while
						}
					}
					while (anyOther);
				}

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure while reading or splitting falls back to UcUnionAdSdk.AD_FB, which is
			// then stored too when saveChoice is true.
			lastValue = UcUnionAdSdk.AD_FB;
		}
		Logger.logKeyValue("lastValue final", "" + lastValue);
		if (saveChoice)
		{
			store.setRandom(lastValue);
		}
		return lastValue;

	}

	/**
	 * returns wheather the package is installed from the play store or not
	 */
	public static boolean isInstalledFromPlayStore(Context context)
	{
		boolean result = false;
		try
		{
			PackageManager pm = context.getPackageManager();
			// A null or empty installer name, or any thrown error, leaves the result false.
			String installer = pm.getInstallerPackageName(context.getPackageName());
			Log.e("installer: ", "" + installer);
			if (!TextUtils.isEmpty(installer) && installer.contains("com.android.vending"))
				result = true;
		}
		catch (Throwable e)
		{
		}
		return result;

	}

	/**
	 * Determine if the package is installed based on the package name
	 * 
	 * @param context
	 *            Context
	 * @param packageName
	 *            The name of the package
	 * @return True if the package is installed
	 */
	public static boolean isPackageInstalled(Context context, String packageName)
	{
		boolean isInstalled = false;
		PackageManager pm = context.getPackageManager();
		try
		{
			// Only the lookup's success matters; NameNotFoundException means the package is
			// absent.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			isInstalled = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			isInstalled = false;
		}
		return isInstalled;
	}

	public static String getPackageName(Context context)
	{
		String pkgName = context.getPackageName();
		if (pkgName == null)
		{
			pkgName = "";
		}
		return pkgName;
	}

	/**
	 * Hiding keyboard
	 */
	public static void hideKeyboard(Activity act)
	{
		try
		{
			InputMethodManager inputManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
			// If no view has focus, getCurrentFocus returns null and the resulting exception is
			// logged instead of thrown.
			inputManager.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		catch (Exception e)
		{
			Log.e("KeyBoardUtil", e.toString(), e);
		}
	}

	static public final boolean isValidNumber(String string)
	{
		if (string != null && !TextUtils.isEmpty(string))
		{
			// Matches exactly ten digits that are not all the same: the lookahead rejects a string
			// where the first digit repeats to the end. Example: "9876543210" passes, while
			// "5555555555" and the nine-digit "987654321" fail.
			return string.matches("(\\d)(?!\\1+$)\\d{9}");
		}
		else
		{
			return false;
		}
	}

	public static String getVersionCode(Context c)
	{
		String str = "";
		try
		{
			// Appending the int to "" turns it into text; a failed lookup leaves the empty string.
			str += c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return str;
	}

	public static String getVersionName(Context c)
	{
		String str = "";
		try
		{
			str = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
		}
		catch (Exception e)
		{
		}
		return str;
	}

	public static boolean isNetworkAvailable(Context c)
	{
		// Checks Wi-Fi, then mobile data connected or connecting, then WiMAX on API level 8
		// (FROYO) and above; the first connected one gives true. Because the flag starts true, an
		// exception before any branch decides reports the network as available.
		boolean isNetwork = true;
		try
		{

			ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
					&& cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)
			{
				isNetwork = true;
			}
			else
			{

				TelephonyManager tel = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);

				if ((tel.getDataState() == TelephonyManager.DATA_CONNECTED || tel.getDataState() == TelephonyManager.DATA_CONNECTING))
				{
					isNetwork = true;
				}
				else
				{
					if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO)
					{
						if ((cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX) != null)
								&& ((cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX).getState() == NetworkInfo.State.CONNECTED)))
						{
							isNetwork = true;
						}
						else
						{
							isNetwork = false;
						}
					}
					else
					{
						isNetwork = false;
					}
				}
			}
		}
		catch (Exception e)
		{
			return isNetwork;
		}
		return isNetwork;
	}

	public static String getAndroidId(Context c)
	{
		return Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
