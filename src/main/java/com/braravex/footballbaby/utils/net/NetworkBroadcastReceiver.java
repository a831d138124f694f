/*
 * Tracks network connectivity across connectivity broadcasts by keeping the last known state. Only
 * when a broadcast shows a change does it show a toast and pass the new state to
 * ActivityStack.invokeOnActivities under the method name netWorkStateChange.
 */
package com.braravex.footballbaby.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braravex.footballbaby.base.ActivityStack;
import com.braravex.footballbaby.utils.UiHelper;

public class NetworkBroadcastReceiver extends BroadcastReceiver
{
	/**
	 * Read once when the receiver is built, so a broadcast counts as a change only if the state
	 * moved since then.
	 */
	private boolean connected = NetworkUtils.isNetworkConnected();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		boolean newcon = NetworkUtils.isNetworkConnected();

		if (newcon != connected) {
			if (newcon)
				UiHelper.showToast(context, "网络已连接");
			else
				UiHelper.showToast(context, "网络已断开");
			connected = newcon;
			ActivityStack.invokeOnActivities("netWorkStateChange", false, new Class<?>[] { boolean.class }, new Object[] { newcon });
		}
	}

	public boolean getConnected()
	{
		return connected;
	}
}
