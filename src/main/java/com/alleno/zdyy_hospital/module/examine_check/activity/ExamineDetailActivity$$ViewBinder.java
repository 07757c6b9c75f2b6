/*
 * On bind, finds the web view with id web_exam in source and stores it in the activity's webExam
 * field; on unbind, sets that field back to null.
 */
package com.alleno.zdyy_hospital.module.examine_check.activity;

import android.view.View;

import com.alleno.pkzyy_hospital.R;

public class ExamineDetailActivity$$ViewBinder<T extends com.alleno.zdyy_hospital.module.examine_check.activity.ExamineDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.web_exam, "field 'webExam'");
        target.webExam = finder.castView(view, R.id.web_exam, "field 'webExam'");
    }

    @Override public void unbind(T target) {
        target.webExam = null;
    }
}
