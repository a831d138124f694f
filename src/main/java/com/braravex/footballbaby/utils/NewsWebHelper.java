/*
 * Wraps a news WebView: it enables JavaScript, registers a JsBridge object under jsInterfaceName
 * ("wst" unless a constructor supplies another), and loads a bundled HTML template with its
 * #update# marker filled in. Page scripts then call the bridge to resize the view or open the
 * image pager. Bridge methods run on a WebView thread rather than the UI thread, so each one that
 * touches views posts its work through hostActivity.runOnUiThread. newsImages is shared between
 * loadNewsPage, which replaces it, and setCurrentNum, which reads it to open the pager.
 */
package com.braravex.footballbaby.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;

public class NewsWebHelper {
    
    private WebView webView;
    
    private Activity hostActivity;
    
    /**
     * Image URLs for the tap-to-preview pager; the index the page sends must follow this array's
     * order.
     */
    private String[] newsImages;
    
    private String newsIndexUrl = DeviceUtils.getExternalStorageDir() + "/zqmf" + FileUtils.jsFileDir + "/kuaixun/index.html";
    
    private int contentHeight = 0;
    
    private int webViewHeight = 0;
    
    // 网页与js交互接口名称
    private String jsInterfaceName = "wst";

    
    public NewsWebHelper() {
        
    }
    
    public NewsWebHelper(Activity hostActivity, WebView webView) {
        this.webView = webView;
        this.hostActivity = hostActivity;
        initWebView();
    }
    
    /**
     * Fields are assigned before initWebView because it reads webView, hostActivity and
     * jsInterfaceName; the bridge is registered under whichever name is set at that moment.
     */
    public NewsWebHelper(Activity hostActivity, WebView webView, String[] images, String jsInterfaceName) {
        this.webView = webView;
        this.hostActivity = hostActivity;
        this.jsInterfaceName = jsInterfaceName;
        this.newsImages = images;
        initWebView();
    }
    
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webView.addJavascriptInterface(new JsBridge(), jsInterfaceName);
        webView.setBackgroundColor(AppConfig.getColor(hostActivity, R.color.white));
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        String cacheDirPath = hostActivity.getFilesDir().getAbsolutePath() + "/webcache";
        Logger.info("cacheDirPath="+cacheDirPath);

        // At full progress, caches the view's height and its content height, the latter measured
        // in CSS pixels rather than screen pixels.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(newProgress == 100) {
                    webViewHeight = webView.getHeight();
                    contentHeight = webView.getContentHeight();
                    Logger.info("info", "=====onProgressChanged--web.height="+webViewHeight+";contentH="+contentHeight);
                    hostActivity.runOnUiThread(new Runnable(){

						@Override
						public void run() {
							Logger.info("info", "=====aonProgressChanged-webview.height="+webView.getHeight()+"==sss=contentH="+webView.getContentHeight()+"==web.getscal="+webView.getScale());
						}
                        
                    });
                }
            }

        });

        webView.setWebViewClient(new WebViewClient() {

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links within the page's own assets open inside this WebView; any other link
                // opens in the browser, away from the page's bridge.
                if (!url.startsWith("file:///android_asset/")) {
                    hostActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Both branches return true, so the WebView never follows a link on its own; asset
                // links are reloaded here explicitly.
                view.loadUrl(url);
                return true;
            }
        });
        
        // Returning false leaves every touch to the WebView's own handling, so scrolling and taps
        // work as usual.
        webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
    }

    /**
     * upDate replaces every #update# marker in the template; a failed asset read is printed and
     * leaves the WebView showing whatever it had before.
     */
    public void loadNewsPage(String upDate,String[] images) {
        this.newsImages = images;

        try {
        	    Logger.info("info", "=========不存在不存在=");
            String news = FileUtils.readAssetText("news_mes/index.html").replace("#update#", upDate);
            // The asset base URL lets relative script, style and image paths in the template
            // resolve inside news_mes/.
            webView.loadDataWithBaseURL("file:///android_asset/news_mes/index.html", news, "text/html", "UTF-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public class JsBridge {

        @JavascriptInterface
        public void setLayoutHeight(final int height) {
        		Logger.info("info", "====麦孔回调=setLayoutHeight="+height);
        		NewsWebHelper.this.hostActivity.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					Logger.info("info", "==VERSION.SDK_INT=="+android.os.Build.VERSION.SDK_INT+"==VERSION.SDK="+android.os.Build.VERSION.SDK
							+"==version.vn="+android.os.Build.VERSION.CODENAME
							+"==version.INCREMENTAL="+android.os.Build.VERSION.INCREMENTAL
							+"==vers="+android.os.Build.VERSION.RELEASE);
					 // Below API 19 the reported height is doubled before use, for example 600
					 // becomes 1200; from API 19 on the layout is left unchanged. The cast
					 // requires the WebView's parent to be a RelativeLayout.
					 if(android.os.Build.VERSION.SDK_INT < 19){
					   int n_height = height*2;
					   Logger.info("info", "=====n_height="+n_height);
						
						RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams)NewsWebHelper.this.webView.getLayoutParams();
						layoutParams.height = n_height;
						NewsWebHelper.this.webView.setLayoutParams(layoutParams);
						//注意ListView用	AbsListView.LayoutParams或继承	
					}
				}
			});
          
        }

        @JavascriptInterface
        public void setCurrentNum(final int currentNum) {
        		Logger.info("info", "====麦孔回调=setCurrentNum="+currentNum);
        		NewsWebHelper.this.hostActivity.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					 // Opens the pager at currentNum only when images are set and
					 // UiHelper.isClickAllowed() lets the tap through, so a call arriving before
					 // images are loaded is ignored.
					 if (newsImages != null && newsImages.length > 0 && UiHelper.isClickAllowed()) {
				            ActivityLauncher.openViewPager(hostActivity, newsImages, currentNum);
				        }
				}
        			
        		});
        }
        @JavascriptInterface
        public void jumpToUrl(int currentNum1, int currentNum2, int currentNum3) {
        		Logger.info("info", "====麦孔回调=typeId="+currentNum1+";link_id2="+currentNum2+";link_id="+currentNum3);
        		
        }
    }
 
}
