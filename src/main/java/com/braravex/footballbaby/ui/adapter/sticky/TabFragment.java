/*
 * Builds the four profile pages. Each is a new fragment whose arguments carry the same two keys,
 * "title" and "uid", set by one shared helper.
 */
package com.braravex.footballbaby.ui.adapter.sticky;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.braravex.footballbaby.ui.fragment.BabyInfoConsultFragment;
import com.braravex.footballbaby.ui.fragment.BabyInfoInteractFragment;
import com.braravex.footballbaby.ui.fragment.BabyInfoProfileFragment;
import com.braravex.footballbaby.ui.fragment.BabyPhotosFragment;

/**
 * The pages of a profile under its sticky header, each told the title and the user (uid).
 */
public class TabFragment {

	/**
	 * The fragment gets a new Bundle with both keys, so every page reads them back under the same
	 * names. The generic type returns the same instance as its own class, which lets each factory
	 * return it without a cast.
	 */
	private static <T extends Fragment> T withArguments(T fragment, String title, int uid) {
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putInt("uid", uid);
		fragment.setArguments(args);
		return fragment;
	}

	public static BabyInfoProfileFragment newProfileFragment(String title, int uid) {
		return withArguments(new BabyInfoProfileFragment(), title, uid);
	}

	public static BabyInfoConsultFragment newConsultFragment(String title, int uid) {
		return withArguments(new BabyInfoConsultFragment(), title, uid);
	}

	public static BabyPhotosFragment newPhotosFragment(String title, int uid) {
		return withArguments(new BabyPhotosFragment(), title, uid);
	}

	public static BabyInfoInteractFragment newInteractFragment(String title, int uid) {
		return withArguments(new BabyInfoInteractFragment(), title, uid);
	}
}
