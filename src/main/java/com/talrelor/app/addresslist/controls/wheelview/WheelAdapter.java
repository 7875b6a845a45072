package com.talrelor.app.addresslist.controls.wheelview;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
	
	/**
	 * Gets wheel text
	 * @param index the item index
	 * @return the wheel text
	 */
	String getItem(int index);
	
	/**
	 * Gets wheel adapter items count
	 * @return the items count
	 */
	int getItemsCount();
		
	/**
	 * Gets maximum item length. It is used to determine the wheel width. 
	 * @return the maximum item length
	 */
	int getMaximumLength();
}
