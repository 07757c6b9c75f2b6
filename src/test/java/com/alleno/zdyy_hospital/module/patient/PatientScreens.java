package com.alleno.zdyy_hospital.module.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.testing.Ui;

import org.robolectric.Robolectric;

/**
 * What the patient screen tests share on top of testing.Screens / Ui: zhangsan's login, and the
 * list rows found and tapped by the text of one of their views.
 */
final class PatientScreens {

    private PatientScreens() {
    }

    static void login() {
        Screens.signIn("zhangsan", "zhang2024", "zhangsan-phone");
    }

    /** The row holding a view with this id showing this text, or null. */
    static View row(RecyclerView list, int textId, String text) {
        for (View row : Screens.rows(list)) {
            View tv = row.findViewById(textId);
            if (tv instanceof TextView && text.equals(((TextView) tv).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** Waits until the row is shown and taps it. */
    static void tapRow(final RecyclerView list, final int textId, final String text) {
        Screens.waitFor(() -> row(list, textId, text) != null);
        Ui.tap(row(list, textId, text));
    }

    /** The shown texts of the views with this id, row by row, joined with "|". */
    static String texts(RecyclerView list, int textId) {
        StringBuilder sb = new StringBuilder();
        for (View row : Screens.rows(list)) {
            View tv = row.findViewById(textId);
            if (tv instanceof TextView && tv.isShown()) {
                sb.append(sb.length() > 0 ? "|" : "").append(((TextView) tv).getText());
            }
        }
        return sb.toString();
    }

    /** The next activity this one started, checked to be of this class. */
    static Intent started(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
