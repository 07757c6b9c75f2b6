/*
 * Wires ButterKnife click handling for FunctionFragment. bind looks up eight required views by id
 * in the source view and gives each one a DebouncingOnClickListener. That listener passes the
 * clicked view to the target's onViewClicked, where the view's id picks the action.
 * findRequiredView throws when an id is absent from the inflated layout, so the layout must
 * contain all eight. unbind clears nothing because no view is kept in a field of the target.
 */
package com.alleno.zdyy_hospital.module.main.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alleno.pkzyy_hospital.R;

public class FunctionFragment$$ViewBinder<T extends com.alleno.zdyy_hospital.module.main.fragment.FunctionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only names this binding in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.ll_operation_manage, "method 'onViewClicked'");
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // quick double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view itself is passed so the target can tell the eight entries apart by getId().
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_report_query, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_meeting_info, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_assure_manage, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_antibiotic_manage, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_medicine_manage, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_adverse_event, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_medicine_accident, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * No field of the target holds a view, so there is nothing to null out here.
   */
  @Override
  public void unbind(T target) {
  }
}
