/*
 * Receives WeChat payment results: the SDK's handleIntent reads the launching intent and calls
 * onResp, which reacts only to type 5 responses. A result code of 0 starts a server check, while
 * -2 and -1 show cancel and failure toasts, and other codes show nothing.
 */
package com.braravex.footballbaby.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.utils.UiHelper;
import com.braravex.footballbaby.utils.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String LOG_TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    
    /**
     * Created in onCreate, so onNewIntent relies on onCreate having run first.
     */
    private IWXAPI wxApi;

	private TextView resultText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		resultText = (TextView) findViewById(R.id.tv_wx_pay_result);

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent replaces the stored intent so later getIntent calls see the new payment result
		// rather than the launch intent.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	/**
	 * Requests from WeChat are ignored; only responses are handled.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: pay response
		if(resp.getType() == 5){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			Logger.info("----errorCode------------->"+resp.errCode+resp.openId);
			switch (resp.errCode) {
				// Payment is confirmed against the server using the trade number held in
				// AppConfig.tradeNo. The success toast appears only after that check passes.
				case 0: {
					HttpTask task = new HttpTask(WXPayEntryActivity.this, AppConfig.PAY_CHECK_URL);
					RequestParams params = new RequestParams();
					
					params.put("trade_no", AppConfig.tradeNo);
					task.execute(params, false, new HttpCallback()
					{
						@Override
						public void success(String response) {
							try {
								UiHelper.showToast(WXPayEntryActivity.this, "支付成功");
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// Calling finish in finally closes the screen even if the toast
								// throws.
								WXPayEntryActivity.this.finish();
							}
						}
						
						@Override
						public void fail(VolleyTaskError error) 
						{
							// Unlike success, this path does not call finish itself and relies on
							// the finish() after the switch.
							UiHelper.showToast(WXPayEntryActivity.this, error.getMessage());
							error.handleError();
						}
					});
					
				} break;
				case -2:
					UiHelper.showToast(this, "取消支付");
					break;
				case -1:
					UiHelper.showToast(this, "回调支付失败");
					break;
				default:
					break;
			}
			// Runs for every type 5 response, including code 0, where it is called regardless of
			// how the check request ends.
			finish();
		}
	}
}
