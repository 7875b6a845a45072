/*
 * Parses a setPushChannelId reply into errCode and errMsg, and sets pushCode when errCode is
 * ResponseErrorNone.
 */
package com.talrelor.app.addresslist.transport;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgResponse extends ResponseBase {
	public boolean pushCode = false;

	@Override
	public boolean parse(String message) {
		if (null != message && message.length() > 0) {
			JSONObject json;
			try {
				json = new JSONObject(message);

				mErrorCode = json.getInt("errCode");
				mErrorDesc = json.getString("errMsg");
				if (mErrorCode == ResponseErrorNone)
					pushCode = true;
				// Any well-formed reply with both keys returns true whatever its errCode; only
				// null, empty or malformed text returns false.
				return true;
			} catch (JSONException e) {
				return false;
			}
		}
		return false;
	}
}
