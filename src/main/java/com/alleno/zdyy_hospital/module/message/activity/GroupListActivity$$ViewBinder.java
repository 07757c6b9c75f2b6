/*
 * Generated ButterKnife binder for GroupListActivity: bind looks up the required xrecyclerview
 * view in the source and stores it in the target's xrv field; unbind clears that field again.
 */
package com.alleno.zdyy_hospital.module.message.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class GroupListActivity$$ViewBinder<T extends com.alleno.zdyy_hospital.module.message.activity.GroupListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.xrecyclerview, "field 'xrv'");
        // castView checks that the found view is an XRecyclerView and names the field in its error
        // if it is not.
        target.xrv = (XRecyclerView) finder.castView(view, R.id.xrecyclerview, "field 'xrv'");
    }

    @Override
    public void unbind(T target) {
        target.xrv = null;
    }
}
