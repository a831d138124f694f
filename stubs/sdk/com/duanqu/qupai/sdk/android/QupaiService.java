/*
 * Stand-in for the Qupai video recorder service (a device camera service, not served by any
 * registry). The recorder's screen is not in this app: the record page is asked for as a request
 * for a result (action RECORD), which the host answers as it answers the camera. A recording's
 * result names its video ("path") and cover files ("thumbnail"); deleting the draft removes those
 * files once the app has copied them.
 */
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;

public class QupaiService {
	/** The request for the recorder's screen. */
	public static final String ACTION_RECORD = "com.duanqu.qupai.sdk.android.RECORD";

	public void showRecordPage(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(ACTION_RECORD), requestCode);
	}

	public void deleteDraft(Context context, Intent result) {
		String path = result.getStringExtra("path");
		if (path != null) {
			new File(path).delete();
		}
		String[] thumbnails = result.getStringArrayExtra("thumbnail");
		if (thumbnails != null) {
			for (String thumbnail : thumbnails) {
				new File(thumbnail).delete();
			}
		}
	}
}
