package com.alleno.zdyy_hospital.module.antibacterial_manage.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

public class AntibacterialDetailActivity$$ViewBinder<T extends AntibacterialDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout lacks this id. The quoted field name is used in
        // that error message.
        view = finder.findRequiredView(source, R.id.tl_antibiotic_detail, "field 'tlAntibioticDetail'");
        target.tlAntibioticDetail = finder.castView(view, R.id.tl_antibiotic_detail, "field 'tlAntibioticDetail'");
        view = finder.findRequiredView(source, R.id.ll_antibiotic_detail_bottom, "field 'llAntibioticDetailBottom'");
        target.llAntibioticDetailBottom = finder.castView(view, R.id.ll_antibiotic_detail_bottom, "field 'llAntibioticDetailBottom'");
    }

    @Override
    public void unbind(T target) {
        // Setting the fields to null releases the references to the views once the activity
        // unbinds.
        target.tlAntibioticDetail = null;
        target.llAntibioticDetailBottom = null;
    }
}
