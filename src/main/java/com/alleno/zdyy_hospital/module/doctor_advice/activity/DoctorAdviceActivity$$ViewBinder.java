/*
 * Looks up the two required views of DoctorAdviceActivity by id, casts them into its tab strip and
 * pager fields, and clears both fields on unbind so the activity stops holding the views.
 */
package com.alleno.zdyy_hospital.module.doctor_advice.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

public class DoctorAdviceActivity$$ViewBinder<T extends DoctorAdviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup throws instead of leaving the field null when the layout lacks the id.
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
