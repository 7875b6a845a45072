/*
 * Plain serializable record of an id, a name and an integer url.
 */
package com.talrelor.app.addresslist.model;

import java.io.Serializable;

public class ConfigureItem implements Serializable {
	public int cid;
	public String name;
	public int url;
}
