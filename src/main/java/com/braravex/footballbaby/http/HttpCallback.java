package com.braravex.footballbaby.http;

/**
 * The name newer screens use for {@link DataTaskListener}: success gets the response text, fail
 * gets the error.
 */
public interface HttpCallback extends DataTaskListener {
}
