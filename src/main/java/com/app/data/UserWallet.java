/*
 * Reads the user's current amount from wallet JSON, giving "0.0" when the stored value is empty
 * and an empty string when the read throws.
 */
package com.app.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserWallet extends JSONObject {

	public UserWallet(String data) throws JSONException {
		super(data);
	}

	public String getCurrentAmount() {
		String retval = "";
		try {
			retval = (TextUtils.isEmpty(this.getString("u_current_amount").toString())) ? "0.0" : this.getString("u_current_amount").toString();
		} catch (Exception e) {
		}
		return retval;

	}

}
