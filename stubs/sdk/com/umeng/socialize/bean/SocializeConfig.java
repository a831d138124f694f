/* Stand-in for the Umeng social SDK's settings (not served by any registry): no sign-in handler is set up. */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
