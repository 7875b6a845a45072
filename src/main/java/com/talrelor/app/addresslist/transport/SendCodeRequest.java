/*
 * Posts the mobile number to the sendCode action and parses the reply with a SendCodeResponse,
 * which carries only the error fields.
 */
package com.talrelor.app.addresslist.transport;

import android.content.Context;

import com.talrelor.app.addresslist.Configuration;

public class SendCodeRequest extends RequestBase {
    public String mobile;

    public SendCodeRequest() {
        mParseBase = new SendCodeResponse();
    }

    @Override
    public void request(Context context) {
        mParams.put("mobile", mobile);
        mURL = Configuration.getServerURL() + "plugin.php?p=addresslist&m=app&c=client&a=sendCode";
        super.request(context);
    }
}
