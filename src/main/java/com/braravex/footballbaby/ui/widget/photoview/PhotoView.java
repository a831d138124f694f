package com.braravex.footballbaby.ui.widget.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that can be zoomed: prepare() (or an attacher of the caller's) makes it so, and a new
 * picture is fitted into the view.
 */
public class PhotoView extends ImageView {
	/** The attacher that zooms this view, set when one is made for it. */
	PhotoViewAttacher attacher;

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Makes the picture zoomable. */
	public void prepare() {
		if (attacher == null) {
			new PhotoViewAttacher(this);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		if (attacher != null) {
			attacher.fit();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (attacher != null) {
			attacher.fit();
		}
	}
}
