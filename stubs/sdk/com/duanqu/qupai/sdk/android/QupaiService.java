/*
 * Stand-in for the Qupai video recorder service (a device camera service, not served by any
 * registry). No camera records here: the record page opens nothing and no result comes back.
 * A recording's result names its video ("path") and cover files ("thumbnail");
 * deleting the draft removes those files once the app has copied them.
 */
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;

public class QupaiService {
	public void showRecordPage(Activity activity, int requestCode) {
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
