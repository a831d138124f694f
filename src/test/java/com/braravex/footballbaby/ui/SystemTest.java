/*
 * Checks how the app reacts to outside events: the WeChat pay result screen, connectivity
 * broadcasts and the helper that wraps post HTML for a WebView. Pay results are built as intents
 * carrying the SDK's type and error-code extras and handed to WXPayEntryActivity. Its toast and
 * the user's server-side price then show whether the order was credited. The network test resets
 * the NetworkUtils receiver by reflection before registering it, and the post test reads back the
 * HTML the WebView was given.
 */
package com.braravex.footballbaby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.braravex.footballbaby.AppTest;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.utils.NewsWebHelper;
import com.braravex.footballbaby.utils.net.NetworkUtils;
import com.braravex.footballbaby.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Map;

/** What the app does for the system: pay results, network changes, post pages. */
public class SystemTest extends AppTest {

    /**
     * Builds the intent the pay SDK delivers for a payment response. In this file, 0 is the
     * success code and -1 is a failure.
     */
    private static Intent payResult(int errCode) {
        return new Intent().putExtra(WXAPIFactory.EXTRA_TYPE, WXAPIFactory.PAY_RESP).putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
    }

    @Test
    public void unpaidResultIsToldAndOnlyAReportedPaymentCreditsTheOrder() {
        // A failure code is toasted and the screen finishes. Both are checked without awaiting.
        WXPayEntryActivity unpaid = start(WXPayEntryActivity.class, payResult(-1));
        assertEquals("回调支付失败", toast());
        assertTrue(unpaid.isFinishing());

        Map<String, Object> user = logInNewUser();
        // The trade number goes into the shared AppConfig.tradeNo field, which the two later
        // starts of the pay screen run against.
        AppConfig.tradeNo = (String) data(api("pay", "order", "uid", user.get("secret"), "product_id", 1)).get("trade_no");
        // The billing stand-in never answers paid; this test hands the screen a paid result itself.
        start(WXPayEntryActivity.class, payResult(0));
        // A success code alone is not enough: the screen reports the order as unpaid and the
        // user's price stays 0.
        awaitToast("订单未支付");
        assertEquals(0, data(api("user", "info", "uid", user.get("secret"))).get("price"));
        // Only after paid marks this trade on the server does the same success intent end in a
        // credit, raising price from 0 to 60.
        paid(AppConfig.tradeNo);
        start(WXPayEntryActivity.class, payResult(0));
        awaitToast("支付成功");
        assertEquals(60, data(api("user", "info", "uid", user.get("secret"))).get("price"));
    }

    @Test
    public void losingTheNetworkIsTold() throws Exception {
        // The static receiver field is nulled first, so register starts from no receiver whatever
        // an earlier test left in it.
        Field registered = NetworkUtils.class.getDeclaredField("receiver");
        registered.setAccessible(true);
        registered.set(null, null);
        NetworkUtils.register();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network when the broadcast arrives, the receiver sees a disconnected
        // state and toasts.
        shadowOf(cm).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(NetworkUtils.ACTION_CONNECTIVITY_CHANGE));
        awaitToast("网络已断开");
    }

    @Test
    public void postPageShowsTheContentInTheAppTemplate() {
        android.app.Activity host = start(com.braravex.footballbaby.ui.activity.HomeDetailActivity.class);
        WebView web = new WebView(host);
        // An empty image array is passed, so the page carries only the body. The assert checks
        // that the body lands unchanged inside the template's content div.
        new NewsWebHelper(host, web).loadNewsPage("<p>正文</p>", new String[0]);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<div id=\"content\"><p>正文</p></div>"));
    }
}
