/*
 * Parses a getToken reply; with a zero errCode a token key is also required, and its absence makes
 * parse return false.
 */
package com.talrelor.app.addresslist.transport;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenResponse extends ResponseBase {
	/**
	 * Stays null unless errCode was 0 and the token key was present.
	 */
	public String token;

	@Override
	public boolean parse(String message) {
		if (null != message && message.length() > 0) {
			JSONObject json;
			try {
				json = new JSONObject(message);

				mErrorCode = json.getInt("errCode");
				mErrorDesc = json.getString("errMsg");
				if (mErrorCode == ResponseErrorNone)
					token = json.getString("token");
				return true;
			} catch (JSONException e) {
				return false;
			}
		}
		return false;
	}
}
