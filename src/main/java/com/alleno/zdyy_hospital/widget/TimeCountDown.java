package com.alleno.zdyy_hospital.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Resend button that counts down 60 seconds. While counting it shows the seconds left and cannot
 * be clicked; afterwards its own text comes back.
 */
public class TimeCountDown extends TextView {

    public interface CountDownListener {
        void onCountDownStart();

        void onCountDownTick(int secUntilFinished);

        void onCountDownStop();

        void onCountDownFinish();
    }

    private static final int SECONDS = 60;

    private CountDownTimer timer;
    private CharSequence idleText;
    private CountDownListener listener;

    public TimeCountDown(Context context) {
        super(context);
    }

    public TimeCountDown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeCountDown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTimerCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * Starts over from 60 seconds, stopping a countdown that is still running.
     */
    public void start() {
        if (timer != null) {
            timer.cancel();
        } else {
            idleText = getText();
        }
        setClickable(false);
        if (listener != null) {
            listener.onCountDownStart();
        }
        timer = new CountDownTimer(SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) ((millisUntilFinished + 999) / 1000);
                setText(seconds + "s");
                if (listener != null) {
                    listener.onCountDownTick(seconds);
                }
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(idleText);
                setClickable(true);
                if (listener != null) {
                    listener.onCountDownFinish();
                }
            }
        };
        timer.start();
    }

    /**
     * Stops a running countdown and restores the text; does nothing when none runs.
     */
    public void cancel() {
        if (timer == null) {
            return;
        }
        timer.cancel();
        timer = null;
        setText(idleText);
        setClickable(true);
        if (listener != null) {
            listener.onCountDownStop();
        }
    }
}
