/*
 * Fills the fragment's view fields from the layout and clears them again. bind looks up each id
 * with findRequiredView, so a missing view fails at bind time with the field name in the message.
 * castView is used for the fields typed as DWebView or TextView, while plain View fields take the
 * lookup result as is. unbind sets all ten fields back to null, so the fragment holds no views
 * after teardown.
 */
package com.alleno.zdyy_hospital.module.mdt;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

import wendu.dsbridge.DWebView;

public class HybridWebFragment$$ViewBinder<T extends HybridWebFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * The quoted field name passed with each id is only used in the failure message, so it should
   * name the field being assigned on the same step.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bridge_view, "field 'webView'");
    target.webView = finder.<DWebView>castView(view, R.id.bridge_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = view;
    view = finder.findRequiredView(source, R.id.rl_error, "field 'errorView'");
    target.errorView = view;
    view = finder.findRequiredView(source, R.id.view_toast, "field 'toastView'");
    target.toastView = view;
    view = finder.findRequiredView(source, R.id.ll_console, "field 'console'");
    target.console = view;
    view = finder.findRequiredView(source, R.id.tv_console, "field 'tvConsole'");
    target.tvConsole = finder.<TextView>castView(view, R.id.tv_console, "field 'tvConsole'");
    view = finder.findRequiredView(source, R.id.tv_clear, "field 'tvClear'");
    target.tvClear = finder.<TextView>castView(view, R.id.tv_clear, "field 'tvClear'");
    view = finder.findRequiredView(source, R.id.tv_close, "field 'tvClose'");
    target.tvClose = finder.<TextView>castView(view, R.id.tv_close, "field 'tvClose'");
    view = finder.findRequiredView(source, R.id.tv_copy, "field 'tvCopy'");
    target.tvCopy = finder.<TextView>castView(view, R.id.tv_copy, "field 'tvCopy'");
  }

  /**
   * Each field bound above is nulled here; a new binding needs its matching reset so no view
   * outlives the layout.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.loadingView = null;
    target.ivClose = null;
    target.errorView = null;
    target.toastView = null;
    target.console = null;
    target.tvConsole = null;
    target.tvClear = null;
    target.tvClose = null;
    target.tvCopy = null;
  }
}
