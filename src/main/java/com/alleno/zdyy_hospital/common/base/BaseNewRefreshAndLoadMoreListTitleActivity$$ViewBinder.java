/*
 * ButterKnife binder for BaseNewRefreshAndLoadMoreListTitleActivity: bind finds the required xrv
 * and fl_base_refresh views, casts them into the activity's fields, and throws if either is
 * missing; unbind sets both fields back to null.
 */
package com.alleno.zdyy_hospital.common.base;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class BaseNewRefreshAndLoadMoreListTitleActivity$$ViewBinder<T extends BaseNewRefreshAndLoadMoreListTitleActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name appears in the error ButterKnife throws when the view is missing
        // or has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.xrv, "field 'xrv'");
        target.xrv = (XRecyclerView) finder.castView(view, R.id.xrv, "field 'xrv'");
        view = (View) finder.findRequiredView(source, R.id.fl_base_refresh, "field 'flBaseRefresh'");
        target.flBaseRefresh = (FrameLayout) finder.castView(view, R.id.fl_base_refresh, "field 'flBaseRefresh'");
    }

    @Override
    public void unbind(T target) {
        target.xrv = null;
        target.flBaseRefresh = null;
    }
}
