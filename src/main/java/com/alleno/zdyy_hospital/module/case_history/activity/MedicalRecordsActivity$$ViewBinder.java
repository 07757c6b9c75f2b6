/*
 * Binds the medical record screen's scroll view, error text and frame into the activity's fields,
 * and unbind clears all three.
 */
package com.alleno.zdyy_hospital.module.case_history.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

public class MedicalRecordsActivity$$ViewBinder<T extends MedicalRecordsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
    // The field is typed as a plain View, so the found view is stored without a cast.
    target.scroll_view = view;
    view = finder.findRequiredView(source, R.id.tv_error, "field 'tvError'");
    target.tvError = finder.castView(view, R.id.tv_error, "field 'tvError'");
    view = finder.findRequiredView(source, R.id.frame_medical, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.frame_medical, "field 'frameLayout'");
  }

  /**
   * Clears the three fields bind filled.
   */
  @Override public void unbind(T target) {
    target.scroll_view = null;
    target.tvError = null;
    target.frameLayout = null;
  }
}
