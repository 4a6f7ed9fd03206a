/*
 * Turns a JSON array text into Campaign objects in array order.
 */
package com.app.data;

import java.util.ArrayList;

import com.app.promo.Logger;

import org.json.JSONArray;

public class CampaignParser {

	public static ArrayList<Campaign> parseList(String data) {

		// Null for an empty array or unparsable text; a bad element ends the loop, returning
		// earlier campaigns.
		ArrayList<Campaign> list = null;
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(data);
			if(jsonArray.length() > 0){
				list = new ArrayList<Campaign>();
				for (int i = 0; i < jsonArray.length(); i++) {
					list.add(new Campaign(jsonArray.getJSONObject(i).toString()));
				}
			}			
		} catch (Exception e) {
			Logger.logException(e);
		}
		return list;
	}
}
