/* Stand-in for the renderscript support library (an AAR with native code that no class path takes): scripts run in plain Java on this thread. */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
	public static RenderScript create(Context context) {
		return new RenderScript();
	}

	public void destroy() {
	}
}
