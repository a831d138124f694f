/* Stand-in for the WeChat SDK (not served by any registry): a result that WeChat hands back. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String openId;

	public abstract int getType();
}
