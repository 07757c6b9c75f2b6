/*
 * Binds FunctionFragment2's views with ButterKnife. bind finds the required RecyclerView with id
 * rv and casts it into the target's rv field. It then attaches a debouncing click listener to four
 * entry views that forwards to onViewClicked. Each lookup throws if the id is missing from the
 * layout. unbind nulls rv so the fragment does not keep a destroyed view.
 */
package com.alleno.zdyy_hospital.module.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alleno.pkzyy_hospital.R;

public class FunctionFragment2$$ViewBinder<T extends com.alleno.zdyy_hospital.module.main.fragment.FunctionFragment2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    // castView throws with the field name in its message if the view with this id is not a
    // RecyclerView.
    target.rv = (RecyclerView) finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.ll_operation_manage, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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

  @Override
  public void unbind(T target) {
    // Only rv is a field; the click listeners go away with the views they are attached to.
    target.rv = null;
  }
}
