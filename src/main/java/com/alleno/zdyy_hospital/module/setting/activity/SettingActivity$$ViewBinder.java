/*
 * Binds SettingActivity's views for ButterKnife. bind stores the lock switch and the about-app
 * label in the target's fields. It attaches a debouncing click listener to eight views: about us,
 * logout, clear cache, the hidden view, private, lock, device list and about. Each listener
 * forwards the clicked view to onViewClicked, which tells them apart by id. The eight clickable
 * views are looked up only to attach listeners and are not kept, so unbind has only the two stored
 * fields to clear.
 */
package com.alleno.zdyy_hospital.module.setting.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alleno.pkzyy_hospital.R;

public class SettingActivity$$ViewBinder<T extends com.alleno.zdyy_hospital.module.setting.activity.SettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required: a missing id makes ButterKnife fail with the given description
        // instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.sc_lock_view, "field 'scLockView'");
        target.scLockView = finder.castView(view, R.id.sc_lock_view, "field 'scLockView'");
        view = finder.findRequiredView(source, R.id.tv_about_app, "field 'tvAboutApp'");
        target.tvAboutApp = finder.castView(view, R.id.tv_about_app, "field 'tvAboutApp'");
        // No field is declared for this view, so the description names only the method.
        view = finder.findRequiredView(source, R.id.ll_setting_about_us, "method 'onViewClicked'");
        // DebouncingOnClickListener lets one click through and drops others in the same frame, so
        // a double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_logout, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_clear_cache, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // SettingActivity counts taps on this hidden view, so debouncing can make very rapid taps
        // count only once.
        view = finder.findRequiredView(source, R.id.hideView, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_private, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_lock_view, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_device_list, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_about, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Listeners stay on the views; only the two stored references are dropped.
        target.scLockView = null;
        target.tvAboutApp = null;
    }
}
