/*
 * Posts the mobile number, the bind flag and the sendCode value to the bindMobile action, and
 * reads the reply through the BindResponse created in the constructor.
 */
package com.talrelor.app.addresslist.transport;

import android.content.Context;

import com.talrelor.app.addresslist.Configuration;

public class BindRequest extends RequestBase {
    public String mobile;
    public int isBind;
    public String sendCode;

    public BindRequest() {
        mParseBase = new BindResponse();
    }

    @Override
    public void request(Context context) {
        // Parameters and URL must be in place before super.request posts them; isBind goes out as
        // decimal text, so 1 is sent as "1".
        mParams.put("mobile", mobile);
        mParams.put("isBind", String.valueOf(isBind));
        mParams.put("sendCode", sendCode);
        mURL = Configuration.getServerURL() + "plugin.php?p=addresslist&m=app&c=client&a=bindMobile";
        super.request(context);
    }
}
