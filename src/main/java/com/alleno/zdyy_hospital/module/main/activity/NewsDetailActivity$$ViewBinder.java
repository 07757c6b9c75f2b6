/*
 * Butter Knife binder that fills the four view fields of NewsDetailActivity from its inflated
 * layout. bind looks up each id with findRequiredView, which fails with the quoted field
 * description when the id is absent, then castView converts the view to the field's declared type.
 */
package com.alleno.zdyy_hospital.module.main.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

public class NewsDetailActivity$$ViewBinder<T extends NewsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.wvContent, "field 'wvContent'");
    target.wvContent = finder.castView(view, R.id.wvContent, "field 'wvContent'");
    view = finder.findRequiredView(source, R.id.tvAttach, "field 'tvAttach'");
    target.tvAttach = finder.castView(view, R.id.tvAttach, "field 'tvAttach'");
    view = finder.findRequiredView(source, R.id.rcvAttach, "field 'rcvAttach'");
    target.rcvAttach = finder.castView(view, R.id.rcvAttach, "field 'rcvAttach'");
  }

  /**
   * Sets the same four fields back to null so the activity stops holding the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.wvContent = null;
    target.tvAttach = null;
    target.rcvAttach = null;
  }
}
