/*
 * Builds a full-width popup with an optional title, a vertical list of text items and a cancel
 * view, and shows it at the bottom of the screen. The content view is inflated again on every
 * show, so title and item changes made between calls appear the next time it opens. Tapping an
 * item passes that item to the click listener, if one is set, and then dismisses the popup.
 * Showing dims the activity window to 0.7, and any dismissal restores it to 1.0.
 */
package com.alleno.zdyy_hospital.widget.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 底部的list
 */

public class BottomListPopup {
    private Activity activity;
    /**
     * Backing list shared with the adapter that each show creates; the setItems methods refill it
     * in place.
     */
    private List<CharSequence> items = new ArrayList<>();
    private PopupWindow popupWindow;
    private BottomItemClickListener itemClickListener;
    private String title;

    public BottomListPopup(Activity activity) {
        this.activity = activity;
        initPopup();
    }


    private void initPopup() {
        // The popup is created without content; show attaches a freshly inflated view each time.
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with a background drawable, so the back key dismisses it, while outside
        // touches are not set to dismiss it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ScreenUtils.setWindowAlpha(activity, 1.0f);
            }
        });
        popupWindow.setAnimationStyle(R.style.AnimBottom);
    }

    private View createContentView() {

        View contentView = LayoutInflater.from(activity).inflate(R.layout.bottom_list_popupwindows, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_bottom_pop_title);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_bottom_list_pop);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tvCancel);

        // A null or empty title hides the title view; the setText call that follows still runs on
        // the hidden view.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        }
        tvTitle.setText(title);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is given the items list itself, so it shows whatever the list holds at the
        // moment the view is built.
        BottomListAdapter listAdapter = new BottomListAdapter(R.layout.item_list_bottom_list, items);
        recyclerView.setAdapter(listAdapter);

        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a listener, an item tap only dismisses the popup.
                if (itemClickListener != null) {
                    itemClickListener.onClick(view, items.get(position));
                }
                popupWindow.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        return contentView;
    }

    /**
     * 对外提供显示popwindows的方法
     */
    public void show() {
        popupWindow.setContentView(createContentView());
        ScreenUtils.setWindowAlpha(activity, 0.7f);
        // Anchors to the first child of the activity's content frame, at the bottom centre with no
        // offset.
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        View rootView = root.getChildAt(0);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Replaces the current items with a copy of each string; an empty list leaves the popup with
     * no rows.
     */
    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < list.size(); i++) {
            items.add(list.get(i));
        }
    }

    /**
     * Array variant of setItems; it also clears the previous items first.
     */
    public void setItems(CharSequence[] menuItems) {
        items.clear();
        for (int i = 0; i < menuItems.length; i++) {
            items.add(menuItems[i]);
        }
    }

    public void setItemClick(BottomItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface BottomItemClickListener {
        void onClick(View view, CharSequence item);
    }
}
