/*
 * Stand-in for the WeChat SDK and its pay service (billing, not served by any registry). No
 * WeChat app is here: nothing registers, and every pay result it hands on says the payment was
 * not made (errCode -1). It never reports a paid order.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	/** The type of a pay result. */
	public static final int PAY_RESP = 5;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || intent.getIntExtra("_wxapi_command_type", 0) != PAY_RESP) {
					return false;
				}
				BaseResp resp = new BaseResp() {
					@Override
					public int getType() {
						return PAY_RESP;
					}
				};
				resp.errCode = -1;
				handler.onResp(resp);
				return true;
			}
		};
	}
}
