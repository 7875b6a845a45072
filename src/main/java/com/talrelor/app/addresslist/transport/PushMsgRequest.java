/*
 * Registers a push channel for a mobile number by posting mobile, user and channelId to the
 * setPushChannelId action; the reply goes to a PushMsgResponse.
 */
package com.talrelor.app.addresslist.transport;

import android.content.Context;

import com.talrelor.app.addresslist.Configuration;

public class PushMsgRequest extends RequestBase {
    public String mobile;
    public String userId;
    public String channelId;

    public PushMsgRequest() {
        mParseBase = new PushMsgResponse();
    }

    @Override
    public void request(Context context) {
        mParams.put("mobile", mobile);
        // The userId field is sent under the key user.
        mParams.put("user", userId);
        mParams.put("channelId", channelId);
        mURL = Configuration.getServerURL()
                + "plugin.php?p=addresslist&m=app&c=client&a=setPushChannelId";
        super.request(context);
    }
}
