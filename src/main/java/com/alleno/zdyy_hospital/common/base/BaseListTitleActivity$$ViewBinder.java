/*
 * ButterKnife binder for BaseListTitleActivity: bind finds the required rv view, casts it into the
 * activity's RecyclerView field, and throws if it is missing; unbind sets the field back to null.
 */
package com.alleno.zdyy_hospital.common.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

public class BaseListTitleActivity$$ViewBinder<T extends BaseListTitleActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.rv = (RecyclerView) finder.castView(view, R.id.rv, "field 'rv'");
    }

    @Override
    public void unbind(T target) {
        target.rv = null;
    }
}
