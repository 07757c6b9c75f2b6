package com.alleno.zdyy_hospital.common.contract;

/**
 * Per-page hooks: layout resource, view setup, data loading and title bar height.
 */
public interface PageLifecycle {

    int getLayoutId();

    void initView();

    void initData();

    int getTitleBarHeight();
}
