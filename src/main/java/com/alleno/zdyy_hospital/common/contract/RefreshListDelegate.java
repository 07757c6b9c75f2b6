/*
 * Hooks for a refreshable list: a BaseRecyclerAdapter page source, an item decoration, convert
 * from items S to rows T, and load, which takes a callback for HttpResultNew responses carrying a
 * list of S.
 */
package com.alleno.zdyy_hospital.common.contract;

import android.support.v7.widget.RecyclerView;

import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;

import java.util.List;

public interface RefreshListDelegate<T, S> {

    BaseRecyclerAdapter<T> getPageSource();

    RecyclerView.ItemDecoration getItemDecoration();

    List<T> convert(List<S> pageList);

    void load(BaseCallback<HttpResultNew<List<S>>> call);
}
