/*
 * Generated ButterKnife binder that assigns the phone switch, cast to SwitchCompat, and the
 * privacy row of PrivateActivity. The row field is a plain View, so it is stored without a cast.
 */
package com.alleno.zdyy_hospital.module.personal.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

public class PrivateActivity$$ViewBinder<T extends PrivateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sc_phone, "field 'scPhoneState'");
    target.scPhoneState = finder.castView(view, R.id.sc_phone, "field 'scPhoneState'");
    view = finder.findRequiredView(source, R.id.ll_private, "field 'privateView'");
    target.privateView = view;
  }

  /**
   * Drops both view references when the activity unbinds.
   */
  @Override public void unbind(T target) {
    target.scPhoneState = null;
    target.privateView = null;
  }
}
