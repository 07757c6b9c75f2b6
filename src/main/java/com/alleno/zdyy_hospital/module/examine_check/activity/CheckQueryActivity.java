/*
 * Query screen where the user enters a number and picks either one date or a date range; the
 * search button then opens ExamineListActivity or CheckListActivity, chosen by the title passed in
 * as "key1". The screen starts in single-date mode with only the start row visible. The title
 * bar's right text toggles isSwitched, animates the end-date row and the search button in or out,
 * and resets the dates for each mode. Tapping a date row opens a picker bounded by the other row's
 * date, and buildIntent packs the number and the dates for the list screen.
 */
package com.alleno.zdyy_hospital.module.examine_check.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.widget.CleanableEditText;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.patient.model.Patient;
import com.alleno.zdyy_hospital.utils.ActivityUtils;
import com.alleno.zdyy_hospital.utils.DateUtils;
import com.alleno.zdyy_hospital.utils.DatePickerHelper;
import com.alleno.zdyy_hospital.utils.ToastUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Description:检验／检查查询
 */

public class CheckQueryActivity extends BaseTitleActivity {
    @Bind(R.id.et_num)
    CleanableEditText etNum;
    @Bind(R.id.tv_start_time)
    TextView tvStartTime;
    @Bind(R.id.tv_end_time)
    TextView tvEndTime;
    @Bind(R.id.btn_search)
    Button btnSearch;
    @Bind(R.id.ll_start_time)
    LinearLayout llStartTime;
    @Bind(R.id.ll_end_time)
    LinearLayout llEndTime;
    private DatePickerHelper datePicker;
    /**
     * Picker bounds and the preset selection are reused across calls; pickDate, resetStart and
     * setDefaultRange reset them before each use.
     */
    private Calendar minCalendar = Calendar.getInstance();
    private Calendar maxCalendar = Calendar.getInstance();
    private Calendar selectedCalendar = Calendar.getInstance();
    @Bind(R.id.tv_start_data)
    TextView tvStartData;
    @Bind(R.id.tv_end_data)
    TextView tvEndData;
    /**
     * false means single-date mode with only the start row shown; true means range mode with the
     * end row visible.
     */
    private boolean isSwitched;

    private String currentDate;

