/*
 * Binds each PatientItem's image resource and title to its row, then measures the title view and
 * logs its width through DbLogger.
 */
package com.alleno.zdyy_hospital.module.patient.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.db.log.DbLogger;
import com.alleno.zdyy_hospital.module.patient.model.PatientItem;

import java.util.List;

public class PatientItemAdapter extends BaseQuickAdapter<PatientItem, BaseViewHolder> {


    public PatientItemAdapter(int layoutResId, List<PatientItem> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, PatientItem item) {

        helper.setImageResource(R.id.iv_patient, item.getPic());
        // The title view id comes from the io.rong.imkit R class, so the item layout must contain
        // a view with that id.
        helper.setText(io.rong.imkit.R.id.tv_title, item.getTitle());
        TextView tv_title = helper.getView(io.rong.imkit.R.id.tv_title);
        tv_title.measure(0,0);
        DbLogger.log(tv_title.getWidth() +"ssss");
    }
}
