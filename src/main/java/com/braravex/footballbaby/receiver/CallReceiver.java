/*
 * Broadcast receiver that reads the caller and call type extras and logs the incoming call, but
 * only while the chat SDK helper reports a login.
 */
package com.braravex.footballbaby.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.util.EMLog;
import com.braravex.footballbaby.mob.DemoHXSDKHelper;

/**
 * 呼叫广播接收器
 *
 */
public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(DemoHXSDKHelper.getInstance().isLogined()){
			//from用户名,type 视频/语音
			String from = intent.getStringExtra("from");
			String type = intent.getStringExtra("type");
			EMLog.d("CallReceiver", "app received a incoming call");

		}
	}

}
