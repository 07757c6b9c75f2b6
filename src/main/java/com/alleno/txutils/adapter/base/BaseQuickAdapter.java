package com.alleno.txutils.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the library's list adapters; only its listener types are in use.
 */
public abstract class BaseQuickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }
}
