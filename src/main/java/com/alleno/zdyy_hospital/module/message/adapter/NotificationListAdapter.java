/*
 * Renders notification messages in the IM message list as cards. Each message's local extra string
 * holds its state: "1" is read, "2" is to-do, and null or any other value counts as unread.
 * bindView shows this state with a status icon, and the long-press menu uses a one-entry label
 * array to toggle it. The text message's own extra is parsed as JSON into IMExtraBean, which
 * supplies the icon, title and the tpl target opened on tap. newView stores a holder as the view
 * tag, and bindView reads it back.
 */
package com.alleno.zdyy_hospital.module.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.TxImageLoader;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.zdyy_hospital.module.mdt.MDTWebActivity;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.zdyy_hospital.module.message.activity.MessageDetailActivity;
import com.alleno.zdyy_hospital.module.message.model.IMExtraBean;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class NotificationListAdapter extends MessageListAdapter {
    Context context;
    LayoutInflater inflater;

    public NotificationListAdapter(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Depends on the NotificationViewHolder that newView stored as the view tag.
     */
    @Override
    protected void bindView(View v, final int position, UIMessage data) {
        NotificationViewHolder holder = (NotificationViewHolder) v.getTag();

        if (data != null) {
            final Message message = data.getMessage();
            // A final one-element array lets the click and long-press listeners read and rewrite
            // the menu label after bindView returns.
            final String[] options = new String[1];
            //设置已读或待办
            if (message.getExtra() == null) {
                options[0] = "设置为待办项";
                holder.readStatusIcon.setVisibility(View.VISIBLE);
                holder.readStatusIcon.setBackgroundResource(R.drawable.shape_unread);
            } else {//标识了
                String extra = message.getExtra();
                if ("1".equals(extra)) {//已读
                    options[0] = "设置为待办项";
                    holder.readStatusIcon.setVisibility(View.GONE);
                } else if ("2".equals(extra)) {//待办
                    options[0] = "取消待办项";
                    holder.readStatusIcon.setVisibility(View.VISIBLE);
                    holder.readStatusIcon.setBackgroundResource(R.drawable.shape_todo);
                } else {
                    options[0] = "设置为待办项";
                    holder.readStatusIcon.setVisibility(View.VISIBLE);
                    holder.readStatusIcon.setBackgroundResource(R.drawable.shape_unread);
                }
            }

            // The cast requires the content to be a TextMessage; concatenating with "" turns a
            // null extra into the text "null" rather than a null reference.
            String content = "" + ((TextMessage) data.getContent()).getExtra();
            final IMExtraBean bean = JsonUtils.fromJson(content, IMExtraBean.class);
            Log.d("rongyun-debug", position + "-=-=-= " + content);
            // Without a parsed bean, the icon is not loaded and the title stays hidden.
            if (bean != null) {
                TxImageLoader.getInstance().load(context, bean.getIcon(), holder.itemIcon);
                if (TextUtils.isEmpty(bean.getType())) {
                    holder.titleView.setVisibility(View.GONE);
                } else {
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.titleView.setText(bean.getType());
                }
            } else {
                holder.titleView.setVisibility(View.GONE);
            }
            holder.contentView.setText(data.getTextMessageContent());
            String time = RongDateUtils.getConversationFormatDate(data.getSentTime(), v.getContext());
            holder.timeView.setText(time);
            // The three detail markers are shown only when the bean has a non-empty tpl, which is
            // also the only case where a tap opens a page.
            if (bean == null || TextUtils.isEmpty(bean.getTpl())) {
                holder.firstDetailView.setVisibility(View.GONE);
                holder.secondDetailView.setVisibility(View.GONE);
                holder.thirdDetailView.setVisibility(View.GONE);
            } else {
                holder.firstDetailView.setVisibility(View.VISIBLE);
                holder.secondDetailView.setVisibility(View.VISIBLE);
                holder.thirdDetailView.setVisibility(View.VISIBLE);
            }
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on a message that is not to-do marks it read, both on the in-memory
                    // UIMessage and in storage. A to-do message keeps its state, but both branches
                    // open the same target.
                    if (message.getExtra() == null || !"2".equals(message.getExtra())) {
                        data.setExtra("1");
                        RongIM.getInstance().setMessageExtra(data.getMessage().getMessageId(), "1", null);
                        holder.readStatusIcon.setVisibility(View.GONE);
                        // A tpl beginning with "http" (https included) opens in MDTWebActivity;
                        // any other non-empty tpl opens MessageDetailActivity with the raw JSON
                        // passed as "imdetail".
                        if (bean != null && !TextUtils.isEmpty(bean.getTpl()) && bean.getTpl().startsWith("http")) {
                            MDTWebActivity.start(context, new HybridActivityParams().setUrl(bean.getTpl()));
                        } else if (bean != null && !TextUtils.isEmpty(bean.getTpl())) {
                            context.startActivity(new Intent(context, MessageDetailActivity.class)
                                    .putExtra("imdetail", content));
                        }
                    } else {
                        if (bean != null && !TextUtils.isEmpty(bean.getTpl()) && bean.getTpl().startsWith("http")) {
                            MDTWebActivity.start(context, new HybridActivityParams().setUrl(bean.getTpl()));
                        } else if (bean != null && !TextUtils.isEmpty(bean.getTpl())) {
                            context.startActivity(new Intent(context, MessageDetailActivity.class)
                                    .putExtra("imdetail", content));
                        }
                    }
                }
            });
            // Opens a one-entry menu that toggles to-do. Returning true consumes the long press,
            // so the tap handler above does not also run.
            holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    OptionsPopupDialog.newInstance(context, options).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                        @Override
                        public void onOptionsItemClicked(int which) {
                            // The toggle goes by the current label: "设置为待办项" stores "2", and
                            // anything else stores "1". Cancelling a to-do therefore leaves the
                            // message read, not unread; for example, unread becomes to-do on the
                            // first toggle and read on the second.
                            if (which == 0 && "设置为待办项".equals(options[which])) {
                                options[which] = "取消待办项";
                                data.setExtra("2");
                                holder.readStatusIcon.setVisibility(View.VISIBLE);
                                holder.readStatusIcon.setBackgroundResource(R.drawable.shape_todo);
                                RongIM.getInstance().setMessageExtra(data.getMessage().getMessageId(), "2", null);
                            } else {
                                options[which] = "设置为待办项";
                                data.setExtra("1");
                                holder.readStatusIcon.setVisibility(View.GONE);
                                RongIM.getInstance().setMessageExtra(data.getMessage().getMessageId(), "1", null);
                            }
                        }
                    }).show();
                    // Returning true consumes the long press, so Android does not perform the
                    // click on release.
                    return true;
                }
            });
        }
    }

    /**
     * Cached child views of one card, created in newView and reused on every bindView of that row.
     */
    class NotificationViewHolder {
        TextView titleView;
        TextView contentView;
        TextView timeView;
        View firstDetailView;
        View secondDetailView;
        View thirdDetailView;
        CardView cardView;
        ImageView readStatusIcon;
        ImageView itemIcon;
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        View result = inflater.inflate(R.layout.item_list_notification2, null);
        NotificationViewHolder holder = new NotificationViewHolder();
        holder.titleView = findViewById(result, R.id.tv_imTitle);
        holder.contentView = findViewById(result, R.id.tv_imContent);
        holder.timeView = findViewById(result, R.id.tv_Time);
        holder.firstDetailView = findViewById(result, R.id.v1_show_detail);
        holder.secondDetailView = findViewById(result, R.id.v2_show_detail);
        holder.thirdDetailView = findViewById(result, R.id.v3_show_detail);
        holder.cardView = findViewById(result, R.id.cv_item_list_notification);
        holder.readStatusIcon = findViewById(result, R.id.iv_read);
        holder.itemIcon = findViewById(result, R.id.view_item_notification);
        // The holder is stored as the tag so bindView can reach the child views without looking
        // them up again.
        result.setTag(holder);
        return result;
    }
}
