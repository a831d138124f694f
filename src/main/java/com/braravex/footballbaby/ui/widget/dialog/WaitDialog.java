package com.braravex.footballbaby.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A progress shown while the user waits.
 */
public class WaitDialog extends Dialog {

	public WaitDialog(Context context) {
		super(context);
		setContentView(new ProgressBar(context));
	}
}
