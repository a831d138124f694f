/*
 * Stand-in for the WeChat SDK and its pay service (billing, not served by any registry). No
 * WeChat app is here: nothing registers, and a pay request comes back at once to the app's
 * wxapi.WXPayEntryActivity as not paid (errCode -1). It never reports a paid order; the result
 * that handleIntent reads is the one in the intent it is given.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	/** The type of a pay request and its result. */
	public static final int PAY_RESP = 5;
	public static final String EXTRA_TYPE = "_wxapi_command_type";
	public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (req.getType() != PAY_RESP) {
					return false;
				}
				Intent result = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				result.putExtra(EXTRA_TYPE, PAY_RESP).putExtra(EXTRA_ERR_CODE, -1);
				context.startActivity(result);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != PAY_RESP) {
					return false;
				}
				BaseResp resp = new BaseResp() {
					@Override
					public int getType() {
						return PAY_RESP;
					}
				};
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
