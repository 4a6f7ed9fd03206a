/*
 * Keeps the app's persistent settings in the default SharedPreferences, with one private key
 * string per setting, a setter that writes through commit and a getter that supplies a fallback
 * when the key is absent. A single shared instance is created lazily by getInstance from the first
 * Context passed. Most values are stored as strings, including numeric values and "0"/"1" flags;
 * only the ad count and the one-ad and first-time flags use typed storage.
 */
package com.app.promo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefStore
{

	/**
	 * Bound once in the constructor; every accessor reads or writes through it.
	 */
	private SharedPreferences prefs;

	/**
	 * Changing any key string orphans values already saved under the old name, so getters would
	 * fall back to their defaults.
	 */
	private String userIdKey = "U_ID";
	private String pointsKey = "points";
	private String transactionIdKey = "t_id";
	private String cpiListKey = "cpi_list";
	private String admobKey = "admob";
	private String minRechargeKey = "min_recharge";
	private String forceUpdateKey = "force_update";
	private String appVersionKey = "app_version";
	private String providerNameKey = "provider_name";
	private String providerCodeKey = "provider_code";
	private String referralIdKey = "referral_id";
	private String circleKey = "circle";
	private String referralLinkKey = "referral_link";
	private String referralAmountKey = "referral_amount";
	private String maxReferrerKey = "max_referrer";
	private String oneAdKey = "one_ad";
	private String firstTimeKey = "first_time";
	private String otherAdmobKey = "other_admob";
	private String ratePopupKey = "rate_popup";
	private String rateMoneyKey = "rate_money";
	private String needRateKey = "need_rate";
	private String adFlagKey = "ad_flag";
	private String applyPlaystoreKey = "apply_playstore";
	private String isRandomKey = "is_random";
	private String randomKey = "random";
	private String domainKey = "domain";
	private String adCountKey = "adcount";
	private String adDisableKey = "adDisable";
	private static PrefStore instance;

	private PrefStore(Context context)
	{
		// Uses the package's default preferences file, shared with any other code that reads
		// default preferences.
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void setAdDisable(String isDisabled)
	{
		// commit writes synchronously on the calling thread and returns a success flag, which
		// every setter here ignores.
		prefs.edit().putString(adDisableKey, isDisabled).commit();
	}

	public String getAdDisable()
	{
		// Fallbacks differ per setting: "1" here, 3 for the ad count, "AM" for the ad flags, and
		// "0" for the is-random and Play Store flags.
		return prefs.getString(adDisableKey, "1");
	}

	public void setAdCount(int count)
	{
		prefs.edit().putInt(adCountKey, count).commit();
	}

	public int getAdCount()
	{
		return prefs.getInt(adCountKey, 3);
	}

	public void setOneAd(boolean oneAd)
	{
		prefs.edit().putBoolean(oneAdKey, oneAd).commit();
	}

	public boolean getOneAd()
	{
		// Written by AppUtils.rotateAdType when it saves a choice: true when the ad-flag list has
		// a single entry.
		return prefs.getBoolean(oneAdKey, false);
	}

	public void setRandom(String random)
	{
		prefs.edit().putString(randomKey, random).commit();
	}

	public String getRandom()
	{
		// Holds the last ad pick from rotateAdType; the empty default makes its first rotation
		// accept any drawn flag.
		return prefs.getString(randomKey, "");
	}

	public void setAdFlag(String adFlag)
	{
		prefs.edit().putString(adFlagKey, adFlag).commit();
	}

	public String getAdFlag()
	{
		// Read as an underscore-separated list, for example "AM_FB" splits into two flags; the
		// default "AM" is a single one.
		return prefs.getString(adFlagKey, "AM");
	}

	public void setDomain(String domain)
	{
		prefs.edit().putString(domainKey, domain).commit();
	}

	public String getDomain()
	{
		// Default base address returned until setDomain stores one.
		return prefs.getString(domainKey, "http://rechargeapi.example/webservice/");
	}

	public void setApplyPlaystore(String applyPlaystore)
	{
		prefs.edit().putString(applyPlaystoreKey, applyPlaystore).commit();
	}

	public String getApplyPlaystore()
	{
		return prefs.getString(applyPlaystoreKey, "0");
	}

	public void setIsRandom(String isRandom)
	{
		prefs.edit().putString(isRandomKey, isRandom).commit();
	}

	public String getIsRandom()
	{
		// rotateAdType rotates only when this equals "1", compared ignoring case.
		return prefs.getString(isRandomKey, "0");
	}

	public void setNeedRate(String needrate)
	{
		prefs.edit().putString(needRateKey, needrate).commit();
	}

	public String getNeedRate()
	{
		return prefs.getString(needRateKey, "0");
	}

	public void setRateMoney(String ratemoney)
	{
		prefs.edit().putString(rateMoneyKey, ratemoney).commit();
	}

	public String getRateMoney()
	{
		return prefs.getString(rateMoneyKey, "3");
	}

	public void setRatePopup(String rate)
	{
		prefs.edit().putString(ratePopupKey, rate).commit();
	}

	public String getRatePopup()
	{
		return prefs.getString(ratePopupKey, "");
	}

	public void setOtherAdmob(String otherAdmob)
	{
		prefs.edit().putString(otherAdmobKey, otherAdmob).commit();
	}

	public void setFirstTime(boolean firstTime)
	{
		prefs.edit().putBoolean(firstTimeKey, firstTime).commit();
	}

	public boolean getFirstTime()
	{
		// Reads true until something stores false.
		return prefs.getBoolean(firstTimeKey, true);
	}

	public void setCircle(String mycircle)
	{
		prefs.edit().putString(circleKey, mycircle).commit();
	}

	public String getCircle()
	{
		return prefs.getString(circleKey, "");
	}

	public String getReferralLink()
	{
		// The referral getters return null, not an empty string, when unset, so callers must check
		// for null.
		return prefs.getString(referralLinkKey, null);
	}

	public void setReferralLink(String link)
	{
		prefs.edit().putString(referralLinkKey, link).commit();
	}

	public String getReferralId()
	{
		return prefs.getString(referralIdKey, null);
	}

	public void setReferralId(String id)
	{
		prefs.edit().putString(referralIdKey, id).commit();
	}

	public String getReferralAmount()
	{
		return prefs.getString(referralAmountKey, null);
	}

	public void setReferralAmount(String amount)
	{
		prefs.edit().putString(referralAmountKey, amount).commit();
	}

	public void setMaxReferrer(String limit)
	{
		prefs.edit().putString(maxReferrerKey, limit).commit();
	}

	public void setProviderName(String value)
	{
		prefs.edit().putString(providerNameKey, value).commit();
	}

	public String getProviderName()
	{
		return prefs.getString(providerNameKey, "");
	}

	public void setProviderCode(String value)
	{
		prefs.edit().putString(providerCodeKey, value).commit();
	}

	public String getProviderCode()
	{
		return prefs.getString(providerCodeKey, "");
	}

	public void setAppVersion(String version)
	{
		prefs.edit().putString(appVersionKey, version).commit();
	}

	public String getAppVersion()
	{
		return prefs.getString(appVersionKey, "");
	}

	public void setAdmob(String value)
	{
		prefs.edit().putString(admobKey, value).commit();
	}

	public String getAdmob()
	{
		return prefs.getString(admobKey, "");
	}

	public void setMinRecharge(String value)
	{
		prefs.edit().putString(minRechargeKey, value).commit();
	}

	public String getMinRecharge()
	{
		return prefs.getString(minRechargeKey, "");
	}

	public void setForceUpdate(String forceUpdate)
	{
		prefs.edit().putString(forceUpdateKey, forceUpdate).commit();
	}

	public String getForceUpdate()
	{
		return prefs.getString(forceUpdateKey, "");
	}

	public static PrefStore getInstance(Context context)
	{
		// Creates the instance on the first call only; later calls return it whatever Context they
		// pass.
		if (instance == null)
		{
			instance = new PrefStore(context);
		}
		return instance;
	}

	public void setUserId(String value)
	{
		// Each user-id write is also sent to Logger, which outputs nothing while its debug flag is
		// off.
		Logger.log("setPakcage_install " + value);
		prefs.edit().putString(userIdKey, value).commit();
	}

	public String getUserId()
	{
		return prefs.getString(userIdKey, "");
	}

	public void setPoints(String points)
	{
		prefs.edit().putString(pointsKey, points).commit();
	}

	public String getPoints()
	{
		// Returns the text "Loading" until points are first stored, so the value is not always
		// numeric.
		return prefs.getString(pointsKey, "Loading");
	}

	public void setCpiList(String cpiList)
	{
		prefs.edit().putString(cpiListKey, cpiList).commit();
	}

	public String getCpiList()
	{
		return prefs.getString(cpiListKey, "");
	}

}
