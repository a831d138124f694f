/*
 * Orders User objects by their alpha field, putting "@" first and "#" last.
 */
package com.braravex.footballbaby.utils;

import com.braravex.footballbaby.ui.bean.User;

import java.util.Comparator;

/**
 * 用户根据首字母排序的比较器
 */
public class UserAlphaComparator implements Comparator{

	@Override
	public int compare(Object lhs, Object rhs) {
		User user1 = (User) lhs;
		User user2 = (User) rhs;
		return compareAlpha(user1, user2);
	}

	public int compareAlpha(User user1, User user2) {
		if(user1 == null || user2 == null) { return 0; }
		else if(user1.alpha == null || user2.alpha == null)
			return 0;
		else if(user1.alpha.equals(user2.alpha))
			return 0;
		else if(user1.alpha.equals("@") || user2.alpha.equals("#")) {
			// Reached only with two distinct non-null alphas, for example "@" vs "A" gives -1 and
			// "#" vs "A" gives 1.
			return -1;
		} else if(user1.alpha.equals("#") || user2.alpha.equals("@")) {
			return 1;
		} else {
			return user1.alpha.compareTo(user2.alpha);
		}
	}
}
