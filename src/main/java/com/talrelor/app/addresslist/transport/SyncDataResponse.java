package com.talrelor.app.addresslist.transport;

import com.talrelor.app.addresslist.model.Address;
import com.talrelor.app.addresslist.model.Node;
import com.talrelor.app.addresslist.model.SyncAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists go into dataList, which is made once per response object. A later parse appends to the
 * earlier entries.
 */
public class SyncDataResponse extends ResponseBase {
	public SyncAddress dataList = new SyncAddress();

	@Override
	public boolean parse(String message) {
		if (null != message && message.length() > 0) {
			JSONObject json;
			try {
				json = new JSONObject(message);
				JSONObject jsonData;

				mErrorCode = json.getInt("errCode");
				mErrorDesc = json.getString("errMsg");
				// Both arrays are read only for errCode 0. A nonzero code returns true with the
				// lists unchanged.
				if (mErrorCode == 0) {
					// Every listed key is fetched with a get call, so one missing key or wrong
					// type fails the whole parse.
					JSONArray array = json.getJSONArray("nodedatalist");
					for (int i = 0; i < array.length(); i++) {
						jsonData = array.getJSONObject(i);
						Node node = new Node();
						node.rowId = jsonData.getString("row_id");
						node.name = jsonData.getString("name");
						// The server's remark key fills remarker.
						node.remarker = jsonData.getString("remark");
						node.isLast = jsonData.getInt("is_last");
						node.isChild = jsonData.getInt("is_child");
						node.image = jsonData.getString("image");
						node.nodeType = jsonData.getInt("node_type");
						node.detailType = jsonData.getInt("detail_type");
						node.router = jsonData.getString("router");
						node.parent_id = jsonData.getInt("parent_id");
						node.isDelete = jsonData.getInt("is_delete");
						dataList.nodeList.add(node);
					}
					
					// Read after the node loop, so an error here leaves nodes already added from
					// this reply.
					array = json.getJSONArray("addressdatalist");
					for (int i = 0; i < array.length(); i++) {
						jsonData = array.getJSONObject(i);
						Address address = new Address();
						address.rowId = jsonData.getString("row_id");
						address.name = jsonData.getString("name");
						address.sex = jsonData.getString("sex");
						address.telephone = jsonData.getString("telephone");
						address.mobile = jsonData.getString("mobile");
						address.jobtitle = jsonData.getString("jobtitle");
						address.is_delete = jsonData.getInt("is_delete");
						address.root_id = jsonData.getInt("root_id");
						address.node_id = jsonData.getInt("node_id");
						address.address = jsonData.getString("address");
						address.code = jsonData.getString("code");
						address.fax = jsonData.getString("fax");
						address.postcode = jsonData.getString("postcode");
						// The server's url key fills website.
						address.website = jsonData.getString("url");
						address.latitude = jsonData.getString("latitude");
						address.longitude = jsonData.getString("longitude");
						address.is_delete = jsonData.getInt("is_delete");
						// is_bind is read as text so that an empty value can map to 0.
						String tmpStr = jsonData.getString("is_bind");
						// A JSON null reads back as the text "null", so it is treated like an
						// empty value and gives 0. Other text is parsed as a decimal int, so "1"
						// gives 1.
						if (tmpStr == null || tmpStr.equals("") || tmpStr.equals("null")) {
                            address.is_bind = 0;
						} else {
                            address.is_bind = Integer.parseInt(tmpStr);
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
