/*
 * Binds the tab strip and the view pager of the surgery layout to the fields of an
 * OperationActivity, and clears them on unbind.
 */
package com.alleno.zdyy_hospital.module.operation_narcosis.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

public class OperationActivity$$ViewBinder<T extends com.alleno.zdyy_hospital.module.operation_narcosis.activity.OperationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the string names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.stl_operation, "field 'stlOperation'");
    target.stlOperation = finder.castView(view, R.id.stl_operation, "field 'stlOperation'");
    view = finder.findRequiredView(source, R.id.vp_operation, "field 'vpOperation'");
    target.vpOperation = finder.castView(view, R.id.vp_operation, "field 'vpOperation'");
  }

  @Override
  public void unbind(T target) {
    // Both references are dropped on unbind so the views do not outlive the screen.
    target.stlOperation = null;
    target.vpOperation = null;
  }
}
