/* Stand-in for the renderscript support library: a Gaussian blur (sigma = radius / 3) across rows, then columns. */
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
	private float radius = 5f;
	private Allocation input;

	/**
	 * The library's create refuses elements other than U8 and U8_4; this one accepts any element
	 * and ignores both arguments.
	 */
	public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
		return new ScriptIntrinsicBlur();
	}

	/** The radius, from 0 (exclusive) to 25. */
	public void setRadius(float radius) {
		if (radius <= 0 || radius > 25) {
			// The library throws RSIllegalArgumentException here, which is not an
			// IllegalArgumentException.
			throw new IllegalArgumentException("radius out of range (0 < r <= 25)");
		}
		this.radius = radius;
	}

	public void setInput(Allocation input) {
		this.input = input;
	}

	public void forEach(Allocation output) {
		int w = input.type.width;
		int h = input.type.height;
		int r = (int) Math.ceil(radius);
		float[] kernel = new float[2 * r + 1];
		float sigma = radius / 3f;
		float sum = 0;
		for (int i = -r; i <= r; i++) {
			kernel[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
			sum += kernel[i + r];
		}
		for (int i = 0; i < kernel.length; i++) {
			kernel[i] /= sum;
		}
		int[] rows = new int[w * h];
		convolve(input.pixels, rows, w, h, kernel, 1, w);
		convolve(rows, output.pixels, h, w, kernel, w, 1);
	}

	/** Blurs `lines` lines of `length` pixels; `step` moves along a line, `lineStep` to the next. */
	private static void convolve(int[] src, int[] dst, int length, int lines, float[] kernel, int step, int lineStep) {
		int r = kernel.length / 2;
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < length; i++) {
				float a = 0, red = 0, g = 0, b = 0;
				for (int k = -r; k <= r; k++) {
					int j = Math.min(length - 1, Math.max(0, i + k));
					int c = src[base + j * step];
					float f = kernel[k + r];
					a += (c >>> 24) * f;
					red += ((c >> 16) & 0xff) * f;
					g += ((c >> 8) & 0xff) * f;
					b += (c & 0xff) * f;
				}
				dst[base + i * step] = Math.round(a) << 24 | Math.round(red) << 16 | Math.round(g) << 8 | Math.round(b);
			}
		}
	}
}
