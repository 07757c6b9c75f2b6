/*
 * Connects CommonPdfActivity to its layout: bind finds the PDF viewer and the error text by id,
 * casts each to its field's type and stores it, and unbind clears both fields.
 */
package com.alleno.zdyy_hospital.module.patient.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.github.barteksc.pdfviewer.PDFView;

public class CommonPdfActivity$$ViewBinder<T extends CommonPdfActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the given field description if the id is absent from the
        // layout.
        target.pdfView = finder.castView((View) finder.findRequiredView(source, R.id.pdfView,
                "field 'pdfView'"),
                R.id.pdfView, "field 'pdfView'");
        target.tvError = finder.castView((View) finder.findRequiredView(source, R.id.tv_error,
                "field 'tvError'"),
                R.id.tv_error, "field 'tvError'");
    }

    @Override public void unbind(T target) {
        target.pdfView = null;
        target.tvError = null;
    }
}
