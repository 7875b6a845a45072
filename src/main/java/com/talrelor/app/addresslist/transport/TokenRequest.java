/*
 * Fetches a token from the getToken action, sending no parameters, and parses the reply with a
 * TokenResponse.
 */
package com.talrelor.app.addresslist.transport;

import android.content.Context;

import com.talrelor.app.addresslist.Configuration;

public class TokenRequest extends RequestBase {

	public TokenRequest() {
		mParseBase = new TokenResponse();
	}

	@Override
	public void request(Context context) {
		// No parameters are put, so mParams goes out empty.
		mURL = Configuration.getServerURL()
				+ "plugin.php?p=addresslist&m=app&c=client&a=getToken";
		super.request(context);
	}
}
