/*
 * Switches a clear button and an image next to an EditText by whether the text is blank.
 * beforeTextChanged keeps the text reference, and afterTextChanged reads it to show the button and
 * hide the image, or the reverse. afterTextChanged dereferences all three views, so the watcher
 * only works when built with the three-argument constructor.
 */
package com.braravex.footballbaby.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 带清空按钮的EditText的监听器
 */

public class SimpleTextWatcher implements TextWatcher {
	
	private EditText editText;
	private Button button;
	private ImageView imageView;
	private final int charMaxNum = 0;
	private CharSequence temp;// 监听前的文本
	private int editStart;// 光标开始位置
	private int editEnd;// 光标结束位置
	
	public SimpleTextWatcher(){}
	
	public SimpleTextWatcher(EditText editText,Button button,ImageView imageView){
		this.editText = editText;
		this.button = button;
		this.imageView = imageView;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		temp = s;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void afterTextChanged(Editable s) {
		/** 得到光标开始和结束位置 */
		editStart = editText.getSelectionStart();
		editEnd = editText.getSelectionEnd();
		// trim() makes whitespace-only text count as empty, so "  " shows the image and not the
		// button.
		if (temp != null && temp.toString().trim().length() > 0)
		{
			int tempSelection = editStart;
			button.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			editText.setSelection(tempSelection);
		}
		if (temp == null || temp.toString().trim().length() == 0)
		{ // 没有字符
			button.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
		}
	}
}
