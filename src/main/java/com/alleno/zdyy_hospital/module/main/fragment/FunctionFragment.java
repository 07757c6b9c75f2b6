/*
 * Shows the function-management screen inflated from fragment_function and turns taps on its
 * entries into activity launches. The base class supplies the view from getLayoutId().
 * onCreateView then binds the click handlers to it, and onDestroyView unbinds them after the base
 * teardown. Three of the bound ids start an activity through the base class's startIntent.
 */
package com.alleno.zdyy_hospital.module.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.common.base.BaseFragment;
import com.alleno.zdyy_hospital.module.antibacterial_manage.activity.AntibacterialDetailActivity;
import com.alleno.zdyy_hospital.module.antibiotic_manage.activity.AntibioticDetailActivity;
import com.alleno.zdyy_hospital.module.examine_check.activity.ReportQueryActivity;

public class FunctionFragment extends BaseFragment {

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_function;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding runs on the view the base class returns, so the listeners attach to the view
        // this fragment actually shows.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding follows the base teardown; a later onCreateView binds the new view again.
        ButterKnife.unbind(this);
    }

    //功能管理下的相关事件
    @OnClick({R.id.ll_operation_manage, R.id.ll_report_query, R.id.ll_meeting_info, R.id.ll_assure_manage,
            R.id.ll_antibiotic_manage, R.id.ll_medicine_manage, R.id.ll_adverse_event, R.id.ll_medicine_accident})
    public void onViewClicked(View view) {
        // The clicked view's id selects the destination. Each case builds an explicit Intent from
        // the hosting activity and hands it to startIntent.
        switch (view.getId()) {
            case R.id.ll_report_query://检验报告
                startIntent(new Intent(getActivity(), ReportQueryActivity.class));
                break;
            case R.id.ll_antibiotic_manage://抗生素管理
                startIntent(new Intent(getActivity(), AntibioticDetailActivity.class));
                break;
            case R.id.ll_medicine_manage://抗菌药物管理
                startIntent(new Intent(getActivity(), AntibacterialDetailActivity.class));
                break;
        }
    }
}
