/* Stand-in for the Umeng social SDK's sign-in handler (a sign-in service, not served by any registry): no third-party sign-in happens here. */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
