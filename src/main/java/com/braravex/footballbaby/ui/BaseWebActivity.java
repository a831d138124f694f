/*
 * Shows one web page in a WebView under a title. BaseActivity calls onInitParams before
 * setContentView, so url and title are read before initView sets the title and initData loads the
 * page. Back steps through the page history before it closes the screen.
 */
package com.braravex.footballbaby.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.braravex.footballbaby.R;

/**
 * A web page (extra url) under a title (extra title); links open in the same view.
 */
public class BaseWebActivity extends BaseActivity {
    private String url;
    private String title;
    private WebView webView;

    @Override
    protected void onInitParams(Bundle bundle) {
        super.onInitParams(bundle);
        // The bundle is never null here, because BaseActivity passes an empty one when the intent
        // has no extras; a missing extra leaves url null.
        url = bundle.getString("url");
        title = bundle.getString("title");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_web;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.app_title)).setText(title);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        super.initData();
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
