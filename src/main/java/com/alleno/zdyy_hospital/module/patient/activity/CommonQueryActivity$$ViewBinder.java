/*
 * Connects CommonQueryActivity to its layout. bind looks up each required view by id, casts it to
 * its field's type and stores it. The start-time text, end-time text and search button also get a
 * click listener that forwards the clicked view to onViewClicked, which tells them apart by id.
 * The two rows and two labels are only stored. unbind clears all seven fields, while the click
 * listeners stay set on the views.
 */
package com.alleno.zdyy_hospital.module.patient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alleno.pkzyy_hospital.R;

public class CommonQueryActivity$$ViewBinder<T extends CommonQueryActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local reference is reused for each clickable lookup, because the same view is both
        // stored in the field and given the listener.
        View view;
        // The description names both the field and the method, so a failed lookup points to both
        // uses of this id.
        view = (View) finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onViewClicked'");
        target.tvStartTime = finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
        // DebouncingOnClickListener ignores further clicks until a reset it posts to the main
        // thread has run, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onViewClicked'");
        target.tvEndTime = finder.castView(view, R.id.tv_end_time, "field 'tvEndTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
        target.btnSearch = finder.castView(view, R.id.btn_search, "field 'btnSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llEndTime = finder.castView((View) finder.findRequiredView(source, R.id.ll_end_time,
                "field 'llEndTime'"),
                R.id.ll_end_time, "field 'llEndTime'");
        target.tvStartData = finder.castView((View) finder.findRequiredView(source, R.id.tv_start_data,
                "field 'tvStartData'"),
                R.id.tv_start_data, "field 'tvStartData'");
        target.tvEndData = finder.castView((View) finder.findRequiredView(source, R.id.tv_end_data,
                "field 'tvEndData'"), R.id
                .tv_end_data, "field 'tvEndData'");
        target.llStartTime = finder.castView((View) finder.findRequiredView(source, R.id.ll_start_time,
                "field 'llStartTime'"),
                R.id.ll_start_time, "field 'llStartTime'");
    }

    @Override public void unbind(T target) {
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.btnSearch = null;
        target.llEndTime = null;
        target.tvStartData = null;
        target.tvEndData = null;
        target.llStartTime = null;
    }
}
