/*
 * Stand-in for the RongCloud IM SDK (io.rong.imkit.fragment.ConversationListFragment), written from
 * the app's callers: a support Fragment listing the store's conversations of the types named in
 * its URI (rong://pkg/conversationlist?private=false&group=false...), top ones first, then newest
 * first. A tap opens the conversation; a long press offers pin and delete. The list follows
 * io.rong.eventbus (messages, conversation changes, user and group info).
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {

    private ConversationListAdapter mAdapter;
    private Uri mUri;
    private Conversation.ConversationType[] mTypes = new Conversation.ConversationType[0];

    public void setAdapter(ConversationListAdapter adapter) {
        mAdapter = adapter;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTypes = readTypes(mUri);
        if (mAdapter == null) {
            mAdapter = new ConversationListAdapter(getActivity());
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation item = mAdapter.getItem(position);
                RongIM.getInstance().startConversation(getActivity(), item.getConversationType(),
                        item.getConversationTargetId(), item.getUIConversationTitle());
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final UIConversation item = mAdapter.getItem(position);
                String[] options = {item.isTop() ? "取消置顶" : "置顶", "删除会话"};
                OptionsPopupDialog.newInstance(getActivity(), options).setOptionsPopupDialogListener(
                        new OptionsPopupDialog.OnOptionsItemClickedListener() {
                            @Override
                            public void onOptionsItemClicked(int which) {
                                if (which == 0) {
                                    RongIM.getInstance().setConversationToTop(item.getConversationType(),
                                            item.getConversationTargetId(), !item.isTop(), null);
                                } else {
                                    RongIM.getInstance().removeConversation(item.getConversationType(),
                                            item.getConversationTargetId(), null);
                                }
                            }
                        }).show();
                return true;
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Each query parameter names a conversation type to list; no URI lists every type.
     */
    private static Conversation.ConversationType[] readTypes(Uri uri) {
        List<Conversation.ConversationType> types = new ArrayList<Conversation.ConversationType>();
        if (uri != null) {
            for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
                // Only the presence of a type's parameter counts here, and its true or false value
                // is ignored, so no type is ever gathered into one row. In the SDK, that value
                // chooses whether the type's conversations are gathered into a single row.
                if (uri.getQueryParameter(type.getName()) != null) {
                    types.add(type);
                }
            }
        }
        return types.toArray(new Conversation.ConversationType[types.size()]);
    }

    private void refresh() {
        if (mAdapter == null || RongIM.getInstance() == null) {
            return;
        }
        List<UIConversation> rows = new ArrayList<UIConversation>();
        for (Conversation conversation : RongIM.getInstance().getConversationList(mTypes)) {
            rows.add(UIConversation.obtain(conversation));
        }
        mAdapter.setConversations(rows);
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(Message message) {
        refresh();
    }

    public void onEventMainThread(Conversation conversation) {
        refresh();
    }

    public void onEventMainThread(UserInfo userInfo) {
        refresh();
    }

    public void onEventMainThread(Group group) {
        refresh();
    }
}
