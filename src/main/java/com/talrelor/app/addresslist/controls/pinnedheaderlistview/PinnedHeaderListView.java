package com.talrelor.app.addresslist.controls.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list inside PullToRefreshListView. The screens use it as a plain ListView.
 */
public class PinnedHeaderListView extends ListView {

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
