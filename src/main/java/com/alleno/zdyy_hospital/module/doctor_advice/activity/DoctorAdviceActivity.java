/*
 * Shows one patient's orders in two tabs, standing and temporary, each a LongAdviceFragment for
 * the patient's in-hospital number. The patient arrives as a serializable intent extra under key1.
 * The title bar's action menu can switch patients, and the chosen number is posted on RxBus, where
 * the fragments' subscriptions pick it up and reload their lists.
 */
package com.alleno.zdyy_hospital.module.doctor_advice.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Bind;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.bus.RxBus;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.doctor_advice.fragment.LongAdviceFragment;
import com.alleno.zdyy_hospital.module.patient.helper.PatientActionMenu;
import com.alleno.zdyy_hospital.module.patient.model.Patient;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 医嘱执行
 */
public class DoctorAdviceActivity extends BaseTitleActivity {
    @Bind(R.id.stl_patient)
    SlidingTabLayout stlPatient;//tab
    @Bind(R.id.vp_patient)
    ViewPager vpPatient;//内容区域

    @Override
    protected void onTitleViewReady(TextView titleView) {
        titleView.setText("医嘱执行");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_patient;
    }

    @Override
    public void initView() {

        // The caller must supply a Patient under key1; a missing extra gives null, and the
        // getIn_hospital_sn calls below then throw.
        Patient patient = (Patient) getIntent().getSerializableExtra("key1");

        final PatientActionMenu actionMenu = new PatientActionMenu();
        actionMenu.bind(this, patient, rightIcon, new PatientActionMenu.ActionCallback() {
            @Override
            public void onClick() {// 通知医嘱列表切换患者
                RxBus.getInstance().post(actionMenu.getSn());
            }
        });

        stlPatient.setIndicatorWidth(120);


        // Titles pair with the fragments by index: index 0 requests type long, index 1 type temp.
        String[] mTitles = new String[]{"长期医嘱", "临时医嘱"};
        ArrayList<Fragment> mFragments = new ArrayList<>();
        mFragments.add(LongAdviceFragment.newInstance(patient.getIn_hospital_sn(), "long"));
        mFragments.add(LongAdviceFragment.newInstance(patient.getIn_hospital_sn(), "temp"));
        stlPatient.setViewPager(vpPatient, mTitles, this, mFragments);
    }

    @Override
    public void initData() {

    }


}
