package com.alleno.zdyy_hospital.module.function.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.common.base.BaseFragmentActivity;
import com.alleno.zdyy_hospital.module.main.fragment.PatientFragment;

/**
 * The patient tabs (我的 / 科室 / 出院 / 其他), reached through this route path from an app of the
 * home app groups.
 */
@Route(path = "/fun/function_patient")
public class PatientFragmentActivity extends BaseFragmentActivity {

    @Override
    public void initData() {
        PatientFragment patientFragment = new PatientFragment();
        // The tabs load once shown; no pager shows them here.
        patientFragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, patientFragment).commit();
    }
}
