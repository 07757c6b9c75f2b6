/*
 * Binds doctor rows showing the name, the username in brackets, the department and an avatar, with
 * an optional select toggle. Check state is kept on each ContactDoctor. A tap flips it, passes the
 * new value to the OnItemCheckListener and redraws that row. Taps on the info icon are left to the
 * base adapter's child-click handling.
 */
package com.alleno.zdyy_hospital.module.contacts.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.utils.AvatarUtils;
import com.alleno.zdyy_hospital.utils.ImageView.ImageLoader;

import java.util.List;

public class ContactDoctorAdapter extends BaseRecyclerAdapter<ContactDoctor> {
    /**
     * Can be read back through getCheckListener and may be null; in that case taps only change the
     * model.
     */
    private OnItemCheckListener checkListener;

    private boolean selectable;

    public ContactDoctorAdapter(List<ContactDoctor> datas, boolean selectable) {
        super(R.layout.item_contact_doctor, datas);
        this.selectable = selectable;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final ContactDoctor doctor) {
        holder.setText(R.id.tv_contact_doctor, doctor.getName());
        // Wraps the username in parentheses, so u123 is shown as (u123).
        holder.setText(R.id.tv_employee_id, "(" + doctor.getUsername()+ ")");
        holder.setText(R.id.tv_dept_name, doctor.getDept_name());

        holder.addOnClickListener(R.id.iv_contact_info);
        ImageView selectView = (ImageView) holder.getView(R.id.rbt_select);
        selectView.setVisibility(selectable ? View.VISIBLE : View.GONE);
        if (selectable) {
            // When the adapter is not selectable the view is GONE, so the click listener set below
            // cannot be reached.
            selectView.setSelected(doctor.isChecked());
        }
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Negates the stored flag, so a listener value of true means the doctor was just
                // selected.
                boolean checked = doctor.isChecked();
                doctor.setChecked(!checked);
                if (checkListener != null) {
                    checkListener.onItemChecked(doctor, !checked);
                }
                refreshItem(holder.getLayoutPosition());
            }
        });

        ImageView avatarView = (ImageView)holder.getView(R.id.iv_avatar);
        // Passes both the stored bitmap avatar and a text that AvatarUtils builds from the name
        // and gender.
        ImageLoader.loadAvatar(avatarView.getContext(), avatarView, doctor.getBitmapAvatar(), AvatarUtils.getAvatarText(doctor.getName(), doctor.getGender()));
    }

    public void setCheckListener(OnItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public OnItemCheckListener getCheckListener() {
        return checkListener;
    }

    public static interface OnItemCheckListener {
        public void onItemChecked(ContactDoctor doctor, boolean checked);
    }
}
