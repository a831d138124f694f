/*
 * Shows a package's price and coins from the extras and pays for it. The pay button POSTs the
 * product id. The reply's trade number is kept in AppConfig.tradeNo, and a WeChat PayReq carrying
 * the reply's prepay id is sent before the screen closes. The result of the payment never comes
 * back to this screen.
 */
package com.braravex.footballbaby.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.utils.UiHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 订单支付: the package's price and coins; paying makes the order on the server, keeps its
 * trade number (AppConfig.tradeNo) and hands the payment to WeChat, whose result comes to
 * WXPayEntryActivity.
 */
public class OrderPayActivity extends BaseActivity {
    private int moneyPay;
    private int coinPay;
    private int productId;

    @Override
    protected void onInitParams(Bundle bundle) {
        super.onInitParams(bundle);
        // Missing extras read as 0, so the screen then shows zero amounts and orders product 0.
        moneyPay = bundle.getInt("money_pay");
        coinPay = bundle.getInt("coin_pay");
        productId = bundle.getInt("product_id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_pay;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.app_title)).setText("订单支付");
        ((TextView) findViewById(R.id.tv_order_money)).setText("￥" + moneyPay + "元");
        ((TextView) findViewById(R.id.tv_order_coin)).setText(coinPay + "金币");
        findViewById(R.id.btn_order_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_order_pay) {
            order();
        }
    }

    private void order() {
        RequestParams params = new RequestParams();
        // The int overload of RequestParams sends the id as its decimal text; the progress shown
        // next is hidden again in whichever callback runs.
        params.put("product_id", productId);
        UiHelper.showBlockingProgress(this);
        new HttpTask(this, AppConfig.PAY_ORDER_URL).execute(params, false, new HttpCallback() {
            @Override
            public void success(String content) {
                UiHelper.hideProgressFor(OrderPayActivity.this);
                try {
                    JSONObject order = new JSONObject(content);
                    // getString throws when trade_no is missing, which skips the payment and shows
                    // the common error. prepay_id uses optString, which does not throw when the
                    // field is absent.
                    AppConfig.tradeNo = order.getString("trade_no");
                    PayReq req = new PayReq();
                    req.appId = "YOUR_WX_APP_ID";
                    req.prepayId = order.optString("prepay_id");
                    // finish follows sendReq without waiting. If creating or sending throws, the
                    // catch shows the error and the screen stays open with tradeNo already set.
                    WXAPIFactory.createWXAPI(OrderPayActivity.this, req.appId).sendReq(req);
                    finish();
                } catch (Exception e) {
                    UiHelper.showToast(OrderPayActivity.this, getString(R.string.common_text_error));
                }
            }

            @Override
            public void fail(VolleyTaskError error) {
                UiHelper.hideProgressFor(OrderPayActivity.this);
                // A failed order leaves tradeNo as it was.
                UiHelper.showToast(OrderPayActivity.this, error.getErrorMessage());
            }
        });
    }
}
