/*
 * Fluent entry point for blurring: with returns a Builder that fills one BlurConfig.
 * into(ViewGroup) blurs the group and lays the result over it as a tagged child view, while
 * from(View) hands the same config to a BlurRequest that puts a view's blur into an ImageView.
 * Width and height are read from the measured size at the moment into or applyTo runs, so the view
 * must already be laid out. Async paths blur through AsyncBlurTask and finish on the main thread.
 */
package com.braravex.footballbaby.ui.widget.blur;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braravex.footballbaby.utils.FileUtils;

public class BlurOverlay {
	/**
	 * The tag marks the overlay view so that removeOverlay can find it again.
	 */
	private static final String	TAG	= BlurOverlay.class.getSimpleName();

	public static Builder with(Context context) {
		return new Builder(context);
	}

	/** 移除View该Tag的遮罩 */
	public static void removeOverlay(ViewGroup viewGroup) {
		// findViewWithTag returns the first match, so one call removes at most one overlay.
		View view = viewGroup.findViewWithTag(TAG);
		if (view != null) {
			viewGroup.removeView(view);
		}
	}

	public static class Builder {
		private boolean	async;
		private boolean	fade;
		private int			fadeDuration	= 300;
		private Context	context;
		private View		overlayView;
		/**
		 * The config is created per Builder and passed by reference to BlurRequest, so setter
		 * calls made after from still affect that request.
		 */
		private BlurConfig	config;

		public Builder(Context context) {
			this.context = context;
			overlayView = new View(context);
			overlayView.setTag(TAG);
			config = new BlurConfig();
		}

		public Builder radius(int radius) {
			config.radius = radius;
			return this;
		}

		public Builder sampling(int sampling) {
			config.sampling = sampling;
			return this;
		}

		public Builder color(int color) {
			config.color = color;
			return this;
		}

		public Builder async() {
			async = true;
			return this;
		}

		public Builder fade() {
			fade = true;
			return this;
		}

		/**
		 * This sets fade as well, so calling fadeDuration alone enables the fade.
		 */
		public Builder fadeDuration(int duration) {
			fade = true;
			fadeDuration = duration;
			return this;
		}

		public BlurRequest from(final View view) {
			return new BlurRequest(context, view, config, async);
		}

		/**
		 * The group is both the blur source and the parent of the overlay.
		 */
		public void into(final ViewGroup viewGroup) {
			config.width = viewGroup.getMeasuredWidth();
			config.height = viewGroup.getMeasuredHeight();
			if (async) {
				AsyncBlurTask task = new AsyncBlurTask(viewGroup, config, new AsyncBlurTask.Callback() {
					@Override
					public void onBlurred(BitmapDrawable drawable) {
						attach(viewGroup, drawable);
					}
				});
				task.execute();
			} else {
				Drawable drawable = new BitmapDrawable(context.getResources(),BlurHelper.blurView(viewGroup, config));
				attach(viewGroup, drawable);
			}

		}

		/**
		 * There is one overlayView per Builder, so attaching it to a second parent, or calling
		 * into again while it is attached, makes addView throw.
		 */
		private void attach(ViewGroup viewGroup, Drawable drawable) {
			ArrayChecks.setBackground(overlayView, drawable);
			viewGroup.addView(overlayView);
			if (fade) {
				ArrayChecks.animateFade(overlayView, fadeDuration);
			}
		}
	}

	public static class BlurRequest {
		private Context	context;
		private View		view;
		private BlurConfig	config;
		private boolean	async;

		public BlurRequest(Context context, View view, BlurConfig config, boolean async) {
			this.context = context;
			this.view = view;
			this.config = config;
			this.async = async;
		}

		public void into(final ImageView imageView) {
			config.width = view.getMeasuredWidth();
			config.height = view.getMeasuredHeight();
			if (async) {
				AsyncBlurTask task = new AsyncBlurTask(view, config, new AsyncBlurTask.Callback() {
					@Override
					public void onBlurred(BitmapDrawable drawable) {
						imageView.setImageDrawable(drawable);
					}
				});
				task.execute();
			} else {
				imageView.setImageDrawable(new BitmapDrawable(context.getResources(), BlurHelper.blurView(view, config)));
			}
		}

		/**
		 * Shows the blur in imageView, then draws bitmap centered on it and passes that composite
		 * to FileUtils.saveBitmapAndScan; the async path does the same inside the main-thread
		 * callback.
		 */
		public void applyTo(final Activity activity, final ImageView imageView, final Bitmap bitmap) {
			config.width = view.getMeasuredWidth();
			config.height = view.getMeasuredHeight();
			if (async) {
				AsyncBlurTask task = new AsyncBlurTask(view, config, new AsyncBlurTask.Callback() {
					@Override
					public void onBlurred(BitmapDrawable drawable) {
						Bitmap base = drawable.getBitmap();
						imageView.setImageDrawable(drawable);
						Bitmap bit=overlay( base,bitmap);
						FileUtils.saveBitmapAndScan(activity,bit);
					}
				});
				task.execute();
			} else {
				Bitmap base = BlurHelper.blurView(view, config);
				imageView.setImageDrawable(new BitmapDrawable(context.getResources(), base));
				FileUtils.saveBitmapAndScan(activity, overlay(base, bitmap));
			}
		}

		/**
		 * The output takes b1's size and config; b2 is drawn first at the origin, then b1 is drawn
		 * over it with SRC_OVER.
		 */
		private Bitmap blend(Bitmap b1, Bitmap b2) {
			Bitmap bmOverlay = Bitmap.createBitmap(b1.getWidth(), b1.getHeight(), b1.getConfig());
			Paint paint = new Paint();
			Canvas canvas = new Canvas(bmOverlay);
			canvas.drawBitmap(b2, new Matrix(), paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
			canvas.drawBitmap(b1, 0, 0, paint);
			return bmOverlay;
		}
		// Draws bitbmp centered on top of base
		private Bitmap overlay(Bitmap base,Bitmap bitbmp){
			Bitmap bmOverlay = Bitmap.createBitmap(base.getWidth(), base.getHeight(),base.getConfig());
			Canvas canvas = new Canvas(bmOverlay);
			canvas.drawBitmap(base, new Matrix(), null);
			// The offsets use integer division: a 1080×1920 base and a 200×100 bitmap give left
			// 440 and top 910. A bitmap larger than base gets negative offsets and is cropped.
			canvas.drawBitmap(bitbmp,(base.getWidth()/2)-(bitbmp.getWidth()/2),(base.getHeight()/2)-(bitbmp.getHeight()/2), null);
			return bmOverlay;
		}
	}

}
