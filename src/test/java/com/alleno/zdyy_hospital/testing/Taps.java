package com.alleno.zdyy_hospital.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

/**
 * Tapping views bound with ButterKnife's @OnClick. Its listeners share one gate that a tap closes
 * and a runnable posted to the main looper opens again; Robolectric drops that runnable when it
 * resets the looper after a test, which would leave every later @OnClick tap ignored.
 */
public final class Taps {

    private Taps() {
    }

    /** Clicks the view the way a finger does, then runs what the click posted. */
    public static void tap(View view) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
