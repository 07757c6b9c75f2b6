/*
 * Shows selected users as avatars only. Tapping an avatar opens ContactInfoActivity for that
 * doctor, using the avatar view's context.
 */
package com.alleno.zdyy_hospital.module.contacts.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.utils.ImageView.ImageLoader;

import java.util.List;

public class SelectUserAdapter extends BaseRecyclerAdapter<ContactDoctor> {
    public SelectUserAdapter(List<ContactDoctor> datas) {
        super(R.layout.item_select_user, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ContactDoctor doctor) {
        final ImageView avatarView = (ImageView) holder.getView(R.id.iv_avatar);
        // Only the bitmap avatar is loaded, without the name-based avatar text that the other
        // adapters pass.
        ImageLoader.load(avatarView.getContext(), avatarView, doctor.getBitmapAvatar());

        // A new listener is set on each bind, so the captured doctor matches the row's current
        // item after recycling.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactInfoActivity.start(avatarView.getContext(), doctor);
            }
        });
    }
}
