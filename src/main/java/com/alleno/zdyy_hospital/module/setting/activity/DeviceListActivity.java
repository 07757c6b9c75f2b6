/*
 * Shows the user's devices in a refreshable list titled 我的设备. load builds the device-list request,
 * keeps it in the inherited request field and enqueues it with the callback the base class
 * supplies. convert drops entries without a device id. DeviceListAdapter renders rows from the
 * shared dataList using item_device. Rows ignore taps and no item decoration is supplied.
 */
package com.alleno.zdyy_hospital.module.setting.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.service.ApiService;
import com.alleno.txutils.network.model.DeviceInfo;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.common.base.BaseNewRefreshListTitleActivity;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.setting.activity.device.DeviceListAdapter;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表
 */
public class DeviceListActivity extends BaseNewRefreshListTitleActivity<DeviceInfo, DeviceInfo> {

    private static final String TAG = DeviceListActivity.class.getSimpleName();

    @Override
    public BaseRecyclerAdapter<DeviceInfo> getPageSource() {
        return new DeviceListAdapter(R.layout.item_device, dataList);
    }

    @Override
    public List<DeviceInfo> convert(List<DeviceInfo> data) {
        // Always returns a new list, and null input gives an empty one. Entries whose device id is
        // null or empty are skipped: for ids "a", "" and null, only "a" is kept, and order is
        // preserved.
        List<DeviceInfo> dataList_converted = new ArrayList<>();
        if (data != null) {
            for (DeviceInfo di : data) {
                if (TextUtils.isEmpty(di.getDevice_id())) {
                    continue;
                }
                dataList_converted.add(di);
            }
        }
        return dataList_converted;
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {

    }

    @Override
    protected void onTitleViewReady(TextView titleView) {
        titleView.setText("我的设备");
    }


    @Override
    public void load(BaseCallback<HttpResultNew<List<DeviceInfo>>> callback) {
        // A fresh ApiService is created for each load.
        request = ServiceFactory.create(ApiService.class).getDeviceList();
        request.enqueue(callback);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Returning null supplies no divider or other decoration between rows.
        return null;
    }

}
