/*
 * Binds each notification row by colouring its card and its inner view. The MessageModel passed in
 * is not read, so every row looks the same.
 */
package com.alleno.zdyy_hospital.module.notification.adapter;

import android.graphics.Color;
import android.support.v7.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.notification.model.MessageModel;
import com.alleno.zdyy_hospital.utils.PickerUtils;

import java.util.List;

public class NotificationAdapter extends BaseQuickAdapter<MessageModel, BaseViewHolder> {
    public NotificationAdapter(int layoutResId, List<MessageModel> data) {
        super(layoutResId, data);
    }

    /**
     * Each bound row gets the card background #009cff and the colour #00a1e9 on
     * view_item_notification. A new PickerUtils is created for every row that is bound.
     */
    @Override
    protected void convert(BaseViewHolder holder, MessageModel model) {
        ((CardView) holder.getView(R.id.cv_item_list_notification)).setCardBackgroundColor(Color.parseColor("#009cff"));
        PickerUtils pickerUtils = new PickerUtils();
        pickerUtils.setShapeColor(holder.getView(R.id.view_item_notification),Color.parseColor("#00a1e9"));
    }
}
