/*
 * Posts the mobile number, feedback content and token to the feedback action, and the reply is
 * read by a CorrectionResponse.
 */
package com.talrelor.app.addresslist.transport;

import android.content.Context;

import com.talrelor.app.addresslist.Configuration;

public class CorrectionRequest extends RequestBase {
	public String mobile;
	public String content;
	public String token;

	public CorrectionRequest() {
		mParseBase = new CorrectionResponse();
	}

	@Override
	public void request(Context context) {
		mParams.put("mobile", mobile);
		mParams.put("content", content);
		mParams.put("token", token);
		// The URL has to be set before super.request, which posts mParams to mURL.
		mURL = Configuration.getServerURL()
				+ "plugin.php?p=addresslist&m=app&c=client&a=feedback";
		super.request(context);
	}
}
