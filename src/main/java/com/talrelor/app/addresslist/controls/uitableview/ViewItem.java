package com.talrelor.app.addresslist.controls.uitableview;

import android.view.View;

/**
 * A row of a UITableView made of a view the caller inflated.
 */
public class ViewItem implements IListItem {
	private View mView;
	private boolean mClickable = false;

	public ViewItem(View view) {
		mView = view;
	}

	public View getView() {
		return mView;
	}

	@Override
	public boolean isClickable() {
		return mClickable;
	}

	@Override
	public void setClickable(boolean _isClickable) {
		mClickable = _isClickable;
	}
}
