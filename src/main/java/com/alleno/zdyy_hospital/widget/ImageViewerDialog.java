/*
 * The layout is built in code: a black FrameLayout holding a ViewPager that fills it and a counter
 * text pinned to the bottom centre. The adapter creates one ImageView per page on demand and loads
 * its URL through ImageLoader.load. The pager removes each page again through destroyItem. The
 * counter text is set once for the start page and afterwards by the page-change listener.
 */
package com.alleno.zdyy_hospital.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleno.zdyy_hospital.utils.ImageView.ImageLoader;

import java.util.List;

/**
 * Full-screen pager over image URLs, opened at initIndex, with an "n/total" counter. A tap on an
 * image closes it.
 */
public class ImageViewerDialog extends Dialog {

    public ImageViewerDialog(final Activity activity, final List<String> images, int initIndex) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Window features have to be requested before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);

        ViewPager pager = new ViewPager(activity);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        final TextView indicator = new TextView(activity);
        indicator.setTextColor(Color.WHITE);
        int margin = (int) (24 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = margin;
        root.addView(indicator, indicatorParams);
        setContentView(root);

        // Read once, so a later change to the list's size is not seen by the adapter or the
        // counter.
        final int count = images.size();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, as instantiateItem returns it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // A null or empty URL leaves that page blank.
                ImageLoader.load(activity, imageView, images.get(position));
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + count);
            }
        });
        // An out-of-range index opens the first page: with 3 images, initIndex 5 or -1 shows
        // "1/3".
        int start = initIndex >= 0 && initIndex < count ? initIndex : 0;
        // Set directly rather than left to the listener; an empty list shows no counter instead of
        // "1/0".
        indicator.setText(count == 0 ? "" : (start + 1) + "/" + count);
        pager.setCurrentItem(start, false);
    }
}
