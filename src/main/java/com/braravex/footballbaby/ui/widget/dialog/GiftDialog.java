package com.braravex.footballbaby.ui.widget.dialog;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.utils.GiftPager;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The gift dialog: Mydailog with the gift pages of GiftPager filled in, where its layout has them
 * (vp_gift), and the sign-in gift form.
 */
public class GiftDialog extends Mydailog {

	/** Told of a tap on the dialog's button. */
	public interface DialogClickListener extends ConfirmDialogListener {
	}

	private final DialogClickListener listener;

	public GiftDialog(Activity context, DialogClickListener listener) {
		super(context, listener);
		this.listener = listener;
	}

	@Override
	public void setContentView(int layout) {
		super.setContentView(layout);
		ViewPager pages = (ViewPager) findViewById(R.id.vp_gift);
		if (pages != null) {
			GiftPager.getInstance().fill(pages);
		}
	}

	public void showLayout(int layout, int x, int y, TextView tv) {
		showDialog(layout, x, y, tv);
	}

	public void showLayout(int layout, int x, int y) {
		showDialog(layout, x, y, null);
	}

	/** A gift shown by its picture and a text, closed by its confirm button. */
	public void showDialog(int layout, int x, int y, TextView tv, String imageUrl, String text) {
		setContentView(layout);
		ImageLoader.getInstance().displayImage(imageUrl, (ImageView) findViewById(R.id.iv_sign_in_gift));
		((TextView) findViewById(R.id.tv_sign_in_gift)).setText(text);
		findViewById(R.id.tv_invite_friend_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
			}
		});
		windowDeploy(x, y);
		setCanceledOnTouchOutside(true);
		show();
	}
}
