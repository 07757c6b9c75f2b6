/*
 * Base fragment that shows a one-page pull-to-refresh list in an XRecyclerView, fed by a
 * BaseCallback whose result carries a code, a message and a list. initViews configures the list
 * and installs the adapter from getPageSource. initData calls xrv.refresh(), whose onRefresh
 * listener removes the old header and calls loadData, so initViews must run first. loadData builds
 * a callback that checks the result code itself. A zero code with rows refills dataList through
 * convert. A zero code with no rows shows a no-data header. A nonzero code is passed to onError,
 * which shows the message as a header. onFinish stops the refresh indicator.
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
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.common.contract.RefreshListDelegate;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 下拉刷新列表fragment
 * 请求数据封装BaseCallback<HttpResultNew<List<S>>>
 * 如果有数据转换 添加convert方法
 */
public abstract class BaseRefreshListFragment<T, S> extends BaseLazyFragment implements BaseRecyclerAdapter
        .AdapterListener, RefreshListDelegate<T, S> {
    @Bind(R.id.xrv)
    protected XRecyclerView xrv;
    @Bind(R.id.fl_base_refresh)
    protected FrameLayout flBaseRefresh;

    protected BaseRecyclerAdapter adapter;
    protected List<T> dataList = new ArrayList<>();
    /**
     * Rebuilt on every loadData call; it holds the callback for the most recent request.
     */
    protected BaseCallback<HttpResultNew<List<S>>> requestCallback;

    protected View createErrorView(String info) {
        // Returns null when xrv is unbound, since xrv's parent supplies the layout parameters. The
        // inflated view is not attached; the caller adds it as a header.
        if (xrv == null) return null;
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
     * Subclass hook that runs first in onResult, before dataList is cleared, whatever the result
     * code. onAdapterReady, above, runs only on a zero code.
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
        // Load-more is off, so onLoadMore below stays empty and only one page is ever shown.
        xrv.setLoadingMoreEnabled(false);
        xrv.setArrowImageView(R.drawable.iconfont_downgrey);
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Removes the header left by a previous error or empty load before requesting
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
        // Fires the onRefresh listener, so the first load takes the same path as a user pull.
        xrv.refresh();
    }

    protected void loadData() {
        requestCallback = new BaseCallback<HttpResultNew<List<S>>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // xrv is null once the binder's unbind has run, so a late finish skips the view
                // call.
                if (xrv != null) {
                    xrv.refreshComplete();
                }
            }

            @Override
            public void onResult(HttpResultNew<List<S>> result) {
                onAdapterBound(adapter, xrv);

                // dataList is emptied before the code check, so every outcome starts from no rows.
                // The list is then refilled in place for any holder of this reference.
                dataList.clear();
                if (xrv != null) {
                    // Example: code 0 with 3 items fills dataList with convert's rows, notifies
                    // the adapter, then calls onAdapterReady. A code of 1 goes to onError with
                    // that code and the result's message, and onAdapterReady is skipped.
                    if (result.getCode() != 0) {
                        onError(new TxException(result.getCode(), result.getMessage()));
                    } else {
                        List<T> data = convert(result.getData());
                        // Null or empty converted data shows the no-data header.
                        // adapter.notifyDataSetChanged() is only called when rows were added.
                        if (data == null || data.size() == 0) {
                            xrv.addSingleHeaderView(createErrorView(getResources().getString(R.string.no_data)));
                        } else {
                            dataList.addAll(data);
                            adapter.notifyDataSetChanged();
                        }
                        // Runs on both zero-code branches, so the hook also fires when the no-data
                        // header is shown.
                        onAdapterReady(adapter);
                    }
                }
            }

            @Override
            public void onError(TxException e) {
                // Reached both from the callback machinery and from the nonzero-code branch of
                // onResult. It shows the exception message as the single header.
                dataList.clear();
                if (xrv != null)
                    xrv.addSingleHeaderView(createErrorView(e.getMessage()));
            }
        };

        load(requestCallback);
    }
}
