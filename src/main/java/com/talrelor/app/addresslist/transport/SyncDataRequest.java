/*
 * Posts the mobile number and token to the syncData action; the reply is parsed into node and
 * address lists by a SyncDataResponse.
 */
package com.talrelor.app.addresslist.transport;

import android.content.Context;

import com.talrelor.app.addresslist.Configuration;

public class SyncDataRequest extends RequestBase {
	public String token;
	public String mobile;

	public SyncDataRequest() {
		mParseBase = new SyncDataResponse();
	}

	@Override
	public void request(Context context) {
		mParams.put("mobile", mobile);
		mParams.put("token", token);
		mURL = Configuration.getServerURL()
				+ "plugin.php?p=addresslist&m=app&c=client&a=syncData";
		super.request(context);
	}
}
