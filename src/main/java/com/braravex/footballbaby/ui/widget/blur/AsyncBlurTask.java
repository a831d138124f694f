/*
 * Blurs a view off the main thread. The constructor snapshots the view's drawing cache on the
 * calling thread, execute hands the blur to a shared thread pool, and the result is posted back to
 * the main looper for the callback.
 */
package com.braravex.footballbaby.ui.widget.blur;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncBlurTask {
	private Bitmap												bitmap;
	private BlurConfig										config;
	private Resources											resources;
	private Callback											callback;
	/**
	 * One static cached pool serves every task, and each execute submits one job to it.
	 */
	private static ExecutorService	executor	= Executors.newCachedThreadPool();
	private WeakReference<Context>	contextRef;

	public interface Callback {
		void onBlurred(BitmapDrawable drawable);
	}

	public AsyncBlurTask(View view, BlurConfig config, Callback callback) {
		view.setDrawingCacheEnabled(true);
		this.resources = view.getResources();
		this.config = config;
		this.callback = callback;

		// Clearing the old cache before getDrawingCache forces a fresh snapshot of the view's
		// current look.
		view.destroyDrawingCache();
		view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
		bitmap = view.getDrawingCache();
		contextRef = new WeakReference<Context>(view.getContext());
	}

	public void execute() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// The context is held weakly, so it is null here if the view's context has already
				// been collected.
				final Context context = contextRef.get();
				final BitmapDrawable drawable = new BitmapDrawable(resources, BlurHelper.blurBitmap(context, bitmap, config));
				if (callback != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							callback.onBlurred(drawable);
						}
					});
				}
			}
		});
	}

}
