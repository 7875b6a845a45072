/*
 * Parses a feedback reply into errCode and errMsg, and sets result when errCode equals
 * ResponseErrorNone (0).
 */
package com.talrelor.app.addresslist.transport;

import org.json.JSONException;
import org.json.JSONObject;

public class CorrectionResponse extends ResponseBase {
	public boolean result = false;

	@Override
	public boolean parse(String message) {
		if (null != message && message.length() > 0) {
			JSONObject json;
			try {
				json = new JSONObject(message);

				mErrorCode = json.getInt("errCode");
				mErrorDesc = json.getString("errMsg");
				if (mErrorCode == ResponseErrorNone)
					result = true;
				return true;
			} catch (JSONException e) {
				return false;
			}
		}
		return false;
	}
}
