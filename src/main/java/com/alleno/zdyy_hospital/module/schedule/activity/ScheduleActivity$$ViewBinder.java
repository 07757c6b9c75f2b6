package com.alleno.zdyy_hospital.module.schedule.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

/**
 * Binds the avatar, the day list and the wave header into ScheduleActivity. It throws, naming the
 * field, if a view is absent or of the wrong type.
 */
public class ScheduleActivity$$ViewBinder<T extends com.alleno.zdyy_hospital.module.schedule.activity.ScheduleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_schedule_avatar, "field 'ivScheduleAvatar'");
    target.ivScheduleAvatar = finder.castView(view, R.id.iv_schedule_avatar, "field 'ivScheduleAvatar'");
    view = finder.findRequiredView(source, R.id.rv_schedule, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv_schedule, "field 'rv'");
    view = finder.findRequiredView(source, R.id.wv_schedule, "field 'wvSchedule'");
    target.wvSchedule = finder.castView(view, R.id.wv_schedule, "field 'wvSchedule'");
  }

  @Override
  public void unbind(T target) {
    target.ivScheduleAvatar = null;
    target.rv = null;
    target.wvSchedule = null;
  }
}
