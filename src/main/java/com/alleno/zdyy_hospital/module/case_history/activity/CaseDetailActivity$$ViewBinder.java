/*
 * Binds the case detail screen's four text views into the activity's fields. bind finds each view
 * by id in the source and casts it to the field's type, and unbind clears all four fields.
 */
package com.alleno.zdyy_hospital.module.case_history.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

public class CaseDetailActivity$$ViewBinder<T extends CaseDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a layout missing any of these ids fails at bind time and never
   * leaves a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_case_detail_time, "field 'tvCaseDetailTime'");
    target.tvCaseDetailTime = finder.castView(view, R.id.tv_case_detail_time, "field 'tvCaseDetailTime'");
    view = finder.findRequiredView(source, R.id.tv_case_detail_doctor, "field 'tvCaseDetailDoctor'");
    target.tvCaseDetailDoctor = finder.castView(view, R.id.tv_case_detail_doctor, "field 'tvCaseDetailDoctor'");
    view = finder.findRequiredView(source, R.id.tv_case_detail_type, "field 'tvCaseDetailType'");
    target.tvCaseDetailType = finder.castView(view, R.id.tv_case_detail_type, "field 'tvCaseDetailType'");
    view = finder.findRequiredView(source, R.id.tv_case_detail_detail, "field 'tvCaseDetailDetail'");
    target.tvCaseDetailDetail = finder.castView(view, R.id.tv_case_detail_detail, "field 'tvCaseDetailDetail'");
  }

  /**
   * Clears the fields bind filled so the activity drops its view references.
   */
  @Override public void unbind(T target) {
    target.tvCaseDetailTime = null;
    target.tvCaseDetailDoctor = null;
    target.tvCaseDetailType = null;
    target.tvCaseDetailDetail = null;
  }
}
