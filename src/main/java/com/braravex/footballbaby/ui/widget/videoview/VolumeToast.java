/*
 * Shows a volume level in a custom toast. The toast and its vv layout are built on the first call
 * and reused on later calls, so repeated calls update and re-show the same toast instead of
 * stacking new ones.
 */
package com.braravex.footballbaby.ui.widget.videoview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.braravex.footballbaby.R;

/**
 *修改音量显示view
 */
public class VolumeToast {
	private Context context;
	private VolumnView volumeView;
	private Toast toast;

	public VolumeToast(Context context) {
		this.context = context;
	}

	public void showVolume(float progress) {
		if (toast == null) {
			toast = new Toast(context);
			View rootView = LayoutInflater.from(context).inflate(R.layout.vv,
					null);
			volumeView = (VolumnView) rootView.findViewById(R.id.volumnView);

			toast.setView(rootView);
			// Anchored to the bottom and raised by 100 px.
			toast.setGravity(Gravity.BOTTOM, 0, 100);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		// progress goes to the view unchanged; this class checks no range.
		volumeView.setProgress(progress);
		toast.show();
	}

}
