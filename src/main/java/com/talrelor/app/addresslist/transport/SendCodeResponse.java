/*
 * Reads only errCode and errMsg from a sendCode reply; callers learn the outcome through isSuccess
 * and getErrorDesc.
 */
package com.talrelor.app.addresslist.transport;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCodeResponse extends ResponseBase {

    @Override
    public boolean parse(String message) {
        if (null != message && message.length() > 0) {
            JSONObject json;
            try {
                json = new JSONObject(message);

                mErrorCode = json.getInt("errCode");
                mErrorDesc = json.getString("errMsg");
                // Returns true for any reply holding both keys, even when errCode is nonzero.
                return true;
            } catch (JSONException e) {
                return false;
            }
        }
        return false;
    }
}
