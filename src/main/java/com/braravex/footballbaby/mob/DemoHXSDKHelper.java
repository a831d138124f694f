package com.braravex.footballbaby.mob;

import com.braravex.footballbaby.base.AppContext;

/**
 * The chat account's state. The chat service (the Easemob stand-in) lets no one log in, so no
 * account is logged in here.
 */
public class DemoHXSDKHelper {
	private static final DemoHXSDKHelper instance = new DemoHXSDKHelper();

	public static DemoHXSDKHelper getInstance() {
		return instance;
	}

	public boolean isLogined() {
		return AppContext.getInstance().isChatLoggedIn();
	}
}
