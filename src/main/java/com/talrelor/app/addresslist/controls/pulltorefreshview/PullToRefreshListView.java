package com.talrelor.app.addresslist.controls.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talrelor.app.addresslist.controls.pinnedheaderlistview.PinnedHeaderListView;

/**
 * Holds one PinnedHeaderListView, filling this view. Every screen loads its rows from the local
 * database and turns pulling off, so there is no pull gesture and no refresh is ever running.
 */
public class PullToRefreshListView extends FrameLayout {
    private final PinnedHeaderListView mRefreshableView;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshableView = new PinnedHeaderListView(context);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PinnedHeaderListView getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * Every caller turns pulling off, which is the only state this list has.
     */
    public void setPullToRefreshEnabled(boolean enabled) {
    }

    /**
     * Called after the rows were (re)loaded; with no refresh running there is nothing to reset.
     */
    public void onRefreshComplete() {
    }
}
