/*
 * Shows the patient list as a web page. initData builds a HybridWebFragment from
 * HybridActivityParams and places it into R.id.container of the shared fragment-host layout, and
 * the ARouter path on the class makes the screen routable.
 */
package com.alleno.zdyy_hospital.module.function.activity;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.common.base.BaseActivity;
import com.alleno.zdyy_hospital.module.mdt.HybridWebFragment;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;

@Route(path = "/fun/function_patient_list")
public class PatientListFragmentActivity extends BaseActivity {

    /**
     * Held per instance and replaced with a new fragment on each initData
     * call.
     */
    private Fragment patientListFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The part of the URL after # selects the page inside the web app, and
        // setHasBackIcon(false) asks for the fragment to be built without its back icon.
        patientListFragment = HybridWebFragment.newInstance(new HybridActivityParams().setUrl("https://hospital.example/patientlist/index.html#/patientListHome").setHasBackIcon(false));
        getSupportFragmentManager().beginTransaction().replace(R.id.container,patientListFragment).commit();
    }

    @Override
    public int getTitleBarId() {
        return 0;
    }
}
