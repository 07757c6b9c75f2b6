/*
 * Signs in, opens the operation screen from the home dashboard's medical-management group, and
 * checks its title, its two sliding tabs and the anaesthesia tab's list. Clicking the second tab
 * must move the pager to page 1, and the fragment the adapter gives for that page must hold ten
 * rows from the test backend.
 */
package com.alleno.zdyy_hospital.module.operation_narcosis.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.HomeApps;
import com.alleno.zdyy_hospital.testing.Screens;
import com.flyco.tablayout.SlidingTabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Operation and anaesthesia arrangements: two tabs, each a list of arrangement cards.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationActivityTest {
    static {
        // Runs once when the class loads, so the test backend is up before Robolectric builds any
        // activity.
        Backend.start();
    }

    @Test
    public void twoTabsOfArrangements() {
        Screens.signIn("zhangsan", "zhang2024", "zhangsan-phone");
        OperationActivity operation = Robolectric.buildActivity(OperationActivity.class, HomeApps.open("医务管理", "手术管理")).setup().get();
        assertEquals("手术安排", ((TextView) operation.findViewById(io.rong.imkit.R.id.tv_title)).getText().toString());
        // The tab layout's first child is treated as the tab strip, so its child count is the
        // number of tabs and each child is a tab's TextView.
        ViewGroup tabs = (ViewGroup) ((SlidingTabLayout) operation.findViewById(R.id.stl_operation)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("手术安排", ((TextView) tabs.getChildAt(0)).getText().toString());
        TextView narcosisTab = (TextView) tabs.getChildAt(1);
        assertEquals("麻醉安排", narcosisTab.getText().toString());

        ViewPager pager = operation.findViewById(R.id.vp_operation);
        narcosisTab.performClick();
        assertEquals(1, pager.getCurrentItem());
        // Reads the rows of the fragment the adapter gives for page 1, the tab just selected by
        // the click above.
        Fragment narcosis = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        assertEquals(10, Screens.rows((XRecyclerView) narcosis.getView().findViewById(R.id.xrv)).size());
    }
}
