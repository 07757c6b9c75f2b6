/*
 * Connects CheckQueryActivity to its layout. bind finds eight views by id in source, casts each
 * one to its field's type and stores it on the target. It also hooks three of those views to the
 * activity's single click handler. unbind clears the same eight fields, and bind must run before
 * any code reads them.
 */
package com.alleno.zdyy_hospital.module.examine_check.activity;

import android.view.View;

import com.alleno.pkzyy_hospital.R;

public class CheckQueryActivity$$ViewBinder<T extends com.alleno.zdyy_hospital.module.examine_check.activity.CheckQueryActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, so an id missing from the layout fails at bind time, with
     * the quoted field name in the message, instead of leaving a null field.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_num, "field 'etNum'");
        target.etNum = finder.castView(view, R.id.et_num, "field 'etNum'");
        view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
        target.tvStartTime = finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
        view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
        target.tvEndTime = finder.castView(view, R.id.tv_end_time, "field 'tvEndTime'");
        view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
        target.btnSearch = finder.castView(view, R.id.btn_search, "field 'btnSearch'");
        // The search button and both date rows share onViewClicked, which tells them apart by view
        // id. The debouncing listener lets only one of several near-simultaneous clicks through.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_start_time, "field 'llStartTime' and method 'onViewClicked'");
        target.llStartTime = finder.castView(view, R.id.ll_start_time, "field 'llStartTime'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_end_time, "field 'llEndTime' and method 'onViewClicked'");
        target.llEndTime = finder.castView(view, R.id.ll_end_time, "field 'llEndTime'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_start_data, "field 'tvStartData'");
        target.tvStartData = finder.castView(view, R.id.tv_start_data, "field 'tvStartData'");
        view = finder.findRequiredView(source, R.id.tv_end_data, "field 'tvEndData'");
        target.tvEndData = finder.castView(view, R.id.tv_end_data, "field 'tvEndData'");
    }

    /**
     * Only the eight fields are set to null; the click listeners attached in bind stay on the
     * views.
     */
    @Override public void unbind(T target) {
        target.etNum = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.btnSearch = null;
        target.llStartTime = null;
        target.llEndTime = null;
        target.tvStartData = null;
        target.tvEndData = null;
    }
}
