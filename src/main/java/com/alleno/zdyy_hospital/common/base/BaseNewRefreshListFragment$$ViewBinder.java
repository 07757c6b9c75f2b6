/*
 * Copies the views with ids xrv and fl_base_refresh into a BaseNewRefreshListFragment's xrv and
 * flBaseRefresh fields. If a view is missing or has the wrong type, the error names the quoted
 * field. unbind sets both fields back to null.
 */
package com.alleno.zdyy_hospital.common.base;

import android.view.View;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

public class BaseNewRefreshListFragment$$ViewBinder<T extends com.alleno.zdyy_hospital.common.base.BaseNewRefreshListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xrv, "field 'xrv'");
    target.xrv = finder.castView(view, R.id.xrv, "field 'xrv'");
    view = finder.findRequiredView(source, R.id.fl_base_refresh, "field 'flBaseRefresh'");
    target.flBaseRefresh = finder.castView(view, R.id.fl_base_refresh, "field 'flBaseRefresh'");
  }

  @Override
  public void unbind(T target) {
    target.xrv = null;
    target.flBaseRefresh = null;
  }
}
