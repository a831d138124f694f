package com.braravex.footballbaby.utils;

import android.app.Activity;

import com.braravex.footballbaby.ui.bean.Gift;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift catalogue that the gift dialog pages through, and the gift picked in it.
 */
public class GiftPager {
	private static final GiftPager instance = new GiftPager();
	private List<Gift> gifts = new ArrayList<Gift>();
	private Gift selectedGift;

	public static GiftPager getInstance() {
		return instance;
	}

	public void setGifts(List<Gift> gifts, Activity activity) {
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
}
