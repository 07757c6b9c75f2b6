/*
 * Binds each middle menu entry of FunctionMenuModel to a row view: convert picks an icon from the
 * entry id, then fills the title and description from the entry's name and intro. The layout
 * passed to the constructor must contain iv_function_icon, tv_function_title and
 * tv_function_description, because convert writes to all three for every row.
 */
package com.alleno.zdyy_hospital.module.function.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.main.model.FunctionMenuModel;

public class FunctionMenuAdapter extends BaseQuickAdapter<FunctionMenuModel.DataBean.MiddleBean, BaseViewHolder> {


    public FunctionMenuAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionMenuModel.DataBean.MiddleBean item) {

        // icon is chosen by the menu id
        switch (item.getId()) {
            case 3:
                helper.setImageResource(R.id.iv_function_icon, R.mipmap.fm_meeting_info);
                break;
            case 4:
                helper.setImageResource(R.id.iv_function_icon, R.mipmap.fm_assure_manage);
                break;
            case 5:
                helper.setImageResource(R.id.iv_function_icon, R.mipmap.fm_antibiotic_manage);
                break;
            case 6:
                helper.setImageResource(R.id.iv_function_icon, R.mipmap.fm_medicine_manage);
                break;
            // Any id outside 3 to 6, such as 0 or 7, lands here and shows the same icon as id 3.
            default:
                helper.setImageResource(R.id.iv_function_icon, R.mipmap.fm_meeting_info);
                break;
        }

        helper.setText(R.id.tv_function_title, item.getName());
        helper.setText(R.id.tv_function_description, item.getIntro());

    }
}
