package com.braravex.footballbaby.http;

import android.content.Context;

/**
 * The name newer screens use for {@link VolleyTask}: one POST to one URL under the same contract.
 */
public class HttpTask extends VolleyTask {

	public HttpTask(Context context, String url) {
		super(context, url);
	}

	public void execute(RequestParams data, HttpCallback handler) {
		initPOST(data, handler);
	}

	public void execute(RequestParams data, boolean isNeedAll, HttpCallback handler) {
		initPOST(data, isNeedAll, handler);
	}

	public void request(RequestParams data, boolean isNeedAll, HttpCallback handler) {
		initPOST(data, isNeedAll, handler);
	}
}
