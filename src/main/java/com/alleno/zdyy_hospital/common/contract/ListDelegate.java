/*
 * Hooks a list screen takes from its subclass: an adapter and a decoration for setup, load to
 * start a request with a ListCallback, and convert plus bindAdapter applied when a page of S
 * arrives.
 */
package com.alleno.zdyy_hospital.common.contract;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.zdyy_hospital.network.callback.ListCallback;

import java.util.List;

public interface ListDelegate<T, S> {

    BaseQuickAdapter<T, BaseViewHolder> getAdapter();

    RecyclerView.ItemDecoration getItemDecoration();

    List<T> convert(List<S> pageList);

    void bindAdapter(BaseQuickAdapter<T, BaseViewHolder> adapter, RecyclerView rv);

    void load(ListCallback<S> call);
}
