/*
 * Finds the fragment's two list views by id in the source and stores them in its fields;
 * findRequiredView fails when a view is missing, quoting the field description, and castView
 * checks the type.
 */
package com.alleno.zdyy_hospital.module.function;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NewFunctionFragment$$ViewBinder<T extends NewFunctionFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recent_view, "field 'recentView'");
        target.recentView = (RecyclerView) finder.castView(view, R.id.recent_view, "field 'recentView'");
        view = finder.findRequiredView(source, R.id.all_view, "field 'allView'");
        target.allView = (XRecyclerView) finder.castView(view, R.id.all_view, "field 'allView'");
    }

    @Override
    public void unbind(T target) {
        // NewFunctionFragment checks allView for null in its callbacks, so clearing it here makes
        // late responses do nothing.
        target.recentView = null;
        target.allView = null;
    }
}
