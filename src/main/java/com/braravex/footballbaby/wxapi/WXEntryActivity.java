/*
 * Takes all its behavior from WXCallbackActivity, adding nothing of its own.
 */
package com.braravex.footballbaby.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity
{}
