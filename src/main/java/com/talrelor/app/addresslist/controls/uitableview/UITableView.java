package com.talrelor.app.addresslist.controls.uitableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A vertical table of rows. Rows are collected with addViewItem and laid out by commit; a tap on
 * a clickable row calls the ClickListener with the row's index.
 */
public class UITableView extends LinearLayout {

	public interface ClickListener {
		void onClick(int index);
	}

	private ArrayList<ViewItem> mItems = new ArrayList<ViewItem>();
	private ClickListener mClickListener;
	private int mItemHeight = LayoutParams.WRAP_CONTENT;

	public UITableView(Context context) {
		this(context, null);
	}

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * Height of every row in dp.
	 */
	public void setItemHeight(int height) {
		mItemHeight = (int) (height * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setClickListener(ClickListener listener) {
		mClickListener = listener;
	}

	public void addViewItem(ViewItem item) {
		mItems.add(item);
	}

	/**
	 * Lays out the rows added so far, in the order they were added.
	 */
	public void commit() {
		removeAllViews();
		for (int i = 0; i < mItems.size(); i++) {
			ViewItem item = mItems.get(i);
			View view = item.getView();
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight));
			if (item.isClickable()) {
				final int index = i;
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mClickListener != null) {
							mClickListener.onClick(index);
						}
					}
				});
			}
		}
	}
}
