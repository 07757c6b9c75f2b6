/*
 * Binds the view fields of PatientDetailActivity to views found in a layout, and clears them
 * again. ButterKnife.bind finds this class by the activity's class name and calls bind, which
 * looks up each view id in source through the Finder and casts the view to the type of its field.
 * unbind sets the same nineteen fields back to null. Each id and field here must match an @Bind
 * field in the activity; a field added there without a matching line here is never set.
 */
package com.alleno.zdyy_hospital.module.patient.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.widget.CircularbgOfTextview;
import com.alleno.zdyy_hospital.widget.GradientProgressBar;

/**
 * T can be PatientDetailActivity or a subclass; the binder writes the fields directly, so they
 * must stay visible to this package and cannot be private.
 */
public class PatientDetailActivity$$ViewBinder<T extends PatientDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each value is only needed until it is cast and
        // stored.
        View view;
        // findRequiredView throws, naming 'rv' in the message, if the id is not in the inflated
        // layout, so binding stops at the first missing view and any fields after it stay unset.
        view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
        // castView throws, naming the field, if the view found is not a RecyclerView, so the
        // layout and the field's declared type must agree.
        target.rv = (RecyclerView) finder.castView(view, R.id.rv, "field 'rv'");
        view = finder.findRequiredView(source, R.id.iv_patient_detail_avatar, "field 'ivPatientDetailAvatar'");
        // The id's name starts with iv, but the view is cast to CircularbgOfTextview, so the
        // layout must use that widget at this id.
        target.ivPatientDetailAvatar = (CircularbgOfTextview) finder.castView(view, R.id.iv_patient_detail_avatar, "field 'ivPatientDetailAvatar'");
        view = finder.findRequiredView(source, R.id.tv_patient_detail_name, "field 'tvPatientDetailName'");
        target.tvPatientDetailName = (TextView) finder.castView(view, R.id.tv_patient_detail_name, "field 'tvPatientDetailName'");
        view = finder.findRequiredView(source, R.id.tv_patient_in_hospital_sn, "field 'tvPatientInHospitalSn'");
        target.tvPatientInHospitalSn = (TextView) finder.castView(view, R.id.tv_patient_in_hospital_sn, "field 'tvPatientInHospitalSn'");
        view = finder.findRequiredView(source, R.id.tv_patient_detail_age, "field 'tvPatientDetailAge'");
        target.tvPatientDetailAge = (TextView) finder.castView(view, R.id.tv_patient_detail_age, "field 'tvPatientDetailAge'");
        view = finder.findRequiredView(source, R.id.tv_patient_detail_in_time, "field 'tvPatientDetailInTime'");
        target.tvPatientDetailInTime = (TextView) finder.castView(view, R.id.tv_patient_detail_in_time, "field 'tvPatientDetailInTime'");
        view = finder.findRequiredView(source, R.id.tv_patient_detail_shape1, "field 'tvPatientDetailShape1'");
        target.tvPatientDetailShape1 = (TextView) finder.castView(view, R.id.tv_patient_detail_shape1, "field 'tvPatientDetailShape1'");
        view = finder.findRequiredView(source, R.id.tv_patient_detail_shape2, "field 'tvPatientDetailShape2'");
        target.tvPatientDetailShape2 = (TextView) finder.castView(view, R.id.tv_patient_detail_shape2, "field 'tvPatientDetailShape2'");
        view = finder.findRequiredView(source, R.id.tv_patient_detail_shape3, "field 'tvPatientDetailShape3'");
        target.tvPatientDetailShape3 = (TextView) finder.castView(view, R.id.tv_patient_detail_shape3, "field 'tvPatientDetailShape3'");
        view = finder.findRequiredView(source, R.id.linearLayout1, "field 'linearLayout1'");
        target.linearLayout1 = (LinearLayout) finder.castView(view, R.id.linearLayout1, "field 'linearLayout1'");
        view = finder.findRequiredView(source, R.id.tv_patient_detail_attend_doctor, "field 'tvPatientDetailAttendDoctor'");
        target.tvPatientDetailAttendDoctor = (TextView) finder.castView(view, R.id.tv_patient_detail_attend_doctor, "field 'tvPatientDetailAttendDoctor'");
        view = finder.findRequiredView(source, R.id.tv_patient_detail_nurse, "field 'tvPatientDetailNurse'");
        target.tvPatientDetailNurse = (TextView) finder.castView(view, R.id.tv_patient_detail_nurse, "field 'tvPatientDetailNurse'");
        // The custom GradientProgressBar must be declared in the layout at this id for the cast to
        // pass.
        view = finder.findRequiredView(source, R.id.gpb_patient_detail, "field 'gpbPatientDetail'");
        target.gpbPatientDetail = (GradientProgressBar) finder.castView(view, R.id.gpb_patient_detail, "field 'gpbPatientDetail'");
        view = finder.findRequiredView(source, R.id.nsv_patient_detail, "field 'nsvPatientDetail'");
        target.nsvPatientDetail = (NestedScrollView) finder.castView(view, R.id.nsv_patient_detail, "field 'nsvPatientDetail'");
        view = finder.findRequiredView(source, R.id.tv_patient_detail_diagnosis, "field 'tvPatientDetailDiagnosis'");
        target.tvPatientDetailDiagnosis = (TextView) finder.castView(view, R.id.tv_patient_detail_diagnosis, "field 'tvPatientDetailDiagnosis'");
        view = finder.findRequiredView(source, R.id.tv_patient_detail_medical_type, "field 'tvPatientDetailMedicalType'");
        target.tvPatientDetailMedicalType = (TextView) finder.castView(view, R.id.tv_patient_detail_medical_type, "field 'tvPatientDetailMedicalType'");
        view = finder.findRequiredView(source, R.id.tv_patient_detail_is_singal, "field 'tvPatientDetailIsSingal'");
        target.tvPatientDetailIsSingal = (TextView) finder.castView(view, R.id.tv_patient_detail_is_singal, "field 'tvPatientDetailIsSingal'");
        // A second avatar, a plain ImageView, is bound beside the one above; the activity makes
        // one of the two visible.
        view = finder.findRequiredView(source, R.id.iv_patient_detail_avatar2, "field 'ivPatientDetailAvatar2'");
        target.ivPatientDetailAvatar2 = (ImageView) finder.castView(view, R.id.iv_patient_detail_avatar2, "field 'ivPatientDetailAvatar2'");
        // The lookups run in the same order as the fields are declared in the activity, though
        // each one stands alone and the order has no other effect.
        view = finder.findRequiredView(source, R.id.ll_gradientProgressBar, "field 'llGradientProgressBar'");
        target.llGradientProgressBar = (LinearLayout) finder.castView(view, R.id.ll_gradientProgressBar, "field 'llGradientProgressBar'");
    }

    /**
     * Nulls every field that bind set, so the activity stops holding references to its views; a
     * field left out here would keep its view.
     */
    @Override
    public void unbind(T target) {
        target.rv = null;
        target.ivPatientDetailAvatar = null;
        target.tvPatientDetailName = null;
        target.tvPatientInHospitalSn = null;
        target.tvPatientDetailAge = null;
        target.tvPatientDetailInTime = null;
        target.tvPatientDetailShape1 = null;
        target.tvPatientDetailShape2 = null;
        target.tvPatientDetailShape3 = null;
        target.linearLayout1 = null;
        target.tvPatientDetailAttendDoctor = null;
        target.tvPatientDetailNurse = null;
        target.gpbPatientDetail = null;
        target.nsvPatientDetail = null;
        target.tvPatientDetailDiagnosis = null;
        target.tvPatientDetailMedicalType = null;
        target.tvPatientDetailIsSingal = null;
        target.ivPatientDetailAvatar2 = null;
        target.llGradientProgressBar = null;
    }
}
