/*
 * Stand-in for the RongCloud IM SDK (io.rong.imkit.mention.RongMentionManager), written from the
 * app's callers: typing "@" in a group chat's input lists the members (from the app's
 * IGroupMembersProvider); a picked member's name is inserted and remembered, and
 * onSendButtonClick returns the members still named in the text.
 */
package io.rong.imkit.mention;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongMentionManager {

    private static final RongMentionManager sInstance = new RongMentionManager();

    private EditText editText;
    private final Map<String, String> mentioned = new LinkedHashMap<String, String>();

    public static RongMentionManager getInstance() {
        return sInstance;
    }

    /**
     * Follows the input of a conversation's input bar; only group chats offer mentions.
     */
    public void attach(final EditText input, Conversation.ConversationType type, final String targetId) {
        editText = input;
        mentioned.clear();
        if (type != Conversation.ConversationType.GROUP) {
            return;
        }
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.charAt(start) == '@') {
                    pickMember(input, targetId, start + 1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void detach(EditText input) {
        if (editText == input) {
            editText = null;
            mentioned.clear();
        }
    }

    private void pickMember(final EditText input, String groupId, final int insertAt) {
        RongIM.IGroupMembersProvider provider = RongIM.getInstance().getGroupMembersProvider();
        if (provider == null) {
            return;
        }
        provider.getGroupMembers(groupId, new RongIM.IGroupMemberCallback() {
            @Override
            public void onGetGroupMembersResult(final List<UserInfo> members) {
                RongIMClient.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showMembers(input, members, insertAt);
                    }
                });
            }
        });
    }

    private void showMembers(final EditText input, final List<UserInfo> members, final int insertAt) {
        if (members == null || members.isEmpty() || input.getWindowToken() == null) {
            return;
        }
        String[] names = new String[members.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = members.get(i).getName();
        }
        new AlertDialog.Builder(input.getContext())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserInfo member = members.get(which);
                        mentioned.put(member.getUserId(), member.getName());
                        int at = Math.min(insertAt, input.getText().length());
                        input.getText().insert(at, member.getName() + " ");
                    }
                })
                .show();
    }

    public MentionedInfo onSendButtonClick() {
        if (editText == null || mentioned.isEmpty()) {
            return null;
        }
        String text = editText.getText().toString();
        List<String> ids = new ArrayList<String>();
        for (Map.Entry<String, String> entry : mentioned.entrySet()) {
            if (text.contains("@" + entry.getValue())) {
                ids.add(entry.getKey());
            }
        }
        mentioned.clear();
        return ids.isEmpty() ? null : new MentionedInfo(MentionedInfo.MentionedType.PART, ids, null);
    }
}
