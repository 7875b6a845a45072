/*
 * Pairs the node and address lists from one sync reply; both start empty and SyncDataResponse
 * appends to them.
 */
package com.talrelor.app.addresslist.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SyncAddress implements Serializable{
	public ArrayList<Node> nodeList = new ArrayList<Node>();
	public ArrayList<Address> addressList = new ArrayList<Address>();
}
