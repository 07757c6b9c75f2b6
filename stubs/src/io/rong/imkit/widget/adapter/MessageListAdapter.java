/*
 * Stand-in for the RongCloud IM SDK (io.rong.imkit.widget.adapter.MessageListAdapter), written from
 * the app's callers: the rows of a conversation. A row shows the sender's portrait and name, the
 * bubble drawn by the provider registered for the content class, and the send state (a failed own
 * message offers a resend). Taps go to the app's ConversationClickListener first, then the provider.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    /**
     * Told when the user asks to resend a failed message.
     */
    public interface OnResendListener {
        void onResend(Message message);
    }

    private final Context mContext;
    private final List<UIMessage> mList = new ArrayList<UIMessage>();
    private OnResendListener resendListener;

    public MessageListAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnResendListener(OnResendListener listener) {
        this.resendListener = listener;
    }

    public void add(UIMessage message) {
        mList.add(message);
    }

    public void add(UIMessage message, int position) {
        mList.add(position, message);
    }

    /**
     * Position of the row of a stored message, or -1.
     */
    public int findPosition(int messageId) {
        if (messageId <= 0) {
            return -1;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getMessageId() == messageId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(parent.getContext(), position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    private static class RowHolder {
        LinearLayout row;
        AsyncImageView leftPortrait;
        AsyncImageView rightPortrait;
        LinearLayout column;
        TextView name;
        FrameLayout content;
        TextView status;
        IContainerItemProvider.MessageProvider provider;
        View providerView;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        float density = context.getResources().getDisplayMetrics().density;
        int portraitSize = (int) (40 * density);
        int pad = (int) (8 * density);
        RowHolder holder = new RowHolder();
        holder.row = new LinearLayout(context);
        holder.row.setOrientation(LinearLayout.HORIZONTAL);
        holder.row.setPadding(pad, pad, pad, pad);
        holder.leftPortrait = new AsyncImageView(context);
        holder.rightPortrait = new AsyncImageView(context);
        holder.column = new LinearLayout(context);
        holder.column.setOrientation(LinearLayout.VERTICAL);
        holder.column.setPadding(pad, 0, pad, 0);
        holder.name = new TextView(context);
        holder.name.setTextSize(12);
        holder.content = new FrameLayout(context);
        holder.status = new TextView(context);
        holder.status.setTextSize(12);
        holder.column.addView(holder.name);
        holder.column.addView(holder.content);
        holder.column.addView(holder.status);
        holder.row.addView(holder.leftPortrait, new LinearLayout.LayoutParams(portraitSize, portraitSize));
        holder.row.addView(holder.column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        holder.row.addView(holder.rightPortrait, new LinearLayout.LayoutParams(portraitSize, portraitSize));
        holder.row.setTag(holder);
        return holder.row;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(View v, final int position, final UIMessage data) {
        final RowHolder holder = (RowHolder) v.getTag();
        final Message message = data.getMessage();
        final MessageContent content = data.getContent();
        final IContainerItemProvider.MessageProvider provider =
                content == null ? null : RongIM.getMessageTemplate(content.getClass());
        ProviderTag tag = provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
        final Context context = v.getContext();

        if (holder.providerView == null || holder.provider != provider) {
            holder.content.removeAllViews();
            holder.providerView = provider != null ? provider.newView(context, holder.content) : new TextView(context);
            holder.content.addView(holder.providerView);
            holder.provider = provider;
        }
        if (provider != null) {
            provider.bindView(holder.providerView, position, content, data);
        } else {
            ((TextView) holder.providerView).setText("[暂不支持的消息]");
        }

        boolean send = message.getMessageDirection() == Message.MessageDirection.SEND;
        boolean center = tag != null && tag.centerInHorizontal();
        boolean portrait = !center && (tag == null || tag.showPortrait());
        final UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
        holder.leftPortrait.setVisibility(portrait && !send ? View.VISIBLE : center ? View.GONE : View.INVISIBLE);
        holder.rightPortrait.setVisibility(portrait && send ? View.VISIBLE : center ? View.GONE : View.INVISIBLE);
        AsyncImageView shown = send ? holder.rightPortrait : holder.leftPortrait;
        shown.setImageDrawable(null);
        if (portrait && sender != null) {
            shown.setAvatar(sender.getPortraitUri());
        }
        shown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RongIM.ConversationClickListener listener = RongIM.getConversationClickListener();
                if (listener != null) {
                    listener.onUserPortraitClick(view.getContext(), message.getConversationType(), sender,
                            message.getTargetId());
                }
            }
        });
        int gravity = center ? Gravity.CENTER_HORIZONTAL : send ? Gravity.END : Gravity.START;
        holder.column.setGravity(gravity);
        ((FrameLayout.LayoutParams) holder.providerView.getLayoutParams()).gravity = gravity;

        boolean showName = !send && !center && message.getConversationType() == Conversation.ConversationType.GROUP;
        holder.name.setVisibility(showName ? View.VISIBLE : View.GONE);
        holder.name.setText(sender != null && sender.getName() != null ? sender.getName() : message.getSenderUserId());

        holder.status.setOnClickListener(null);
        if (send && message.getSentStatus() == Message.SentStatus.FAILED) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText("发送失败，点击重发");
            holder.status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (resendListener != null) {
                        resendListener.onResend(message);
                    }
                }
            });
        } else if (send && message.getSentStatus() == Message.SentStatus.SENDING && (tag == null || tag.showProgress())) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText("发送中…");
        } else {
            holder.status.setVisibility(View.GONE);
        }

        holder.providerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RongIM.ConversationClickListener listener = RongIM.getConversationClickListener();
                if ((listener == null || !listener.onMessageClick(view.getContext(), view, message)) && provider != null) {
                    provider.onItemClick(view, position, content, data);
                }
            }
        });
        holder.providerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                RongIM.ConversationClickListener listener = RongIM.getConversationClickListener();
                if ((listener == null || !listener.onMessageLongClick(view.getContext(), view, message)) && provider != null) {
                    provider.onItemLongClick(view, position, content, data);
                }
                return true;
            }
        });
    }
}
