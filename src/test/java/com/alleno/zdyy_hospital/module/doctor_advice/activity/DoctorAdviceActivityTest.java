/*
 * Drives the doctor-orders screen through Robolectric, with one backend started for the class and
 * a sign-in before each test. open builds the activity from a Patient that carries only an
 * admission number. list finds the recycler of the fragment whose "key2" argument matches a tab
 * type, and rows waits for an exact row count. braceTicks records where the combination brace
 * strokes its horizontal lines. The first test checks both tabs, the unfolding execution rows and
 * day paging, and the second switches admission through the popup and expects the empty message.
 */
package com.alleno.zdyy_hospital.module.doctor_advice.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.patient.model.Patient;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Screens;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Doctor orders as the patient hub opens them ("key1" = the Patient): the long-term and temporary
 * tabs, a tapped order's executions, and the admission switcher.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorAdviceActivityTest {
    static {
        // Runs in a static block so the backend is up before anything in the class, including the
        // @Before sign-in.
        Backend.start();
    }

    /**
     * Runs before each test, so every screen opened afterwards makes its requests as a signed-in
     * user.
     */
    @Before
    public void signIn() {
        Screens.signIn("zhangsan", "zhang2024", "zhangsan-phone");
    }

    /**
     * Only the admission number is set on the Patient. setup() takes the activity through create,
     * start and resume, so its tabs exist and its first request has begun before the test looks.
     */
    private static DoctorAdviceActivity open(String sn) {
        Patient patient = new Patient();
        patient.setIn_hospital_sn(sn);
        return Robolectric.buildActivity(DoctorAdviceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoctorAdviceActivity.class).putExtra("key1", patient))
                .setup().get();
    }

    /** The list of the tab showing this type of orders ("long" or "temp"). */
    private static XRecyclerView list(DoctorAdviceActivity page, String type) {
        // Returns the list of the first fragment whose "key2" argument equals the type. If no
        // fragment matches, the method ends in an AssertionError that names the type.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.equals(f.getArguments().getString("key2"))) {
                return f.getView().findViewById(R.id.xrv);
            }
        }
        throw new AssertionError(type);
    }

    private static List<View> rows(XRecyclerView list, int count) {
        // Loading is asynchronous, so this blocks until the list shows exactly count rows and then
        // reads them again.
        Screens.waitFor(() -> Screens.rows(list).size() == count);
        return Screens.rows(list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Where the order's brace draws its ticks (horizontal strokes): "top" and/or "bottom". */
    private static List<String> braceTicks(View order) {
        View brace = order.findViewById(R.id.tv_advice_comb);
        List<String> ticks = new ArrayList<>();
        // The Canvas subclass overrides only drawLine, so drawing the brace view collects its line
        // strokes instead of producing pixels.
        brace.draw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                // Only horizontal lines count as ticks. Each one is placed by comparing its y with
                // half the view height: on a 40-pixel-high view, y 2 is "top" and y 38 is
                // "bottom".
                if (startY == stopY) {
                    ticks.add(startY < brace.getHeight() / 2f ? "top" : "bottom");
                }
            }
        });
        return ticks;
    }

    @Test
    public void ordersOfBothTabsShowTheirExecutions() {
        // This admission has four long-term orders, and the fourth is drawn in grey.
        DoctorAdviceActivity page = open("ZY010000100002");
        XRecyclerView longTerm = list(page, "long");
        List<View> orders = rows(longTerm, 4);
        assertEquals("阿司匹林肠溶片 100mg 口服 qd", text(orders.get(0), R.id.tv_advice_content));
        assertEquals("2026-12-10\n10:00:00", text(orders.get(0), R.id.tv_advice_begin_time));
        assertEquals(Color.parseColor("#808080"), ((TextView) orders.get(3).findViewById(R.id.tv_advice_content)).getCurrentTextColor());
        // Orders 2 and 3 are one combined group: the brace opens on the first and closes on the last.
        assertEquals(Collections.emptyList(), braceTicks(orders.get(0)));
        assertEquals(Collections.singletonList("top"), braceTicks(orders.get(1)));
        assertEquals(Collections.singletonList("bottom"), braceTicks(orders.get(2)));

        // A tapped order unfolds under itself with its executions, one day at a time.
        orders.get(0).performClick();
        // After the tap the list holds five rows, because the executions row is inserted at index
        // 1, right after the tapped order.
        View executions = rows(longTerm, 5).get(1);
        assertEquals("张三", text(executions, R.id.tv_advice_doctor_name));
        assertEquals("2026-12-10", text(executions, R.id.tv_advice_date));
        RecyclerView day = executions.findViewById(R.id.rv_advice);
        assertEquals("08:00", text(Screens.rows(day).get(0), R.id.tv_advice_explv2_time));
        assertEquals("刘护士 1", text(Screens.rows(day).get(0), R.id.tv_advice_done));
        // The left arrow moves the shown day to the following day, as the next date check expects.
        executions.findViewById(R.id.iv_advice_left_arrow).performClick();
        assertEquals("2026-12-11", text(executions, R.id.tv_advice_date));

        // Temporary orders: no day header; an order never executed shows no list.
        ((ViewPager) page.findViewById(R.id.vp_patient)).setCurrentItem(1);
        XRecyclerView temporary = list(page, "temp");
        // Taps the second temporary order. Its execution row appears at index 2 with the inner
        // list hidden, because that order was never executed.
        rows(temporary, 2).get(1).performClick();
        View none = rows(temporary, 3).get(2);
        assertEquals(View.GONE, none.findViewById(R.id.rv_advice).getVisibility());
        // Tapping the first order still leaves three rows, so the earlier unfolded row is
        // replaced. The wait also requires that index 1 now holds an execution row with its inner
        // list.
        rows(temporary, 3).get(0).performClick();
        Screens.waitFor(() -> Screens.rows(temporary).size() == 3 && Screens.rows(temporary).get(1).findViewById(R.id.rv_advice) != null);
        View done = Screens.rows(temporary).get(1);
        assertEquals(View.GONE, done.findViewById(R.id.ll_item_advice_header).getVisibility());
        RecyclerView once = done.findViewById(R.id.rv_advice);
        assertEquals("10:15", text(Screens.rows(once).get(0), R.id.tv_advice_explv2_time));
    }

    @Test
    public void choosingAnotherAdmissionReloadsTheOrders() {
        // This admission starts with exactly one long-term order.
        DoctorAdviceActivity page = open("ZY020000100001");
        XRecyclerView longTerm = list(page, "long");
        assertEquals("替格瑞洛片 90mg 口服 bid", text(rows(longTerm, 1).get(0), R.id.tv_advice_content));

        // The right icon opens a popup of admissions, and the test reads that popup window from
        // the application shadow.
        page.findViewById(R.id.iv_right).performClick();
        RecyclerView times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_top_recyclerview);
        Screens.rows(times).get(0).performClick();
        // Waits for the error view to appear, which is how the list shows that the chosen
        // admission has no orders.
        Screens.waitFor(() -> longTerm.findViewById(R.id.tv_error) != null);
        assertEquals("暂无数据", text(longTerm, R.id.tv_error));
        assertEquals(0, Screens.rows(longTerm).size());
    }
}
