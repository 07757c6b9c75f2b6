/*
 * Copies the views with ids xrv and fl_base_refresh into a BaseRefreshListFragment's xrv and
 * flBaseRefresh fields. A missing view or wrong type fails with the quoted field name. unbind
 * nulls both fields.
 */
package com.alleno.zdyy_hospital.common.base;

import android.view.View;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

public class BaseRefreshListFragment$$ViewBinder<T extends com.alleno.zdyy_hospital.common.base.BaseRefreshListFragment> implements ButterKnife.ViewBinder<T> {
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
