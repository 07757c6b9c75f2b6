/*
 * Binds a single fixed entry labelled 群组 (groups) into the department row layout for a multitype
 * list, with a group icon. The bound String is never read. A tap is forwarded to an optional
 * OnGroupClickListener without any item data.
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
import com.alleno.zdyy_hospital.utils.ImageView.ImageLoader;

public class GroupAdapter extends me.drakeet.multitype.ItemViewBinder {
    private OnGroupClickListener clickListener;


    /**
     * Nothing to set up here; the click listener is attached later through setClickListener.
     */
    public GroupAdapter() {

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
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, Object item) {
        // The item is cast to String, so this binder must be registered for String items even
        // though their value is not used.
        bindGroup((ViewHolder) holder, (String)item);
    }

    protected void bindGroup(@NonNull ViewHolder holder, final String group){
        holder.nameView.setText("群组");
        ImageLoader.init();
        ImageLoader.load(holder.itemView.getContext(), holder.avatarView, R.drawable.ic_group_tag);
        // The tag view is made visible but given empty text, so no label shows.
        holder.tagView.setVisibility(View.VISIBLE);
        holder.tagView.setText("");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still receives
                // clicks; when it is null, taps do nothing.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView avatarView;
        TextView tagView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_contact_dept);
            tagView = (TextView) itemView.findViewById(R.id.tv_index);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_header);
        }
    }

    public void setClickListener(OnGroupClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives only the tapped view, since every row of this binder is the same fixed entry.
     */
    public static interface OnGroupClickListener {
        public void onClick(View v);
    }
}
