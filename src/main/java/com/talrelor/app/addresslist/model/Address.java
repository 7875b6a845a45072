/*
 * Plain serializable record for one contact from the sync reply; SyncDataResponse fills most of
 * its fields from an address entry, keeping JSON nulls as null text and storing a blank is_bind as
 * 0.
 */
package com.talrelor.app.addresslist.model;

import java.io.Serializable;

public class Address implements Serializable{
	public int root_id;
	public int node_id;
	public String rowId;
	public String name;
    public String sex;
    public String jobtitle;
    public String telephone;
    public String mobile;
    public String fax;
    public String address;
    public String postcode;
    public String website;
    public String latitude;
    public String longitude;
    public int is_delete;
    public int is_bind;
    public String channelId;
    public String userId;
    public String code;

}
