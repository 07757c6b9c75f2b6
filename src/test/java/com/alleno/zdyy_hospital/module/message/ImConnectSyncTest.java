package com.alleno.zdyy_hospital.module.message;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImConnectSyncTest {

    @Test
    public void issuedTokenConnectsThenDeliveredMessageIsListedCountedAndOpened() {
        Application app = RuntimeEnvironment.getApplication();
        // The kit is initialised on the Robolectric application before any connect, because every
        // later call goes through the RongIM and RongIMClient singletons.
        RongIM.init(app);
        // The callback records its outcomes here in arrival order, so a single list assertion
        // checks both which outcomes fired and their order.
        final List<String> events = new ArrayList<String>();
        RongIMClient.ConnectCallback callback = new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                events.add("connected " + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                events.add("error " + errorCode);
            }

            @Override
            public void onTokenIncorrect() {
                events.add("token incorrect");
            }
        };
        // The bare id is reported as an incorrect token, while the im:-prefixed form connects as
        // sync_zhang; the callback is reused for both calls, so both outcomes land in the same
        // list.
        RongIM.connect("sync_zhang", callback);
        RongIM.connect("im:sync_zhang", callback);
        assertEquals(Arrays.asList("token incorrect", "connected sync_zhang"), events);
        // After the successful connect, the client reports the id without its prefix as the
        // current user.
        assertEquals("sync_zhang", RongIMClient.getInstance().getCurrentUserId());

        // A one-element array lets the anonymous observer write the count back to the test; -1
        // cannot be a real count, so it shows whether the observer has ever been called.
        final int[] unread = {-1};
        // The observer counts private, group and system conversations, and registering it already
        // reports the current total, which is 0 here.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(new IUnReadMessageObserver() {
            @Override
            public void onCountChanged(int count) {
                unread[0] = count;
            }
        }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM);
        assertEquals(0, unread[0]);

        // The sender's display name is cached before the message arrives, so the list row can
        // title the conversation without a server lookup.
        RongIM.getInstance().refreshUserInfoCache(new UserInfo("sync_li", "李医生", null));
        // One private text from sync_li to the current user raises the observed unread count from
        // 0 to 1.
        RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.PRIVATE, "sync_li", "sync_li",
                TextMessage.obtain("3床查房了吗"));
        assertEquals(1, unread[0]);

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ConversationListFragment list = new ConversationListFragment();
        ConversationListAdapter adapter = new ConversationListAdapter(activity);
        list.setAdapter(adapter);
        // The list reads which conversation types to show from the conversationlist URL and its
        // per-type query flags; the single private conversation gives one row.
        list.setUri(Uri.parse("rong://" + app.getPackageName() + "/conversationlist?private=false&group=false"));
        // commitNow attaches the fragment synchronously, so the adapter is already filled when the
        // next assertion runs.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        assertEquals(1, adapter.getCount());
        assertEquals("李医生", adapter.getItem(0).getUIConversationTitle());
        assertEquals("3床查房了吗", adapter.getItem(0).getConversationContent().toString());

        // A tap opens the app's conversation screen through its rong:// URL.
        ((ListView) list.getView()).performItemClick(null, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The started intent carries the peer's id as targetId and the row title percent-encoded
        // as UTF-8.
        assertEquals("rong://" + app.getPackageName() + "/conversation/private?targetId=sync_li&title=%E6%9D%8E%E5%8C%BB%E7%94%9F",
                open.getDataString());
        // Resolving the intent through the package manager checks that the manifest maps this URL
        // to the app's own conversation screen.
        ResolveInfo target = app.getPackageManager().resolveActivity(open, 0);
        assertEquals("com.alleno.zdyy_hospital.module.message.activity.ConversationActivity", target.activityInfo.name);

        // Showing the conversation lists its message and marks it read.
        ConversationFragment chat = new ConversationFragment();
        // The fragment takes its conversation type, target and title from the URL the list row
        // started.
        chat.setUri(open.getData());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();
        assertEquals(1, chat.getMessageAdapter().getCount());
        // Showing the conversation clears its unread messages, and the observer reports the new
        // total.
        assertEquals(0, unread[0]);
    }
}
