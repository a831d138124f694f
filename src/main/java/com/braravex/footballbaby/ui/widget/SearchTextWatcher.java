/*
 * Toggles a search box's clear button from afterTextChanged. When the text is non-blank, the clear
 * button shows and the optional cancel button and icon hide; when it is null or only whitespace,
 * the opposite happens. Each three-argument constructor sets only one of the optional cancel
 * button or icon and leaves the other null.
 */
package com.braravex.footballbaby.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

/**
 *  Description: 用于搜索框的清除按钮的隐藏或者显示
 *    Login注册等界面   
 *
 */
public class SearchTextWatcher implements TextWatcher {

	private ImageView icon;
	private EditText editText;
	private Button clearButton;
	private Button cancelButton;
	private CharSequence lastText;
	private int selectionStart;
	private int selectionEnd;
	private final int position = 0;

	public SearchTextWatcher() {
	}

	public SearchTextWatcher(EditText mEditText, Button mClearButton,
			Button cancelButton) {
		this.editText = mEditText;
		this.clearButton = mClearButton;
		this.cancelButton = cancelButton;
	}

	public SearchTextWatcher(EditText mEditText, Button mClearButton,
			ImageView imageView) {
		this.editText = mEditText;
		this.clearButton = mClearButton;
		this.icon = imageView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// This saved sequence, not the Editable passed to afterTextChanged, is what decides the
		// visibility.
		lastText = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = editText.getSelectionStart();
		selectionEnd = editText.getSelectionEnd();
		// Blank means a trimmed length of 0, so "  " hides the clear button just as empty text
		// does; the two conditions are complementary, so exactly one branch runs.
		if (null != lastText && lastText.toString().trim().length() > 0) {
			int tempSelection = selectionStart;
			clearButton.setVisibility(View.VISIBLE);
			if (null != cancelButton) {
				cancelButton.setVisibility(View.GONE);
			}
			if (null != icon) {
				icon.setVisibility(View.GONE);
			}
			// Puts the cursor back at the selection start that was read before the visibility
			// changes.
			editText.setSelection(tempSelection);
		}
		if (null == lastText || lastText.toString().trim().length() == 0) {
			clearButton.setVisibility(View.GONE);
			if (null != cancelButton) {
				cancelButton.setVisibility(View.VISIBLE);
			}
			if (null != icon) {
				icon.setVisibility(View.VISIBLE);
			}
		}

	}
}
