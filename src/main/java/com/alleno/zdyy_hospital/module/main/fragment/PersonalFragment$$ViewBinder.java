/*
 * Connects the personal-centre layout to its fragment. Ten views are looked up by id, cast and
 * stored in fields. Seven views get a click listener that forwards to the fragment's single
 * onClick, which branches on the clicked view's id. Three of those click targets, the schedule,
 * appointment and toolkit rows, get a listener but no field. Each lookup is required, so a layout
 * lacking any of these ids fails when binding runs rather than later.
 */
package com.alleno.zdyy_hospital.module.main.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alleno.pkzyy_hospital.R;

public class PersonalFragment$$ViewBinder<T extends PersonalFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.linearLayout, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.tv_fm_personal_name, "field 'tvFmPersonalName'");
    target.tvFmPersonalName = finder.castView(view, R.id.tv_fm_personal_name, "field 'tvFmPersonalName'");
    view = finder.findRequiredView(source, R.id.tv_fm_personal_employee_id, "field 'tvFmPersonalEmployeeId'");
    target.tvFmPersonalEmployeeId = finder.castView(view, R.id.tv_fm_personal_employee_id, "field 'tvFmPersonalEmployeeId'");
    view = finder.findRequiredView(source, R.id.sl_root, "field 'slRoot'");
    target.slRoot = finder.castView(view, R.id.sl_root, "field 'slRoot'");
    view = finder.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onClick'");
    target.tvLogout = finder.castView(view, R.id.tv_logout, "field 'tvLogout'");
    // The debouncing listener drops a second click that arrives before the main thread re-enables
    // clicks, so a quick double tap on logout opens one dialog, not two; the flag it checks is
    // shared by all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_root, "field 'llRoot'");
    target.llRoot = finder.castView(view, R.id.ll_root, "field 'llRoot'");
    view = finder.findRequiredView(source, R.id.ll_personal_info, "field 'llPersonalInfo' and method 'onClick'");
    target.llPersonalInfo = finder.castView(view, R.id.ll_personal_info, "field 'llPersonalInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_personal_setting, "field 'llPersonalSetting' and method 'onClick'");
    target.llPersonalSetting = finder.castView(view, R.id.ll_personal_setting, "field 'llPersonalSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_personal_help, "field 'llPersonalHelp' and method 'onClick'");
    target.llPersonalHelp = finder.castView(view, R.id.ll_personal_help, "field 'llPersonalHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // No field exists for this row, so the looked-up view is used only to attach the listener.
    view = finder.findRequiredView(source, R.id.ll_personal_schedule, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_personal_appointment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_personal_toolkit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Only the ten fields are nulled; the click listeners stay on their views, and through those
   * listeners the views still hold the target.
   */
  @Override
  public void unbind(T target) {
    target.ivAvatar = null;
    target.linearLayout = null;
    target.tvFmPersonalName = null;
    target.tvFmPersonalEmployeeId = null;
    target.slRoot = null;
    target.tvLogout = null;
    target.llRoot = null;
    target.llPersonalInfo = null;
    target.llPersonalSetting = null;
    target.llPersonalHelp = null;
  }
}
