/*
 * Generated ButterKnife binder for PersonalInfoActivity. It assigns the employee id, level,
 * department and avatar views to their fields. It also gives the avatar, password and QR code rows
 * a click listener that forwards the clicked view to onViewClicked, where the view id picks the
 * action. A missing id makes findRequiredView fail with the quoted description, so all seven ids
 * must be in the layout.
 */
package com.alleno.zdyy_hospital.module.personal.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alleno.pkzyy_hospital.R;

public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_perInfo_employee_id, "field 'tvPerInfoEmployeeId'");
    target.tvPerInfoEmployeeId = finder.castView(view, R.id.tv_perInfo_employee_id, "field 'tvPerInfoEmployeeId'");
    view = finder.findRequiredView(source, R.id.tv_perInfo_doc_level, "field 'tvPerInfoDocLevel'");
    target.tvPerInfoDocLevel = finder.castView(view, R.id.tv_perInfo_doc_level, "field 'tvPerInfoDocLevel'");
    view = finder.findRequiredView(source, R.id.tv_perInfo_dept_name, "field 'tvPerInfoDeptName'");
    target.tvPerInfoDeptName = finder.castView(view, R.id.tv_perInfo_dept_name, "field 'tvPerInfoDeptName'");
    view = finder.findRequiredView(source, R.id.iv_perInfo_avatar, "field 'ivPerInfoAvatar'");
    target.ivPerInfoAvatar = finder.castView(view, R.id.iv_perInfo_avatar, "field 'ivPerInfoAvatar'");
    view = finder.findRequiredView(source, R.id.ll_chang_avatar, "method 'onViewClicked'");
    // DebouncingOnClickListener collapses rapid repeat taps, so one burst of taps triggers one
    // action. The clicked view is passed on so onViewClicked can switch on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_modify_passwd, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_personal_qrcode, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
  }

  /**
   * Only the four view fields are cleared. The click listeners stay attached to the row views.
   */
  @Override public void unbind(T target) {
    target.tvPerInfoEmployeeId = null;
    target.tvPerInfoDocLevel = null;
    target.tvPerInfoDeptName = null;
    target.ivPerInfoAvatar = null;
  }
}
