/*
 * Connects LoginActivity's fields to the views in its layout and later clears them. bind looks up
 * each view by id in source, casts it to the field's type and assigns it to the target. It also
 * attaches click handlers to the login, forget-password and help views, and all three call
 * target.onViewClicked. unbind clears the same eight fields, so it only makes sense after bind,
 * and the target must not use these views afterwards.
 */
package com.alleno.zdyy_hospital.module.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.widget.CleanableEditText;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is missing, so
        // every view looked up here must exist in the bound layout.
        view = finder.findRequiredView(source, R.id.et_activity_login_username, "field 'etActivityLoginUsername'");
        target.etActivityLoginUsername = finder.castView(view, R.id.et_activity_login_username, "field 'etActivityLoginUsername'");
        view = finder.findRequiredView(source, R.id.et_activity_login_passwd, "field 'etActivityLoginPasswd'");
        target.etActivityLoginPasswd = finder.castView(view, R.id.et_activity_login_passwd, "field 'etActivityLoginPasswd'");
        view = finder.findRequiredView(source, R.id.tv_activity_login, "field 'tvActivityLogin' and method 'onViewClicked'");
        target.tvActivityLogin = finder.castView(view, R.id.tv_activity_login, "field 'tvActivityLogin'");
        // DebouncingOnClickListener suppresses a rapid repeated click, so a fast double tap does
        // not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_anim, "field 'llAnim'");
        target.llAnim = finder.castView(view, R.id.ll_anim, "field 'llAnim'");
        view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.tv_forget_passwd, "field 'tvForgetPasswd' and method 'onViewClicked'");
        target.tvForgetPasswd = finder.castView(view, R.id.tv_forget_passwd, "field 'tvForgetPasswd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_help, "field 'tvHelp' and method 'onViewClicked'");
        target.tvHelp = finder.castView(view, R.id.tv_help, "field 'tvHelp'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_root, "field 'llRoot'");
        target.llRoot = finder.castView(view, R.id.ll_root, "field 'llRoot'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners stay attached to the views.
        target.etActivityLoginUsername = null;
        target.etActivityLoginPasswd = null;
        target.tvActivityLogin = null;
        target.llAnim = null;
        target.imageView = null;
        target.tvForgetPasswd = null;
        target.tvHelp = null;
        target.llRoot = null;
    }
}
