/*
 * Builds an antibiotic authorization form with a name field, a level picker, start and end date
 * rows, and a confirm tab. Both date rows start at today's date in yyyy-MM-dd form. Each tap on a
 * date row re-reads both rows' current text to set the picker's bounds, so the range always
 * follows the latest choices. The start date may run from now to the end of 2050, and the end date
 * from the current start to the end of 2050. Picking a start later than the end moves the end
 * forward to match.
 */
package com.alleno.zdyy_hospital.module.antibiotic_manage.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.TimePickerView;
import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.widget.CleanableEditText;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.utils.ActivityUtils;
import com.alleno.zdyy_hospital.utils.DateUtils;
import com.alleno.zdyy_hospital.utils.DatePickerHelper;
import com.alleno.zdyy_hospital.utils.PickerUtils;
import com.alleno.zdyy_hospital.widget.TabLayout;
import com.alleno.zdyy_hospital.widget.dialog.BottomListPopup;

import java.util.Calendar;
import java.util.Date;

@Route(path = "/fun/antibiotic_manage")
public class AntibioticDetailActivity extends BaseTitleActivity {
    @Bind(R.id.et_antibiotic_detail_name)
    CleanableEditText etAntibioticDetailName;
    @Bind(R.id.tv_antibiotic_detail_degree)
    TextView tvAntibioticDetailDegree;
    @Bind(R.id.ll_antibiotic_detail_degree)
    LinearLayout llAntibioticDetailDegree;
    @Bind(R.id.tv_start_time)
    TextView tvStartTime;
    @Bind(R.id.ll_start_time)
    LinearLayout llStartTime;
    @Bind(R.id.tv_end_time)
    TextView tvEndTime;
    @Bind(R.id.ll_end_time)
    LinearLayout llEndTime;
    @Bind(R.id.tl_antibiotic_detail)
    TabLayout tlAntibioticDetail;
    @Bind(R.id.ll_antibiotic_detail_bottom)
    LinearLayout llAntibioticDetailBottom;
    /**
     * Today's date as yyyy-MM-dd, used to fill both date rows so showDatePicker always finds
     * parsable text.
     */
    private String currentDate;
    private DatePickerHelper datePicker;
    /**
     * These three Calendars are reused across picker openings; showDatePicker overwrites them
     * before each use.
     */
    private Calendar minDate = Calendar.getInstance();
    private Calendar maxDate = Calendar.getInstance();
    private Calendar selectedDate = Calendar.getInstance();

    @Override
    protected void onTitleViewReady(TextView textView) {
        textView.setText("抗生素授权");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_antibiotic_detail;
    }

    @Override
    public void initView() {
        datePicker = new DatePickerHelper(this);
        currentDate = DateUtils.getCurrentTime("yyyy-MM-dd");
        tvStartTime.setText(currentDate);
        tvEndTime.setText(currentDate);
        tlAntibioticDetail.addTab(Html.fromHtml("<font color='#00b369'>确认授权</font>"));
        // Adds dividers to the bottom bar in a light grey, spaced by the given sizes.
        new PickerUtils().addDivider(this, llAntibioticDetailBottom, 5, 16, Color.parseColor("#c6c6c6"));
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    /**
     * Shows a bottom popup of three levels; the chosen item's text is written into the level row,
     * replacing any earlier pick.
     */
    @OnClick(R.id.ll_antibiotic_detail_degree)
    public void onViewClicked() {
        BottomListPopup degreePopup = new BottomListPopup(this);
        degreePopup.setTitle("授权等级");
        degreePopup.setItems(new String[]{"一级", "二级", "三级"});
        degreePopup.setItemClick(new BottomListPopup.BottomItemClickListener() {
            @Override
            public void onClick(View v, CharSequence item) {
                tvAntibioticDetailDegree.setText(item);
            }
        });
        degreePopup.show();
    }

    /**
     * Routes both date rows to the same picker and hands it the row's own text view; a click from
     * any other id falls through and does nothing.
     */
    @OnClick({R.id.ll_start_time, R.id.ll_end_time})
    public void onViewClicked(View view) {
        TextView rawView;
        switch (view.getId()) {
            case R.id.ll_start_time:
                rawView = tvStartTime;
                showDatePicker(rawView, rawView.getText().toString());
                break;
            case R.id.ll_end_time:
                rawView = tvEndTime;
                showDatePicker(rawView, rawView.getText().toString());
                break;
        }
    }

    /**
     * Takes the text view to update and its current text, which is passed on to the picker.
     */
    private void showDatePicker(final TextView rawView, String rawText) {
        ActivityUtils.hideSoftInput(this);
        // Both bounds are parsed from the rows' text each time, so a start picked a moment ago is
        // already the lower bound for the end picker.
        final Date beginTime = DateUtils.parseDate(tvStartTime.getText().toString());
        final Date endTime = DateUtils.parseDate(tvEndTime.getText().toString());
        if (rawView.getId() == tvStartTime.getId()) {
            selectedDate.setTime(beginTime);
            // A fresh Calendar is needed because the end branch moves minDate to the start date;
            // reusing it would keep that stale bound.
            minDate = Calendar.getInstance();
            maxDate.set(2050, Calendar.DECEMBER, 31);
        } else if (rawView.getId() == tvEndTime.getId()) {
            selectedDate.setTime(endTime);
            // The end may not come before the current start date.
            minDate.setTime(beginTime);
            maxDate.set(2050, Calendar.DECEMBER, 31);
        }
        datePicker.showDatePicker(rawText, minDate, maxDate, selectedDate, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // a start time after the end time moves the end time along
                if (rawView.getId() == tvStartTime.getId() && date.getTime() > endTime.getTime()) {
                    tvEndTime.setText(DateUtils.formatDate(date));
                }
                // The row that opened the picker gets the formatted date last, after any end
                // adjustment; endTime was captured when the picker opened.
                rawView.setText(DateUtils.formatDate(date));
            }
        });

    }
}
