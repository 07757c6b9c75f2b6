/*
 * Binds each DeviceInfo row of the list to one text view, showing the device name and version, or
 * a guessed platform label when both are missing.
 */
package com.alleno.zdyy_hospital.module.setting.activity.device;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.network.model.DeviceInfo;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;

import java.util.List;

public class DeviceListAdapter extends BaseRecyclerAdapter<DeviceInfo> {

    public DeviceListAdapter(int layoutResId, List<DeviceInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceInfo item) {
        TextView tvDevice = helper.getView(R.id.tv_device);
        String name = item.getDevice_name();
        String version = item.getDevice_version();
        // Null and empty values are both normalized to "", so the checks below only need to test
        // for "".
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(version)) {
            version = "";
        }

        // The fallback is used only when both parts are empty; with one of them set, such as name
        // "Pixel" and no version, the row reads "Pixel:".
        if ("".equals(name) && "".equals(version)) {
            String deviceText = "未知设备";
            if (item.getDevice_id() != null) {
                // A device id containing a hyphen gets the iPhone label and any other non-null id
                // gets the Android label; a null id keeps the unknown-device text.
                deviceText = item.getDevice_id().contains("-") ? "iPhone设备" : "Android设备";
            }
            tvDevice.setText(deviceText);
        } else {
            tvDevice.setText(name + ":" + version);
        }
    }
}
