package com.talrelor.app.addresslist.controls.pulltorefreshview.internal;

import android.view.View;

/**
 * This interface is the contract for which ListView and GridView delegate their
 * setEmptyView call to
 */
public interface EmptyViewMethodAccessor {
    /**
     * Calls the super implementation of setEmptyView
     */
    public void setEmptyViewInternal(View emptyView);

    /**
     * Sets the Empty View on the View.
     */
    public void setEmptyView(View emptyView);
}
