package com.braravex.footballbaby.ui.widget;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * The name the profile screen uses for {@link SearchTextWatcher}: typed text shows the send
 * button and hides the icon.
 */
public class AddTextListener extends SearchTextWatcher {

	public AddTextListener(EditText editText, Button sendButton, ImageView icon) {
		super(editText, sendButton, icon);
	}
}
