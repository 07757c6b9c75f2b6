/*
 * Lets the user choose a single day or a date range, then opens one of two list screens chosen by
 * the title in "key1". isExpanded holds the mode. The title-bar button flips it, slides the
 * end-date row and search button down or back over 300 ms, and resets the fields for the new mode.
 * Tapping a date field opens a picker bounded by the other field and today. The search button
 * builds an intent with the shown start date, an end date equal to the start in single mode, and
 * the patient extra forwarded under "key1".
 */
package com.alleno.zdyy_hospital.module.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.examine_check.activity.CheckListActivity;
import com.alleno.zdyy_hospital.module.examine_check.activity.ExamineListActivity;
import com.alleno.zdyy_hospital.utils.DateUtils;
import com.alleno.zdyy_hospital.utils.DatePickerHelper;

import java.util.Calendar;
import java.util.Date;

public class CommonQueryActivity extends BaseTitleActivity {
    @Bind(R.id.tv_start_time)
    TextView tvStartTime;
    @Bind(R.id.tv_end_time)
    TextView tvEndTime;
    @Bind(R.id.btn_search)
    Button btnSearch;
    @Bind(R.id.ll_end_time)
    LinearLayout llEndTime;
    @Bind(R.id.tv_start_data)
    TextView tvStartData;
    @Bind(R.id.tv_end_data)
    TextView tvEndData;
    @Bind(R.id.ll_start_time)
    LinearLayout llStartTime;

    /**
     * Today as yyyy-MM-dd, captured once in initView and used by both reset methods, so an
     * activity left open past midnight keeps the earlier day.
     */
    private String currentDate;
    private DatePickerHelper timePicker;
    /**
     * false means single-date mode; the activity starts there because initView calls
     * resetSingleDate.
     */
    private boolean isExpanded;

    /**
     * Picker bounds and preselection, shared between calls, so showDatePicker sets every one it
     * relies on. startCalendar is changed in place, while endCalendar is replaced with a fresh
     * Calendar at the current time.
     */
    private Calendar startCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();
    private Calendar selectedCalendar = Calendar.getInstance();

    @Override
    protected void onTitleViewReady(TextView titleTextView) {
        titleTextView.setText(getIntent().getStringExtra("key1"));
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("切换");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded) {
                    isExpanded = false;
                    // 隐藏日期范围
                    startUpTranslateAnim(llEndTime);
                    startUpTranslateAnim(btnSearch);
                    // The end field keeps its last text after collapsing; buildTargetIntent
                    // ignores it in single mode.
                    resetSingleDate();
                } else {
                    isExpanded = true;
                    // 展开日期范围
                    startDownTranslateAnim(llEndTime);
                    startDownTranslateAnim(btnSearch);
                    // 展示当前时间到2013-01-01的范围
                    resetRangeDate();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_query;
    }

    @Override
    public void initView() {
        timePicker = new DatePickerHelper(this);
        currentDate = DateUtils.getCurrentTime("yyyy-MM-dd");
        resetSingleDate();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_start_time, R.id.tv_end_time, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start_time:
                // The label beside each field becomes the picker's title.
                showDatePicker(tvStartTime, tvStartData.getText().toString());
                break;
            case R.id.tv_end_time:
                showDatePicker(tvEndTime, tvEndData.getText().toString());

                break;
            // 创建新页面，全局查询检验/检查
            case R.id.btn_search:
                searchRecords();
                break;
        }
    }

    // 显示日期选择器
    private void showDatePicker(final TextView targetTextView, String title) {
        // Bounds follow the other field. Picking a start is limited above by the shown end date in
        // range mode and by now in single-date mode; picking an end is limited below by the shown
        // start date and above by now.
        Date startDate = DateUtils.parseDate(tvStartTime.getText().toString());
        Date endDate = DateUtils.parseDate(tvEndTime.getText().toString());
        if (targetTextView.getId() == tvStartTime.getId()) {
            selectedCalendar.setTime(startDate);
            // Calendar.set(1900, 0, 1) changes only year, month (0 is January) and day, so the
            // time of day left from earlier use remains.
            startCalendar.set(1900, 0, 1);
            if (isExpanded) {
                endCalendar.setTime(endDate);
            } else {
                endCalendar = Calendar.getInstance();
            }
        } else if (targetTextView.getId() == tvEndTime.getId()) {
            selectedCalendar.setTime(endDate);
            // startCalendar is overwritten with the shown start date here; the next start pick or
            // either reset method sets it back to 1900.
            startCalendar.setTime(startDate);
            endCalendar = Calendar.getInstance();
        }

        timePicker.showDatePicker(title, startCalendar, endCalendar, selectedCalendar, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // 格式化选择的日期
                String seletedTime = DateUtils.formatDate(date);
                // Only the chosen field changes; the other field's bounds are recomputed from the
                // texts the next time a picker opens.
                targetTextView.setText(seletedTime);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    // 重置开始时间为当前时间
    private void resetSingleDate() {
        tvStartData.setText("日期");
        tvStartTime.setText(currentDate);
        // 目前指定可选日期是 1900 年到当前时间
        startCalendar.set(1900, 0, 1);
        endCalendar = Calendar.getInstance();
    }

    // 展示当前时间到2013-01-01的范围
    private void resetRangeDate() {
        tvStartData.setText("起始日期");
        tvStartTime.setText("2013-01-01");
        tvEndTime.setText(currentDate);
        // 目前指定可选日期是 1900 年到当前时间
        startCalendar.set(1900, 0, 1);
        endCalendar = Calendar.getInstance();
    }

    // 检验检查查询
    private void searchRecords() {
        // Picks the list screen by matching the title exactly; any other title starts nothing.
        switch (getIntent().getStringExtra("key1")) {
            case "检验查询":
                startIntent(buildTargetIntent(ExamineListActivity.class));
                break;
            case "检查查询":
                startIntent(buildTargetIntent(CheckListActivity.class));
                break;
        }

    }

    private Intent buildTargetIntent(Class cls) {
        Intent intent = new Intent(this, cls);

        // 获取时间范围
        String startTime = tvStartTime.getText().toString();
        String endTime = tvEndTime.getText().toString();

        // Example: in single mode with the start field showing day D, both start_time and end_time
        // are D; in range mode both fields are sent as shown.
        String queryEndTime = startTime;
        if (isExpanded) {
            queryEndTime = endTime;
        }
        // The caller's "key2" (the Patient the list screens read) is passed on under "key1".
        intent.putExtra("key1", getIntent().getSerializableExtra("key2"))
                .putExtra("start_time", startTime)
                .putExtra("end_time", queryEndTime);
        return intent;
    }

    /**
     * Moves the view to one start-row height below its layout position; up moves it back to its
     * layout position. A new move replaces any move still running on the view.
     */
    private void startDownTranslateAnim(View view) {
        // The start row's height is read at call time, and it is zero until layout has measured
        // the row.
        view.animate().translationY(llStartTime.getHeight()).setDuration(300).start();
    }

    private void startUpTranslateAnim(View view) {
        view.animate().translationY(0f).setDuration(300).start();
    }
}
