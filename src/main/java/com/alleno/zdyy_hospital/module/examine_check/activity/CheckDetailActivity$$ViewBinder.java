/*
 * Connects CheckDetailActivity's six text fields to views in its layout and releases them again.
 * bind looks up each view by id in the given source and casts it to the field's type, while unbind
 * clears the same six fields to null so the activity no longer holds the views.
 */
package com.alleno.zdyy_hospital.module.examine_check.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;

public class CheckDetailActivity$$ViewBinder<T extends CheckDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field name when an id is absent, so every id here
     * must exist in the activity's layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvCheckTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_check_time, "field 'tvCheckTime'"), R.id.tv_check_time, "field 'tvCheckTime'");
        target.tvCheckDoctor = finder.castView((View) finder.findRequiredView(source, R.id.tv_check_doctor, "field 'tvCheckDoctor'"), R.id.tv_check_doctor, "field 'tvCheckDoctor'");
        target.tvCheckName = finder.castView((View) finder.findRequiredView(source, R.id.tv_check_name, "field 'tvCheckName'"), R.id.tv_check_name, "field 'tvCheckName'");
        target.tvCheckPoint = finder.castView((View) finder.findRequiredView(source, R.id.tv_check_point, "field 'tvCheckPoint'"), R.id.tv_check_point, "field 'tvCheckPoint'");
        target.tvCheckDiagnosis = finder.castView((View) finder.findRequiredView(source, R.id.tv_check_diagnosis, "field 'tvCheckDiagnosis'"), R.id.tv_check_diagnosis, "field 'tvCheckDiagnosis'");
        target.tvCheckDesc = finder.castView((View) finder.findRequiredView(source, R.id.tv_check_desc, "field 'tvCheckDesc'"), R.id.tv_check_desc, "field 'tvCheckDesc'");
    }

    /**
     * Clears exactly the fields that bind fills, so any field added to bind needs a matching line
     * here.
     */
    @Override public void unbind(T target) {
        target.tvCheckTime = null;
        target.tvCheckDoctor = null;
        target.tvCheckName = null;
        target.tvCheckPoint = null;
        target.tvCheckDiagnosis = null;
        target.tvCheckDesc = null;
    }
}
