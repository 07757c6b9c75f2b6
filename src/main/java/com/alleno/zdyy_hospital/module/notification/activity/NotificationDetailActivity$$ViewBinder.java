/*
 * Binds the two views of the notification detail layout to the fields of a
 * NotificationDetailActivity, and clears those fields on unbind.
 */
package com.alleno.zdyy_hospital.module.notification.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

public class NotificationDetailActivity$$ViewBinder<T extends com.alleno.zdyy_hospital.module.notification.activity.NotificationDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source layout, and the quoted field
    // name is used in that failure message.
    view = finder.findRequiredView(source, R.id.ll_notification_detail_bottom, "field 'llNotificationDetailBottom'");
    target.llNotificationDetailBottom = finder.castView(view, R.id.ll_notification_detail_bottom, "field 'llNotificationDetailBottom'");
    view = finder.findRequiredView(source, R.id.tl_notification_detail, "field 'tlNotificationDetail'");
    target.tlNotificationDetail = finder.castView(view, R.id.tl_notification_detail, "field 'tlNotificationDetail'");
  }

  @Override
  public void unbind(T target) {
    // Nulling both fields on unbind drops the activity's references to the views, so they are not
    // kept after the screen is torn down.
    target.llNotificationDetailBottom = null;
    target.tlNotificationDetail = null;
  }
}
