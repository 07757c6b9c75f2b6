/*
 * Generated ButterKnife binder that looks up the old, new and confirm password inputs of
 * ModifyPasswdActivity in the given source, casts each to CleanableEditText and stores it in the
 * matching field. findRequiredView fails with the quoted field description when an id is absent
 * from the layout.
 */
package com.alleno.zdyy_hospital.module.personal.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.widget.CleanableEditText;

public class ModifyPasswdActivity$$ViewBinder<T extends ModifyPasswdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_oldPasswd, "field 'etOldPasswd'");
    target.etOldPasswd = finder.castView(view, R.id.et_oldPasswd, "field 'etOldPasswd'");
    view = finder.findRequiredView(source, R.id.et_newPasswd, "field 'etNewPasswd'");
    target.etNewPasswd = finder.castView(view, R.id.et_newPasswd, "field 'etNewPasswd'");
    view = finder.findRequiredView(source, R.id.et_newPasswd2, "field 'etNewPasswd2'");
    target.etNewPasswd2 = finder.castView(view, R.id.et_newPasswd2, "field 'etNewPasswd2'");
  }

  /**
   * Nulls the same three fields, so the activity no longer holds references to the input views.
   */
  @Override public void unbind(T target) {
    target.etOldPasswd = null;
    target.etNewPasswd = null;
    target.etNewPasswd2 = null;
  }
}
