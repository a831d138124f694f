/*
 * Activity contract with separate no-argument hooks for view setup and data loading.
 */
package com.braravex.footballbaby.http.api;

/**
 * Activity基类接口
 *
 */
public interface BaseViewInterface {

    public void initView();

    public void initData();
}
