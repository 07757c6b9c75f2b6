/*
 * Connects DeptListActivity to its layout: bind finds the recycler view and the search box by id,
 * casts each to its field's type and stores it, and unbind sets both fields back to null.
 */
package com.alleno.zdyy_hospital.module.patient.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class DeptListActivity$$ViewBinder<T extends DeptListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.xrv = finder.castView((View) finder.findRequiredView(source, R.id.xrv, "field " +
                "'xrv'"), R.id.xrv, "field 'xrv'");
        target.etSearch = finder.castView((View) finder.findRequiredView(source, R.id.et_search,
                "field 'etSearch'"),
                R.id.et_search, "field 'etSearch'");
    }

    @Override public void unbind(T target) {
        target.xrv = null;
        target.etSearch = null;
    }
}
