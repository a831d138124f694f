package com.braravex.footballbaby.ui.widget.pulltorefresh;

import android.view.View;

/**
 * Lets the pull-to-refresh list reach its empty view through both the public and the internal
 * setter.
 */
public interface EmptyViewMethodAccessor {

    /**
     * Calls the <code>View.setVisibility()</code> method on the Empty View.
     * This is mainly here for use by the PullToRefreshListView when it needs to
     * force the visibility of the Empty View
     */
    void setEmptyViewInternal(View view);

    void setEmptyView(View emptyView);
}
