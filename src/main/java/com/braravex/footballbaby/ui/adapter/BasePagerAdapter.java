package com.braravex.footballbaby.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter that passes each page a recycled view of the same type from a ViewRecycler, so
 * subclasses only implement createView.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

	static final int NO_VIEW_TYPE = -1;

	private final ViewRecycler recycler;

	public BasePagerAdapter() {
		this(new ViewRecycler());
	}

	BasePagerAdapter(ViewRecycler recycler) {
		this.recycler = recycler;
		// This runs in the superclass constructor, before subclass fields are set, so an
		// overriding getViewTypeCount must return a constant that uses no subclass state.
		recycler.setViewTypeCount(getViewTypeCount());
	}

	@Override
	public void notifyDataSetChanged() {
		// Active views are handed to the recycler before the pager is told to refresh.
		recycler.moveActiveToScrap();
		super.notifyDataSetChanged();
	}

	/**
	 * Gets the view for the specified position. The given view is a recycled
	 * view of the same type, or null.
	 */
	public abstract View createView(int position, View view, ViewGroup container);

	/**
	 * Gets the number of view types. If the adapter has only one view type,
	 * this method should return 1.
	 * <p>
	 * If you override this method you have to override getItemViewType(int) as
	 * well.
	 */
	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * A view type is an integer value between 0 and getViewTypeCount() - 1,
	 * or NO_VIEW_TYPE for views that are not recycled.
	 * <p>
	 * If you override this method you have to override getViewTypeCount() as
	 * well.
	 */
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// Pages of type NO_VIEW_TYPE never get a scrap view here, and destroyItem never stores
		// them.
		int viewType = getItemViewType(position);
		View view = createView(position,
				(viewType != NO_VIEW_TYPE) ? recycler.getScrapView(position, viewType) : null,
				container);
		// The view itself is returned as the page key; isViewFromObject depends on that identity.
		container.addView(view);
		return view;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		// The type is recomputed from the position at destroy time. getItemViewType must give the
		// same result for a position as when the page was created, or the view is stored under the
		// wrong type.
		int viewType = getItemViewType(position);
		if (viewType != NO_VIEW_TYPE) {
			recycler.addScrapView(view, position, viewType);
		}
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
