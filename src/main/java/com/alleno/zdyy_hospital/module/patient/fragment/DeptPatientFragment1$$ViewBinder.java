/*
 * ButterKnife binder for DeptPatientFragment1. bind resolves five required views: the
 * ExpandStickyRecyclerView plus the sticky header container and its name, count and arrow views.
 * It casts each into the target's field, and unbind nulls all five. A missing id makes
 * findRequiredView fail with the quoted field name.
 */
package com.alleno.zdyy_hospital.module.patient.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.widget.ExpandStickyRecyclerView;

public class DeptPatientFragment1$$ViewBinder<T extends DeptPatientFragment1> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.rv = (ExpandStickyRecyclerView) finder.castView(view, R.id.rv, "field 'rv'");
        view = finder.findRequiredView(source, R.id.tv_dept0, "field 'tvDept0'");
        target.tvDept0 = (TextView) finder.castView(view, R.id.tv_dept0, "field 'tvDept0'");
        view = finder.findRequiredView(source, R.id.ll_patient_explv0, "field 'llPatientExplv0'");
        target.llPatientExplv0 = (LinearLayout) finder.castView(view, R.id.ll_patient_explv0, "field 'llPatientExplv0'");
        view = finder.findRequiredView(source, R.id.tv_dept_count, "field 'tvDeptCount'");
        target.tvDeptCount = (TextView) finder.castView(view, R.id.tv_dept_count, "field 'tvDeptCount'");
        // The field ivArrowDept0 is filled from the view id iv_patient_arrow0; the two names
        // differ.
        view = finder.findRequiredView(source, R.id.iv_patient_arrow0, "field 'ivArrowDept0'");
        target.ivArrowDept0 = (ImageView) finder.castView(view, R.id.iv_patient_arrow0, "field 'ivArrowDept0'");
    }

    @Override
    public void unbind(T target) {

        // Clearing these fields drops the fragment's references to views from the destroyed
        // hierarchy.
        target.rv = null;
        target.tvDept0 = null;
        target.llPatientExplv0 = null;
        target.tvDeptCount = null;
        target.ivArrowDept0 = null;
    }
}
