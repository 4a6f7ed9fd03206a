/*
 * Holds one campaign entry as a JSON object and reads its fields by key, each getter returning the
 * key's string value, or an empty string when the read throws, such as when the key is absent.
 * CampaignParser builds one instance per element of a JSON array by passing that element's text to
 * the constructor, so each campaign is parsed twice: once as part of the array and once here.
 */
package com.app.data;

import org.json.JSONException;
import org.json.JSONObject;

public class Campaign extends JSONObject {

	/**
	 * Throws JSONException on text that is not a JSON object, so the getters are never reached for
	 * such input.
	 */
	public Campaign(String data) throws JSONException {
		super(data);
	}

	public String getShortDesc() {
		String retval = "";
		try {
			retval = this.getString("short_desc").toString();
		} catch (Exception e) {
		}
		return retval;

	}
	
	public String getPackageName() {
		String retval = "";
		try {
			retval = this.getString("camp_pkg_name").toString();
		} catch (Exception e) {
		}
		return retval;

	}
	
	public String getGoogleAid() {
		String retval = "";
		try {
			retval = this.getString("google_aid").toString();
		} catch (Exception e) {
		}
		return retval;

	}
	
	public String getCampaignId() {
		String retval = "";
		try {
			retval = this.getString("camp_id").toString();
		} catch (Exception e) {
		}
		return retval;

	}
	
	public String getCampaignName() {
		String retval = "";
		try {
			retval = this.getString("camp_name").toString();
		} catch (Exception e) {
		}
		return retval;

	}
	
	public String getIns() {
		String retval = "";
		try {
			retval = this.getString("ins").toString();
		} catch (Exception e) {
		}
		return retval;

	}
	
	public String getImageLink() {
		String retval = "";
		try {
			retval = this.getString("camp_img_link").toString();
		} catch (Exception e) {
		}
		return retval;

	}

	public String getRedirectLink() {
		String retval = "";
		try {
			retval = this.getString("camp_redirect_link").toString();
		} catch (Exception e) {
		}
		return retval;

	}

	public String getCampaignType() {
		String retval = "";
		try {
			retval = this.getString("camp_type").toString();
		} catch (Exception e) {
		}
		return retval;
	}

	public String getPayCost() {
		String retval = "";
		try {
			retval = this.getString("camp_pay_cost").toString();
		} catch (Exception e) {
		}
		return retval;
	}

	public String getDescription() {
		String retval = "";
		try {
			retval = this.getString("camp_desc").toString();
		} catch (Exception e) {
		}
		return retval;
	}

}
