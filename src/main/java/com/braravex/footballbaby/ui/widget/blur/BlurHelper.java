/*
 * Blurs bitmaps with the RenderScript intrinsic blur. The source is drawn shrunk by the sampling
 * factor and tinted, blurred at the configured radius, then scaled back to the configured width
 * and height. blurView feeds it a fresh snapshot of a view's drawing cache and releases that cache
 * afterwards.
 */
package com.braravex.footballbaby.ui.widget.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.view.View;

public class BlurHelper {
	public static Bitmap blurView(View view,BlurConfig config) {
		view.setDrawingCacheEnabled(true);
		view.destroyDrawingCache();
		view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
		Bitmap cache = view.getDrawingCache();
		Bitmap bmp = blurBitmap(view.getContext(),cache, config);
		cache.recycle();
		view.setDrawingCacheEnabled(false);
		return bmp;
	}

	public static Bitmap blurBitmap(Context context, Bitmap src,BlurConfig config) {
        // This is integer division: a width of 1080 with sampling 4 gives 270. Sampling must be at
        // least 1, and each quotient must be at least 1 for createBitmap to accept it.
        int scaledWidth = config.width / config.sampling;
        int scaledHeight = config.height / config.sampling;
        Bitmap resultBitmap = null;

        if(ArrayChecks.matchesAny(new int[]{})){
        	resultBitmap = null;
        }else {
			// Create scaled bitmap
			resultBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
			Canvas scaledCanvas = new Canvas(resultBitmap);
			// With the canvas scaled by 1/sampling, drawing the full-size source at the origin
			// shrinks it to fit the small bitmap.
			scaledCanvas.scale(1 / (float) config.sampling, 1 / (float) config.sampling);
			Paint paint = new Paint();
			paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			// SRC_ATOP tints the source's opaque pixels with config.color; the default transparent
			// color leaves them unchanged.
			paint.setColorFilter(new PorterDuffColorFilter(config.color, PorterDuff.Mode.SRC_ATOP));
			scaledCanvas.drawBitmap(src, 0, 0, paint);

			RenderScript rs = RenderScript.create(context);
			Allocation input = Allocation.createFromBitmap(rs, resultBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
			Allocation output = Allocation.createTyped(rs, input.getType());
			ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
			script.setInput(input);
			// The intrinsic blur accepts radii above 0 up to 25, so the default of 25 is the
			// largest allowed value.
			script.setRadius(config.radius);
			script.forEach(output);
			output.copyTo(resultBitmap);
			rs.destroy();

			// Resize blurred bitmap back to original size
			if (config.sampling != 1) {
				// With sampling 1 the small bitmap is already full size, so no resize or second
				// bitmap is needed.
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(resultBitmap, config.width, config.height, true);
				resultBitmap.recycle();
				resultBitmap = scaledBitmap;
			}
		}
		return resultBitmap;
	}
}
