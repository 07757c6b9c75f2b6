/*
 * Shows one in-patient's details, found by the hospital number the screen was started with, and
 * links to related screens. initView reads that number, hides the scroll view and fills a
 * two-column grid of shortcuts; initData requests the patient, and on success showPatient fills
 * the header, tags, avatar and fee bar before the page is shown, while a failure swaps in an error
 * view. The patient field is shared by the grid click handler, the title bar icons and share,
 * which pass it, or its hospital number, to other screens in intent extras or as a sticky EventBus
 * event.
 */
package com.alleno.zdyy_hospital.module.patient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.rongcloud.contactcard.patient.PatientMessage;
import cn.rongcloud.contactcard.patient.PatientMsgItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.db.log.DbLogger;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.ErrorViewUtils;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.txutils.util.ToastUtils;
import com.alleno.zdyy_hospital.api.PatientApi;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.case_history.activity.CaseListActivity;
import com.alleno.zdyy_hospital.module.case_history.activity.MedicalRecordsActivity;
import com.alleno.zdyy_hospital.module.case_history.activity.OperationRecordsActivity;
import com.alleno.zdyy_hospital.module.contacts.activity.ShareListActivity;
import com.alleno.zdyy_hospital.module.doctor_advice.activity.DoctorAdviceActivity;
import com.alleno.zdyy_hospital.module.examine_check.activity.CheckListActivity;
import com.alleno.zdyy_hospital.module.examine_check.activity.ExamineListActivity;
import com.alleno.zdyy_hospital.module.examine_check.activity.PathologicalReportActivity;
import com.alleno.zdyy_hospital.module.patient.adapter.PatientItemAdapter;
import com.alleno.zdyy_hospital.module.patient.model.Patient;
import com.alleno.zdyy_hospital.module.patient.model.PatientItem;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.DateUtils;
import com.alleno.zdyy_hospital.utils.ImageView.ImageLoader;
import com.alleno.zdyy_hospital.utils.PickerUtils;
import com.alleno.zdyy_hospital.utils.SpUtils;
import com.alleno.zdyy_hospital.utils.StringUtils;
import com.alleno.zdyy_hospital.utils.ViewUtils;
import com.alleno.zdyy_hospital.widget.CircularbgOfTextview;
import com.alleno.zdyy_hospital.widget.GradientProgressBar;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 患者详情
 */
