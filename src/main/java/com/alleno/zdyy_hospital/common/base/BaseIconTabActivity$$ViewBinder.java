/*
 * ButterKnife binder for BaseIconTabActivity: bind finds vp_main and tabs in source, casts them
 * into the activity's fields, and throws if either view is missing; unbind sets both fields back
 * to null.
 */
package com.alleno.zdyy_hospital.common.base;

import android.view.View;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.widget.pagerslidingtabstrip.APSTSViewPager;
import com.alleno.zdyy_hospital.widget.pagerslidingtabstrip.AdvancedPagerSlidingTabStrip;

public class BaseIconTabActivity$$ViewBinder<T extends BaseIconTabActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name appears in the error ButterKnife throws when the view is missing
        // or has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.vp_main, "field 'vpMain'");
        target.vpMain = (APSTSViewPager) finder.castView(view, R.id.vp_main, "field 'vpMain'");
        view = (View) finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.tabs = (AdvancedPagerSlidingTabStrip) finder.castView(view, R.id.tabs, "field 'tabs'");
    }

    @Override
    public void unbind(T target) {
        target.vpMain = null;
        target.tabs = null;
    }
}
