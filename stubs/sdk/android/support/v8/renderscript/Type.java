/* Stand-in for the renderscript support library: the size of a 2D allocation. */
package android.support.v8.renderscript;

public class Type {
	final int width;
	final int height;

	Type(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
