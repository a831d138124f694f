/*
 * Handles a gallery pick (request code 1) or a camera capture (request code 2): it compresses the
 * photo with 50 and passes the bytes and source path to the making screen through
 * ActivityLauncher. The making screen uses the path to correct rotation.
 */
package com.braravex.footballbaby.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.utils.ImageUtils;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.ActivityLauncher;

import java.io.File;

public class PlayPushActivity extends BaseActivity {
	private TextView app_title;
	private TextView tv_right;
	/**
	 * Static bitmap field; none of this activity's methods read or assign it.
	 */
	private static Bitmap bm = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_play_push;
	}

	@Override
	public void initView() {
		super.initView();
		app_title = (TextView) findViewById(R.id.app_title);
		app_title.setText("发布凹图");
		tv_right = (TextView) findViewById(R.id.tv_base_right);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.info("------>" + requestCode + "--->" + resultCode);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				String path = ImageUtils.getRealPath(PlayPushActivity.this,
						uri);

				byte[] photoBytes = ImageUtils.getCompressedBytes(path, 50);
				ActivityLauncher.openPlayMake(PlayPushActivity.this, "", photoBytes, path);
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			// The capture is read from the fixed headimg.jpg file rather than from the result
			// intent, the same file the making screen's own camera branch uses.
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/headimg.jpg");
			byte[] photoBytes = ImageUtils.getCompressedBytes(
					file.getAbsolutePath(), 50);
			ActivityLauncher.openPlayMake(PlayPushActivity.this, "", photoBytes, file.getAbsolutePath());
		}
	}

	@Override
	public void initData() {
		super.initData();
	}
}
