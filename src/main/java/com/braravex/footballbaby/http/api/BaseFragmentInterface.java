/*
 * Fragment contract pairing view setup, given the root view, with data loading.
 */
package com.braravex.footballbaby.http.api;

import android.view.View;

/**
 * Fragment基类接口
 *
 */
public interface BaseFragmentInterface {

    public void initView(View view);

    public void initData();
}
