package com.alleno.zdyy_hospital.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time pickers for the query screens and the H5 pages.
 */
public class DatePickerHelper {

    public interface OnTimeSelectListener {
        void onTimeSelect(String date, View view);
    }

    private final Activity activity;

    public DatePickerHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * A year/month/day picker between min and max, opened on selected.
     */
    public TimePickerView showDatePicker(String title, Calendar min, Calendar max, Calendar selected,
                                         TimePickerView.OnTimeSelectListener listener) {
        TimePickerView picker = new TimePickerView.Builder(activity, listener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText(title)
                .setRangDate(min, max)
                .setDate(selected)
                .build();
        picker.show();
        return picker;
    }

    /**
     * Picker for the H5 pages. mode "datetime" picks date and time (yyyy-MM-dd HH:mm), "time" the
     * time of day (HH:mm), anything else a date (yyyy-MM-dd). The bounds and the start value are
     * texts in that format; an empty or unreadable one is left out. The choice is reported as a
     * text in the same format.
     */
    public TimePickerView showTimePicker(String mode, String minDate, String maxDate, String beginDate,
                                         final OnTimeSelectListener listener) {
        boolean[] type;
        String pattern;
        if ("datetime".equals(mode)) {
            type = new boolean[]{true, true, true, true, true, false};
            pattern = "yyyy-MM-dd HH:mm";
        } else if ("time".equals(mode)) {
            type = new boolean[]{false, false, false, true, true, false};
            pattern = "HH:mm";
        } else {
            type = new boolean[]{true, true, true, false, false, false};
            pattern = "yyyy-MM-dd";
        }
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        TimePickerView.Builder builder = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (listener != null) {
                    listener.onTimeSelect(format.format(date), v);
                }
            }
        }).setType(type);
        Calendar min = parse(format, minDate);
        Calendar max = parse(format, maxDate);
        if (min != null || max != null) {
            builder.setRangDate(min, max);
        }
        Calendar begin = parse(format, beginDate);
        if (begin != null) {
            builder.setDate(begin);
        }
        TimePickerView picker = builder.build();
        picker.show();
        return picker;
    }

    private static Calendar parse(SimpleDateFormat format, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(text));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }
}
