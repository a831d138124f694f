/*
 * Immutable holder for one tab's tag, title, fragment class and fragment arguments, all fixed at
 * construction.
 */
package com.braravex.footballbaby.ui.suarez;

import android.os.Bundle;

public final class TabInfo {
	public final String tag;
	public final String title;
	public final Class<?> clazz;
	public final Bundle args;

	public TabInfo(String _tag, String _title, Class<?> _class, Bundle _args) {
		tag = _tag;
		title = _title;
		clazz = _class;
		args = _args;
	}
}
