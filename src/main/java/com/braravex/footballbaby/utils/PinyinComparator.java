package com.braravex.footballbaby.utils;

import com.braravex.footballbaby.ui.bean.User;

import java.util.Comparator;

public class PinyinComparator implements Comparator<User> {
	/**
	 * Equal alphas compare equal; otherwise an entry whose alpha is "@" sorts first and one whose
	 * alpha is "#" sorts last. All other entries use plain String order, and a null alpha throws.
	 */
	public int compare(User o1, User o2) {
		return o1.alpha.equals(o2.alpha) ? 0 : o1.alpha.equals("@")
				|| o2.alpha.equals("#") ? -1 : o1.alpha.equals("#")
				|| o2.alpha.equals("@") ? 1 : o1.alpha.compareTo(o2.alpha);
	}
}
