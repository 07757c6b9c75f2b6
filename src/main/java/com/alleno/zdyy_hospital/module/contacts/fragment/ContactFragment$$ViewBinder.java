/*
 * Binds ContactFragment's layout views to its fields and clears them again. bind looks up each
 * required view by id and casts it to the field's type, except loadingView, which is stored as a
 * plain View. unbind sets all five fields to null, which is why the fragment checks xrv and
 * loadingView for null in callbacks that can arrive after unbinding.
 */
package com.alleno.zdyy_hospital.module.contacts.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

public class ContactFragment$$ViewBinder<T extends com.alleno.zdyy_hospital.module.contacts.fragment.ContactFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'xrv'");
    target.xrv = finder.castView(view, R.id.recycler_view, "field 'xrv'");
    view = finder.findRequiredView(source, R.id.sv_simple, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.sv_simple, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.rc_sidebar, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.rc_sidebar, "field 'sideBar'");
    view = finder.findRequiredView(source, R.id.tv_rc_popup_bg, "field 'tvPopup'");
    target.tvPopup = finder.castView(view, R.id.tv_rc_popup_bg, "field 'tvPopup'");
    view = finder.findRequiredView(source, R.id.loading_indicatorview, "field 'loadingView'");
    target.loadingView = view;
  }

  @Override
  public void unbind(T target) {
    target.xrv = null;
    target.searchView = null;
    target.sideBar = null;
    target.tvPopup = null;
    target.loadingView = null;
  }
}
