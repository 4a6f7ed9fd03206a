/*
 * Parses a JSON configuration text once, when the object is built, and gives each setting through
 * a getter that reads one key. Every getter catches any exception from the read and falls back to
 * a default, so callers never see a missing or unreadable key, only the default: an empty string
 * for most keys, "0" for the rating and ad-disable flags, "3" for the rate amount and 0 for the
 * total ad count.
 */
package com.app.data;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig extends JSONObject {

	/**
	 * Malformed JSON fails here with a JSONException, so no half-built config object ever reaches
	 * the getters.
	 */
	public AppConfig(String data) throws JSONException {
		super(data);
	}

	public String getCircle() {
		String retval = "";
		try {
			retval = this.getString("circle").toString();
		} catch (Exception e) {
		}
		return retval;

	}

	public String getStatusCode() {
		String retval = "";
		try {
			retval = this.getString("status_code").toString();
		} catch (Exception e) {
		}
		return retval;

	}

	public String getAdmob() {
		String retval = "";
		try {
			retval = this.getString("admob").toString();
		} catch (Exception e) {
		}
		return retval;

	}

	public String getOtherAd() {
		String retval = "";
		try {
			retval = this.getString("otherAd").toString();
		} catch (Exception e) {
		}
		return retval;
	}

	public String getRatePopup() {
		// Starts at "0" rather than empty, so a config without "rate_popup" reads as "0" instead
		// of a blank string.
		String retval = "0";
		try {
			retval = this.getString("rate_popup").toString();
		} catch (Exception e) {
		}
		return retval;
	}

	public String getIsRated() {
		String retval = "0";
		try {
			retval = this.getString("is_rated").toString();
		} catch (Exception e) {
		}
		return retval;
	}
	
	public String getRateMoney() {
		// Default is "3", not empty: if "rate_money" is absent, the caller still receives the
		// string "3".
		String retval = "3";
		try {
			retval = this.getString("rate_money").toString();
		} catch (Exception e) {
		}
		return retval;
	}

	public String getForceUpdate() {
		String retval = "";
		try {
			retval = this.getString("force_update").toString();
		} catch (Exception e) {
		}
		return retval;
	}

	public String getReferrerAmount() {
		String retval = "";
		try {
			retval = this.getString("referrer_amt").toString();
		} catch (Exception e) {
		}
		return retval;

	}

	public String getMaxReferrer() {
		String retval = "";
		try {
			retval = this.getString("max_referrer").toString();
		} catch (Exception e) {
		}
		return retval;

	}
	
	public String getAdFlag() {
		String retval = "";
		try {
			retval = this.getString("ad_flag").toString();
		} catch (Exception e) {
		}
		return retval;
	}

	public String getApplyPlaystore() {
		String retval = "";
		try {
			retval = this.getString("apply_playstore").toString();
		} catch (Exception e) {
		}
		return retval;
	}

	public String getIsRandom() {
		String retval = "";
		try {
			retval = this.getString("is_random").toString();
		} catch (Exception e) {
		}
		return retval;
	}

	/**
	 * Reads "total_ad_count" as an int; an absent or unreadable value yields 0 through the catch.
	 */
	public int getTotalAdCount() {
		int retval = 0;
		try {
			retval = this.getInt("total_ad_count");
		} catch (Exception e) {
		}
		return retval;
	}
	
	public String getAdDisable() {
		// Same "0" fallback as the rating flags; the value from getString is returned as it is.
		String retval = "0";
		try {
			retval = this.getString("ad_disable");
		} catch (Exception e) {
		}
		return retval;
	}

	public String getReferrerLink() {
		String retval = "";
		try {
			retval = this.getString("referrer_link").toString();
		} catch (Exception e) {
		}
		return retval;
	}

	public String getMinRecharge() {
		String retval = "";
		try {
			retval = this.getString("min_recharge").toString();
		} catch (Exception e) {
		}
		return retval;
	}

	public String getProviderName() {
		String retval = "";
		try {
			retval = this.getString("provider_name").toString();
		} catch (Exception e) {
		}
		return retval;
	}

	public String getProviderCode() {
		String retval = "";
		try {
			retval = this.getString("provider_code").toString();
		} catch (Exception e) {
		}
		return retval;
	}

	public String getUserId() {
		String retval = "";
		try {
			retval = this.getString("u_id").toString();
		} catch (Exception e) {
		}
		return retval;
	}
	
	public String getAppVersion() {
		String retval = "";
		try {
			retval = this.getString("app_version").toString();
		} catch (Exception e) {
		}
		return retval;
	}
}
