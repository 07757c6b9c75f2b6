/*
 * Binds the recycler_view and sv_simple views from the layout to the activity's xrv and searchView
 * fields; each view is looked up as required and cast to its field's type.
 */
package com.alleno.zdyy_hospital.module.patient.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

public class DeptPatientListAcitvity$$ViewBinder<T extends com.alleno.zdyy_hospital.module.patient.activity.DeptPatientListAcitvity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'xrv'");
    target.xrv = finder.castView(view, R.id.recycler_view, "field 'xrv'");
    view = finder.findRequiredView(source, R.id.sv_simple, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.sv_simple, "field 'searchView'");
  }

  @Override
  public void unbind(T target) {
    // Clears both bound fields so the target no longer holds the views after unbinding.
    target.xrv = null;
    target.searchView = null;
  }
}
