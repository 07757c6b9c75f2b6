/*
 * Titled list screen built on ListDelegate. initView sets a vertical LinearLayoutManager, an
 * optional item decoration and the subclass adapter, with this activity as its click and
 * long-click listener. initData builds a ListCallback and hands it to the subclass load, and the
 * callback then fills items, shows an error, or shows the empty state.
 */
package com.alleno.zdyy_hospital.common.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.zdyy_hospital.common.contract.ListDelegate;
import com.alleno.zdyy_hospital.network.callback.ListCallback;
import com.alleno.zdyy_hospital.utils.DividerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Titled list screen. The subclass supplies the adapter and load, and each successful load
 * replaces the rows in items.
 */
public abstract class BaseListTitleActivity<T, S> extends BaseTitleActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener, ListDelegate<T, S> {

    @Bind(R.id.rv)
    protected RecyclerView rv;

    /**
     * Cleared and refilled in place rather than replaced, so an adapter built on this list sees
     * the current rows.
     */
    protected List<T> items = new ArrayList<>();

    protected BaseQuickAdapter<T, BaseViewHolder> adapter;

    protected ListCallback<S> dataRequest;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_list_title;
    }

    @Override
    protected void onTitleViewReady(TextView titleView) {
        titleView.setText(getListTitle());
    }

    @Override
    public void initView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        // getItemDecoration is called twice, so an implementation that returns a new object each
        // call adds the second one.
        if (getItemDecoration() != null) {
            rv.addItemDecoration(getItemDecoration());
        }
        adapter = getAdapter();
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        rv.setAdapter(adapter);
    }

    protected abstract String getListTitle();

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns false, so a long click is not consumed unless a subclass overrides this.
        return false;
    }

    @Override
    public void initData() {
        initRequest();
    }

    private void initRequest() {
        // Each initData builds a new callback and hands it to load.
        dataRequest = new ListCallback<S>(this) {
            @Override
            protected void onDataLoaded(List<S> pageList) {
                // bindAdapter runs on every successful load, before the rows change.
                bindAdapter(adapter, rv);
                items.clear();
                // convert maps the page of S into rows of T; the previous rows are gone by this
                // point.
                items.addAll(convert(pageList));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(TxException e) {
                // Shows the exception message in the list area through DividerUtils.
                DividerUtils.showError(BaseListTitleActivity.this, rv, adapter, e.getMessage());
            }

            @Override
            protected void onEmpty() {
                DividerUtils.showEmpty(BaseListTitleActivity.this, rv, adapter);
            }
        };
        // The callback is also kept in dataRequest, so subclasses can reach the latest one.
        load(dataRequest);
    }
}
