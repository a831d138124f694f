/* Stand-in for the renderscript support library: only 8-bit RGBA elements are used. */
package android.support.v8.renderscript;

public class Element {
	public static Element U8_4(RenderScript rs) {
		return new Element();
	}
}
