/*
 * Opens the schedule through the home app entry and checks the seven rows. The first row is
 * labelled today with its MM-dd date, and the next row carries a weekday and tomorrow's date.
 * Every morning and afternoon slot is either the clinic label or empty.
 */
package com.alleno.zdyy_hospital.module.schedule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.HomeApps;
import com.alleno.zdyy_hospital.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The week's clinic schedule: seven days from today, each with a morning and an afternoon slot.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {
    static {
        Backend.start();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheNextSevenDays() {
        Screens.signIn("zhangsan", "zhang2024", "zhangsan-phone");
        // The screen is built from the intent that HomeApps.open returns for the group name and
        // entry name.
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class, HomeApps.open("医务管理", "排班情况")).setup().get();
        // The title view's id comes from the io.rong.imkit resources, not from the app's own R.
        assertEquals("排班情况", ((TextView) schedule.findViewById(io.rong.imkit.R.id.tv_title)).getText().toString());
        List<View> rows = Screens.rows((RecyclerView) schedule.findViewById(R.id.rv_schedule));
        // Screens.rows collects the RecyclerView's row views; the schedule must have exactly one
        // row per day for seven days.
        assertEquals(7, rows.size());

        SimpleDateFormat day = new SimpleDateFormat("MM-dd", Locale.getDefault());
        Calendar date = Calendar.getInstance();
        // The first row's label is the word for today, a newline, then today's date, e.g. 03-05 on
        // 5 March.
        assertEquals("今天\n" + day.format(date.getTime()), text(rows.get(0), R.id.tv_list_schedule_data));
        date.add(Calendar.DAY_OF_YEAR, 1);
        // Later rows carry a weekday name instead; the date moves on by one day of the year, which
        // also crosses month and year ends.
        assertTrue(text(rows.get(1), R.id.tv_list_schedule_data).matches("周[日一二三四五六]\n" + day.format(date.getTime())));
        for (View row : rows) {
            // The regex has two branches, so it matches either the clinic label or the empty
            // string for a free slot.
            assertTrue(text(row, R.id.tv_list_schedule_am).matches("门诊|"));
            assertTrue(text(row, R.id.tv_list_schedule_pm).matches("门诊|"));
        }
    }
}
