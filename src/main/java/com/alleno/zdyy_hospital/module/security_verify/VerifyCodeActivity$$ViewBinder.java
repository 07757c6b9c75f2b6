/*
 * Wires a VerifyCodeActivity's views for ButterKnife. bind looks up the phone label, next button,
 * resend countdown and code field in the source by id and stores each in the target's fields. It
 * sends clicks on the next and resend views through debouncing listeners to the target's
 * onViewClicked. unbind nulls the same four fields, so the activity holds no views after
 * unbinding.
 */
package com.alleno.zdyy_hospital.module.security_verify;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.widget.TimeCountDown;

public class VerifyCodeActivity$$ViewBinder<T extends com.alleno.zdyy_hospital.module.security_verify.VerifyCodeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
        target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
        // The description names both the field and the click method, for ButterKnife's error
        // message if this required view is missing.
        view = finder.findRequiredView(source, R.id.tv_activity_next, "field 'tvActivityNext' and method 'onViewClicked'");
        target.tvActivityNext = finder.castView(view, R.id.tv_activity_next, "field 'tvActivityNext'");
        // The listener is attached to the looked-up view, so onViewClicked receives that view and
        // switches on its id to tell next from resend.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_resend, "field 'tvResend' and method 'onViewClicked'");
        target.tvResend = finder.castView(view, R.id.tv_resend, "field 'tvResend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.edit_code, "field 'editCode'");
        target.editCode = finder.castView(view, R.id.edit_code, "field 'editCode'");
    }

    @Override
    public void unbind(T target) {
        target.tvPhone = null;
        target.tvActivityNext = null;
        target.tvResend = null;
        // unbind nulls the fields but leaves the click listeners on the views.
        target.editCode = null;
    }
}
