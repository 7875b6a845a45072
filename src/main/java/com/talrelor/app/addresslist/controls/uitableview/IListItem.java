/*
 * Contract for list items whose clickable state can be read and changed.
 */
package com.talrelor.app.addresslist.controls.uitableview;

public interface IListItem {
	public boolean isClickable();
	public void setClickable(boolean _isClickable);	
}
