/*
 * Binds Rong IM conversations into the department row layout for a multitype list. Each
 * conversation's target id is looked up in the local greenDAO session held by ContactManager, as a
 * Group for group chats or as a ContactDoctor for private chats. That lookup gives the display
 * name and avatar. The list passed at construction is used only to decide which row carries the
 * recent-chat tag. Row taps are forwarded to an optional OnConversationClickListener.
 */
package com.alleno.zdyy_hospital.module.contacts.adapter.session;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.module.message.model.Group;
import com.alleno.zdyy_hospital.utils.AvatarUtils;
import com.alleno.zdyy_hospital.utils.ContactManager;
import com.alleno.zdyy_hospital.utils.ImageView.ImageLoader;

import io.rong.imlib.model.Conversation;

import java.util.List;

public class ConversationAdapter extends me.drakeet.multitype.ItemViewBinder {
    private OnConversationClickListener clickListener;

    /**
     * Holds the caller's list reference, not a copy, so the recent-chat tag follows whatever is at
     * index 0 of that list at bind time.
     */
    private List<Conversation> conversations;

    public ConversationAdapter(final List<Conversation> conversations) {
        this.conversations = conversations;

    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View holder = inflater.inflate(R.layout.item_contact_dept, null);
        return new ViewHolder(holder);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The item is cast to Conversation, so this binder must be registered only for
        // Conversation items.
        bindConversation((ViewHolder) holder, (Conversation)item);
    }

    protected void bindConversation(@NonNull final ViewHolder holder, @NonNull final Conversation conversation){
        // The empty name and null avatar remain for other conversation types, and when no local
        // record matches the target id.
        String name = "";
        Object avatar = null;
        String avatarText = null;

        String targetId = conversation.getTargetId();

        if (Conversation.ConversationType.GROUP.equals(conversation.getConversationType())) {
            // 获取是否为群组

            Group group = ContactManager.getInstance().getDaoSession().getGroupDao().load(targetId);
            if (group != null) {
                name = group.getName();
                avatar = group.getAvatar();
            }
        } else if (Conversation.ConversationType.PRIVATE.equals(conversation.getConversationType())) {
            // 用户
            ContactDoctor doctor = ContactManager.getInstance().getDaoSession().getContactDoctorDao().load(targetId);
            if (doctor != null) {
                // The doctor's name and department are joined with a single space.
                name = doctor.getName() + " " + doctor.getDept_name();
                avatar = doctor.getBitmapAvatar();

                // Set only when a doctor is found, and it selects the text-avatar loader below.
                avatarText = AvatarUtils.getAvatarText(doctor.getName(), doctor.getGender());
            }
        }

        holder.nameView.setText(name);


        // Private chats with a known doctor use loadAvatar with the name-based text; groups and
        // unmatched targets use the plain load with a possibly null avatar.
        if (avatarText != null) {
            ImageLoader.loadAvatar(holder.itemView.getContext(), holder.avatarView, avatar, avatarText);
        } else {
            ImageLoader.load(holder.itemView.getContext(), holder.avatarView, avatar);
        }

        // Set on every bind so the captured conversation matches the recycled row; the listener
        // field is read at tap time, so a listener set later still applies.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v, conversation);
                }
            }
        });

        // 判断是否为最近聊天
        if (conversations != null && conversations.indexOf(conversation) == 0) {
            // 最近聊天
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText("最近聊天");
        } else {
            // Every other row, and every row when the list is null, hides the tag; the match uses
            // indexOf, which relies on equals.
            holder.tagView.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the three child views of the row layout once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView avatarView;
        TextView tagView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_contact_dept);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_header);
            tagView = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }

    public void setClickListener(OnConversationClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static interface OnConversationClickListener {
        public void onClick(View v, Conversation conversation);
    }
}
