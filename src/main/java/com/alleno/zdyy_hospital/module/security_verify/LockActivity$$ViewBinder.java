/*
 * Butter Knife binder that looks up five views in the source by id and stores them in
 * LockActivity's fields; unbind nulls the same five so the activity keeps no view references
 * afterwards. Each lookup uses findRequiredView, so a missing id fails at bind time with the
 * quoted field name.
 */
package com.alleno.zdyy_hospital.module.security_verify;

import android.view.View;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

/**
 * Binds the pattern view, the tips, the "draw again" and commit texts and the panel that holds
 * them. The listeners are set by LockActivity itself.
 */
public class LockActivity$$ViewBinder<T extends com.alleno.zdyy_hospital.module.security_verify.LockActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pattern_lock_view, "field 'mPatternLockView'");
        target.mPatternLockView = finder.castView(view, R.id.pattern_lock_view, "field 'mPatternLockView'");
        view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
        target.tvTips = finder.castView(view, R.id.tv_tips, "field 'tvTips'");
        // The id tv_pain_again binds to the field tvPain; the names differ, so keep both in step
        // when renaming either.
        view = finder.findRequiredView(source, R.id.tv_pain_again, "field 'tvPain'");
        target.tvPain = finder.castView(view, R.id.tv_pain_again, "field 'tvPain'");
        // viewShow is assigned without castView, so it keeps the plain View type whatever ll_show
        // is in the layout.
        view = finder.findRequiredView(source, R.id.ll_show, "field 'viewShow'");
        target.viewShow = view;
        view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit'");
        target.tvCommit = finder.castView(view, R.id.tv_commit, "field 'tvCommit'");
    }

    @Override
    public void unbind(T target) {
        target.mPatternLockView = null;
        target.tvTips = null;
        target.tvPain = null;
        target.viewShow = null;
        target.tvCommit = null;
    }
}
