/*
 * Shows a list with two row kinds: type 0 is a header reading 今天, and type 1 is a patient row with
 * name, out time and admission number. The constructor registers one layout per type and attaches
 * the XRecyclerView. convert dispatches on the holder's view type to the matching bind method.
 * Each row's itemView carries its type as tag and 今天 as content description.
 */
package com.alleno.zdyy_hospital.module.patient.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.layout.adapter.AppBaseMultiAdapter;
import com.alleno.zdyy_hospital.module.patient.model.Patient;
import com.alleno.zdyy_hospital.utils.ImageView.ImageLoader;
import com.alleno.zdyy_hospital.utils.ViewUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class LeavePatientAdapter extends AppBaseMultiAdapter<MultiItemEntity> {


    public LeavePatientAdapter(List<MultiItemEntity> data,XRecyclerView recyclerView) {
        super(data);
        setRecyclerView(recyclerView);
        addItemType(0, R.layout.item_list_leave_patient_explv0);
        addItemType(1, R.layout.item_list_leave_patient_explv1);
    }

    private void bindToday(BaseViewHolder helper, MultiItemEntity item) {

        // Tag 0 marks header rows, matching view type 0.
        helper.itemView.setTag(0);
        helper.itemView.setContentDescription("今天");
        helper.setText(R.id.tv_patient_title, "今天");
    }

    private void bindLeavePatient(BaseViewHolder helper, MultiItemEntity item) {

        helper.itemView.setTag(1);
        helper.itemView.setContentDescription("今天");

        Patient patient;
        if (item instanceof Patient) {
            patient = (Patient) item;
        } else {
            // A type-1 item that is not a Patient leaves the row as its layout or a previous bind
            // left it.
            return;
        }
        String time = patient.getOut_time();
        String sn = patient.getIn_hospital_sn();

        if (!TextUtils.isEmpty(time)) {
            // Keeps the text from the last space up to the last colon, so a value ending "
            // 14:30:00" shows " 14:30", leading space included.
            time = time.substring(time.lastIndexOf(" "), time.lastIndexOf(":"));
        }
        if (!TextUtils.isEmpty(sn)) {
            if (sn.length() >= 2) {
                // Drops the first two characters of the admission number; shorter values stay as
                // they are.
                sn = sn.substring(2);
            }
        }
        helper.setText(R.id.tv_list_leave_patient_name, patient.getName())
                .setText(R.id.tv_list_leave_patient_out_time, time)
                .setText(R.id.tv_list_leave_patient_in_hospital_sn, sn);
        ImageView gender = helper.getView(R.id.iv_avatar);
        if (patient.getGender() == 0) {
            // ImageLoader.init runs before each load call.
            ImageLoader.init();
            ImageLoader.load(gender.getContext(), gender, R.mipmap.ic_female);
        } else if (patient.getGender() == 1) {
            ImageLoader.init();
            ImageLoader.load(gender.getContext(), gender, R.mipmap.ic_male);
        } else {
            // Any other gender clears the avatar, so a reused row shows no old icon.
            gender.setImageDrawable(null);
        }
        // the avatar is sized from the measured row layout
        LinearLayout linearLayout = helper.getView(R.id.linearLayout);
        int squareSize = ViewUtils.measureHeight(linearLayout);
        ViewUtils.setSquareSize(gender, squareSize);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // View types other than 0 and 1 bind nothing.
        switch (helper.getItemViewType()) {
            case 0:
                bindToday(helper, item);
                break;
            case 1://患者
                bindLeavePatient(helper, item);
                break;
        }
    }

}
