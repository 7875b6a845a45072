/*
 * Asks the getInfoList action for info entries, sending the token and create_time; InfoResponse
 * turns the reply into Info records.
 */
package com.talrelor.app.addresslist.transport;

import android.content.Context;

import com.talrelor.app.addresslist.Configuration;

public class InfoRequest extends RequestBase {
	public String token;
	public String create_time;

	public InfoRequest() {
		mParseBase = new InfoResponse();
	}

	@Override
	public void request(Context context) {
		mParams.put("token", token);
		// create_time is sent under the key timestamp, while each returned entry carries its own
		// create_time key.
		mParams.put("timestamp", create_time);
		mURL = Configuration.getServerURL()
				+ "plugin.php?p=addresslist&m=app&c=client&a=getInfoList";
		super.request(context);
	}
}
