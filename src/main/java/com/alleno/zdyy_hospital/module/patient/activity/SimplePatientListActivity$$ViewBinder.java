/*
 * Binds SimplePatientListActivity's xrv field to the required R.id.xrv view, failing if that view
 * is missing, and sets it back to null on unbind.
 */
package com.alleno.zdyy_hospital.module.patient.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SimplePatientListActivity$$ViewBinder<T extends SimplePatientListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.xrv = finder.castView(finder.findRequiredView(source, R.id.xrv, "field 'xrv'"), R.id.xrv, "field 'xrv'");
    }

    @Override
    public void unbind(T target) {
        target.xrv = null;
    }
}
