/*
 * Stand-in for the RongCloud IM SDK (io.rong.imkit.fragment.ConversationFragment), written from the
 * app's callers: a support Fragment showing one conversation of the store (history paged through
 * getHistoryMessage, new and changed messages from io.rong.eventbus) above the input bar
 * (id rc_extension). The conversation comes from setUri(rong://pkg/conversation/<type>?targetId=..)
 * or, without one, from the hosting activity's intent data. Showing it marks it read.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.Locale;

public class ConversationFragment extends Fragment {

    public enum LoadMessageDirection {
        DOWN, UP
    }

    private static final int PAGE_SIZE = 20;

    private RongExtension mRongExtension;
    private long indexMessageTime;
    private boolean mHasMoreLocalMessagesDown;
    private boolean mHasMoreLocalMessagesUp = true;
    private boolean mLoading;
    private Uri mUri;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private ListView mListView;
    private MessageListAdapter mListAdapter;

    public void setUri(Uri uri) {
        mUri = uri;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public MessageListAdapter getMessageAdapter() {
        return mListAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readConversation();
        Context context = getActivity();
        // The view is built in code here as just the message list over the input bar, whereas the
        // SDK inflates its own conversation layout with further bars and indicators.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        mListView = new ListView(context);
        mListView.setDivider(null);
        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        mListAdapter = onResolveAdapter(context);
        mListAdapter.setOnResendListener(new MessageListAdapter.OnResendListener() {
            @Override
            public void onResend(Message message) {
                onResendItemClick(message);
            }
        });
        mListView.setAdapter(mListAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    return;
                }
                // Only the local store is paged in this stub; the SDK's fragment also fetches
                // remote history once the local pages run out.
                if (view.getFirstVisiblePosition() == 0 && mHasMoreLocalMessagesUp) {
                    loadUp();
                } else if (view.getLastVisiblePosition() == mListAdapter.getCount() - 1 && mHasMoreLocalMessagesDown) {
                    loadDown();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        mRongExtension = new RongExtension(context);
        mRongExtension.setId(R.id.rc_extension);
        mRongExtension.bind(this, mConversationType, mTargetId);
        root.addView(mRongExtension, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (indexMessageTime > 0) {
            loadDown();
        } else {
            loadUp();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mConversationType != null) {
            RongIM.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId);
        }
    }

    @Override
    public void onDestroyView() {
        if (mRongExtension != null) {
            mRongExtension.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void readConversation() {
        Uri uri = mUri;
        if (uri == null && getActivity() != null && getActivity().getIntent() != null) {
            uri = getActivity().getIntent().getData();
        }
        if (uri == null || uri.getLastPathSegment() == null) {
            return;
        }
        mConversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        mTargetId = uri.getQueryParameter("targetId");
    }

    private boolean isThisConversation(Message message) {
        return message.getConversationType() == mConversationType && TextUtils.equals(message.getTargetId(), mTargetId);
    }

    private void loadUp() {
        if (mLoading || mConversationType == null) {
            return;
        }
        mLoading = true;
        int oldestId = mListAdapter.getCount() > 0 ? mListAdapter.getItem(0).getMessageId() : -1;
        getHistoryMessage(mConversationType, mTargetId, oldestId, PAGE_SIZE, LoadMessageDirection.UP,
                new IHistoryDataResultCallback<List<Message>>() {
                    @Override
                    public void onResult(List<Message> messages) {
                        mLoading = false;
                        if (messages == null || mListAdapter == null) {
                            return;
                        }
                        mHasMoreLocalMessagesUp = messages.size() >= PAGE_SIZE;
                        int added = 0;
                        for (Message message : messages) {
                            if (mListAdapter.findPosition(message.getMessageId()) < 0) {
                                mListAdapter.add(UIMessage.obtain(message), 0);
                                added++;
                            }
                        }
                        mListAdapter.notifyDataSetChanged();
                        mListView.setSelection(oldestId > 0 ? added : mListAdapter.getCount() - 1);
                    }
                });
    }

    private void loadDown() {
        if (mLoading || mConversationType == null) {
            return;
        }
        mLoading = true;
        getHistoryMessage(mConversationType, mTargetId, -1, PAGE_SIZE, LoadMessageDirection.DOWN,
                new IHistoryDataResultCallback<List<Message>>() {
                    @Override
                    public void onResult(List<Message> messages) {
                        mLoading = false;
                        if (messages == null || mListAdapter == null) {
                            mHasMoreLocalMessagesDown = false;
                            return;
                        }
                        long newest = 0;
                        for (int i = messages.size() - 1; i >= 0; i--) {
                            Message message = messages.get(i);
                            newest = Math.max(newest, message.getSentTime());
                            if (mListAdapter.findPosition(message.getMessageId()) < 0) {
                                mListAdapter.add(UIMessage.obtain(message));
                            }
                        }
                        Conversation conversation = RongIMClient.getInstance().getConversation(mConversationType, mTargetId);
                        mHasMoreLocalMessagesDown = conversation != null && newest > 0 && newest < conversation.getSentTime();
                        indexMessageTime = mHasMoreLocalMessagesDown ? newest : 0;
                        mListAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Loads a page: UP pages back from oldestMessageId (-1 for the newest); DOWN reads the
     * messages after indexMessageTime. Lists come newest first.
     */
    public void getHistoryMessage(Conversation.ConversationType conversationType, String targetId, int oldestMessageId,
                                  int count, LoadMessageDirection direction,
                                  final IHistoryDataResultCallback<List<Message>> callback) {
        RongIMClient.ResultCallback<List<Message>> result = new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                callback.onResult(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onResult(null);
            }
        };
        if (direction == LoadMessageDirection.UP) {
            RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, oldestMessageId, count, result);
        } else {
            RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, indexMessageTime, 0, count, result);
        }
    }

    public void onEventMainThread(Message message) {
        if (mListAdapter == null || !isThisConversation(message)) {
            return;
        }
        int position = mListAdapter.findPosition(message.getMessageId());
        if (position >= 0) {
            mListAdapter.getItem(position).setMessage(message);
        } else {
            mListAdapter.add(UIMessage.obtain(message));
            mListView.setSelection(mListAdapter.getCount() - 1);
        }
        mListAdapter.notifyDataSetChanged();
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && isResumed()) {
            RongIM.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId);
        }
    }

    public void onEventMainThread(UserInfo userInfo) {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(Group group) {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Results of plugin activities go back to the plugin that started them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mRongExtension != null) {
            mRongExtension.onActivityPluginResult(requestCode, resultCode, data);
        }
    }

    /**
     * Images picked in the image plugin; sent as they are (no upload without the app's uploader).
     */
    public void onImageResult(List<Uri> selectedImages, boolean origin) {
        for (Uri uri : selectedImages) {
            Message message = Message.obtain(mTargetId, mConversationType, ImageMessage.obtain(uri, uri, origin));
            RongIM.getInstance().sendImageMessage(message, null, null, null);
        }
    }

    public void onResendItemClick(Message message) {
        // Every failed message, images included, is resent here through sendMessage with no
        // callbacks, whereas the SDK sends image, location and file messages through their own
        // send calls.
        RongIM.getInstance().sendMessage(message, null, null, (IRongCallback.ISendMessageCallback) null);
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    public void onSendToggleClick(View view, String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        TextMessage content = TextMessage.obtain(text);
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null) {
            content.setMentionedInfo(mentionedInfo);
        }
        RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mConversationType, content), null, null,
                (IRongCallback.ISendMessageCallback) null);
    }
}
