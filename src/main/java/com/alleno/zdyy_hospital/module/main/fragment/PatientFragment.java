/*
 * Hosts four patient-list fragments in a view pager with a sliding tab strip above it. ButterKnife
 * fills the two view fields on the root that the base class's onCreateView returns, and clears
 * them in onDestroyView. initData builds the page list, wraps it in an adapter and links the tab
 * strip to the pager.
 */
package com.alleno.zdyy_hospital.module.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.common.base.BaseLazyFragment;
import com.alleno.zdyy_hospital.module.patient.fragment.DeptPatientFrag;
import com.alleno.zdyy_hospital.module.patient.fragment.LeavePatientFragment;
import com.alleno.zdyy_hospital.module.patient.fragment.MyPatientFragment;
import com.alleno.zdyy_hospital.module.patient.fragment.OtherPatientFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class PatientFragment extends BaseLazyFragment {
    @Bind(R.id.stl_patient)
    SlidingTabLayout stlPatient;
    @Bind(R.id.vp_patient)
    ViewPager vpPatient;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_patient;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        // Titles pair with pages by position, so this array and data_list must keep the same
        // order; index 1, for example, labels DeptPatientFrag.
        String[] mTitles = {"我的", "科室", "出院", "其他"};

        final ArrayList<Fragment> data_list = new ArrayList<>();

        data_list.add(new MyPatientFragment());
        data_list.add(new DeptPatientFrag());
        data_list.add(new LeavePatientFragment());
        data_list.add(new OtherPatientFragment());

        stlPatient.setTextsize(16);
        // There are four pages and the limit is 3, so every page stays within range of the current
        // one and all four fragments stay created while swiping.
        vpPatient.setOffscreenPageLimit(3);
        vpPatient.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return data_list.get(position);
            }

            @Override
            public int getCount() {
                return data_list.size();
            }
        });
        // This call comes after setAdapter because the tab strip builds its tabs from the four
        // titles against the pager's adapter.
        stlPatient.setViewPager(vpPatient, mTitles);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
