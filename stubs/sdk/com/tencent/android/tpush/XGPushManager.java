/* Stand-in for the Tencent XG push SDK (a push service, not served by any registry): registration binds nothing and succeeds with no token. */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
	public static void registerPush(Context context, XGIOperateCallback callback) {
		callback.onSuccess(null, 0);
	}

	public static void registerPush(Context context, String account) {
	}
}
