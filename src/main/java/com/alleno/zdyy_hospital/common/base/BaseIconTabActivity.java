/*
 * Abstract tabbed activity: a subclass supplies fragments, tab titles, normal and selected icons
 * and a click hook. initView builds a FragmentStatePagerAdapter over those values, attaches it to
 * the pager and the tab strip, and opens the first page. Tab clicks and page swipes both end in
 * setOnTabClick, so the subclass has one hook for every tab change. The values must be in place
 * before the adapter runs, either from an early prepareTabs call or from the one in initView.
 */
package com.alleno.zdyy_hospital.common.base;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.widget.pagerslidingtabstrip.APSTSViewPager;
import com.alleno.zdyy_hospital.widget.pagerslidingtabstrip.AdvancedPagerSlidingTabStrip;

import java.util.ArrayList;

public abstract class BaseIconTabActivity extends BaseTitleActivity {

    @Bind(R.id.vp_main)
    protected APSTSViewPager vpMain;
    @Bind(R.id.tabs)
    protected AdvancedPagerSlidingTabStrip tabs;

    /**
     * tabCount comes from the size of this list, so the title and icon arrays need at least
     * tabCount entries or the adapter throws ArrayIndexOutOfBoundsException.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private int tabCount;
    private String[] titles;
    private int[] normalIcons;
    private int[] selectedIcons;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_icon_tab;
    }

    @Override
    protected void onTitleViewReady(TextView titleView) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    protected abstract ArrayList<Fragment> getFragments();

    protected abstract void onTabsReady(AdvancedPagerSlidingTabStrip tabs);

    protected abstract String[] getTabTitles();

    protected abstract int[] getNormalIcons();

    protected abstract int[] getSelectedIcons();

    protected abstract boolean isScrollEnabled();

    protected abstract void setOnTabClick(int index);

    protected boolean interceptTabClick(int index) {
        // Default lets every click through; the value is handed back to the tab strip by its click
        // listener.
        return false;
    }

    /**
     * Reads the subclass's fragments, titles and icons. initView does it unless a subclass has
     * already called it earlier.
     */
    protected void prepareTabs() {
        fragments = getFragments();
        titles = getTabTitles();
        normalIcons = getNormalIcons();
        selectedIcons = getSelectedIcons();
        tabCount = fragments.size();
    }

    @Override
    public void initView() {
        // titles is the only marker checked, so a subclass whose getTabTitles returns null has
        // prepareTabs run a second time here.
        if (titles == null) {
            prepareTabs();
        }

        FragmentAdapter fg_adapter = new FragmentAdapter(getSupportFragmentManager());
        vpMain.setAdapter(fg_adapter);
        fg_adapter.notifyDataSetChanged();
        tabs.setViewPager(vpMain);
        // A limit equal to the tab count keeps every page alive: with 4 tabs, all 4 fragments stay
        // created while the user switches between them.
        vpMain.setOffscreenPageLimit(tabCount);
        vpMain.setCurrentItem(0);

        // Swiping is turned on or off by the subclass, and tab clicks still change pages.
        vpMain.setEnableScroll(isScrollEnabled());

        tabs.setOnTabClickListener(new AdvancedPagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public boolean interceptTabClick(int position) {
                // Delegates to the activity method so subclasses override a plain method instead
                // of the listener.
                return BaseIconTabActivity.this.interceptTabClick(position);
            }

            @Override
            public void onClick(int index) {
                setOnTabClick(index);

            }
        });
        //在ViewPager中改变菜单条状态的监听
        vpMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                //保持状态的一致
                tabs.setSelectItem(index);
                // Swipes call the same hook as tab clicks, so setOnTabClick runs for each page
                // change.
                setOnTabClick(index);
            }
        });

        // Runs last, after the pager, adapter and listeners are all attached to tabs.
        onTabsReady(tabs);
    }

    public class FragmentAdapter extends FragmentStatePagerAdapter implements AdvancedPagerSlidingTabStrip.IconTabProvider {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the stored fragment for that position, the same instance on every call.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An index outside 0..tabCount-1, or a null or empty title, gives null instead of a
            // title.
            if (position >= 0 && position < tabCount && !TextUtils.isEmpty(titles[position])) {
                return titles[position];
            }
            return null;
        }

        @Override
        public Rect getPageIconBounds(int index) {
            // Null leaves icon bounds to the tab strip.
            return null;
        }

        @Override
        public Object getPageSelectIcon(int index) {
            return getSelectedIcon(index);
        }

        @Override
        public Object getPageIcon(int index) {
            return getNormalIcon(index);
        }

        /**
         * Returns 0 both for an out-of-range index and for a zero icon, never null. getSelectedIcon
         * follows the same rule.
         */
        public Integer getNormalIcon(int index) {
            if (index >= 0 && index < tabCount) {
                int icon = normalIcons[index];
                if (icon != 0) {
                    return icon;
                }
            }
            return 0;
        }

        public Integer getSelectedIcon(int index) {
            if (index >= 0 && index < tabCount) {
                int icon = selectedIcons[index];
                if (icon != 0) {
                    return icon;
                }
            }
            return 0;
        }
    }
}
