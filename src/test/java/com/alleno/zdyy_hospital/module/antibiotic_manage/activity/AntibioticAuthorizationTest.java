/*
 * Checks the antibiotic authorization form: the start and end dates default to today, the degree
 * is chosen from a three-row bottom popup, and the two dates stay in order when one of them moves.
 * Dates are changed through the real date picker dialog, which is found as the latest dialog; the
 * test nudges its first NumberPicker and taps the 确定 button. Expected dates are built with
 * Calendar and DateUtils.formatDate, so the checks follow whatever day the test runs.
 */
package com.alleno.zdyy_hospital.module.antibiotic_manage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.alleno.zdyy_hospital.testing.Ui.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.HomeApps;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The antibiotic authorization form, opened from 首页 → 医务管理.
 */
@RunWith(RobolectricTestRunner.class)
public class AntibioticAuthorizationTest {
    static {
        Backend.start();
    }

    /**
     * Depth-first walk that adds the view and then each descendant, so the list comes out in the
     * dialog's tree order.
     */
    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** Moves the open date picker's year wheel by the given years and confirms. */
    private static void pickYearsAhead(int years) {
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), views);
        // Only the first NumberPicker found is moved, so this relies on the year wheel coming
        // first in the dialog's tree.
        for (View v : views) {
            if (v instanceof NumberPicker) {
                NumberPicker year = (NumberPicker) v;
                year.setValue(year.getValue() + years);
                break;
            }
        }
        // The confirm button is matched by its text; if no button matches, nothing is confirmed
        // and the form keeps its old date.
        for (View v : views) {
            if (v instanceof Button && "确定".equals(((Button) v).getText().toString())) {
                tap(v);
                return;
            }
        }
    }

    private static String text(AntibioticDetailActivity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void degreeAndDatesWithTheStartPushingTheEnd() {
        Screens.signIn("zhangsan", "zhang2024", "zhangsan-phone");
        AntibioticDetailActivity form = Robolectric.buildActivity(AntibioticDetailActivity.class, HomeApps.open("医务管理", "抗生素管理")).setup().get();
        assertEquals("抗生素授权", text(form, R.id.tv_title));
        String today = DateUtils.getCurrentTime("yyyy-MM-dd");
        assertEquals(today, text(form, R.id.tv_start_time));
        assertEquals(today, text(form, R.id.tv_end_time));

        // The degree row opens a popup with three levels; choosing the second row sets 二级 and
        // closes the popup.
        tap(form.findViewById(R.id.ll_antibiotic_detail_degree));
        PopupWindow degrees = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<View> rows = Screens.rows((RecyclerView) degrees.getContentView().findViewById(R.id.rv_bottom_list_pop));
        assertEquals(3, rows.size());
        tap(rows.get(1));
        assertEquals("二级", text(form, R.id.tv_antibiotic_detail_degree));
        assertFalse(degrees.isShowing());

        // a start after the end moves the end along
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        tap(form.findViewById(R.id.ll_start_time));
        pickYearsAhead(1);
        assertEquals(DateUtils.formatDate(nextYear.getTime()), text(form, R.id.tv_start_time));
        assertEquals(DateUtils.formatDate(nextYear.getTime()), text(form, R.id.tv_end_time));

        // a later end leaves the start as it is
        nextYear.add(Calendar.YEAR, 1);
        tap(form.findViewById(R.id.ll_end_time));
        pickYearsAhead(1);
        assertEquals(DateUtils.formatDate(nextYear.getTime()), text(form, R.id.tv_end_time));
        nextYear.add(Calendar.YEAR, -1);
        assertEquals(DateUtils.formatDate(nextYear.getTime()), text(form, R.id.tv_start_time));
    }
}
