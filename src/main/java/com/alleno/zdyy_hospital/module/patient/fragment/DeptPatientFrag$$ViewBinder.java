/*
 * ButterKnife view binder for DeptPatientFrag. bind looks up the required xrv and fl_base_refresh
 * views in the source and casts them into the target's fields. unbind sets both fields back to
 * null.
 */
package com.alleno.zdyy_hospital.module.patient.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class DeptPatientFrag$$ViewBinder<T extends DeptPatientFrag> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // If the id is absent, findRequiredView fails, and the quoted field description is used in
        // its error message.
        view = finder.findRequiredView(source, R.id.xrv, "field 'xrv'");
        target.xrv = (XRecyclerView) finder.castView(view, R.id.xrv, "field 'xrv'");
        view = finder.findRequiredView(source, R.id.fl_base_refresh, "field 'flBaseRefresh'");
        target.flBaseRefresh = (FrameLayout) finder.castView(view, R.id.fl_base_refresh, "field 'flBaseRefresh'");
    }

    @Override
    public void unbind(T target) {

        target.xrv = null;
        target.flBaseRefresh = null;
    }
}
