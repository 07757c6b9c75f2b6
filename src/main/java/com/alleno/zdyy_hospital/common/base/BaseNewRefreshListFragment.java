/*
 * Base fragment that shows a one-page pull-to-refresh list in an XRecyclerView and fills it
 * through a ListCallback. initViews sets up the list: a vertical linear layout, the optional
 * getItemDecoration, the pull arrow, no load-more, and the adapter from getPageSource. initData
 * then calls xrv.refresh(), whose onRefresh listener removes the old header and calls loadData.
 * initViews must therefore run before initData. loadData stores a new callback in requestCallback
 * and passes it to load. Loaded data replaces dataList through convert. An error or empty result
 * clears dataList and shows a message header instead.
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
 * @title 下拉刷新列表fragment
 * 请求数据封装ListCallback<S>
 * 如果有数据转换 添加convert方法
 */
public abstract class BaseNewRefreshListFragment<T, S> extends BaseLazyFragment implements BaseRecyclerAdapter
        .AdapterListener, RefreshListDelegate<T, S> {
    @Bind(R.id.xrv)
    protected XRecyclerView xrv;
    @Bind(R.id.fl_base_refresh)
    protected FrameLayout flBaseRefresh;

    protected BaseRecyclerAdapter adapter;
    protected List<T> dataList = new ArrayList<>();
    protected ListCallback<S> requestCallback;

    /**
     * Inflates tx_error_view with xrv's parent only for layout parameters (attachToRoot is false),
     * so the caller decides where the view goes. The message is shown at 16sp on a white
     * background.
     */
    protected View createErrorView(String info) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tx_error_view, (ViewGroup) xrv.getParent(),
                false);
        TextView tvError = (TextView) view.findViewById(R.id.tv_error);
        tvError.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvError.setBackgroundColor(Color.WHITE);
        tvError.setText(info);
        return view;
    }

    //子类可覆写
    public void onAdapterReady(BaseRecyclerAdapter<T> adapter) {

    }

    /**
     * Subclass hook called at the start of each successful load, while dataList still holds the
     * previous rows. onAdapterReady, above, runs only after notifyDataSetChanged.
     */
    public void onAdapterBound(BaseRecyclerAdapter<T> adapter, XRecyclerView xrv) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_refresh;
    }

    @Override
    public void initViews() {
        xrv.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (getItemDecoration() != null) {
            xrv.addItemDecoration(getItemDecoration());
        }
        xrv.setRefreshProgressStyle(7);
        // With load-more off, onLoadMore below stays empty and the list only ever shows one page.
        xrv.setLoadingMoreEnabled(false);
        xrv.setArrowImageView(R.drawable.iconfont_downgrey);
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Removes the error or no-data header left by the previous load before reloading.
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
        // Shows the refresh indicator and fires the onRefresh listener, so the first load takes
        // the same path as a user pull.
        xrv.refresh();
    }

    protected void loadData() {
        // Each load builds a new callback and keeps it in requestCallback.
        requestCallback = new ListCallback<S>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // xrv is null after the binder's unbind has run, so a response arriving after the
                // view is gone skips the UI update.
                if (xrv != null) {
                    xrv.refreshComplete();
                }
            }

            @Override
            protected void onDataLoaded(List<S> data) {
                onAdapterBound(adapter, xrv);
                // dataList is cleared and refilled in place, so any code holding this list
                // reference sees the new rows. A null data list leaves it empty. For example, 3 S
                // items become whatever T rows convert returns for them.
                dataList.clear();
                if (data != null) {
                    dataList.addAll(convert(data));
                }
                adapter.notifyDataSetChanged();
                onAdapterReady(adapter);
            }

            @Override
            public void onError(TxException e) {
                // The old rows are dropped and the exception message takes the header slot.
                dataList.clear();
                if (xrv != null)
                    xrv.addSingleHeaderView(createErrorView(e.getMessage()));
            }

            @Override
            protected void onEmpty() {
                // An empty response shows the no_data string as the header.
                dataList.clear();
                if (xrv != null)
                    xrv.addSingleHeaderView(createErrorView(getResources().getString(R.string.no_data)));
            }
        };
        load(requestCallback);
    }
}
