/*
 * Stand-in for the RongCloud IM SDK's row of group notifications: one centred line telling what
 * changed in the group.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.GroupNotificationMessage;

@ProviderTag(messageContent = GroupNotificationMessage.class, showPortrait = false, centerInHorizontal = true)
public class GroupNotificationMessageItemProvider extends IContainerItemProvider.MessageProvider<GroupNotificationMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView view = new TextView(context);
        view.setTextSize(12);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public void bindView(View v, int position, GroupNotificationMessage content, UIMessage message) {
        ((TextView) v).setText(getContentSummary(content));
    }

    @Override
    public Spannable getContentSummary(GroupNotificationMessage data) {
        if (!TextUtils.isEmpty(data.getMessage())) {
            return new SpannableString(data.getMessage());
        }
        String what;
        if ("Add".equals(data.getOperation())) {
            what = "有新成员加入群组";
        } else if ("Quit".equals(data.getOperation())) {
            what = "有成员退出群组";
        } else if ("Rename".equals(data.getOperation())) {
            what = "群组已改名";
        } else if ("Dismiss".equals(data.getOperation())) {
            what = "群组已解散";
        } else {
            what = "群组信息已变更";
        }
        return new SpannableString(what);
    }

    @Override
    public void onItemClick(View view, int position, GroupNotificationMessage content, UIMessage message) {
    }
}
