/*
 * Connects the member grid, member-count row and label, group avatar and name, pin and
 * do-not-disturb switches, quit button, and avatar and name rows of GroupInfoActivity to views by
 * resource id. bind fills all ten fields, and unbind sets each one back to null.
 */
package com.alleno.zdyy_hospital.module.message.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

public class GroupInfoActivity$$ViewBinder<T extends com.alleno.zdyy_hospital.module.message.activity.GroupInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required: if the layout lacks an id, the lookup fails and names the field given
    // in the quoted description.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    // The member-count row, avatar row and name row are only used as click targets, so they are
    // kept as plain View without a cast.
    view = finder.findRequiredView(source, R.id.group_member_size_item, "field 'vMemberItem'");
    target.vMemberItem = view;
    view = finder.findRequiredView(source, R.id.tv_group_member_size, "field 'tvMemberSize'");
    target.tvMemberSize = finder.castView(view, R.id.tv_group_member_size, "field 'tvMemberSize'");
    view = finder.findRequiredView(source, R.id.iv_group_header, "field 'ivGroupHeader'");
    target.ivGroupHeader = finder.castView(view, R.id.iv_group_header, "field 'ivGroupHeader'");
    view = finder.findRequiredView(source, R.id.tv_group_name, "field 'tvGroupName'");
    target.tvGroupName = finder.castView(view, R.id.tv_group_name, "field 'tvGroupName'");
    view = finder.findRequiredView(source, R.id.sc_group_top, "field 'btnSwTop'");
    target.btnSwTop = finder.castView(view, R.id.sc_group_top, "field 'btnSwTop'");
    view = finder.findRequiredView(source, R.id.sc_group_notification, "field 'btnSwNotif'");
    target.btnSwNotif = finder.castView(view, R.id.sc_group_notification, "field 'btnSwNotif'");
    view = finder.findRequiredView(source, R.id.btn_group_quit, "field 'btnDeleteGroup'");
    target.btnDeleteGroup = finder.castView(view, R.id.btn_group_quit, "field 'btnDeleteGroup'");
    view = finder.findRequiredView(source, R.id.ll_group_port, "field 'vGroupPort'");
    target.vGroupPort = view;
    view = finder.findRequiredView(source, R.id.ll_group_name, "field 'vGroupName'");
    target.vGroupName = view;
  }

  @Override
  public void unbind(T target) {
    // Once these are null, the activity's asynchronous RongIM callbacks, which check btnSwTop and
    // btnSwNotif for null, skip their switch updates.
    target.recyclerView = null;
    target.vMemberItem = null;
    target.tvMemberSize = null;
    target.ivGroupHeader = null;
    target.tvGroupName = null;
    target.btnSwTop = null;
    target.btnSwNotif = null;
    target.btnDeleteGroup = null;
    target.vGroupPort = null;
    target.vGroupName = null;
  }
}
