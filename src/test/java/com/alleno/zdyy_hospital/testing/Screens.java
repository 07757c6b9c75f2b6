package com.alleno.zdyy_hospital.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alleno.txutils.SessionManager;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.SessionResult;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.zdyy_hospital.api.AccountManager;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.chad.library.adapter.base.BaseViewHolder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Driving screens against the backend stand-in: signing a doctor in the way the login screen
 * does, waiting for replies on the main looper, and reaching the rows a list shows.
 */
public final class Screens {

    private Screens() {
    }

    /** Logs in through AccountManager and keeps the access token and the user, as the login screen does. */
    public static void signIn(String username, String password, String deviceId) {
        final List<HttpResultNew<SessionResult>> reply = new ArrayList<>();
        AccountManager.login("password", username, password, deviceId, new BaseCallback<HttpResultNew<SessionResult>>() {
            @Override
            public void onSuccess(HttpResultNew<SessionResult> result) {
                reply.add(result);
            }
        });
        waitFor(() -> !reply.isEmpty());
        assertEquals(0, reply.get(0).getCode());
        SessionManager.getInstance().setAccessToken(RuntimeEnvironment.getApplication(), reply.get(0).getData().getAccess_token());
        SessionManager.getInstance().setUserJson(JsonUtils.toJson(reply.get(0).getData().getUser()));
    }

    /**
     * Runs the main looper until the condition holds (replies arrive from the network threads).
     * Posts delayed by up to 100 ms are let come due; the clock is not moved further, since
     * OkHttp's time-outs run on it too.
     */
    public static void waitFor(Callable<Boolean> condition) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        try {
            for (int i = 0; i < 3000; i++) {
                main.idle();
                if (condition.call()) {
                    return;
                }
                long due = main.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
                if (due > 0 && due <= 100) {
                    main.idleFor(Duration.ofMillis(due));
                }
                Thread.sleep(10);
            }
            assertTrue("condition not met in time", condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The row of the list showing this text, or null. */
    public static View rowWith(RecyclerView list, String text) {
        for (View row : rows(list)) {
            if (Ui.withText(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    /** The adapter rows (not the list's own header or footer rows) the list shows, top to bottom. */
    public static List<View> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (list.getChildViewHolder(child) instanceof BaseViewHolder) {
                rows.add(child);
            }
        }
        return rows;
    }
}
