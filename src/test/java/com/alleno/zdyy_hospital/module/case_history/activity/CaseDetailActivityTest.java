package com.alleno.zdyy_hospital.module.case_history.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.case_history.model.CaseHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The case detail screen: its title and the case passed under "key1" (no screen of the app opens
 * it yet).
 */
@RunWith(RobolectricTestRunner.class)
public class CaseDetailActivityTest {

    @Test
    public void showsTheCaseItWasGiven() {
        CaseHistory item = new CaseHistory();
        item.setTime("2026-12-11 09:00:00");
        item.setTitle("日常病程记录");
        CaseDetailActivity page = Robolectric.buildActivity(CaseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CaseDetailActivity.class)
                        .putExtra("title", "病例详情").putExtra("key1", item)).setup().get();
        assertEquals("病例详情", ((TextView) page.findViewById(io.rong.imkit.R.id.tv_title)).getText().toString());
        assertEquals("2026-12-11 09:00:00", ((TextView) page.findViewById(R.id.tv_case_detail_time)).getText().toString());
    }
}
