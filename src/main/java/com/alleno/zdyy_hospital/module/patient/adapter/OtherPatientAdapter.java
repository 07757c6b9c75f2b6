/*
 * Binds an expandable list of department rows (type 0, a Dept) and patient rows (type 1, a
 * Patient) held in one shared mData list. Both kinds are tagged with ExpandStickyRecyclerView
 * constants and given the department name as content description, so a department and its patients
 * carry the same description. Each patient row checks its neighbour in mData to decide whether to
 * show a divider.
 */
package com.alleno.zdyy_hospital.module.patient.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.patient.model.Dept;
import com.alleno.zdyy_hospital.module.patient.model.Patient;
import com.alleno.zdyy_hospital.widget.ExpandStickyRecyclerView;

import java.util.List;

public class OtherPatientAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    public OtherPatientAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_list_other_patient_explv0);
        addItemType(1, R.layout.item_list_other_patient_explv1);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0://科室
                Dept dept = (Dept) item;
                helper.setText(R.id.tv_dept0, dept.getDept_name())
                        .setText(R.id.tv_dept_count, dept.getPatient_size() + "人");
                helper.itemView.setContentDescription(dept.getDept_name());
                // Department rows take TYPE_ITEM, while patient rows take TYPE_HEADER.
                helper.itemView.setTag(ExpandStickyRecyclerView.TYPE_ITEM);
                // Department rows always show the expand arrow on a white background.
                helper.setImageResource(R.id.iv_patient_arrow0, R.mipmap.ic_expand);
                helper.setBackgroundColor(R.id.ll_patient_explv0, Color.WHITE);
                break;
            case 1://患者
                Patient patient = (Patient) item;
                helper.itemView.setContentDescription(patient.getDept_name());
                helper.itemView.setTag(ExpandStickyRecyclerView.TYPE_HEADER);
                int position = helper.getLayoutPosition();
                // the divider shows only when the next item is another patient
                if (position + 1 >= getItemCount() || !(mData.get(position + 1) instanceof Patient)) {
                    helper.setGone(R.id.split11, false);
                } else {
                    helper.setGone(R.id.split11, true);
                }
                break;
        }


    }
}
