package com.alleno.zdyy_hospital.layout.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The app's list adapter. It reads the list it was given (callers change that list and then
 * refresh), and reports taps to an AdapterListener with the tapped item's index in that list,
 * also when the adapter sits inside a list that adds header rows of its own.
 */
public abstract class BaseRecyclerAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public interface AdapterListener {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    /**
     * Rows a wrapping list shows ahead of this adapter's rows, seen at the last bind.
     */
    private int wrapOffset;

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public BaseRecyclerAdapter(List<T> data) {
        super(data);
    }

    public void setAdapterListener(final AdapterListener listener) {
        if (listener == null) {
            setOnItemClickListener(null);
            return;
        }
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                listener.onItemClick(BaseRecyclerAdapter.this, view, position);
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        wrapOffset = holder.getLayoutPosition() - position;
        super.onBindViewHolder(holder, position);
    }

    /**
     * Redraws one row, given the position its holder reports in the list (getLayoutPosition).
     */
    public void refreshItem(int position) {
        notifyItemChanged(position - wrapOffset);
    }
}
