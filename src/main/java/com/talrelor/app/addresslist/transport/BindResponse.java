/*
 * Reads a bindMobile reply: errCode and errMsg go into the base fields, and bindCode turns true
 * only when errCode is 0.
 */
package com.talrelor.app.addresslist.transport;

import org.json.JSONException;
import org.json.JSONObject;

public class BindResponse extends ResponseBase {
    public boolean bindCode = false;

    @Override
    public boolean parse(String message) {
        // Reset on each reply, so a request that is sent again reports only its latest answer.
        bindCode = false;
        if (null != message && message.length() > 0) {
            JSONObject json;
            try {
                json = new JSONObject(message);

                // Both keys are required; a missing one throws, parse returns false, and
                // RequestBase then sets the code to ResponseErrorWrongData.
                mErrorCode = json.getInt("errCode");
                mErrorDesc = json.getString("errMsg");
                if(mErrorCode == ResponseErrorNone){
                    bindCode = true;
                }
                // A server-side error still parses as true; callers tell the cases apart through
                // isSuccess or bindCode.
                return true;
            } catch (JSONException e) {
                return false;
            }
        }
        return false;
    }
}
