/*
 * Builds a bottom tab bar from a ViewPager's adapter and keeps it in step with the pager.
 * setViewPager must come first; it adds a page listener and calls notifyDataSetChanged, which
 * creates one equal-width tab per page. Each tab keeps a TabViews holder in its tag.
 * setSelectItem, showMessage and hideMessage find their views through that tag. A tap changes the
 * page directly, unless the OnTabClickListener intercepts it.
 */
package com.alleno.zdyy_hospital.widget.pagerslidingtabstrip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom tab bar for a ViewPager: one tab per page with an icon over the page title, and a red
 * message bubble per tab. When the pager's adapter is an IconTabProvider, getPageIcon gives a
 * tab's normal icon and getPageSelectIcon its selected icon (drawable resource ids or Drawables;
 * 0 or null for none), sized by getPageIconBounds when that is not null.
 */
public class AdvancedPagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * interceptTabClick runs before the page changes. onClick runs only after the page has changed
     * and the tabs have been restyled.
     */
    public interface OnTabClickListener {
        /**
         * Returning true keeps the current page.
         */
        boolean interceptTabClick(int position);

        void onClick(int position);
    }

    public interface IconTabProvider {
        Rect getPageIconBounds(int index);

        Object getPageSelectIcon(int index);

        Object getPageIcon(int index);
    }

    private static final int NORMAL_COLOR = Color.parseColor("#808080");
    private static final int SELECTED_COLOR = Color.parseColor("#009cff");

    /**
     * Holds only the tab views, in page order, so a child index equals the page position.
     */
    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private OnTabClickListener tabClickListener;

    public AdvancedPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With fill viewport on, the container stretches to the scroll view's width, so the
        // weighted tabs share the full bar and do not scroll.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The pager is stored before this check. An adapter is required because
        // notifyDataSetChanged reads its count and titles straight away.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Swipes are reported through this listener, so the tab selection follows the pager even
        // when no tab was tapped.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectItem(position);
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        // All tabs are recreated, so any message bubbles shown before are lost.
        // notifyDataSetChanged also needs setViewPager to have run first, or pager is null.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Width 0 with weight 1 splits the bar evenly; for example, 4 tabs in a 360 px bar get
            // 90 px each.
            tabsContainer.addView(createTab(adapter, i), new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // New tabs start with no icon set, so the current page must be reapplied to give the tabs
        // their icons and colours.
        setSelectItem(pager.getCurrentItem());
    }

    private View createTab(PagerAdapter adapter, final int position) {
        Context context = getContext();
        // A FrameLayout lets the bubble overlap the icon-and-title column instead of taking space
        // in it.
        FrameLayout tab = new FrameLayout(context);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        content.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setGravity(Gravity.CENTER);
        CharSequence pageTitle = adapter.getPageTitle(position);
        title.setText(pageTitle);
        // An empty or null title is removed from the layout, so the icon alone is centred.
        title.setVisibility(TextUtils.isEmpty(pageTitle) ? View.GONE : View.VISIBLE);
        content.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tab.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView bubble = new TextView(context);
        bubble.setTextColor(Color.WHITE);
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        bubble.setGravity(Gravity.CENTER);
        int padding = dp(4);
        bubble.setPadding(padding, 0, padding, 0);
        bubble.setMinWidth(dp(16));
        GradientDrawable bubbleBackground = new GradientDrawable();
        bubbleBackground.setColor(Color.RED);
        bubbleBackground.setCornerRadius(dp(8));
        bubble.setBackground(bubbleBackground);
        bubble.setVisibility(View.GONE);
        // CENTER_HORIZONTAL centres the bubble; the 18 dp left margin then moves it right, so it
        // sits near the icon's top-right corner.
        FrameLayout.LayoutParams bubbleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        bubbleParams.leftMargin = dp(18);
        bubbleParams.topMargin = dp(2);
        tab.addView(bubble, bubbleParams);

        Object normalIcon = null;
        Object selectedIcon = null;
        Rect bounds = null;
        if (adapter instanceof IconTabProvider) {
            IconTabProvider provider = (IconTabProvider) adapter;
            normalIcon = provider.getPageIcon(position);
            selectedIcon = provider.getPageSelectIcon(position);
            bounds = provider.getPageIconBounds(position);
        }
        // Only the width and height of the bounds are used, as the icon's fixed size; its position
        // is ignored.
        if (bounds != null) {
            icon.setLayoutParams(new LinearLayout.LayoutParams(bounds.width(), bounds.height()));
        }
        // The tag is the only link between the tab and its parts; setSelectItem and getBubble cast
        // it back.
        tab.setTag(new TabViews(icon, title, bubble, toDrawable(normalIcon), toDrawable(selectedIcon)));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning true from interceptTabClick stops the page change, the restyling and
                // onClick.
                if (tabClickListener != null && tabClickListener.interceptTabClick(position)) {
                    return;
                }
                // Smooth scrolling is off, so the page jumps. setSelectItem is also called here
                // because tapping the current page gives no page-selected callback.
                pager.setCurrentItem(position, false);
                setSelectItem(position);
                if (tabClickListener != null) {
                    tabClickListener.onClick(position);
                }
            }
        });
        return tab;
    }

    /**
     * Accepts a Drawable, or a non-zero resource id as an Integer; 0, null and any other type give
     * no icon.
     */
    private Drawable toDrawable(Object icon) {
        if (icon instanceof Drawable) {
            return (Drawable) icon;
        } else if (icon instanceof Integer && (Integer) icon != 0) {
            return getResources().getDrawable((Integer) icon);
        }
        return null;
    }

    /**
     * Marks the tab at index as selected (selected icon and colour) and the others as normal.
     */
    public void setSelectItem(int index) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TabViews views = (TabViews) tabsContainer.getChildAt(i).getTag();
            // An index out of range matches no tab, so every tab is shown as normal.
            boolean selected = i == index;
            // A selected tab with no selected icon keeps its normal icon; only the title colour
            // shows the selection.
            Drawable icon = selected && views.selectedIcon != null ? views.selectedIcon : views.normalIcon;
            views.icon.setImageDrawable(icon);
            // With no icon at all, the ImageView is hidden, so only the title is shown.
            views.icon.setVisibility(icon == null ? View.GONE : View.VISIBLE);
            views.title.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    /**
     * Shows text (such as an unread count) in the tab's bubble.
     */
    public void showMessage(int index, String text) {
        TextView bubble = getBubble(index);
        if (bubble != null) {
            bubble.setText(text);
            bubble.setVisibility(View.VISIBLE);
        }
    }

    public void hideMessage(int index) {
        TextView bubble = getBubble(index);
        if (bubble != null) {
            bubble.setVisibility(View.GONE);
        }
    }

    private TextView getBubble(int index) {
        // An index outside the tabs gives null, so showMessage and hideMessage then do nothing.
        if (index < 0 || index >= tabsContainer.getChildCount()) {
            return null;
        }
        return ((TabViews) tabsContainer.getChildAt(index).getTag()).bubble;
    }

    /**
     * Adding 0.5 rounds to the nearest pixel; at density 2.75, dp(18) is 49.5 + 0.5 = 50 px.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Holds a tab's views and its two resolved icons, so selecting a tab needs no lookups.
     */
    private static class TabViews {
        final ImageView icon;
        final TextView title;
        final TextView bubble;
        final Drawable normalIcon;
        final Drawable selectedIcon;

        TabViews(ImageView icon, TextView title, TextView bubble, Drawable normalIcon, Drawable selectedIcon) {
            this.icon = icon;
            this.title = title;
            this.bubble = bubble;
            this.normalIcon = normalIcon;
            this.selectedIcon = selectedIcon;
        }
    }
}
