/*
 * Binds HomeFragment's views. bind looks up six required views by id, casts five of them into
 * typed fields and stores v_space as a plain View in mVSpace. It also gives tvMore a debouncing
 * click listener that calls the no-argument onViewClicked. A missing id or a wrong view type
 * throws during binding. unbind nulls all six fields, and the fragment's late callbacks check
 * those nulls to tell that the view is gone.
 */
package com.alleno.zdyy_hospital.module.main.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alleno.pkzyy_hospital.R;

public class HomeFragment$$ViewBinder<T extends com.alleno.zdyy_hospital.module.main.fragment.HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the listener, hence the combined description used in
    // any error.
    view = finder.findRequiredView(source, R.id.tvMore, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = (TextView) finder.castView(view, R.id.tvMore, "field 'tvMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The target's handler takes no View, so none is passed.
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.rcvOther, "field 'rcvOther'");
    target.rcvOther = (RecyclerView) finder.castView(view, R.id.rcvOther, "field 'rcvOther'");
    view = finder.findRequiredView(source, R.id.rcvMainOp, "field 'rcvMainOp'");
    target.rcvMainOp = (RecyclerView) finder.castView(view, R.id.rcvMainOp, "field 'rcvMainOp'");
    view = finder.findRequiredView(source, R.id.slider_holder, "field 'sliderHolder'");
    target.sliderHolder = (LinearLayout) finder.castView(view, R.id.slider_holder, "field 'sliderHolder'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.v_space, "field 'mVSpace'");
    // No cast is needed because the field is declared as View.
    target.mVSpace = view;
  }

  @Override
  public void unbind(T target) {
    target.tvMore = null;
    target.rcvOther = null;
    target.rcvMainOp = null;
    target.sliderHolder = null;
    target.refreshLayout = null;
    target.mVSpace = null;
  }
}
