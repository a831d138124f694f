package com.braravex.footballbaby.http;

/**
 * The form parameters of one request, as the async HTTP client sends them. Numbers are sent as
 * their text, like every other field of the form.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

	public void put(String key, int value) {
		put(key, String.valueOf(value));
	}
}
