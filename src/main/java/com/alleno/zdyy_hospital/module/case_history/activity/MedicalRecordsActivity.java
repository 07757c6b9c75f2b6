/*
 * Shows a patient's medical record home page, fetched by the number that PatientActionMenu
 * reports. The frame holding both the record and the error text begins invisible. initData runs
 * the first loadRecord, and the menu on the title bar's right icon runs it again through its
 * callback. On success the record's fields fill the scroll view and it is brought to the front. A
 * response with no data is treated as an error, whose message text is brought to the front
 * instead.
 */
package com.alleno.zdyy_hospital.module.case_history.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.case_history.api.CaseHistoryApi;
import com.alleno.zdyy_hospital.module.case_history.model.MedicalRecord;
import com.alleno.zdyy_hospital.module.patient.helper.PatientActionMenu;
import com.alleno.zdyy_hospital.module.patient.model.Patient;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;

import retrofit2.Call;

/**
 * 患者病案信息
 */
public class MedicalRecordsActivity extends BaseTitleActivity {

    /**
     * Recreated on every loadRecord call.
     */
    private CaseHistoryApi recordApi;

    @Bind(R.id.frame_medical)
    FrameLayout frameLayout;
    @Bind(R.id.scroll_view)
    View scroll_view;
    @Bind(R.id.tv_error)
    TextView tvError;

    /**
     * Holds the patient bound to the right icon and supplies the number each request uses.
     */
    private PatientActionMenu patientInfoLoader;

    @Override
    protected void onTitleViewReady(TextView textView) {
        textView.setText(R.string.medical_records_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_list_medical_record;
    }

    @Override
    public void initView() {
        // Hidden until the callback's onCancel2 runs; that is the only shown place that makes it
        // visible.
        frameLayout.setVisibility(View.INVISIBLE);
        // The caller must pass a Patient under "key1"; it is handed to the menu as is.
        Patient patient = (Patient) getIntent().getSerializableExtra("key1");
        patientInfoLoader = new PatientActionMenu();
        // The menu's callback reruns loadRecord, which refetches the record with the sn getSn
        // returns at that moment.
        patientInfoLoader.bind(this, patient, rightIcon, new PatientActionMenu.ActionCallback() {
            @Override
            public void onClick() {
                loadRecord();
            }
        });
    }

    @Override
    public void initData() {
        loadRecord();
    }

    public void loadRecord() {
        recordApi = ServiceFactory.create(CaseHistoryApi.class);
        // getSn is read at call time, so each reload queries whatever number the menu currently
        // reports.
        request = recordApi.getHomePage(patientInfoLoader.getSn());
        BaseCallback<HttpResultNew<MedicalRecord>> baseCallback = new BaseCallback<HttpResultNew<MedicalRecord>>(MedicalRecordsActivity.this) {

            @Override
            public void onCancel2() {
                // The base handling runs first, then the frame is revealed.
                super.onCancel2();
                frameLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(HttpResultNew<MedicalRecord> response) {
                MedicalRecord medicalRecord = response.getData();
                // A successful response with no data is sent to onError, so the user sees the
                // error text instead of an empty form.
                if (medicalRecord != null) {
                    fillRecord(medicalRecord);
                    // The frame stacks the scroll view and the error text; whichever child is
                    // brought to the front is the one visible.
                    frameLayout.bringChildToFront(scroll_view);
                } else {
                    onError(new TxException(response));
                }
                // Dismissed on both branches, including after the null-data error.
                loadingDialog.dismiss();
            }

            @Override
            public void onStart(Call<HttpResultNew<MedicalRecord>> call) {
                // The loading dialog appears as soon as the request starts and is closed in
                // onSuccess.
                loadingDialog.show();
            }

            @Override
            public void onError(TxException e) {
                tvError.setText(e.getDetailMessage());
                frameLayout.bringChildToFront(tvError);
            }
        };
        request.enqueue(baseCallback);
    }

    /**
     * Each row is looked up by id on every fill, and empty text values show the placeholder "暂无".
     */
    private void fillRecord(MedicalRecord medicalRecord) {
        TextView tv;
        tv = findView(R.id.tv_medical_name);
        tv.setText(emptyIfNull(medicalRecord.getName()));

        tv = findView(R.id.tv_medical_gender);
        // 0 shows 女; any other value, including unexpected codes, shows 男.
        tv.setText(medicalRecord.getGender() == 0 ? "女" : "男");

        tv = findView(R.id.tv_medical_age);
        tv.setText(emptyIfNull(medicalRecord.getAge()));

        tv = findView(R.id.tv_medical_phone);
        tv.setText(emptyIfNull(medicalRecord.getPhone()));

        tv = findView(R.id.tv_medical_birth);
        tv.setText(emptyIfNull(medicalRecord.getBirthday()));

        tv = findView(R.id.tv_medical_address);
        tv.setText(emptyIfNull(medicalRecord.getAddress()));

        tv = findView(R.id.tv_medical_contact_name);
        tv.setText(emptyIfNull(medicalRecord.getContact_name()));

        tv = findView(R.id.tv_medical_contact_phone);
        tv.setText(emptyIfNull(medicalRecord.getContact_phone()));

        tv = findView(R.id.tv_medical_in_hospital_sn);
        tv.setText(emptyIfNull(medicalRecord.getIn_hospital_sn()));

        tv = findView(R.id.tv_medical_in_time);
        tv.setText(emptyIfNull(medicalRecord.getIn_date()));

        tv = findView(R.id.tv_medical_out_time);
        tv.setText(emptyIfNull(medicalRecord.getOut_date()));

        tv = findView(R.id.tv_medical_diagnosis);
        tv.setText(emptyIfNull(medicalRecord.getDiagnosis()));

        tv = findView(R.id.tv_medical_clinic_diagnosis);
        tv.setText(emptyIfNull(medicalRecord.getClinic_diagnosis()));

        tv = findView(R.id.tv_medical_process_diagnosis);
        tv.setText(emptyIfNull(medicalRecord.getProcess_diagnosis()));

        tv = findView(R.id.tv_medical_total_fee);
        // String.valueOf never returns an empty string, so this row never shows the placeholder.
        tv.setText(emptyIfNull(String.valueOf(medicalRecord.getTotal_fee())));
    }

    /**
     * The return type is inferred from the assignment target, so callers get a TextView without an
     * explicit cast.
     */
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /**
     * Both null and "" map to the placeholder; any other string is returned unchanged.
     */
    private String emptyIfNull(String str) {
        return TextUtils.isEmpty(str) ? "暂无" : str;
    }
}
