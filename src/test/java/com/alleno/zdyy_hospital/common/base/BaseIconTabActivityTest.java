/*
 * Drives a three-tab subclass of BaseIconTabActivity through Robolectric and reads both its pager
 * adapter and the tab strip's view tree. ThreeTabs supplies titles and icon arrays with gaps, an
 * empty title and zero icons, so the adapter's fallbacks are reached in one screen. It also
 * records tab clicks and intercepts the third tab. The helpers reach views by fixed child
 * positions: the strip's first child holds one group per tab, whose first child wraps the icon and
 * whose second child is the message bubble.
 */
package com.alleno.zdyy_hospital.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.widget.pagerslidingtabstrip.AdvancedPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The tab screen base: titles, the normal and selected tab icons, the message bubble and tab
 * clicks.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseIconTabActivityTest {

    /**
     * Three plain fragments, with the middle title empty, the middle normal icon 0 and the last
     * selected icon 0, so each fallback path of the adapter shows up in a single activity.
     */
    public static class ThreeTabs extends BaseIconTabActivity {
        /**
         * Indexes passed to setOnTabClick, in call order; the test reads only the last one.
         */
        final List<Integer> clicks = new ArrayList<>();

        @Override
        protected ArrayList<Fragment> getFragments() {
            ArrayList<Fragment> fragments = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                fragments.add(new Fragment());
            }
            return fragments;
        }

        @Override
        public void initData() {
        }

        @Override
        protected void onTabsReady(AdvancedPagerSlidingTabStrip tabs) {
        }

        @Override
        protected String[] getTabTitles() {
            return new String[]{"职能", "", "我的"};
        }

        @Override
        protected int[] getNormalIcons() {
            return new int[]{R.drawable.fm_main_function_up, 0, R.drawable.fm_main_personal_up};
        }

        @Override
        protected int[] getSelectedIcons() {
            return new int[]{R.drawable.fm_main_function_down, R.drawable.fm_main_notification_down, 0};
        }

        @Override
        protected boolean isScrollEnabled() {
            return false;
        }

        @Override
        protected void setOnTabClick(int index) {
            clicks.add(index);
        }

        /**
         * Returning true for index 2 stops a click on the third tab: it neither changes the page
         * nor reaches setOnTabClick, as the test checks.
         */
        @Override
        protected boolean interceptTabClick(int index) {
            return index == 2;
        }
    }

    /**
     * The casts hold only while the strip lays its tabs out as one container of ViewGroups, one
     * per tab in index order.
     */
    private static ViewGroup tab(AdvancedPagerSlidingTabStrip tabs, int index) {
        return (ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(index);
    }

    private static View icon(AdvancedPagerSlidingTabStrip tabs, int index) {
        return ((ViewGroup) tab(tabs, index).getChildAt(0)).getChildAt(0);
    }

    private static TextView bubble(AdvancedPagerSlidingTabStrip tabs, int index) {
        return (TextView) tab(tabs, index).getChildAt(1);
    }

    @Test
    public void tabsShowTitlesIconsAndMessagesAndHonourInterceptedClicks() {
        ThreeTabs activity = Robolectric.buildActivity(ThreeTabs.class).setup().get();
        BaseIconTabActivity.FragmentAdapter adapter = (BaseIconTabActivity.FragmentAdapter) activity.vpMain.getAdapter();

        // Titles and icons are served by index; out of range or empty gives no title and icon 0.
        assertEquals("职能", adapter.getPageTitle(0));
        // An empty title comes back as null, the same as index 3, which is past the end of the
        // three titles.
        assertNull(adapter.getPageTitle(1));
        assertNull(adapter.getPageTitle(3));
        assertEquals(Integer.valueOf(R.drawable.fm_main_function_up), adapter.getNormalIcon(0));
        assertEquals(Integer.valueOf(0), adapter.getNormalIcon(1));
        // A negative index is out of range as well and yields 0 rather than an exception.
        assertEquals(Integer.valueOf(0), adapter.getSelectedIcon(-1));

        // The normal icon shows on an unselected tab and the selected icon on the current one.
        AdvancedPagerSlidingTabStrip tabs = activity.tabs;
        // Tab 1 has normal icon 0 and is not selected, so there is nothing to draw and its icon
        // view is GONE.
        assertEquals(View.GONE, icon(tabs, 1).getVisibility());
        tab(tabs, 1).performClick();
        assertEquals(1, activity.vpMain.getCurrentItem());
        // Once selected, tab 1 uses its non-zero selected icon, so the icon view becomes visible.
        assertEquals(View.VISIBLE, icon(tabs, 1).getVisibility());
        tab(tabs, 2).performClick();
        // Tab 2 is intercepted, so the pager stays on page 1 and the recorded clicks still end
        // with 1.
        assertEquals(1, activity.vpMain.getCurrentItem());
        assertEquals(Integer.valueOf(1), activity.clicks.get(activity.clicks.size() - 1));

        // showMessage puts the text in tab 1's bubble and makes it visible; hideMessage sets the
        // bubble back to GONE.
        tabs.showMessage(1, "3");
        assertEquals(View.VISIBLE, bubble(tabs, 1).getVisibility());
        assertEquals("3", bubble(tabs, 1).getText().toString());
        tabs.hideMessage(1);
        assertEquals(View.GONE, bubble(tabs, 1).getVisibility());
    }
}
