/*
 * One shared instance holds the gift list and the picked gift. fill splits the list into pages of
 * eight, each a four-column grid with its own adapter, and sets a pager adapter over those grids.
 * setGifts doesn't change a pager that is already filled, so fill must come after it. A tap picks
 * a gift and moves the mark to it across all pages.
 */
package com.braravex.footballbaby.utils;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.braravex.footballbaby.ui.adapter.GiftAdapter;
import com.braravex.footballbaby.ui.bean.Gift;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift catalogue that the gift dialog pages through, eight gifts a page, and the gift picked
 * in it.
 */
public class GiftPager {
	private static final int PAGE_SIZE = 8;
	private static final GiftPager instance = new GiftPager();
	private List<Gift> gifts = new ArrayList<Gift>();
	private Gift selectedGift;

	public static GiftPager getInstance() {
		return instance;
	}

	public void setGifts(List<Gift> gifts, Activity activity) {
		// A null list is stored as empty, so fill then makes no pages.
		this.gifts = gifts == null ? new ArrayList<Gift>() : gifts;
	}

	public List<Gift> getGifts() {
		return gifts;
	}

	public void setSelectedGift(Gift gift) {
		selectedGift = gift;
	}

	/** The picked gift, or null. */
	public Gift getSelectedGift() {
		return selectedGift;
	}

	public void clearSelectedGift() {
		selectedGift = null;
	}

	/** Fills the pager with pages of gift grids; a tap on a gift picks it. */
	public void fill(ViewPager pager) {
		final List<GridView> pages = new ArrayList<GridView>();
		final List<GiftAdapter> adapters = new ArrayList<GiftAdapter>();
		// 19 gifts give pages 0-7, 8-15 and 16-18.
		for (int start = 0; start < gifts.size(); start += PAGE_SIZE) {
			// Each page is a view onto the stored list, not a copy.
			final List<Gift> page = gifts.subList(start, Math.min(gifts.size(), start + PAGE_SIZE));
			GridView grid = new GridView(pager.getContext());
			grid.setNumColumns(4);
			final GiftAdapter adapter = new GiftAdapter(pager.getContext(), page);
			grid.setAdapter(adapter);
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					selectedGift = page.get(position);
					for (GiftAdapter other : adapters) {
						// Only the tapped grid marks the position; every other page clears its
						// mark with -1.
						other.setSelectedPosition(other == adapter ? position : -1);
					}
				}
			});
			pages.add(grid);
			adapters.add(adapter);
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each grid is built once and reused whenever the pager shows that page again.
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
