/*
 * Connects ShareListActivity's view fields to the views in its layout, and clears them again,
 * through the ButterKnife finder. bind looks up each view by resource id as a required view and
 * casts it to the field's type. unbind sets the same seven fields back to null.
 */
package com.alleno.zdyy_hospital.module.contacts.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.widget.SideBar;
import com.alleno.zdyy_hospital.widget.SimpleSearchView;

public class ShareListActivity$$ViewBinder<T extends ShareListActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required, so a layout that lacks one of these ids fails binding, and the
     * error names the quoted field. vSelectShow is kept as a plain View and needs no cast.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.xrv = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'xrv'"), R.id.recycler_view, "field 'xrv'");
        target.vSelectShow = finder.findRequiredView(source, R.id.rl_select_show, "field 'vSelectShow'");
        target.tvSelectCount = finder.castView(finder.findRequiredView(source, R.id.tv_select_count, "field 'tvSelectCount'"), R.id.tv_select_count, "field 'tvSelectCount'");
        target.rvSelect = finder.castView(finder.findRequiredView(source, R.id.recycler_select_view, "field 'rvSelect'"), R.id.recycler_select_view, "field 'rvSelect'");
        target.searchView = finder.castView(finder.findRequiredView(source, R.id.sv_simple, "field 'searchView'"), R.id.sv_simple, "field 'searchView'");
        target.sideBar = finder.castView(finder.findRequiredView(source, R.id.rc_sidebar, "field 'sideBar'"), R.id.rc_sidebar, "field 'sideBar'");
        target.tvPopup = finder.castView(finder.findRequiredView(source, R.id.tv_rc_popup_bg, "field 'tvPopup'"), R.id.tv_rc_popup_bg, "field 'tvPopup'");
    }

    /**
     * Drops each reference that bind set, so the views can be released together with the layout.
     */
    @Override
    public void unbind(T target) {
        target.xrv = null;
        target.vSelectShow = null;
        target.tvSelectCount = null;
        target.rvSelect = null;
        target.searchView = null;
        target.sideBar = null;
        target.tvPopup = null;
    }
}
