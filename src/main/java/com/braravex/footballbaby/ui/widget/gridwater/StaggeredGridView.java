package com.braravex.footballbaby.ui.widget.gridwater;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of a staggered wall in the layouts; the screens look it up and place nothing in it.
 */
public class StaggeredGridView extends FrameLayout {

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
