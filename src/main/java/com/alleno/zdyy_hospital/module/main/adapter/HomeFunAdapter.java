/*
 * Binds each HomeAppsBean to an item_home_fun_card row, setting its name text and loading its icon
 * through the ImageLoader instance with the context given at construction. Unlike ChildFunAdapter,
 * it leaves the card size to the layout.
 */
package com.alleno.zdyy_hospital.module.main.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.network.model.HomeAppsBean;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.utils.ImageView.ImageLoader;

import java.util.List;

public class HomeFunAdapter extends BaseRecyclerAdapter<HomeAppsBean> {
    private Context context;

    public HomeFunAdapter(Context context, List<HomeAppsBean> data) {
        super(R.layout.item_home_fun_card, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeAppsBean appsBean) {
        baseViewHolder.setText(R.id.tv_name, appsBean.getName());
        ImageView ivIcon = baseViewHolder.getView(R.id.iv_func_icon);
        ImageLoader.getInstance().load(context, ivIcon, appsBean.getIcon());
    }
}
