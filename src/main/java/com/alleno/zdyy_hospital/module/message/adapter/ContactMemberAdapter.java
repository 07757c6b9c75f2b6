/*
 * Lists a group's members in a RecyclerView, with one extra trailing cell for adding members.
 * Tapping a member opens their contact info. Tapping the add cell first checks a member cap and
 * whether the contact book is still loading, then opens the department list for this group. The
 * member count is supplied separately through setMemberCount rather than taken from the list.
 */
package com.alleno.zdyy_hospital.module.message.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.contacts.activity.ContactDeptListActivity;
import com.alleno.zdyy_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.utils.AvatarUtils;
import com.alleno.zdyy_hospital.utils.ImageView.ImageLoader;
import com.alleno.zdyy_hospital.utils.SpUtils;

import java.util.List;

public class ContactMemberAdapter extends RecyclerView.Adapter<ContactMemberAdapter.MemberViewHolder> {
    private List<ContactDoctor> members;
    private Activity activity;
    private String groupId;
    /**
     * 群成员数
     */
    private int memberCount = 0;

    public ContactMemberAdapter(List<ContactDoctor> members, Activity activity, String groupId) {
        this.members = members;
        this.activity = activity;
        this.groupId = groupId;
    }


    /**
     * A null list gives no cells at all, not even the add cell; otherwise 5 members give 6 cells,
     * with index 5 as the add cell.
     */
    @Override
    public int getItemCount() {
        // 最后多出一项用于添加成员
        return members == null ? 0 : members.size() + 1;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_group_member, null);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder
                                         holder, int position) {
        // The last position always maps to the add cell, so members.get is only called for
        // positions below members.size().
        if (position == getItemCount() - 1) {
            //最后一个条目比较特殊 添加成员
            holder.nameView.setText("");
            ImageLoader.getInstance().load(holder.avatarView.getContext(), holder.avatarView, R.drawable.ic_member_add);
        } else {
            ContactDoctor member = members.get(position);
            holder.nameView.setText(member.getName());
            ImageLoader.loadImage(holder.avatarView.getContext(), holder.avatarView, member.getBitmapAvatar(),AvatarUtils.getDefaultAvatar(member.getName(),member.getGender()));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < getItemCount() - 1) {
                    ContactInfoActivity.start(activity, members.get(position));
                } else if (memberCount >= 3000 ) {
                    Toast.makeText(holder.itemView.getContext(), "群人数已达上限，无法添加", Toast.LENGTH_SHORT).show();
                } else {
                    // While SpUtils reports the contact book as still loading, only a toast is
                    // shown and the picker does not open.
                    if(SpUtils.isLoading(holder.itemView.getContext())){
                        Toast.makeText(holder.itemView.getContext(), "通讯录尚未加载完成，请稍后", Toast.LENGTH_SHORT).show();
                    }else {
                        //点击最后一个条目
                        ContactDeptListActivity.startWithGroupId(activity, groupId+","+memberCount);
                    }
                }
            }
        });
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView avatarView;

        public MemberViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            avatarView = (ImageView) view.findViewById(R.id.iv_avatar);

        }
    }

    /**
     * Returns the adapter itself so the call can be chained after the constructor.
     */
    public ContactMemberAdapter setMemberCount(int memberCount) {
        this.memberCount = memberCount;
        return this;
    }
}
