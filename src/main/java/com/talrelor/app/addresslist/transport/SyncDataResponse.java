/*
 * Parses a syncData reply into one SyncAddress: after errCode and errMsg, a zero errCode makes it
 * read nodedatalist into Node records and then addressdatalist into Address records, appending
 * each in array order. Text fields go through getText so that JSON null stays null, while numeric
 * fields use getInt, which throws on null or non-numeric values. Any JSONException ends the parse
 * with false and leaves whatever was already appended in dataList.
 */
package com.talrelor.app.addresslist.transport;

import com.talrelor.app.addresslist.model.Address;
import com.talrelor.app.addresslist.model.Node;
import com.talrelor.app.addresslist.model.SyncAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncDataResponse extends ResponseBase {
	/**
	 * Filled in place by parse; callers read nodeList and addressList from here after a successful
	 * response.
	 */
	public SyncAddress dataList = new SyncAddress();

	/**
	 * A text field that the server sends as JSON null reads as null, not as the text "null", so
	 * syncData stores SQL NULL. A missing key still throws.
	 */
	private static String getText(JSONObject json, String name) throws JSONException {
		return json.get(name) == JSONObject.NULL ? null : json.getString(name);
	}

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
					JSONArray array = json.getJSONArray("nodedatalist");
					for (int i = 0; i < array.length(); i++) {
						jsonData = array.getJSONObject(i);
						Node node = new Node();
						// row_id is read with getString, so a numeric id becomes its decimal text,
						// for example 12 becomes "12".
						node.rowId = jsonData.getString("row_id");
						node.name = getText(jsonData, "name");
						node.remarker = getText(jsonData, "remark");
						node.isLast = jsonData.getInt("is_last");
						node.isChild = jsonData.getInt("is_child");
						node.image = getText(jsonData, "image");
						node.nodeType = jsonData.getInt("node_type");
						node.detailType = jsonData.getInt("detail_type");
						node.router = getText(jsonData, "router");
						node.parent_id = jsonData.getInt("parent_id");
						node.isDelete = jsonData.getInt("is_delete");
						dataList.nodeList.add(node);
					}
					
					// addressdatalist is read only after every node has parsed; if it is missing,
					// the nodes stay in dataList but parse returns false.
					array = json.getJSONArray("addressdatalist");
					for (int i = 0; i < array.length(); i++) {
						jsonData = array.getJSONObject(i);
						Address address = new Address();
						address.rowId = jsonData.getString("row_id");
						address.name = getText(jsonData, "name");
						address.sex = getText(jsonData, "sex");
						address.telephone = getText(jsonData, "telephone");
						address.mobile = getText(jsonData, "mobile");
						address.jobtitle = getText(jsonData, "jobtitle");
						address.is_delete = jsonData.getInt("is_delete");
						// root_id and node_id must be numbers or numeric text, otherwise getInt
						// throws and the whole parse fails.
						address.root_id = jsonData.getInt("root_id");
						address.node_id = jsonData.getInt("node_id");
						address.address = getText(jsonData, "address");
						address.code = getText(jsonData, "code");
						address.fax = getText(jsonData, "fax");
						address.postcode = getText(jsonData, "postcode");
						// The reply key url is stored as website.
						address.website = getText(jsonData, "url");
						address.latitude = getText(jsonData, "latitude");
						address.longitude = getText(jsonData, "longitude");
						address.is_delete = jsonData.getInt("is_delete");
						// is_bind may be a number, empty text or null; getString turns JSON null
						// into the text "null", so null, "" and "null" all give 0, while "1" or 1
						// gives 1, and a missing key throws.
						String isBindText = jsonData.getString("is_bind");
						if (isBindText == null || isBindText.equals("") || isBindText.equals("null")) {
                            address.is_bind = 0;
						} else {
                            address.is_bind = Integer.parseInt(isBindText);
                        }

						dataList.addressList.add(address);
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
