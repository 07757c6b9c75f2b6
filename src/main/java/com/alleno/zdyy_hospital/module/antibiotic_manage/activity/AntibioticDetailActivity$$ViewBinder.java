/*
 * Wires the antibiotic detail screen's views to the activity's fields and forwards row clicks to
 * its handlers. bind looks up each view in the source by id, casts it to the field's type and
 * stores it on the target. It also attaches a debouncing click listener to each of the three
 * clickable rows. unbind clears the same nine fields so the activity no longer holds views after
 * teardown.
 */
package com.alleno.zdyy_hospital.module.antibiotic_manage.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alleno.pkzyy_hospital.R;

public class AntibioticDetailActivity$$ViewBinder<T extends AntibioticDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout that lacks any of these ids fails here instead of
   * leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_antibiotic_detail_name, "field 'etAntibioticDetailName'");
    target.etAntibioticDetailName = finder.castView(view, R.id.et_antibiotic_detail_name, "field 'etAntibioticDetailName'");
    view = finder.findRequiredView(source, R.id.tv_antibiotic_detail_degree, "field 'tvAntibioticDetailDegree'");
    target.tvAntibioticDetailDegree = finder.castView(view, R.id.tv_antibiotic_detail_degree, "field 'tvAntibioticDetailDegree'");
    // The degree row is the only one routed to the no-argument onViewClicked, which opens the
    // level popup.
    view = finder.findRequiredView(source, R.id.ll_antibiotic_detail_degree, "field 'llAntibioticDetailDegree' and method 'onViewClicked'");
    target.llAntibioticDetailDegree = finder.castView(view, R.id.ll_antibiotic_detail_degree, "field 'llAntibioticDetailDegree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.ll_start_time, "field 'llStartTime' and method 'onViewClicked'");
    target.llStartTime = finder.castView(view, R.id.ll_start_time, "field 'llStartTime'");
    // The start and end rows share onViewClicked(View) and pass the clicked row, and the activity
    // then switches on that row's id to choose which date text to edit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tv_end_time, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.ll_end_time, "field 'llEndTime' and method 'onViewClicked'");
    target.llEndTime = finder.castView(view, R.id.ll_end_time, "field 'llEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tl_antibiotic_detail, "field 'tlAntibioticDetail'");
    target.tlAntibioticDetail = finder.castView(view, R.id.tl_antibiotic_detail, "field 'tlAntibioticDetail'");
    view = finder.findRequiredView(source, R.id.ll_antibiotic_detail_bottom, "field 'llAntibioticDetailBottom'");
    target.llAntibioticDetailBottom = finder.castView(view, R.id.ll_antibiotic_detail_bottom, "field 'llAntibioticDetailBottom'");
  }

  /**
   * Nulls exactly the fields bind set, in the same order, so a bound activity leaves no view
   * references behind.
   */
  @Override public void unbind(T target) {
    target.etAntibioticDetailName = null;
    target.tvAntibioticDetailDegree = null;
    target.llAntibioticDetailDegree = null;
    target.tvStartTime = null;
    target.llStartTime = null;
    target.tvEndTime = null;
    target.llEndTime = null;
    target.tlAntibioticDetail = null;
    target.llAntibioticDetailBottom = null;
  }
}
