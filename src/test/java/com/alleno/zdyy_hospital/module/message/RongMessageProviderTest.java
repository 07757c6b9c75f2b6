/*
 * Exercises the app's handling of IM events while a chat is open, after a signed-in zhangsan has
 * connected. Group notifications are delivered as if another member, wangwu, had sent them. The
 * rename test checks that the new name reaches the local group table, the chat title and the kit's
 * group cache. The removal test checks that removing the current user closes the chat and deletes
 * the stored group and its conversation. A second test renders message rows through the chat's
 * adapter and taps a link, a portrait and a file bubble, checking which screen each tap starts and
 * what extras it carries.
 */
package com.alleno.zdyy_hospital.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.activity.TxFileDownloadPreviewActivity;
import com.alleno.zdyy_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.zdyy_hospital.module.mdt.MDTWebActivity;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.zdyy_hospital.module.message.activity.ConversationActivity;
import com.alleno.zdyy_hospital.module.message.activity.ConversationActivityTest;
import com.alleno.zdyy_hospital.module.message.fragment.ComConversationFragment;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Routes;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.testing.Ui;
import com.alleno.zdyy_hospital.utils.ContactManager;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.TextMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app-wide IM glue: group changes announced by the server, and taps on portraits, files and
 * links inside a chat.
 */
@RunWith(RobolectricTestRunner.class)
public class RongMessageProviderTest {
    static {
        Backend.start();
    }

    @Before
    public void signIn() {
        // Every test starts from a signed-in zhangsan whose IM client is connected, because the
        // announced and delivered messages target that user.
        Screens.signIn("zhangsan", "zhang2024", "zhangsan-phone");
        RongIM.connect("im:zhangsan", null);
        Routes.followThisTest();
    }

    /**
     * Group changes arrive as GroupNotificationMessage items from wangwu in the group
     * conversation; the operation names the change and the data is its JSON payload.
     */
    private static void announce(String groupId, String operation, String data) {
        RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.GROUP, groupId, "wangwu",
                GroupNotificationMessage.obtain("wangwu", operation, data, ""));
    }

    private static View row(ComConversationFragment chat, int position) {
        // A fresh row view is built for the position with a throwaway parent, so rows can be
        // inspected even when the list has not laid them out.
        return chat.getMessageAdapter().getView(position, null, new FrameLayout(chat.getActivity()));
    }

    @Test
    public void renameAndRemovalAnnouncedForAGroupReachTheOpenChat() {
        ConversationActivity activity = ConversationActivityTest.open(Conversation.ConversationType.GROUP, "G1002", "胆囊结石 MDT");
        // The group's local row is written asynchronously after the chat opens, and the rename
        // below updates that row, so the test waits for it first.
        Screens.waitFor(() -> ContactManager.getInstance().getDaoSession().getGroupDao().load("G1002") != null);

        // The rename payload carries the new name, and one announcement must update the table, the
        // open title bar and the kit's group cache.
        announce("G1002", "Rename", "{\"operatorNickname\":\"王五\",\"targetGroupName\":\"胆囊结石 MDT 二组\"}");
        assertEquals("胆囊结石 MDT 二组", ContactManager.getInstance().getDaoSession().getGroupDao().load("G1002").getName());
        assertEquals("胆囊结石 MDT 二组", ((TextView) activity.findViewById(io.rong.imkit.R.id.tv_title)).getText().toString());
        assertEquals("胆囊结石 MDT 二组", RongUserInfoManager.getInstance().getGroupInfo("G1002").getName());

        // Because the removed user ids include zhangsan, the current user, the chat closes and the
        // group's local data is dropped.
        announce("G1002", "Quit", "{\"targetUserIds\":[\"zhangsan\"],\"targetUserDisplayNames\":[\"张三\"]}");
        assertTrue(activity.isFinishing());
        assertNull(ContactManager.getInstance().getDaoSession().getGroupDao().load("G1002"));
        assertNull(RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, "G1002"));
    }

    @Test
    public void portraitFileAndLinkTapsOpenTheirScreens() {
        // The two messages are delivered before the chat opens, so they are its last two rows, the
        // link text first and then the file.
        RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.PRIVATE, "zhaoliu", "zhaoliu",
                TextMessage.obtain("报告见 http://127.0.0.1/report/88 请看"));
        FileMessage file = FileMessage.obtain(Uri.parse("file:///sdcard/医嘱单.pdf"));
        // The media URL is where the preview screen downloads from, separate from the local file
        // URI the message was built with.
        file.setMediaUrl(Uri.parse("http://127.0.0.1/files/orders.pdf"));
        RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.PRIVATE, "zhaoliu", "zhaoliu", file);
        // The sender's name and portrait come from the server the first time they are asked for.
        RongUserInfoManager.getInstance().getUserInfo("zhaoliu");
        Screens.waitFor(() -> RongUserInfoManager.getInstance().getUserInfo("zhaoliu") != null);

        ComConversationFragment chat = ConversationActivityTest.chat(
                ConversationActivityTest.open(Conversation.ConversationType.PRIVATE, "zhaoliu", "赵六"));
        int count = chat.getMessageAdapter().getCount();
        // count - 2 and count - 1 address the last two rows, which are the two messages delivered
        // above.
        View linkRow = row(chat, count - 2);
        TextView text = (TextView) ConversationActivityTest.bubble(linkRow);
        assertEquals("报告见 http://127.0.0.1/report/88 请看", text.getText().toString());
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        Intent web = Ui.nextStarted();
        assertEquals(MDTWebActivity.class.getName(), web.getComponent().getClassName());
        // The URL reaches the web screen inside a serialized HybridActivityParams under
        // activity_params.
        assertEquals("http://127.0.0.1/report/88", ((HybridActivityParams) web.getSerializableExtra("activity_params")).getUrl());

        // The portrait left of a received message opens the sender's profile.
        Ui.tap(((ViewGroup) linkRow).getChildAt(0));
        Intent profile = Ui.nextStarted();
        assertEquals(ContactInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("zhaoliu", ((UserInfo) profile.getParcelableExtra("userInfo")).getUserId());

        View fileRow = row(chat, count - 1);
        // Tapping the file bubble opens the download preview with the media URL and a file name
        // that keeps the .pdf extension.
        Ui.tap(ConversationActivityTest.bubble(fileRow));
        Intent preview = Ui.nextStarted();
        assertEquals(TxFileDownloadPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("http://127.0.0.1/files/orders.pdf", preview.getStringExtra("file_url"));
        assertTrue(preview.getStringExtra("file_name").endsWith(".pdf"));
    }
}
