/*
 * On bind, finds the PDF viewer and the error text view by id in source, failing at bind time if
 * either is missing from the layout; unbind clears both fields.
 */
package com.alleno.zdyy_hospital.module.examine_check.activity;

import android.view.View;

import com.alleno.pkzyy_hospital.R;

public class PRDPdfActivity$$ViewBinder<T extends com.alleno.zdyy_hospital.module.examine_check.activity.PRDPdfActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pdfView, "field 'pdfView'");
        target.pdfView = finder.castView(view, R.id.pdfView, "field 'pdfView'");
        view = finder.findRequiredView(source, R.id.tv_error, "field 'tvError'");
        target.tvError = finder.castView(view, R.id.tv_error, "field 'tvError'");
    }

    @Override public void unbind(T target) {
        target.pdfView = null;
        target.tvError = null;
    }
}
