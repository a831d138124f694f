/*
 * Builds a bottom sheet of text rows in a vertical layout, each row running its own action; both
 * public constructors choose their rows and end with a cancel row. The post form sends the title,
 * text and link as plain text. The picture form writes the bitmap to a JPEG file and either shares
 * it or saves it and has it scanned into the gallery. Each share closes the sheet and then opens
 * the system chooser.
 */
package com.braravex.footballbaby.ui.widget.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.bean.InviteFriend;
import com.braravex.footballbaby.utils.FileUtils;
import com.braravex.footballbaby.utils.UiHelper;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;

/**
 * The share sheet at the bottom of the screen: a post's share (title, text, link) or a picture
 * goes to the apps of the system's share chooser; a picture can also be saved.
 */
public class SharePopupWindow extends PopupWindow {
	/** The social service whose sign-in results the screen hands on. */
	public UMSocialService umSocialService = new UMSocialService();

	private final Activity activity;
	private final LinearLayout rows;

	public SharePopupWindow(Activity activity, final InviteFriend.Share share, int type) {
		this(activity);
		addRow("分享给好友", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
				send.putExtra(Intent.EXTRA_SUBJECT, share.title);
				// The link follows the text after one space.
				send.putExtra(Intent.EXTRA_TEXT, share.content + " " + share.url);
				choose(send);
			}
		});
		addCancel();
	}

	public SharePopupWindow(final Activity activity, final Bitmap bitmap, int type) {
		this(activity);
		addRow("分享图片", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				File file = FileUtils.saveBitmap(activity, bitmap);
				// When the file can't be written, nothing happens and the sheet stays open.
				if (file != null) {
					choose(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
							.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)));
				}
			}
		});
		addRow("保存图片", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toast tells whether the save worked, and then the sheet closes.
				UiHelper.showToast(activity, FileUtils.saveBitmapAndScan(activity, bitmap) != null ? "已保存到相册" : "保存失败");
				dismiss();
			}
		});
		addCancel();
	}

	private SharePopupWindow(Activity activity) {
		super(activity);
		this.activity = activity;
		rows = new LinearLayout(activity);
		rows.setOrientation(LinearLayout.VERTICAL);
		rows.setBackgroundColor(Color.WHITE);
		setContentView(rows);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focus and outside touches let the back key or a tap outside close the sheet; the
		// transparent background is what lets a popup window take those outside taps.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setAnimationStyle(R.style.cricleBottomAnimation);
	}

	private void addRow(String text, View.OnClickListener listener) {
		TextView row = new TextView(activity);
		row.setText(text);
		row.setGravity(Gravity.CENTER);
		row.setTextColor(activity.getResources().getColor(R.color.login_word));
		// 14 dp of padding on every side, in pixels.
		int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
		row.setPadding(padding, padding, padding, padding);
		row.setOnClickListener(listener);
		rows.addView(row);
	}

	private void addCancel() {
		addRow("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void choose(Intent send) {
		// The sheet is closed before the chooser opens.
		dismiss();
		activity.startActivity(Intent.createChooser(send, "分享到"));
	}
}
