package com.braravex.footballbaby.http;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The response handler the app's requests use: the HTTP library's, kept reachable from its making
 * to the request's finish. The library hands an answer to the main thread through a handler that
 * holds the response handler weakly only, so without this a garbage collection could drop an
 * answer while it waits there, and the screen would never hear of it.
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private static final Set<AsyncHttpResponseHandler> waiting = Collections
			.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

	public AsyncHttpResponseHandler() {
		waiting.add(this);
	}

	@Override
	public void onFinish() {
		waiting.remove(this);
	}
}
