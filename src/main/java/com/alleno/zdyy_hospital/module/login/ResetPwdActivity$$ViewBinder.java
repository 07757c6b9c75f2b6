/*
 * Connects ResetPwdActivity to its layout for ButterKnife. bind finds seven views by id, casts
 * each into the matching activity field, and hooks the done and resend views to onViewClicked
 * through debounced listeners. unbind nulls all seven fields.
 */
package com.alleno.zdyy_hospital.module.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alleno.pkzyy_hospital.R;

public class ResetPwdActivity$$ViewBinder<T extends com.alleno.zdyy_hospital.module.login.ResetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_pwd, "field 'editPwd'");
    target.editPwd = finder.castView(view, R.id.edit_pwd, "field 'editPwd'");
    // The shared local view is reused for every lookup, so each setOnClickListener must come right
    // after the lookup of the view it belongs to.
    view = finder.findRequiredView(source, R.id.tv_activity_done, "field 'tvActivityDone' and method 'onViewClicked'");
    target.tvActivityDone = finder.castView(view, R.id.tv_activity_done, "field 'tvActivityDone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both click listeners pass the clicked view on, so onViewClicked can branch on its id to
        // submit or resend.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_resend, "field 'tvResend' and method 'onViewClicked'");
    // The cast into tvResend must succeed, so the tv_resend view in the layout has to be of the
    // TimeCountDown type that the activity field declares.
    target.tvResend = finder.castView(view, R.id.tv_resend, "field 'tvResend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.edit_code, "field 'mEditCode'");
    target.mEditCode = finder.castView(view, R.id.edit_code, "field 'mEditCode'");
    view = finder.findRequiredView(source, R.id.ll_anim, "field 'llAnim'");
    target.llAnim = finder.castView(view, R.id.ll_anim, "field 'llAnim'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
  }

  @Override
  public void unbind(T target) {
    target.editPwd = null;
    target.tvActivityDone = null;
    target.tvResend = null;
    target.mEtPhone = null;
    target.mEditCode = null;
    target.llAnim = null;
    target.imageView = null;
  }
}
