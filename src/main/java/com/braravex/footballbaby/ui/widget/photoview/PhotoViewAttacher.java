/*
 * Lets the user pinch an ImageView between its fitted size and three times that, and drag the
 * picture while it is zoomed in. Every touch goes to a tap detector and to a pinch-and-drag
 * detector. Both of them drive one matrix and one scale, which fit() resets and which the view
 * shows through its image matrix. A confirmed single tap clicks the view and, when it lands on the
 * picture, reports the spot as fractions of the picture's size.
 */
package com.braravex.footballbaby.ui.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.braravex.footballbaby.ui.widget.photoview.gestures.GestureDetector;
import com.braravex.footballbaby.ui.widget.photoview.gestures.OnGestureListener;

/**
 * Makes an ImageView zoomable: pinch to zoom (1x to 3x), drag to move a zoomed picture; a tap
 * clicks the view and reports where on the picture it fell.
 */
public class PhotoViewAttacher implements OnGestureListener, View.OnTouchListener {

	/** Told of a tap on the picture, at x and y as fractions of its width and height. */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private static final float MAX_SCALE = 3f;

	private final ImageView imageView;
	private final Matrix matrix = new Matrix();
	private final GestureDetector scaleDragDetector;
	private final android.view.GestureDetector tapDetector;
	private OnPhotoTapListener photoTapListener;
	/**
	 * Zoom relative to the fitted picture, kept in step with the matrix; 1 means fitted.
	 */
	private float scale = 1f;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		// Linking a PhotoView back to this attacher lets it refit on a new bitmap or a new size.
		if (imageView instanceof PhotoView) {
			((PhotoView) imageView).attacher = this;
		}
		// Without the MATRIX scale type the view ignores setImageMatrix, and no zoom or drag would
		// show.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		scaleDragDetector = new ScaleDragDetector(imageView);
		scaleDragDetector.setOnGestureListener(this);
		tapDetector = new android.view.GestureDetector(imageView.getContext(),
				new android.view.GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						PhotoViewAttacher.this.imageView.performClick();
						RectF rect = displayRect();
						// For a picture shown from x 100 to 300, a tap at x 150 gives (150 - 100)
						// / 200 = 0.25. A tap outside the shown picture only clicks the view.
						if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
							photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
									(e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
						}
						return true;
					}
				});
		// Before layout the view's size is 0, so this leaves the identity matrix until a later fit
		// call.
		fit();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	/** Fits the picture into the view, centred, and forgets the zoom. */
	public void fit() {
		matrix.reset();
		scale = 1f;
		Drawable drawable = imageView.getDrawable();
		int w = imageView.getWidth();
		int h = imageView.getHeight();
		if (drawable != null && w > 0 && h > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			matrix.setRectToRect(source, new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
		}
		imageView.setImageMatrix(matrix);
	}

	private RectF displayRect() {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		// Maps the drawable's own bounds through the current matrix, giving where the picture sits
		// on screen now.
		matrix.mapRect(rect);
		return rect;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		tapDetector.onTouchEvent(event);
		scaleDragDetector.onTouchEvent(event);
		// Consumes every touch so the gesture's later events keep coming here.
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		// At the fitted size there is nothing to pan, so drags do nothing.
		if (scale > 1f) {
			matrix.postTranslate(dx, dy);
			imageView.setImageMatrix(matrix);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		// Clamps the new zoom to 1..3 and applies only the ratio to the matrix. At 2.5, a factor
		// of 1.5 gives 3.75, which is clamped to 3, so the matrix scales by 3 / 2.5 = 1.2 about
		// the fingers' centre.
		float next = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
		matrix.postScale(next / scale, next / scale, focusX, focusY);
		scale = next;
		imageView.setImageMatrix(matrix);
	}

	/** Pinch and drag, told to the attacher. */
	private static class ScaleDragDetector implements GestureDetector {
		private final ScaleGestureDetector scaleDetector;
		private OnGestureListener listener;
		private float lastX;
		private float lastY;
		private boolean dragging;

		ScaleDragDetector(View view) {
			scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
					return true;
				}
			});
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			scaleDetector.onTouchEvent(ev);
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					lastX = ev.getX();
					lastY = ev.getY();
					dragging = true;
					break;
				case MotionEvent.ACTION_MOVE:
					// Dragging pauses while two fingers pinch. The last point still moves on, so
					// the picture does not jump when the pinch ends.
					if (dragging && !scaleDetector.isInProgress()) {
						listener.onDrag(ev.getX() - lastX, ev.getY() - lastY);
					}
					lastX = ev.getX();
					lastY = ev.getY();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					dragging = false;
					break;
				default:
					break;
			}
			return true;
		}

		@Override
		public boolean isScaling() {
			return scaleDetector.isInProgress();
		}

		@Override
		public boolean isDragging() {
			return dragging;
		}

		@Override
		public void setOnGestureListener(OnGestureListener listener) {
			this.listener = listener;
		}
	}
}
