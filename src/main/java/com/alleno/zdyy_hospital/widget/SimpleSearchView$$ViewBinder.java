/*
 * Binds SimpleSearchView's four views: bind looks up each id in the source and assigns it to the
 * target's package-visible field, and unbind sets them back to null. findRequiredView fails for a
 * missing id and names the field in its message; only et_search is cast, to EditText.
 */
package com.alleno.zdyy_hospital.widget;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

public class SimpleSearchView$$ViewBinder<T extends SimpleSearchView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
        target.etSearch = (EditText) finder.castView(view, R.id.et_search, "field 'etSearch'");
        view = (View) finder.findRequiredView(source, R.id.ll_search_tip, "field 'vSearchTip'");
        target.vSearchTip = view;
        view = (View) finder.findRequiredView(source, R.id.iv_search_header, "field 'ivSearchHeader'");
        target.ivSearchHeader = view;
        view = (View) finder.findRequiredView(source, R.id.iv_clear_text, "field 'ivClear'");
        target.ivClear = view;
    }

    @Override
    public void unbind(T target) {
        target.etSearch = null;
        target.vSearchTip = null;
        target.ivSearchHeader = null;
        target.ivClear = null;
    }
}
