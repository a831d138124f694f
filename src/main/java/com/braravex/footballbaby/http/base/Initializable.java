package com.braravex.footballbaby.http.base;

import com.braravex.footballbaby.http.api.BaseViewInterface;

/**
 * The name newer screens use for {@link BaseViewInterface}.
 */
public interface Initializable extends BaseViewInterface {
}
