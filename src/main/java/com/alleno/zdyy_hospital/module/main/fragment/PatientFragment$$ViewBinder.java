/*
 * Looks up the tab strip and the view pager in the inflated layout by id and stores them in the
 * fragment's fields, then clears both fields on unbind so the fragment stops referencing the
 * destroyed views.
 */
package com.alleno.zdyy_hospital.module.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

public class PatientFragment$$ViewBinder<T extends PatientFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stl_patient, "field 'stlPatient'");
    target.stlPatient = finder.castView(view, R.id.stl_patient, "field 'stlPatient'");
    view = finder.findRequiredView(source, R.id.vp_patient, "field 'vpPatient'");
    target.vpPatient = finder.castView(view, R.id.vp_patient, "field 'vpPatient'");
  }

  @Override
  public void unbind(T target) {
    target.stlPatient = null;
    target.vpPatient = null;
  }
}
