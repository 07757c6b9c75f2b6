/*
 * Binds share targets, both groups and private contacts, into the department row layout. A
 * description line is shown only for groups with non-empty extra text. A section tag reading group
 * or contact appears only on items flagged to show an index.
 */
package com.alleno.zdyy_hospital.module.contacts.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.contacts.model.ShareTalkItem;
import com.alleno.zdyy_hospital.utils.ImageView.ImageLoader;

import java.util.List;

public class ShareTalkAdapter extends BaseRecyclerAdapter<ShareTalkItem> {
    public ShareTalkAdapter(List<ShareTalkItem> datas) {
        super(R.layout.item_contact_dept, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShareTalkItem item) {
        holder.setText(R.id.tv_contact_dept, item.getName());

        ImageView headerView = (ImageView) holder.getView(R.id.iv_header);
        ImageLoader.init();
        ImageLoader.load(holder.itemView.getContext(), headerView, item.getAvatar());

        // Type strings are compared constant-first, so a null type falls through to the hidden
        // branch instead of throwing.
        if ("group".equals(item.getType()) && !TextUtils.isEmpty(item.getExtra())) {
            holder.setGone(R.id.tv_desc, true);
            // The prefix 包含 means contains, so an extra of "A, B" is shown as 包含: A, B.
            holder.setText(R.id.tv_desc, "包含: " + item.getExtra());
        } else {
            holder.setGone(R.id.tv_desc, false);
        }

        TextView tagView = (TextView)holder.getView(R.id.tv_index);
        if (item.isShowIndex()) {
            tagView.setVisibility(View.VISIBLE);
            if ("group".equals(item.getType())) {
                // 群组
                tagView.setText("群组");
            } else if ("private".equals(item.getType())) {
                // 联系人
                tagView.setText("联系人");
            } else {
                // An item that is flagged to show an index but has any other type still gets no
                // tag.
                tagView.setVisibility(View.GONE);
            }
        } else {
            tagView.setVisibility(View.GONE);
        }
    }
}
