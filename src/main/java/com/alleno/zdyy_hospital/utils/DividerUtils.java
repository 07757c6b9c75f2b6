package com.alleno.zdyy_hospital.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Spacer views for lists, and the message shown in place of a list that failed to load or has
 * no rows. The message stays until the adapter reports rows again.
 */
public class DividerUtils {

    /**
     * A plain view of the given colour and height in pixels.
     */
    public static View createDivider(Context context, int color, int heightPx) {
        View divider = new View(context);
        divider.setBackgroundColor(color);
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        return divider;
    }

    public static void showError(Activity activity, RecyclerView rv, BaseQuickAdapter adapter, String msg) {
        showMessage(activity, rv, adapter, msg);
    }

    public static void showEmpty(Activity activity, RecyclerView rv, BaseQuickAdapter adapter) {
        showMessage(activity, rv, adapter, activity.getString(R.string.no_data));
    }

    /**
     * Puts a message view where rv is and hides rv; the first change that leaves the adapter with
     * rows swaps rv back in.
     */
    private static void showMessage(Activity activity, final RecyclerView rv, final RecyclerView.Adapter adapter,
                                    String msg) {
        final ViewGroup parent = (ViewGroup) rv.getParent();
        if (parent == null) {
            return;
        }
        Object tag = rv.getTag(R.id.tv_error);
        final View messageView;
        if (tag instanceof View) {
            messageView = (View) tag;
        } else {
            messageView = LayoutInflater.from(activity).inflate(R.layout.tx_error_view, parent, false);
            rv.setTag(R.id.tv_error, messageView);
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    if (adapter.getItemCount() > 0 && messageView.getParent() != null) {
                        ((ViewGroup) messageView.getParent()).removeView(messageView);
                        rv.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    onChanged();
                }
            });
        }
        ((TextView) messageView.findViewById(R.id.tv_error)).setText(msg);
        if (messageView.getParent() == null) {
            parent.addView(messageView, parent.indexOfChild(rv), rv.getLayoutParams());
        }
        rv.setVisibility(View.GONE);
    }
}
