/*
 * Shows the message list page, routed at /fun/meeting_info, on top of BaseListTitleActivity. The
 * adapter starts with ten default MessageModel items and a 15dp spacer header in the colour
 * #efefef. load and bindAdapter have empty bodies. Tapping any row opens
 * NotificationDetailActivity.
 */
package com.alleno.zdyy_hospital.module.notification.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.common.base.BaseListTitleActivity;
import com.alleno.zdyy_hospital.layout.DividerItemDecoration;
import com.alleno.zdyy_hospital.module.notification.adapter.NotificationAdapter;
import com.alleno.zdyy_hospital.module.notification.model.MessageModel;
import com.alleno.zdyy_hospital.network.callback.ListCallback;
import com.alleno.zdyy_hospital.utils.DensityUtils;
import com.alleno.zdyy_hospital.utils.DividerUtils;

import java.util.ArrayList;
import java.util.List;

/*
会议信息列表页面
 */
@Route(path = "/fun/meeting_info")
public class NotificationListActivity extends BaseListTitleActivity<MessageModel,MessageModel>{

    /**
     * Each call builds a new list of ten default-constructed MessageModel objects, so the adapter
     * starts with ten rows below its header.
     */
    @Override
    public BaseQuickAdapter<MessageModel, BaseViewHolder> getAdapter() {
        List<MessageModel> messageModels = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            messageModels.add(new MessageModel());
        }

        NotificationAdapter notificationAdapter = new NotificationAdapter(R.layout.item_list_notification2, messageModels);
        // dp2px turns 15dp into pixels for the device density, for example 30px at a density of 2,
        // so the gap above the first row keeps the same physical height on different screens.
        notificationAdapter.addHeaderView(DividerUtils.createDivider(this, Color.parseColor("#efefef"), DensityUtils.dp2px(this, 15.0f)));
        return notificationAdapter;
    }

    @Override
    public List<MessageModel> convert(List<MessageModel> data) {
        return null;
    }

    @Override
    public void bindAdapter(BaseQuickAdapter<MessageModel, BaseViewHolder> adapter, RecyclerView recyclerView) {

    }

    @Override
    public void load(ListCallback<MessageModel> listCallback) {

    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(this, 0, 0);
    }

    @Override
    protected String getListTitle() {
        return "消息列表";
    }


    /**
     * Every position opens the same detail screen, and the intent carries no extras, so the detail
     * page receives nothing about which row was tapped.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(NotificationListActivity.this, NotificationDetailActivity.class);
        startIntent(intent);
    }
}
