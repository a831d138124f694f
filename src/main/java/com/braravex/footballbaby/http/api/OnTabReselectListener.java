/*
 * Single no-argument callback for a tab being selected again.
 */
package com.braravex.footballbaby.http.api;

/**
 * tab选中事件
 *
 */
public interface OnTabReselectListener {

    public void onTabReselect();
}
