/*
 * Callback pair: success gets response text, fail gets a VolleyTaskError.
 */
package com.braravex.footballbaby.http;

public interface DataTaskListener {
	public void success(String content);
	public void fail(VolleyTaskError error);
}