    @Override
    protected void onTitleViewReady(TextView titleView) {
        titleView.setText(getIntent().getStringExtra("key1"));
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("切换");
        // Going into range mode, the dates are reset to the default range before the rows animate.
        // Going back to single mode, slideView's listener restores the end fields as the end row
        // starts sliding away and the start fields when it finishes.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSwitched) {
                    isSwitched = false;
                    scaleView(llStartTime,1,0);
                    slideView(llEndTime, 0, -1, View.INVISIBLE);
                    startUpTranslateAnim(btnSearch);
                } else {
                    isSwitched = true;
                    setDefaultRange();
                    scaleView(llStartTime,0,1);
                    slideView(llEndTime, -1, 0, View.VISIBLE);
                    startDownTranslateAnim(btnSearch);
                }
            }
        });

    }

    private Intent buildIntent(Class target){
       Intent intent = new Intent(this,target);
        String startTime = tvStartTime.getText().toString();
        String endTime = tvEndTime.getText().toString();
        // In single-date mode the end date sent is the start date, so the list covers that one
        // day; in range mode both fields are sent as shown.
        if (isSwitched) {

            endTime = tvEndTime.getText().toString();
        }else {
            endTime = tvStartTime.getText().toString();
        }
        // The outgoing "key1" is a Patient holding the number typed in et_num (prefilled from the
        // incoming "key2"), as the list screens read it; "key2" is then set to false.
        Patient patient = new Patient();
        patient.setIn_hospital_sn(etNum.getText().toString());
        intent.putExtra("key1",patient)
                .putExtra("start_time",startTime)
                .putExtra("end_time",endTime)
                .putExtra("key2",false);
        return intent;
    }

    /**
     * Scales only the height (x stays at 1) from the view's top edge over 300 ms. With no
     * fill-after, the view is drawn at full size again once the animation ends.
     */
    private void scaleView(View view, float from, float to){
        ScaleAnimation scaleAnimation = new ScaleAnimation(1F,1F,from,to);
        scaleAnimation.setDuration(300);
        view.startAnimation(scaleAnimation);
    }

    /**
     * Slides the view vertically by fractions of its own height; from -1 to 0 moves it in from one
     * row-height above. The final visibility is applied at once. When hiding, the listener resets
     * the end fields as the slide starts and the start fields when it ends.
     */
    private void slideView(final View view, float from, float to, final int visibility) {
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, from, TranslateAnimation.RELATIVE_TO_SELF, to);
        translateAnimation.setDuration(300);
        view.startAnimation(translateAnimation);
        view.setVisibility(visibility);

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (visibility == View.INVISIBLE) {
                    tvEndData.setText("日期");
                    tvEndTime.setText(currentDate);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (visibility == View.INVISIBLE) {
                    resetStart();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_examine_query;
    }

    @Override
    public void initView() {
        // currentDate must be set before resetStart, which writes it into the start field; the end
        // row starts hidden to match isSwitched being false.
        datePicker = new DatePickerHelper(this);
        etNum.setText(getIntent().getStringExtra("key2"));
        currentDate = DateUtils.getCurrentTime("yyyy-MM-dd");
        resetStart();
        llEndTime.setVisibility(View.INVISIBLE);
    }

    /**
     * 弹出日期picker
     */
    private void pickDate(final TextView target, String title) {
        ActivityUtils.hideSoftInput(CheckQueryActivity.this);
        Date startDate = DateUtils.parseDate(tvStartTime.getText().toString());
        Date endDate = DateUtils.parseDate(tvEndTime.getText().toString());
        // The start picker runs from the fixed minimum up to the current end date, and the end
        // picker from the current start date up to now, so the picker keeps start no later than
        // end. minCalendar is changed in place by the end branch, which is why the start branch
        // sets it back.
        if (target.getId() == this.tvStartTime.getId()) {
            selectedCalendar.setTime(startDate);
            minCalendar.set(1900, 1, 1);
            maxCalendar.setTime(endDate);
        } else if (target.getId() == this.tvEndTime.getId()) {
            selectedCalendar.setTime(endDate);
            minCalendar.setTime(startDate);
            maxCalendar = Calendar.getInstance();
        }
        datePicker.showDatePicker(title, minCalendar, maxCalendar, selectedCalendar,
                new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Writes the chosen date into the tapped field; the next pickDate call
                        // reads its bounds from these texts again.
                        target.setText(DateUtils.formatDate(date));
                    }
                });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ll_start_time, R.id.ll_end_time, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_start_time:
                // Each row's label text, such as "起始日期" in range mode, becomes the picker title.
                pickDate(this.tvStartTime, tvStartData.getText().toString());
                break;
            case R.id.ll_end_time:
                pickDate(this.tvEndTime, tvEndData.getText().toString());
                break;
            case R.id.btn_search:
                if (isInputValid()) {
                    // "检验查询" opens ExamineListActivity and "检查查询" opens CheckListActivity; other
                    // titles open nothing.
                    switch (getIntent().getStringExtra("key1")) {
                        case "检验查询":
                            startIntent(buildIntent(ExamineListActivity.class));
                            break;
                        case "检查查询":
                            startIntent(buildIntent(CheckListActivity.class));
                            break;
                    }
                }
                break;
        }
    }

    private boolean isInputValid() {
        ActivityUtils.hideSoftInput(this);
        String num = etNum.getText().toString();
        if (TextUtils.isEmpty(num)) {
            // 仅提示，不阻止查询
            ToastUtils.show("住院号不能为空");
        }
        return true;
    }

    /**
     * Returns the start row to single-date mode: plain label, today's date and the default picker
     * bounds.
     */
    private void resetStart(){
        tvStartData.setText("日期");
        tvStartTime.setText(currentDate);
        minCalendar.set(1900, 1, 1);
        maxCalendar = Calendar.getInstance();
    }

    /**
     * Range-mode defaults: a fixed start date through today, with range labels on both rows.
     */
    private void setDefaultRange(){
        tvStartData.setText("起始日期");
        tvEndData.setText("截止日期");
        tvStartTime.setText("2013-01-01");
        tvEndTime.setText(currentDate);
        minCalendar.set(1900, 1, 1);
        maxCalendar = Calendar.getInstance();
    }

    private void startUpTranslateAnim(View view){
        // Moves the button back to its layout position; down moves it one start-row height below.
        // A new move replaces any move still running on the view.
        view.animate().translationY(0f).setDuration(300).start();
    }

    /**
     * Uses the start row's current height, which is zero if the layout hasn't been measured yet.
     */
    private void startDownTranslateAnim(View view){
        view.animate().translationY(llStartTime.getHeight()).setDuration(300).start();
    }
}
