package com.braravex.footballbaby.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog with a title, a message and up to two buttons: the positive one and one added.
 */
public class CustomDialog extends AlertDialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public void setMessage(int messageRes) {
		setMessage(getContext().getString(messageRes));
	}

	public void setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
		setButton(BUTTON_POSITIVE, getContext().getString(textRes), listener);
	}

	/** Adds the other button. */
	public void addButton(int textRes, DialogInterface.OnClickListener listener) {
		setButton(BUTTON_NEGATIVE, getContext().getString(textRes), listener);
	}
}
