package com.alleno.zdyy_hospital.common.contract;

/**
 * Per-page hooks: layout resource, view setup, data loading and the title bar view id.
 */
public interface PageLifecycle {

    int getLayoutId();

    void initView();

    void initData();

    int getTitleBarId();
}
