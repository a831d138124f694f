/*
 * Gives the pull-to-refresh frame a grid as its pulled view, and passes its adapter and item
 * clicks through to that grid.
 */
package com.braravex.footballbaby.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A pull-to-refresh grid of two columns; android:numColumns in the layout sets another count.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView grid = new GridView(context);
		// Reads numColumns from the layout's android attributes as a plain int; with no
		// attributes, or no such value, the grid has two columns.
		grid.setNumColumns(attrs == null ? 2 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "numColumns", 2));
		return grid;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
