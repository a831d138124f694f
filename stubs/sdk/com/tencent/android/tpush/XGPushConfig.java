/* Stand-in for the Tencent XG push SDK (a push service, not served by any registry). */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	public static void enableDebug(Context context, boolean debug) {
	}
}
