package com.braravex.footballbaby.ui.widget;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * The popups' base: a popup of the context, with the steps its subclass fills in.
 */
public abstract class BasePopupWindow extends PopupWindow {

	public BasePopupWindow(Context context) {
		super(context);
	}

	/** Looks up the popup's views. */
	public abstract void initViews();

	/** Sets the views' listeners. */
	public abstract void initEvents();

	/** Fills in the popup's data. */
	public abstract void init();
}
