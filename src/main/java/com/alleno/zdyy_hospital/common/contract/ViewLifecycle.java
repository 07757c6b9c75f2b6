/*
 * Hooks a fragment implements: content view, layout id, view setup and data loading.
 */
package com.alleno.zdyy_hospital.common.contract;

import android.view.View;

public interface ViewLifecycle {
    View getContentView();

    int getLayoutId();

    void initViews();

    void initData();
}
