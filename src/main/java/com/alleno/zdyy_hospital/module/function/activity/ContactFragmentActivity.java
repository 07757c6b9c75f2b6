/*
 * Shows the contacts list by placing a new ContactFragment into R.id.container of the shared
 * fragment-host layout. The activity adds no views of its own and is reached through the ARouter
 * path on the class.
 */
package com.alleno.zdyy_hospital.module.function.activity;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.common.base.BaseActivity;
import com.alleno.zdyy_hospital.module.contacts.fragment.ContactFragment;

@Route(path = "/fun/addressBook")
public class ContactFragmentActivity extends BaseActivity {

    /**
     * Held per instance and released with the activity; each initData
     * call replaces it.
     */
    private Fragment contactFragment;
    @Override
    public int getLayoutId() {
        return R.layout.activity_base_fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        contactFragment = new ContactFragment();
        // replace removes any fragment the container already holds before adding this one, and
        // commit only schedules the change, so the fragment attaches after initData returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,contactFragment).commit();
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }
}
