/*
 * Serializable record for one node entry of the sync reply; SyncDataResponse sets all fields but
 * jobtitle, mobile, address, telephone and pName.
 */
package com.talrelor.app.addresslist.model;

import java.io.Serializable;

public class Node implements Serializable {
    public String name;
    public String rowId;
    public int isChild;
    public int isLast;
    public String remarker;
    public int nodeType;
    public int detailType;
    public String router;
    public int parent_id;
    public String jobtitle;
    public String mobile;
    public String address;
    public String telephone;
    public String image;
    public int isDelete;
    public String pName;
}
