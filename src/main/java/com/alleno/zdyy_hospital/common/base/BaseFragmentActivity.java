/*
 * Concrete activity that uses the activity_base_fragment layout, has a title bar id of 0 and empty
 * view and data setup.
 */
package com.alleno.zdyy_hospital.common.base;

import com.alleno.pkzyy_hospital.R;

public class BaseFragmentActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_base_fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getTitleBarId() {
        return 0;
    }
}
