// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry serves: a date/time
// picker (year, month, day, hour, minute, second wheels as chosen with setType) in a dialog built in
// code, limited to a range; "确定" reports the chosen date to the OnTimeSelectListener, "取消" closes it.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows each enabled field as an Android NumberPicker, keeps the shown date clamped to the range,
 * and on confirm reads the wheels back into date and hands it to the listener with the view given
 * to show(View). The builder offers only type, title, range and date, and the button texts are
 * fixed; the library's other settings, such as button texts, wheel labels and colours, do not
 * exist here.
 */
public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final String title;
    private final Calendar startDate;
    private final Calendar endDate;
    private final Calendar date = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    private TimePickerView(Builder builder) {
        super(builder.context);
        this.listener = builder.listener;
        this.type = builder.type;
        this.title = builder.title;
        this.startDate = builder.startDate;
        this.endDate = builder.endDate;
        if (builder.date != null) {
            date.setTime(builder.date.getTime());
        }
        clamp(date);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String title = "";
        private Calendar startDate;
        private Calendar endDate;
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which wheels show: year, month, day, hours, minutes, seconds. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    /** The date the wheels show. */
    public void setDate(Calendar date) {
        this.date.setTime(date.getTime());
        clamp(this.date);
        showDate();
    }

    @Override
    protected View createContentView() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readWheels();
                if (listener != null) {
                    listener.onTimeSelect(date.getTime(), clickView);
                }
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    readWheels();
                    showDate();
                }
            });
            wheels[i] = wheel;
            if (i < type.length && type[i]) {
                wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        root.addView(wheelRow);
        showDate();
        return root;
    }

    private void showDate() {
        if (wheels[0] == null) {
            return;
        }
        // With no range set, the years span 100 either side of the shown date, whereas the
        // library's wheels fall back to a fixed span from 1900 to 2100.
        int minYear = startDate != null ? startDate.get(Calendar.YEAR) : date.get(Calendar.YEAR) - 100;
        int maxYear = endDate != null ? endDate.get(Calendar.YEAR) : date.get(Calendar.YEAR) + 100;
        setRange(0, minYear, maxYear);
        setRange(1, 1, 12);
        setRange(2, 1, date.getActualMaximum(Calendar.DAY_OF_MONTH));
        setRange(3, 0, 23);
        setRange(4, 0, 59);
        setRange(5, 0, 59);
        for (int i = 0; i < FIELDS.length; i++) {
            wheels[i].setValue(date.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
        }
    }

    private void setRange(int index, int min, int max) {
        NumberPicker wheel = wheels[index];
        if (wheel.getMaxValue() < min) {
            wheel.setMaxValue(max);
            wheel.setMinValue(min);
        } else {
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
        }
    }

    private void readWheels() {
        int month = wheels[1].getValue() - 1;
        Calendar read = Calendar.getInstance();
        read.clear();
        read.set(wheels[0].getValue(), month, 1);
        int day = Math.min(wheels[2].getValue(), read.getActualMaximum(Calendar.DAY_OF_MONTH));
        read.set(Calendar.DAY_OF_MONTH, day);
        for (int i = 3; i < FIELDS.length; i++) {
            read.set(FIELDS[i], type.length > i && type[i] ? wheels[i].getValue() : date.get(FIELDS[i]));
        }
        clamp(read);
        date.setTime(read.getTime());
    }

    private void clamp(Calendar calendar) {
        if (startDate != null && calendar.before(startDate)) {
            calendar.setTime(startDate.getTime());
        }
        if (endDate != null && calendar.after(endDate)) {
            calendar.setTime(endDate.getTime());
        }
    }
}
