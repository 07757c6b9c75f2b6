/*
 * Connects ResetNewPwdActivity to its layout for ButterKnife. bind looks up the two password
 * fields and the done button by id, stores them in the activity's fields, and routes a debounced
 * click on the button to onViewClicked. unbind clears the same three fields.
 */
package com.alleno.zdyy_hospital.module.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alleno.pkzyy_hospital.R;

public class ResetNewPwdActivity$$ViewBinder<T extends com.alleno.zdyy_hospital.module.login.ResetNewPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so the layout must
    // contain all three ids.
    view = finder.findRequiredView(source, R.id.edit_pwd, "field 'editPwd'");
    target.editPwd = finder.castView(view, R.id.edit_pwd, "field 'editPwd'");
    view = finder.findRequiredView(source, R.id.edit_pwdconfirm, "field 'editPwdconfirm'");
    target.editPwdconfirm = finder.castView(view, R.id.edit_pwdconfirm, "field 'editPwdconfirm'");
    view = finder.findRequiredView(source, R.id.tv_activity_done, "field 'tvActivityDone' and method 'onViewClicked'");
    target.tvActivityDone = finder.castView(view, R.id.tv_activity_done, "field 'tvActivityDone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.editPwd = null;
    target.editPwdconfirm = null;
    target.tvActivityDone = null;
  }
}
