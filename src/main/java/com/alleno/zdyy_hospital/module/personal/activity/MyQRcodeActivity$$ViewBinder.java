/*
 * Generated ButterKnife binder that finds the avatar, name, department, level and QR image views
 * of MyQRcodeActivity in the source. It casts each one to its field's type and assigns it. A
 * missing id makes findRequiredView fail with the quoted field description, so the layout must
 * contain all five ids.
 */
package com.alleno.zdyy_hospital.module.personal.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

public class MyQRcodeActivity$$ViewBinder<T extends MyQRcodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_zxing_avatar, "field 'ivZxingAvatar'");
    target.ivZxingAvatar = finder.castView(view, R.id.iv_zxing_avatar, "field 'ivZxingAvatar'");
    view = finder.findRequiredView(source, R.id.tv_zxing_username, "field 'tvZxingUsername'");
    target.tvZxingUsername = finder.castView(view, R.id.tv_zxing_username, "field 'tvZxingUsername'");
    view = finder.findRequiredView(source, R.id.tv_zxing_dept_name, "field 'tvZxingDeptName'");
    target.tvZxingDeptName = finder.castView(view, R.id.tv_zxing_dept_name, "field 'tvZxingDeptName'");
    view = finder.findRequiredView(source, R.id.tv_zxing_doc_level, "field 'tvZxingDocLevel'");
    target.tvZxingDocLevel = finder.castView(view, R.id.tv_zxing_doc_level, "field 'tvZxingDocLevel'");
    view = finder.findRequiredView(source, R.id.iv_zxing_image, "field 'ivZxingImage'");
    target.ivZxingImage = finder.castView(view, R.id.iv_zxing_image, "field 'ivZxingImage'");
  }

  /**
   * Clears all five view fields so the activity no longer keeps the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivZxingAvatar = null;
    target.tvZxingUsername = null;
    target.tvZxingDeptName = null;
    target.tvZxingDocLevel = null;
    target.ivZxingImage = null;
  }
}
