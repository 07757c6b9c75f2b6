/*
 * Robolectric test of the message tab. It checks that an encoded chat message shows decoded in the
 * conversation list. The sender's name must arrive from the server. The "+" menu must open the
 * member picker in select mode and the address book.
 */
package com.alleno.zdyy_hospital.module.message.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.util.MessageExtraUtils;
import com.alleno.zdyy_hospital.module.contacts.activity.ContactDeptListActivity;
import com.alleno.zdyy_hospital.module.function.activity.ContactFragmentActivity;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Routes;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.testing.Ui;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The 消息 tab: the conversation list with readable text, and its "+" menu (new group, address book).
 */
@RunWith(RobolectricTestRunner.class)
public class ZdConversationListFragmentTest {
    static {
        // Started once when the class loads, before the test signs in.
        Backend.start();
    }

    @Test
    public void listShowsDecodedChatsAndPlusMenuOpensTheMemberPicker() {
        Screens.signIn("zhangsan", "zhang2024", "zhangsan-phone");
        Routes.followThisTest();
        RongIM.connect("im:zhangsan", null);
        // The message body is encoded with MessageExtraUtils, so the list must decode it before
        // display.
        RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.PRIVATE, "lisi", "lisi",
                TextMessage.obtain(MessageExtraUtils.encode("3床查房了吗")));

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ZdConversationListFragment tab = new ZdConversationListFragment();
        // commitNow attaches the fragment at once, so its view exists for the polling below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The sender's name comes from the server once the list asks for it.
        Screens.waitFor(() -> {
            UIConversation row = firstRow(tab);
            return row != null && row.getUIConversationTitle() != null && row.getUIConversationTitle().startsWith("李四");
        });
        UIConversation row = firstRow(tab);
        assertEquals("lisi", row.getConversationTargetId());
        assertEquals("3床查房了吗", row.getConversationContent().toString());

        // The right icon opens a popup menu; the create-group entry must start the department
        // picker with is_select set.
        Ui.tap(tab.getView().findViewById(R.id.iv_right));
        Ui.tap(Ui.windowWith(R.id.re_create_group).findViewById(R.id.re_create_group));
        Intent picker = Ui.nextStarted();
        assertEquals(ContactDeptListActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("is_select", false));

        // The menu is opened again before tapping its second entry.
        Ui.tap(tab.getView().findViewById(R.id.iv_right));
        Ui.tap(Ui.windowWith(R.id.re_chatroom).findViewById(R.id.re_chatroom));
        assertEquals(ContactFragmentActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
    }

    /**
     * Reads the first row from the list that the fragment puts as the container's first child.
     */
    private static UIConversation firstRow(ZdConversationListFragment tab) {
        ListView list = (ListView) ((ViewGroup) tab.getView().findViewById(R.id.container)).getChildAt(0);
        // Returns null while the list is missing or empty, which keeps the wait above polling.
        return list == null || list.getAdapter().isEmpty() ? null : (UIConversation) list.getAdapter().getItem(0);
    }
}
