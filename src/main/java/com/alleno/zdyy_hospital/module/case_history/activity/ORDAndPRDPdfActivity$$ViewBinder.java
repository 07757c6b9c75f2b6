/*
 * Binds the PDF viewer and the error text view of ORDAndPRDPdfActivity by resource id, and clears
 * both fields again on unbind.
 */
package com.alleno.zdyy_hospital.module.case_history.activity;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.github.barteksc.pdfviewer.PDFView;

public class ORDAndPRDPdfActivity$$ViewBinder<T extends ORDAndPRDPdfActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the layout lacks the id, so both fields are set once bind
        // returns.
        target.pdfView = (PDFView) finder.castView((finder.findRequiredView(source, R.id.pdfView,"field 'pdfView'")),R.id.pdfView,"field 'pdfView'");
        target.tvError = (TextView) finder.castView((finder.findRequiredView(source, R.id.tv_error,"field 'tvError'")),R.id.tv_error,"field 'tvError'");
    }

    @Override
    public void unbind(T target) {
        target.pdfView = null;
        target.tvError = null;
    }
}
