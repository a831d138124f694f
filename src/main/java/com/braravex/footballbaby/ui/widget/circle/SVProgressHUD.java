/*
 * Wraps a dialog the user cannot cancel, holding a horizontal progress bar over a status text. The
 * constructor builds the views once. showWithStatus sets the text and the dim and shows the
 * dialog. The caller then drives the bar through getProgressBar and setText until dismiss.
 */
package com.braravex.footballbaby.ui.widget.circle;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress bar with a status line over the screen, which the user cannot close.
 */
public class SVProgressHUD {

	/** What lies under the HUD: Black dims the screen. */
	public enum SVProgressHUDMaskType { None, Black }

	private final Dialog dialog;
	private final ProgressBar progressBar;
	private final TextView text;

	public SVProgressHUD(Context context) {
		dialog = new Dialog(context);
		// The back key does not close it; only dismiss does.
		dialog.setCancelable(false);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		// The padding is in raw pixels, not scaled by density.
		box.setPadding(40, 40, 40, 40);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// The bar runs from 0 to 100, as a percentage.
		progressBar.setMax(100);
		text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		box.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		box.addView(text);
		dialog.setContentView(box);
	}

	public void showWithStatus(String status, SVProgressHUDMaskType maskType) {
		text.setText(status);
		// Black dims what lies behind to 60%; None leaves it undimmed.
		dialog.getWindow().setDimAmount(maskType == SVProgressHUDMaskType.Black ? 0.6f : 0f);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		dialog.show();
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setText(String status) {
		text.setText(status);
	}

	public void dismiss() {
		// The check makes dismiss do nothing on a dialog that is not showing.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
