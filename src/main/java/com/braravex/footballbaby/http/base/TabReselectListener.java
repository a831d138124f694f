package com.braravex.footballbaby.http.base;

import com.braravex.footballbaby.http.api.OnTabReselectListener;

/**
 * The name newer tabs use for {@link OnTabReselectListener}.
 */
public interface TabReselectListener extends OnTabReselectListener {
}
