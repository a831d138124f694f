/*
 * Callbacks a pager page implements to receive scroll offsets, list scroll events and header
 * moves, each tagged with the pager position.
 */
package com.braravex.footballbaby.ui.adapter.tab;

import android.widget.AbsListView;

public interface ScrollTabHolder {
    void adjustScroll(int scrollHeight);
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagerPosition);
    void onHeaderScroll(boolean tag, int toYposition,int pagerPosition);
}
