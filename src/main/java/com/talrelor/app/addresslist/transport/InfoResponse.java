/*
 * Turns a getInfoList reply into Info records: after reading errCode and errMsg, a zero errCode
 * makes it walk the datalist array and append one Info per element, in array order.
 */
package com.talrelor.app.addresslist.transport;

import com.talrelor.app.addresslist.model.Info;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoResponse extends ResponseBase {
	public ArrayList<Info> infoList = new ArrayList<Info>();

	@Override
	public boolean parse(String message) {
		if (null != message && message.length() > 0) {
			JSONObject json;
			try {
				json = new JSONObject(message);
				JSONObject jsonData;

				mErrorCode = json.getInt("errCode");
				mErrorDesc = json.getString("errMsg");

				if (mErrorCode == ResponseErrorNone) {
					// datalist is read only on success; with a nonzero errCode the list is left
					// untouched and parse still returns true.
					JSONArray array = json.getJSONArray("datalist");
					for (int i = 0; i < array.length(); i++) {
						jsonData = array.getJSONObject(i);
						Info info = new Info();
						// Every key must exist: an element without publisher, for example, throws,
						// so parse returns false with the earlier elements already appended, and
						// RequestBase then reports ResponseErrorWrongData.
						info.rowId = jsonData.getInt("row_id");
						info.depict = jsonData.getString("depict");
						info.content = jsonData.getString("content");
						info.publishDate = jsonData
								.getString("publish_date");
						info.publisher = jsonData.getString("publisher");
						info.title = jsonData.getString("title");
						info.create_time = jsonData.getString("create_time");
						infoList.add(info);
					}
				}
				return true;
			} catch (JSONException e) {
				return false;
			}
		}
		return false;
	}
}
