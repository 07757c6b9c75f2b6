/*
 * Hospital notice list built on a refreshing list base class. load asks NoticeApi for the notices,
 * convert passes the returned list through unchanged, and NewsAdapter draws the entries held in
 * dataList. Tapping an entry turns that NotifyBean into JSON and routes to the notify detail
 * screen with the JSON as its parameter.
 */
package com.alleno.zdyy_hospital.module.main.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.NotifyBean;
import com.alleno.txutils.router.RouteHelper;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.zdyy_hospital.api.NoticeApi;
import com.alleno.zdyy_hospital.common.base.BaseNewRefreshListTitleActivity;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.main.adapter.NewsAdapter;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;

import java.util.List;

/**
 * 通知列表
 */
public class NewsNotifyListActivity extends BaseNewRefreshListTitleActivity<NotifyBean, NotifyBean> {

    private int page = 1;
    private final int pageSize = 20;

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Returning null supplies no item decoration for this list.
        return null;

    }


    @Override
    public BaseRecyclerAdapter getPageSource() {
        return new NewsAdapter(dataList);
    }

    @Override
    public void load(BaseCallback<HttpResultNew<List<NotifyBean>>> callback) {
        NoticeApi.getNotices(callback);
    }

    @Override
    public List<NotifyBean> convert(List<NotifyBean> data) {
        return data;
    }

    @Override
    protected void onTitleViewReady(TextView titleTextView) {
        titleTextView.setText("院内通知");
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        // position indexes dataList, the same list the adapter was built on in getPageSource, so
        // the bean that is sent matches the tapped row.
        RouteHelper.navigateWithParam("/news/notify_detail_activity", JsonUtils.toJson(dataList.get(position)));
    }
}
