/* Stand-in for the WeChat SDK (not served by any registry): a request to pay an order. */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String prepayId;

	@Override
	public int getType() {
		return 5;
	}
}
