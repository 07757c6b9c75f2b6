/*
 * Shows a small popup list near the top-right corner, just below the view that was tapped. The
 * content is rebuilt on each show from the shared items list. A tap reports the row index to the
 * listener and then dismisses. More than five items fix the list height at 235dp so it scrolls.
 * Showing dims the window to 0.7, and dismissing restores 1.0.
 */
package com.alleno.zdyy_hospital.widget.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 右上角显示的list
 */

public class TopListPopup {
    private Activity activity;
    /**
     * Shared with the adapter created in createContentView; setItems refills it in place.
     */
    private List<CharSequence> items = new ArrayList<>();
    private PopupWindow popupWindow;
    private TopItemClickListener itemClickListener;

    public TopListPopup(Activity activity) {
        this.activity = activity;
        initPopup();
    }


    private void initPopup() {
        // Wraps its content in both directions; the list height is capped only when there are more
        // than five items.
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ScreenUtils.setWindowAlpha(activity, 1.0f);
            }
        });
    }

    private View createContentView() {

        View contentView = LayoutInflater.from(activity).inflate(R.layout.top_list_popupwindows, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_top_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        TopListAdapter listAdapter = new TopListAdapter(R.layout.item_list_top_pop, items);
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (itemClickListener != null) {
                    // The listener receives the row position, not the item text as BottomListPopup
                    // passes.
                    itemClickListener.onClick(view,position);
                }
                popupWindow.dismiss();
            }
        });

        // With six or more items, the list is fixed at 235dp and scrolls. The cast assumes the
        // RecyclerView's parent in the layout is a FrameLayout.
        if (items.size() > 5) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            params.height = dpToPx(235);
            recyclerView.setLayoutParams(params);
        }

        return contentView;
    }

    public int dpToPx(float dp) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, at density 2.0,
        // 235dp gives 470.5, which becomes 470.
        return (int) (metrics.density * dp + 0.5f);
    }

    /**
     * 设置展示的条目
     */
    public void setItems(ArrayList<String> items) {
        // Copies the given strings into the shared list; the change is picked up on the next show.
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * 设置条目点击事件
     */
    public void setItemClick(TopItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 对外提供显示popwindows的方法
     */
    public void show(View clickView) {
        //获取位置
        int[] location = new int[2];
        // Only location[1], the tapped view's top edge on screen, is used for the vertical offset.
        clickView.getLocationOnScreen(location);
        popupWindow.setContentView(createContentView());

        ScreenUtils.setWindowAlpha(activity, 0.7f);
        // With TOP|RIGHT gravity, x is measured from the right edge. The popup sits 20px from that
        // edge, with its top 20px above the tapped view's bottom; for example, a view at y=100
        // that is 56 tall gives y=136.
        popupWindow.showAtLocation(clickView, Gravity.TOP | Gravity.RIGHT,
                20, location[1] + clickView.getHeight() - 20);

    }

    public interface TopItemClickListener {
        void onClick(View v, int index);
    }
}
