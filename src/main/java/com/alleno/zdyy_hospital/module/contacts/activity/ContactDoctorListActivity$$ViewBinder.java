/*
 * Binds the doctor-list screen's views to the fields of the target activity. bind looks up each
 * required view by id in the source and casts it to its field's type; unbind clears the same five
 * fields so the activity keeps no view references afterwards.
 */
package com.alleno.zdyy_hospital.module.contacts.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.widget.SimpleSearchView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ContactDoctorListActivity$$ViewBinder<T extends ContactDoctorListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is missing from the
        // layout, and castView reuses that description if the view has the wrong type.
        target.xrv = (XRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'xrv'"), R.id.recycler_view, "field 'xrv'");
        // vSelectShow is a plain View, so no cast is needed.
        target.vSelectShow = (View) finder.findRequiredView(source, R.id.rl_select_show, "field 'vSelectShow'");
        target.tvSelectCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_select_count, "field 'tvSelectCount'"), R.id.tv_select_count, "field 'tvSelectCount'");
        target.rvSelect = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_select_view, "field 'rvSelect'"), R.id.recycler_select_view, "field 'rvSelect'");
        target.searchView = (SimpleSearchView) finder.castView((View) finder.findRequiredView(source, R.id.sv_simple, "field 'searchView'"), R.id.sv_simple, "field 'searchView'");
    }

    @Override
    public void unbind(T target) {
        target.xrv = null;
        target.vSelectShow = null;
        target.tvSelectCount = null;
        target.rvSelect = null;
        target.searchView = null;
    }
}