public class PatientDetailActivity extends BaseTitleActivity implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Two-column grid of shortcut items built by getPatientItems; clicks are handled by
     * onItemClick.
     */
    @Bind(R.id.rv)
    RecyclerView rv;
    /**
     * Round avatar that shows the bed number; made visible only when the patient has one.
     */
    @Bind(R.id.iv_patient_detail_avatar)
    CircularbgOfTextview ivPatientDetailAvatar;
    @Bind(R.id.tv_patient_detail_name)
    TextView tvPatientDetailName;
    @Bind(R.id.tv_patient_in_hospital_sn)
    TextView tvPatientInHospitalSn;
    @Bind(R.id.tv_patient_detail_age)
    TextView tvPatientDetailAge;
    @Bind(R.id.tv_patient_detail_in_time)
    TextView tvPatientDetailInTime;
    @Bind(R.id.tv_patient_detail_shape1)
    TextView tvPatientDetailShape1;
    @Bind(R.id.tv_patient_detail_shape2)
    TextView tvPatientDetailShape2;
    @Bind(R.id.tv_patient_detail_shape3)
    TextView tvPatientDetailShape3;
    @Bind(R.id.linearLayout1)
    LinearLayout linearLayout1;
    @Bind(R.id.tv_patient_detail_attend_doctor)
    TextView tvPatientDetailAttendDoctor;
    @Bind(R.id.tv_patient_detail_nurse)
    TextView tvPatientDetailNurse;
    /**
     * Fee progress bar fed with the rounded total and prepaid amounts in showPatient.
     */
    @Bind(R.id.gpb_patient_detail)
    GradientProgressBar gpbPatientDetail;
    /**
     * Holds the detail page; kept INVISIBLE until the patient loads so empty views are not shown.
     */
    @Bind(R.id.nsv_patient_detail)
    NestedScrollView nsvPatientDetail;
    @Bind(R.id.tv_patient_detail_diagnosis)
    TextView tvPatientDetailDiagnosis;
    @Bind(R.id.tv_patient_detail_medical_type)
    TextView tvPatientDetailMedicalType;
    @Bind(R.id.tv_patient_detail_is_singal)
    TextView tvPatientDetailIsSingal;
    /**
     * Gender image used in place of the bed-number avatar when there is no bed number.
     */
    @Bind(R.id.iv_patient_detail_avatar2)
    ImageView ivPatientDetailAvatar2;
    /**
     * Wraps the fee bar; hidden when either fee rounds to zero.
     */
    @Bind(R.id.ll_gradientProgressBar)
    LinearLayout llGradientProgressBar;
    /**
     * Hospital number from the intent; initData uses it as the key for the patient request.
     */
    private String inHospitalSn;
    /**
     * Starts as an empty Patient so code that runs before the response arrives has an object; the
     * response's data replaces it.
     */
    Patient patient = new Patient();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @Bind field through the ViewBinder; until this call they are all null.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_patient_detail;
    }

    @Override
    public void initView() {
        // Read from the extra "in_hospital_sn"; if the extra is absent the value is null and is
        // passed to the request as is.
        inHospitalSn = getIntent().getStringExtra("in_hospital_sn");
        // Logs the patient as JSON; at this point it is still the empty object set at
        // construction.
        DbLogger.log(JsonUtils.toJson(patient));
        // INVISIBLE rather than GONE keeps the page's space while the request is in flight;
        // onSuccess makes it VISIBLE.
        nsvPatientDetail.setVisibility(View.INVISIBLE);
        // The grid items depend only on resources, not on the patient, so the adapter can be built
        // before any data arrives.
        PatientItemAdapter adapter = new PatientItemAdapter(R.layout.item_list_patient_detail, getPatientItems(true));
        adapter.setOnItemClickListener(this);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        rv.setAdapter(adapter);


        // Called after the adapter is set so the list no longer scrolls on its own and the outer
        // scroll view moves the whole page.
        disableNestedScrolling();

    }

    @Override
    public void initData() {
        // The call is stored in request, a field of the base class, so the base class can keep
        // hold of it.
        request = PatientApi.getPatient(inHospitalSn, new BaseCallback<HttpResultNew<Patient>>() {
            @Override
            public void onSuccess(HttpResultNew<Patient> hrn) {
                patient = hrn.getData();
                // A success response with no data is treated as a failure and handled by the same
                // error path.
                if (patient == null) {
                    onError(new TxException(hrn));
                } else {
                    showPatient();
                    nsvPatientDetail.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(TxException e) {
                // Replaces the last child of the root layout, the detail content, with an error
                // view built from the exception's message.
                LinearLayout ll_root = (LinearLayout) findViewById(R.id.ll_root);
                ll_root.removeViewAt(ll_root.getChildCount() - 1);
                ll_root.addView(ErrorViewUtils.create(PatientDetailActivity.this, e.getDetailMessage()));
                // Hides the right-hand title text, since there is no patient for it to act on.
                rightText.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Fills the header, tags, avatar and fee bar from patient; initData only calls it once patient
     * is not null.
     */
    private void showPatient() {
        String in_hospitalSn = patient.getIn_hospital_sn();
        // Shows the hospital number without its first two characters, e.g. a value of 6 characters
        // shows only the last 4.
        if (!TextUtils.isEmpty(in_hospitalSn)) {
            in_hospitalSn = in_hospitalSn.substring(2);
        }
        String in_date = patient.getIn_date();
        // Keeps only the text before the last space, so a value with a date part and a time part
        // shows only the date part.
        if (!StringUtils.isEmpty(in_date)) {
            in_date = in_date.substring(0, in_date.lastIndexOf(" "));
        }

        tvPatientDetailName.setText(StringUtils.toDisplayText(patient.getName()));
        tvPatientInHospitalSn.setText(StringUtils.toDisplayText(in_hospitalSn));
        tvPatientDetailAge.setText(StringUtils.toDisplayText(patient.getAge()));
        // Joins the admission text with the number of days in hospital from the response, shown
        // after it in brackets.
        tvPatientDetailInTime.setText(StringUtils.toDisplayText(in_date) + "   入院 (" + patient.getIn_days() + "天)");

        // Each empty name becomes "--" on its own, so a missing nurse still shows the doctor
        // followed by " / --".
        String docName = TextUtils.isEmpty(patient.getAttend_doctor_name()) ? "--" : patient.getAttend_doctor_name();
        String nurseName = TextUtils.isEmpty(patient.getNurse_name()) ? "--" : patient.getNurse_name();
        tvPatientDetailAttendDoctor.setText(StringUtils.toDisplayText(docName + " / " + nurseName));
        tvPatientDetailDiagnosis.setText(StringUtils.toDisplayText(patient.getDiagnosis()));


        String bedNo = patient.getBed_no();

        // No bed number selects the gender image; otherwise the round avatar shows the number.
        if (StringUtils.isEmpty(bedNo)) {
            // The image is squared to the measured height of linearLayout1; a gender other than 0
            // or 1 leaves the image unloaded.
            ivPatientDetailAvatar2.setVisibility(View.VISIBLE);
            //让imageView变成正方形,正方形边长为父控件的高度
            ViewUtils.setSquareSize(ivPatientDetailAvatar2, ViewUtils.measureHeight(linearLayout1));
            //没有床号-----取代图片
            if (patient.getGender() == 0) {
                //女
                ImageLoader.getInstance().load(this, ivPatientDetailAvatar2, R.mipmap.ic_female);

            } else if (patient.getGender() == 1) {
                //男
                ImageLoader.getInstance().load(this, ivPatientDetailAvatar2, R.mipmap.ic_male);

            }
        } else {
            // Shows the bed number in the round avatar, sized to the same height as the image
            // branch uses.
            ivPatientDetailAvatar.setVisibility(View.VISIBLE);
            ivPatientDetailAvatar.setNumber(bedNo);
            ivPatientDetailAvatar.refresh();
            // Gender 0 and 1 each set their own circle colour; any other value keeps the widget's
            // default colour.
            ivPatientDetailAvatar.setSquareLayout(ViewUtils.measureHeight(linearLayout1));
            //设置背景颜色
            if (patient.getGender() == 0) {
                //女
                ivPatientDetailAvatar.setCircleBgColor(Color.parseColor("#fc8080"));
            } else if (patient.getGender() == 1) {
                //男
                ivPatientDetailAvatar.setCircleBgColor(Color.parseColor("#6baef4"));
            }
        }

        // One PickerUtils colours all three tag backgrounds.
        PickerUtils pickerUtils = new PickerUtils();

        String careLevel = patient.getCritical_level();
        // The first tag's colour depends on the critical level text; a value other than the three
        // listed leaves its colour as it was.
        if ("病危".equals(careLevel)) {
            pickerUtils.setShapeColor(tvPatientDetailShape1, Color.parseColor("#ff1515"));
        } else if ("病重".equals(careLevel)) {
            pickerUtils.setShapeColor(tvPatientDetailShape1, Color.parseColor("#f6c022"));
        } else if ("一般".equals(careLevel)) {
            pickerUtils.setShapeColor(tvPatientDetailShape1, Color.parseColor("#00c4c4"));
        }

        // The second and third tags always get fixed colours, whatever their text.
        pickerUtils.setShapeColor(tvPatientDetailShape2, Color.parseColor("#6baef4"));
        pickerUtils.setShapeColor(tvPatientDetailShape3, Color.parseColor("#ff1515"));


        tvPatientDetailShape1.setText(StringUtils.toDisplayText(patient.getCritical_level()));
        tvPatientDetailShape2.setText(StringUtils.toDisplayText(patient.getCare_level()));
        tvPatientDetailShape3.setText(StringUtils.toDisplayText(patient.getClinic_path()));
        // A tag with empty text is GONE, so it takes up no space in the row.
        tvPatientDetailShape1.setVisibility(StringUtils.isEmpty(patient.getCritical_level()) ? View.GONE : View.VISIBLE);
        tvPatientDetailShape2.setVisibility(StringUtils.isEmpty(patient.getCare_level()) ? View.GONE : View.VISIBLE);
        tvPatientDetailShape3.setVisibility(StringUtils.isEmpty(patient.getClinic_path()) ? View.GONE : View.VISIBLE);
        // When the third tag shows, all three shrink to 10sp to fit on one line; otherwise they
        // use 12sp.
        if (tvPatientDetailShape3.getVisibility() == View.VISIBLE) {
            tvPatientDetailShape1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
            tvPatientDetailShape2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
            tvPatientDetailShape3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        } else {
            tvPatientDetailShape1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            tvPatientDetailShape2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            tvPatientDetailShape3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);

        }
        // Fees are rounded half up to whole numbers, e.g. 99.5 becomes 100 and 0.4 becomes 0.
        int total_fee = new BigDecimal(patient.getTotal_fee()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        int pre_fee = new BigDecimal(patient.getPre_fee()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        // A fee that rounds to 0 hides the whole bar, so the bar is never drawn with a zero total
        // or prepaid amount.
        if (total_fee == 0 || pre_fee == 0) {
            llGradientProgressBar.setVisibility(View.GONE);
        } else {
            // Any non-empty is_signal text counts as true; the same text is also shown as it is
            // below the bar.
            boolean is_signal = !TextUtils.isEmpty(patient.getIs_signal());
            gpbPatientDetail.setProgressValues(total_fee, pre_fee, is_signal, StringUtils.toDisplayText(patient.getMedical_limit()));
            tvPatientDetailMedicalType.setText(StringUtils.toDisplayText(patient.getMedical_type()));
            tvPatientDetailIsSingal.setText(StringUtils.toDisplayText(patient.getIs_signal()));
        }
    }

    /**
     * Sets the title and two right-hand icons; the icons' click handlers read patient when tapped,
     * not when set up.
     */
    @Override
    protected void onTitleViewReady(TextView titleView) {

        titleView.setText(R.string.patient_detail_title);

        // A caller that passes "hidden" gets both icons INVISIBLE, so they cannot be tapped but
        // still keep their space.
        String showtag = getIntent().getStringExtra("showtag");
        if ("hidden".equals(showtag)) {
            rightIcon.setVisibility(View.INVISIBLE);
            rightIcon2.setVisibility(View.INVISIBLE);
        } else {
            rightIcon2.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.VISIBLE);
        }
        // The images are set in both cases, so the icons are ready if they are shown.
        rightIcon.setImageResource(R.mipmap.ic_three_dot);
        rightIcon2.setImageResource(R.mipmap.ic_share);

        // The three-dot icon opens the search result screen.
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(PatientDetailActivity.this, SearchResultAcitivity.class);
                // A hospital number shorter than 4 characters, or none at all, starts the screen
                // with no extras.
                if (patient != null && patient.getIn_hospital_sn() != null && patient.getIn_hospital_sn().length() >= 4) {
                    // Passes the hospital number from index 4 on, and tells the search screen to
                    // hide its own icons. Only done when it has at least four characters.
                    intent.putExtra("key1", patient.getIn_hospital_sn().substring(4, patient.getIn_hospital_sn().length()));
                    intent.putExtra("showtag", "hidden");

                }

                // Started in every case, with or without the extras.
                startIntent(intent);
            }
        });
        // The share icon hands off to share.
        rightIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(v);
            }
        });
    }

    /**
     * 新建一个 包含key1=patient，和key2的intent
     */
    private Intent newIntentWithPatient(Class clazz) {
        // Sets key1 to the patient, key2 to true, and a time range from the admission date to
        // today.
        Intent intent = new Intent(this, clazz);
        String startTime = "";
        // The first 10 characters of the admission text become the start time; with no admission
        // date it stays "".
        if (!TextUtils.isEmpty(patient.getIn_date())) {
            startTime = patient.getIn_date().substring(0, 10);
        }
        // The end time is today, formatted as yyyy-MM-dd.
        String endTime = DateUtils.getCurrentTime("yyyy-MM-dd");
        intent.putExtra("key1", patient)
                .putExtra("start_time", startTime)
                .putExtra("end_time", endTime)
                .putExtra("key2", true);
        return intent;
    }


    /**
     * Builds one grid item per icon, pairing each icon with the title at the same index.
     */
    public List<PatientItem> getPatientItems(boolean fromWhere) {
        int[] mTabDrawable = {
                R.mipmap.patient_detail_record,
                R.mipmap.patient_detail_bell,
                R.mipmap.patient_detail_examine,
                R.mipmap.patient_detail_check,
                R.mipmap.patient_detail_nurse,
                R.mipmap.patient_detail_archives,
                R.mipmap.patient_detail_pr,
                R.mipmap.patient_detail_or};

        // The titles come from a string array whose order must match the icon order, and it needs
        // at least as many entries as there are icons.
        String[] mTabTitle = getResources().getStringArray(R.array.patient_detail_title);


        List<PatientItem> items = new ArrayList<>();
        // The loop runs over the icon count, so titles past that count are not used.
        for (int i = 0; i < mTabDrawable.length; i++) {
            items.add(new PatientItem(mTabDrawable[i], mTabTitle[i]));
        }

        return items;
    }


    /**
     * Opens the screen for the tapped item, picked by its title text.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PatientItem item = (PatientItem) adapter.getItem(position);

        // The case labels must match the titles in the string array exactly; a title that matches
        // none does nothing.
        switch (item.getTitle()) {
            case "医嘱执行":
                // Some screens get the whole patient as key1, others only the hospital number.
                startIntent(new Intent(this, DoctorAdviceActivity.class).putExtra("key1", patient));
                break;
            case "病程记录":
                startIntent(new Intent(this, CaseListActivity.class).putExtra("key1", patient.getIn_hospital_sn()));
                break;
            case "检验报告":
                // Both report lists get the intent built by newIntentWithPatient with the
                // admission-to-today range.
                startIntent(newIntentWithPatient(ExamineListActivity.class));
                break;
            case "检查报告":
                startIntent(newIntentWithPatient(CheckListActivity.class));
                break;
            case "护理记录":
                // This item only shows a notice from the string resource function_building.
                ToastUtils.show(R.string.function_building);
                break;
            case "病案首页":
                startIntent(new Intent(this, MedicalRecordsActivity.class).putExtra("key1", patient));
                break;
            case "病理报告":
                startIntent(new Intent(this, PathologicalReportActivity.class).putExtra("key1", patient.getIn_hospital_sn()));
                break;
            case "手术记录":
                startIntent(new Intent(this, OperationRecordsActivity.class).putExtra("key1", patient.getIn_hospital_sn()));
                break;
        }

    }

    /**
     * ScrollView嵌套RecyclerView滑动卡顿解决方案
     */
    private void disableNestedScrolling() {
        // With nested scrolling off, the outer NestedScrollView moves the page and the grid
        // scrolls with it.
        rv.setNestedScrollingEnabled(false);
        rv.setFocusable(false);
        rv.setFocusableInTouchMode(false);
        // The list gives up focus and the scroll view takes it, so focus does not go to the list
        // inside the page.
        nsvPatientDetail.setFocusable(true);
        nsvPatientDetail.setFocusableInTouchMode(false);
    }

    /**
     * 分享
     */
    public void share(View view) {
        // While contacts are still loading, sharing is refused with a toast.
        if (SpUtils.isLoading(this)) {
            showToast("通讯录尚未加载完成，请稍后");
        } else {
            // Nothing happens if there is no patient or it has no hospital number.
            if (patient != null && patient.getIn_hospital_sn() != null) {
                PatientMessage patientMessage = new PatientMessage();
                // The sender is the current RongIM user as found in the user info cache; if the
                // cache has no entry, empty strings are used.
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(
                        RongIMClient.getInstance().getCurrentUserId());

                patientMessage.setSendUserId(userInfo == null ? "" : userInfo.getUserId());
                patientMessage.setSendUserName(userInfo == null ? "" : userInfo.getName());
                patientMessage.setName(patient.getName());
                List<PatientMsgItem> extraList = new ArrayList<>();
                // The extra holds a one-item list with the patient's name, hospital number and
                // gender, sent as JSON.
                extraList.add(new PatientMsgItem().
                        setName(patient.getName()).
                        setHosNo(patient.getIn_hospital_sn()).
                        setGender(patient.getGender()));
                patientMessage.setExtra(JsonUtils.toJson(extraList));
                // Posted as sticky, so EventBus keeps the message and delivers it to subscribers
                // that register after this call.
                EventBus.getDefault().postSticky(patientMessage);
                // Started after the post, so the share list can pick up the sticky message when it
                // subscribes.
                ShareListActivity.start(true, this);

            }
        }
    }

}
