/*
 * Connects the name field and submit button of GroupCreateActivity to views found by resource id.
 * bind fills both fields, and unbind clears them so the activity no longer holds the views.
 */
package com.alleno.zdyy_hospital.module.message.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

public class GroupCreateActivity$$ViewBinder<T extends com.alleno.zdyy_hospital.module.message.activity.GroupCreateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_group_name, "field 'etGroupName'");
    target.etGroupName = finder.castView(view, R.id.et_group_name, "field 'etGroupName'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
  }

  @Override
  public void unbind(T target) {
    // Both fields are null after this, so code that runs after unbind must not use them.
    target.etGroupName = null;
    target.btnSubmit = null;
  }
}
