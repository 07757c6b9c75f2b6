/*
 * Connects the seven view fields of ContactDeptListActivity to the views with matching ids, and
 * clears them again. bind looks up each view through the ButterKnife Finder and casts it to the
 * field's type. findRequiredView fails with the quoted field name if the layout lacks that id.
 * unbind sets the same seven fields back to null, so the activity no longer holds its views after
 * unbinding.
 */
package com.alleno.zdyy_hospital.module.contacts.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.widget.SideBar;
import com.alleno.zdyy_hospital.widget.SimpleSearchView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ContactDeptListActivity$$ViewBinder<T extends ContactDeptListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'xrv'");
    target.xrv = finder.castView(view, R.id.recycler_view, "field 'xrv'");
    view = finder.findRequiredView(source, R.id.rl_select_show, "field 'vSelectShow'");
    // vSelectShow is declared as a plain View, so it is assigned without a cast.
    target.vSelectShow = view;
    view = finder.findRequiredView(source, R.id.tv_select_count, "field 'tvSelectCount'");
    target.tvSelectCount = finder.castView(view, R.id.tv_select_count, "field 'tvSelectCount'");
    view = finder.findRequiredView(source, R.id.recycler_select_view, "field 'rvSelect'");
    target.rvSelect = finder.castView(view, R.id.recycler_select_view, "field 'rvSelect'");
    view = finder.findRequiredView(source, R.id.sv_simple, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.sv_simple, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.rc_sidebar, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.rc_sidebar, "field 'sideBar'");
    view = finder.findRequiredView(source, R.id.tv_rc_popup_bg, "field 'tvPopup'");
    target.tvPopup = finder.castView(view, R.id.tv_rc_popup_bg, "field 'tvPopup'");
  }

  @Override public void unbind(T target) {
    target.xrv = null;
    target.vSelectShow = null;
    target.tvSelectCount = null;
    target.rvSelect = null;
    target.searchView = null;
    target.sideBar = null;
    target.tvPopup = null;
  }
}
