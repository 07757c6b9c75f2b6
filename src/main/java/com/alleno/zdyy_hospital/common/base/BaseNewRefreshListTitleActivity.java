/*
 * Base titled activity that shows a one-page pull-to-refresh list in an XRecyclerView, fed by a
 * ListCallback. initView configures the list and installs the adapter from getPageSource. initData
 * then calls xrv.refresh(), whose onRefresh listener removes the old header and calls loadData, so
 * initView must come first. loadData stores a new callback in requestCallback and hands it to
 * load. Loaded data replaces dataList through convert. An error or empty outcome clears dataList
 * and shows a message header. onFinish stops the refresh indicator.
 */
package com.alleno.zdyy_hospital.common.base;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.zdyy_hospital.common.contract.RefreshListDelegate;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.network.callback.ListCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 带标题 下拉刷新列表
 * 请求数据封装ListCallback<S>
 * 如果有数据转换 添加convert方法
 */
public abstract class BaseNewRefreshListTitleActivity<T, S> extends BaseTitleActivity
        implements BaseRecyclerAdapter.AdapterListener, RefreshListDelegate<T, S> {

    @Bind(R.id.xrv)
    protected XRecyclerView xrv;
    @Bind(R.id.fl_base_refresh)
    protected FrameLayout flBaseRefresh;

    protected BaseRecyclerAdapter adapter;
    protected List<T> dataList = new ArrayList<>();
    protected ListCallback<S> requestCallback;

    protected View createErrorView(String info) {
        // Returns null when xrv is unbound, because inflation needs xrv's parent for layout
        // parameters. The view is not attached; the caller adds it as a header.
        if (xrv == null) return null;
        View view = LayoutInflater.from(this).inflate(R.layout.tx_error_view, (ViewGroup) xrv.getParent(),
                false);
        TextView tvError = (TextView) view.findViewById(R.id.tv_error);
        tvError.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvError.setBackgroundColor(Color.WHITE);
        tvError.setText(info);
        return view;
    }

    //子类可覆写
    public void onAdapterBound(BaseRecyclerAdapter<T> adapter, XRecyclerView xrv) {

    }


    /**
     * Subclass hook called after notifyDataSetChanged, so it sees the new rows. onAdapterBound,
     * above, runs before dataList is cleared.
     */
    public void onAdapterReady(BaseRecyclerAdapter<T> adapter) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_refresh;
    }

    @Override
    public void initView() {
        xrv.setLayoutManager(new LinearLayoutManager(this));
        if (getItemDecoration() != null) {
            xrv.addItemDecoration(getItemDecoration());
        }
        xrv.setRefreshProgressStyle(7);
        // Load-more is disabled, so onLoadMore below never has work and the list holds a single
        // page.
        xrv.setLoadingMoreEnabled(false);
        xrv.setArrowImageView(R.drawable.iconfont_downgrey);
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Drops the message header from a previous failed or empty load before requesting
                // again.
                xrv.removeSingleHeaderView();
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        adapter = getPageSource();
        adapter.setAdapterListener(this);
        xrv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Triggers the onRefresh listener, so the first load follows the same path as a user pull.
        xrv.refresh();
    }

    protected void loadData() {
        requestCallback = new ListCallback<S>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // xrv is null once the binder's unbind has run, so a late finish after teardown
                // skips the view call.
                if (xrv != null) {
                    xrv.refreshComplete();
                }
            }

            @Override
            protected void onDataLoaded(List<S> data) {
                onAdapterBound(adapter, xrv);

                // dataList is cleared and refilled in place with convert's output. For example, 4
                // S items yield whatever T rows convert returns for them.
                dataList.clear();
                dataList.addAll(convert(data));
                adapter.notifyDataSetChanged();
                onAdapterReady(adapter);
            }

            @Override
            public void onError(TxException e) {
                // The previous rows are dropped and the exception message is shown as the header.
                dataList.clear();
                if (xrv != null)
                    xrv.addSingleHeaderView(createErrorView(e.getMessage()));
            }

            @Override
            protected void onEmpty() {
                // An empty result shows the no_data string as the header.
                dataList.clear();
                if (xrv != null)
                    xrv.addSingleHeaderView(createErrorView(getResources().getString(R.string.no_data)));
            }
        };

        load(requestCallback);
    }
}
