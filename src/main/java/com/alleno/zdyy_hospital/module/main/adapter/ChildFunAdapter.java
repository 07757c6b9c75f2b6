/*
 * Renders each app entry as a card showing its name and icon, using item_home_fun_child_card, and
 * sizes every card to half the screen width at a 3:2 ratio. The Context passed in serves both for
 * loading icons and for reading the screen width.
 */
package com.alleno.zdyy_hospital.module.main.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.network.model.HomeAppsBean;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.utils.ImageView.ImageLoader;
import com.alleno.zdyy_hospital.utils.ScreenUtils;

import java.util.List;

public class ChildFunAdapter extends BaseRecyclerAdapter<HomeAppsBean.AppsBean> {
    private Context context;

    public ChildFunAdapter(Context context, List<HomeAppsBean.AppsBean> data) {
        super(R.layout.item_home_fun_child_card, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeAppsBean.AppsBean appsBean) {
        baseViewHolder.setText(R.id.tv_name, appsBean.getName());
        ImageView ivIcon = baseViewHolder.getView(R.id.iv_func_icon);
        ImageLoader.getInstance().load(context, ivIcon, appsBean.getIcon());

        //动态计算卡片的宽度
        int width = ScreenUtils.getScreenWidth(context) / 2;
        LinearLayout llContainer = baseViewHolder.getView(R.id.ll_container);
        ViewGroup.LayoutParams params = llContainer.getLayoutParams();
        params.width = width;
        params.height = (int) (width / 1.5);
        llContainer.setLayoutParams(params);
    }
}
