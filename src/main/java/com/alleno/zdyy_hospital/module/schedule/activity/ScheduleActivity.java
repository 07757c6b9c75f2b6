/*
 * Shows a clinic timetable for the seven days from today under an animated wave header. initView
 * styles and starts the wave, loads a fixed avatar image and fills the list from createSchedules.
 * createSchedules pairs each day label from buildDateLabels with a random morning and afternoon
 * entry, and formatWeekday turns the first day into "今天". The animator is kept in a field so
 * onDestroy can stop its endless repeat.
 */
package com.alleno.zdyy_hospital.module.schedule.activity;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.layout.DividerItemDecoration;
import com.alleno.zdyy_hospital.module.schedule.adapter.ScheduleAdapter;
import com.alleno.zdyy_hospital.module.schedule.model.Schedule;
import com.alleno.zdyy_hospital.utils.ImageView.ImageLoader;
import com.alleno.zdyy_hospital.widget.WaveView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@Route(path = "/fun/schedule")
public class ScheduleActivity extends BaseTitleActivity {
    @Bind(R.id.iv_schedule_avatar)
    ImageView ivScheduleAvatar;
    @Bind(R.id.rv_schedule)
    RecyclerView rv;
    @Bind(R.id.wv_schedule)
    WaveView wvSchedule;
    /**
     * This field is the only reference to the infinite animator, and onDestroy uses it to cancel
     * the animation.
     */
    private ObjectAnimator waveAnimator;

    public ScheduleActivity() {
    }

    @Override
    protected void onTitleViewReady(TextView title) {
        title.setText("排班情况");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule;
    }

    @Override
    public void initView() {
        wvSchedule.setShowWave(true);
        // The colours are in ARGB form, so the leading byte makes both wave layers translucent
        // white.
        wvSchedule.setWaveColor(Color.parseColor("#28ffffff"), Color.parseColor("#3cffffff"));
        startWaveAnimation();
        ImageLoader.getInstance();
        ImageLoader.load(this, ivScheduleAvatar, R.mipmap.ic_female);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new DividerItemDecoration(this));
        // The list is built once here and nothing in this class replaces or refreshes it
        // afterwards.
        ScheduleAdapter mAdapter = new ScheduleAdapter(R.layout.item_list_schedule,createSchedules());
        rv.setAdapter(mAdapter);
    }

    // 随机生成一周的门诊排班
    private List<Schedule> createSchedules() {
        List<Schedule> mList = new ArrayList<>();
        List<String> mValues = buildDateLabels();
        // Index i pairs with the i-th of the seven labels. (int)(Math.random()*10) yields 0 to 9,
        // and the five even values give "门诊", so each half-day is filled with roughly even odds
        // and otherwise left empty.
        for (int i=0; i<7; i++) {
            mList.add(new Schedule(mValues.get(i) ,(int)(Math.random()*10)%2==0?"门诊":"",(int)(Math.random()*10)%2==0?"门诊":""));
        }
        return mList;
    }

    private List<String> buildDateLabels() {
        List<String> dateLabels = new ArrayList<>();
        // MM-dd
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());

        for (int i = 0; i < 7; i++) {
            // A fresh Calendar is taken on every pass, so each offset counts from today and the
            // offsets do not add up.
            Calendar calendar = Calendar.getInstance();
            // Calendar is lenient by default, so overflow rolls into the next year. For example,
            // day 364 of a 365-day year plus 3 gives 367, which becomes day 2 of the following
            // year.
            calendar.set(Calendar.DAY_OF_YEAR,calendar.get(Calendar.DAY_OF_YEAR) + i);

            int whichDay = calendar.get(Calendar.DAY_OF_WEEK);
            String weekDay = formatWeekday(whichDay);

            String dateText = sdf.format(calendar.getTime());
            // Each label holds the weekday on the first line and MM-dd on the second.
            dateLabels.add(weekDay + "\n" + dateText);
        }

        return dateLabels;
    }

    /**
     * A value outside SUNDAY..SATURDAY leaves weekDay empty, which gives just "周".
     */
    private String formatWeekday(int day) {
        String weekDay = "";
        switch (day) {
            case Calendar.SUNDAY:
                weekDay = "日";
                break;
            case Calendar.MONDAY:
                weekDay = "一";
                break;
            case Calendar.TUESDAY:
                weekDay = "二";
                break;
            case Calendar.WEDNESDAY:
                weekDay = "三";
                break;
            case Calendar.THURSDAY:
                weekDay = "四";
                break;
            case Calendar.FRIDAY:
                weekDay = "五";
                break;
            case Calendar.SATURDAY:
                weekDay = "六";
                break;

        }
        String result = "周" + weekDay;
        // Only the weekday is compared, not the date. Across seven consecutive days only the i = 0
        // label shares today's weekday, so that first row is the only one that reads "今天".
        if (day == Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            result = "今天";
        }
        return result;
    }

    private void startWaveAnimation() {
        // ObjectAnimator drives the property by reflection through a setWaveShiftRatio setter on
        // WaveView. It runs from 1 down to 0 every 3000 ms, and the linear interpolator keeps the
        // speed constant where each cycle joins the next.
        waveAnimator = ObjectAnimator.ofFloat(wvSchedule, "waveShiftRatio", 1f, 0f);
        waveAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        waveAnimator.setDuration(3000);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.start();
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This binds the @Bind view fields, which stay null until it runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the endlessly repeating animator from driving the view after the
        // activity is gone.
        if (waveAnimator != null) {
            waveAnimator.cancel();
            waveAnimator = null;
        }
        super.onDestroy();
    }
}
