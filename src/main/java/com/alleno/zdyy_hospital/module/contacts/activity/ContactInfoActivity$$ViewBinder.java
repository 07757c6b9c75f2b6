/*
 * Binds the doctor-info screen's views to the target's fields and attaches two click handlers. The
 * phone icon calls callPhone and the message button calls sendMessage, each through a debouncing
 * listener. unbind nulls the nine fields but leaves the listeners on the views.
 */
package com.alleno.zdyy_hospital.module.contacts.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alleno.pkzyy_hospital.R;

public class ContactInfoActivity$$ViewBinder<T extends ContactInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A local variable reused to attach each listener.
        View view;
        target.tvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_contact_name, "field 'tvName'"), R.id.tv_contact_name, "field 'tvName'");
        target.tvPhone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_contact_phone, "field 'tvPhone'"), R.id.tv_contact_phone, "field 'tvPhone'");
        target.tvLevel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_contact_level, "field 'tvLevel'"), R.id.tv_contact_level, "field 'tvLevel'");
        target.tvDept = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_contact_dept, "field 'tvDept'"), R.id.tv_contact_dept, "field 'tvDept'");
        target.ivAvatar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_contact_avatar, "field 'ivAvatar'"), R.id.iv_contact_avatar, "field 'ivAvatar'");
        // The phone icon is both a field and a click target, so its description names both.
        target.view = (View) finder.findRequiredView(source, R.id.iv_contact_phone, "field 'view' and method 'callPhone'");
        view = target.view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.callPhone(v);
            }
        });
        target.phoneView = (View) finder.findRequiredView(source, R.id.rl_phone, "field 'phoneView'");
        target.deptView = (View) finder.findRequiredView(source, R.id.rl_dept, "field 'deptView'");
        target.levelView = (View) finder.findRequiredView(source, R.id.rl_level, "field 'levelView'");
        // The message button has no field. It is looked up only to attach its listener.
        view = (View) finder.findRequiredView(source, R.id.tv_contact_message, "method 'sendMessage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendMessage(v);
            }
        });
    }

    /**
     * Only the fields are cleared. Click listeners stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.tvName = null;
        target.tvPhone = null;
        target.tvLevel = null;
        target.tvDept = null;
        target.ivAvatar = null;
        target.view = null;
        target.phoneView = null;
        target.deptView = null;
        target.levelView = null;
    }
}
