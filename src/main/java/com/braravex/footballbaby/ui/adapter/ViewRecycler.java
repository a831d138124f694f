package com.braravex.footballbaby.ui.adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * Holds scrapped views per view type, keyed by their last position, for reuse as convert views.
 */
public class ViewRecycler {
	/**
	 * Active views, indexed by position. Views left here are moved to
	 * scrapViews by moveActiveToScrap.
	 */
	private View[] activeViews = new View[0];
	/**
	 * Unsorted views that can be used by the adapter as a convert view.
	 */
	private SparseArray<View>[] scrapViews;
	private int viewTypeCount;
	private SparseArray<View> currentScrapViews;
	/**
	 * Helper data structure used to hold the ScrapView index, while moving
	 * them from active to scrap.
	 */
	private int[] activeViewTypes = new int[0];
	/**
	 * This must be called before the other methods, since scrapViews is null until then. A count
	 * below 1 is rejected. Each call replaces all piles, which drops any existing scrap.
	 */
	public void setViewTypeCount(int viewTypeCount) {
		if (viewTypeCount < 1) {
			throw new IllegalArgumentException(
					"Can't have a viewTypeCount < 1");
		}
		// noinspection unchecked
		SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
		for (int i = 0; i < viewTypeCount; i++) {
			scrapViews[i] = new SparseArray<View>();
		}
		this.viewTypeCount = viewTypeCount;
		currentScrapViews = scrapViews[0];
		this.scrapViews = scrapViews;
	}
	/**
	 * Checks whether given view type id is valid and can be collected.
	 */
	protected boolean hasValidType(int typeId) {
		// A negative type marks a view that is never recycled.
		return typeId >= 0;
	}
	/**
	 * With one type, viewType is ignored. With several, a type outside 0 to count-1 gives null.
	 */
	View getScrapView(int position, int viewType) {
		if (viewTypeCount == 1) {
			return pollScrapView(currentScrapViews, position);
		} else if (viewType >= 0 && viewType < scrapViews.length) {
			return pollScrapView(scrapViews[viewType], position);
		}
		return null;
	}
	@SuppressLint("NewApi")
	void addScrapView(View scrap, int position, int viewType) {
		if (viewTypeCount == 1) {
			currentScrapViews.put(position, scrap);
		} else {
			scrapViews[viewType].put(position, scrap);
		}
		// setAccessibilityDelegate exists only from API 14, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			scrap.setAccessibilityDelegate(null);
		}
	}
	/**
	 * Move all views remaining in activeViews to scrapViews.
	 */
	@SuppressLint("NewApi")
	void moveActiveToScrap() {
		View[] activeViews = this.activeViews;
		int[] activeViewTypes = this.activeViewTypes;
		final boolean hasListener;
		if (viewTypeCount > 1) {
			hasListener = true;
		} else {
			hasListener = false;
		}
		SparseArray<View> scrapViewsForType = currentScrapViews;
		// Each slot is cleared and its type reset to -1 before the validity check, so ignored
		// views are dropped and not kept.
		for (int i = activeViews.length - 1; i >= 0; i--) {
			final View victim = activeViews[i];
			if (victim != null) {
				int whichScrap = activeViewTypes[i];
				activeViews[i] = null;
				activeViewTypes[i] = -1;
				if (!hasValidType(whichScrap)) {
					// Do not move views that should be ignored
					continue;
				}
				if (hasListener) {
					scrapViewsForType = scrapViews[whichScrap];
				}
				scrapViewsForType.put(i, victim);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					victim.setAccessibilityDelegate(null);
				}
			}
		}
		pruneScrap();
	}
	/**
	 * Makes sure that the size of each scrap pile does not exceed the size of
	 * activeViews, which can happen if an adapter does not recycle its
	 * views.
	 */
	private void pruneScrap() {
		final int activeViewCount;
		activeViewCount = activeViews.length;
		final int viewTypeCount = this.viewTypeCount;
		final SparseArray<View>[] scrapViews = this.scrapViews;
		for (int i = 0; i < viewTypeCount; i++) {
			final SparseArray<View> scrapPile = scrapViews[i];
			final int scrapCount = scrapPile.size();
			// If extras is zero or less, nothing is removed. With 5 scrap views and 3 active, the
			// 2 with the highest positions are removed, because SparseArray keeps keys sorted.
			final int extras = scrapCount - activeViewCount;
			// loop through the pile
			for (int j = scrapCount - 1, k = 0; k < extras; j--, k++) {
				scrapPile.remove(scrapPile.keyAt(j));
			}
		}
	}
	/**
	 * Takes a view from the pile. It prefers the view last used at this exact position, falls back
	 * to the one with the highest position, and returns null for an empty pile.
	 */
	static View pollScrapView(SparseArray<View> scrapViewPile, int position) {
		View scrap;
		final int pileSize = scrapViewPile.size();
		if (pileSize > 0) {
			// Try first for a clean view matching exactly this position
			for (int i = 0; i < pileSize; i++) {
				int resPosition = scrapViewPile.keyAt(i);
				scrap = scrapViewPile.get(resPosition);
				if (resPosition == position) {
					scrapViewPile.remove(resPosition);
					return scrap;
				}
			}
			// Otherwise return the last one
			scrap = scrapViewPile.valueAt(pileSize - 1);
			scrapViewPile.remove(scrapViewPile.keyAt(pileSize - 1));
			return scrap;
		}
		return null;
	}
}
