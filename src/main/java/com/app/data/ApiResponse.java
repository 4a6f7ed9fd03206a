/*
 * Wraps a JSON response text and reads its "response" and "msg" fields as strings, returning an
 * empty string whenever a read throws.
 */
package com.app.data;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse extends JSONObject {

	public ApiResponse(String data) throws JSONException {
		super(data);
	}

	public String getResponse() {
		String retval = "";
		try {
			retval = this.getString("response").toString();
		} catch (Exception e) {
		}
		return retval;

	}

	public String getMessage() {
		String retval = "";
		try {
			retval = this.getString("msg").toString();
		} catch (Exception e) {
		}
		return retval;
	}
}
