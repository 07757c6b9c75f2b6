package com.alleno.zdyy_hospital.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.zdyy_hospital.module.function.activity.ContactFragmentActivity;
import com.alleno.zdyy_hospital.module.login.LoginActivity;
import com.alleno.zdyy_hospital.module.login.SplashActivity;
import com.alleno.zdyy_hospital.module.main.activity.MainActivity;
import com.alleno.zdyy_hospital.module.message.activity.ConversationActivity;
import com.alleno.zdyy_hospital.module.message.activity.ConversationActivityTest;
import com.alleno.zdyy_hospital.module.message.activity.GroupListActivity;
import com.alleno.zdyy_hospital.module.message.fragment.ZdConversationListFragment;
import com.alleno.zdyy_hospital.module.security_verify.VerifyCodeActivity;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.HomeApps;
import com.alleno.zdyy_hospital.testing.Routes;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.testing.Ui;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Two doctors on one device: what one sends reaches the other at the next sign-in, through the
 * IM server's relay, in a private chat and in a group chat (members only).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageRelayTest {
    static {
        // The backend is started once, when the class loads, before Robolectric builds the
        // application that the field below reads.
        Backend.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Closes the screens opened through Ui, so the next test does not see them.
     */
    @After
    public void tearDown() {
        Ui.closeAll();
    }

    @Test
    public void textsReachTheDoctorAndTheGroupMembersAtTheirNextSignIn() {
        // The fixed ANDROID_ID is the identity this device presents at sign-in, and whether the
        // SMS step in signIn runs depends on it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "zhangsan-phone");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The app is started from its splash screen, which must lead to the login screen picked up
        // by Ui.openNext.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Routes.followThisTest();
        // zhangsan sends every message in this test, to the group first and then privately to
        // zhaoliu.
        MainActivity zhangsan = signIn(Ui.openNext(LoginActivity.class), "zhangsan", "zhang2024");

        // 首页 → 临床工作 → 通讯录: the group chat from 群组, then 赵六's profile → 发消息.
        ContactFragmentActivity directory = Ui.open(ContactFragmentActivity.class, HomeApps.open(zhangsan, "临床工作", "通讯录"));
        RecyclerView rows = directory.findViewById(R.id.recycler_view);
        // The directory fills asynchronously, so the test waits until both the groups entry and a
        // department row are on screen.
        Screens.waitFor(() -> rowWith(rows, "群组") != null && rowWith(rows, "信息科") != null);
        // The tap goes to the first child of the 群组 row, not to the row itself.
        Ui.tap(((ViewGroup) rowWith(rows, "群组")).getChildAt(0));
        GroupListActivity groups = Ui.openNext(GroupListActivity.class);
        RecyclerView groupRows = groups.findViewById(R.id.xrecyclerview);
        Screens.waitFor(() -> Screens.rowWith(groupRows, "胆囊结石 MDT") != null);
        Ui.tap(Screens.rowWith(groupRows, "胆囊结石 MDT"));
        // next() picks up the conversation URL started by the group row; sendAll checks that the
        // one group text reaches SENT.
        sendAll(ConversationActivityTest.openUrl(next()), "周五术前讨论");

        ((EditText) directory.findViewById(R.id.et_search)).setText("赵");
        Screens.waitFor(() -> rowWith(rows, "(zhaoliu)") != null);
        Ui.tap(rowWith(rows, "(zhaoliu)"));
        ContactInfoActivity profile = Ui.openNext(ContactInfoActivity.class);
        Ui.tap(profile.findViewById(R.id.tv_contact_message));
        // These two private texts are the ones later expected, in this order, as received by
        // zhaoliu.
        sendAll(ConversationActivityTest.openUrl(next()), "3床术后复查", "明早交班");

        // 我的 → 退出登录, and 赵六 signs in on this device.
        Ui.tap(zhangsan.findViewById(R.id.tv_logout));
        // The logout confirmation is a popup window, and its first row confirms the sign-out.
        Ui.tap(Screens.rows((RecyclerView) Ui.windowWith(R.id.rv_bottom_list_pop).findViewById(R.id.rv_bottom_list_pop)).get(0));
        // The second account signs in on the same device id, so signIn goes through its SMS branch
        // if the login asks for it.
        MainActivity zhaoliu = signIn(Ui.openNext(LoginActivity.class), "zhaoliu", "zhao2024");

        View tabs = zhaoliu.findViewById(R.id.tabs);
        // The tab bar waits for a badge of 3, which is the 2 private texts plus the 1 group text
        // now unread for zhaoliu.
        Screens.waitFor(() -> Ui.withText(tabs, "3") != null);
        // Taps the second child of the first tab group, which opens the conversation list that
        // conversations() looks up next.
        Ui.tap(((ViewGroup) ((ViewGroup) tabs).getChildAt(0)).getChildAt(1));
        ListView list = conversations(zhaoliu);
        // The row title is filled in later from zhangsan's user info, so the wait covers both the
        // row appearing and its title starting with 张三.
        Screens.waitFor(() -> row(list, Conversation.ConversationType.PRIVATE, "zhangsan") != null
                && row(list, Conversation.ConversationType.PRIVATE, "zhangsan").getUIConversationTitle().startsWith("张三"));
        assertEquals(2, row(list, Conversation.ConversationType.PRIVATE, "zhangsan").getUnReadMessageCount());
        assertEquals(1, row(list, Conversation.ConversationType.GROUP, "G1002").getUnReadMessageCount());

        int position = indexOf(list, Conversation.ConversationType.PRIVATE, "zhangsan");
        list.performItemClick(null, position, position);
        ConversationFragment chat = ConversationActivityTest.chat(ConversationActivityTest.openUrl(next()));
        // The opened chat must show exactly the two private texts, oldest first, as received from
        // zhangsan.
        assertEquals(Arrays.asList("3床术后复查", "明早交班"), received(chat, "zhangsan"));

        // 李四 is not in the group: nothing reached him.
        RongIM.connect("im:lisi", null);
        // The lisi account never joined G1002, so once it connects its client has no conversation
        // stored for that group.
        assertNull(RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, "G1002"));
    }

    /** Types the account on the login screen; a new device is verified by SMS first. */
    private static MainActivity signIn(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.et_activity_login_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_activity_login_passwd)).setText(password);
        Ui.tap(login.findViewById(R.id.tv_activity_login));
        // The login answers by starting either VerifyCodeActivity or MainActivity, and the class
        // name of the started component decides which.
        Intent next = next();
        if (VerifyCodeActivity.class.getName().equals(next.getComponent().getClassName())) {
            VerifyCodeActivity verify = Ui.open(VerifyCodeActivity.class, next);
            ((EditText) verify.findViewById(R.id.edit_code)).setText(Backend.start().smsCode(next.getStringExtra("phone")));
            Ui.tap(verify.findViewById(R.id.tv_activity_next));
            // The login is tapped again only after the verify screen finishes; the second attempt
            // must then lead to MainActivity.
            Screens.waitFor(verify::isFinishing);
            Ui.tap(login.findViewById(R.id.tv_activity_login));
            next = next();
        }
        // Either branch must end on MainActivity, otherwise the sign-in fails this assertion.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Ui.open(MainActivity.class, next);
    }

    /** The directory's row showing this text (its rows are not the list helpers' kind). */
    private static View rowWith(RecyclerView list, String text) {
        // Screens.rows is called for its effect on the list and its result is not used; the loop
        // below searches only the attached child views, so rows scrolled out of view are not
        // found.
        Screens.rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Ui.withText searches the whole row, so a match anywhere in the row's text views
            // selects the row.
            if (Ui.withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        // null lets callers wait with Screens.waitFor until the row shows up.
        return null;
    }

    private static Intent next() {
        // A lambda can only capture effectively final locals, so the array carries the intent
        // found inside the wait back out of it.
        final Intent[] next = new Intent[1];
        // Waits until Ui.nextStarted yields an intent; the assignment inside the condition keeps
        // the intent that ended the wait.
        Screens.waitFor(() -> (next[0] = Ui.nextStarted()) != null);
        return next[0];
    }

    /**
     * Each text is sent and checked before the next, so a failure names the first text that did
     * not reach SENT.
     */
    private static void sendAll(ConversationActivity chat, String... texts) {
        for (String text : texts) {
            ConversationActivityTest.send(chat, text);
            // Only the last row is checked, which is the text just sent.
            assertEquals(Message.SentStatus.SENT, ConversationActivityTest.lastMessage(ConversationActivityTest.chat(chat)).getSentStatus());
        }
    }

    /**
     * Finds the main screen's conversation list fragment among the attached fragments and returns
     * null if it is not attached.
     */
    private static ListView conversations(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ZdConversationListFragment) {
                // The ListView is taken as the first child of the fragment's R.id.container, so
                // this depends on that layout.
                return (ListView) ((ViewGroup) fragment.getView().findViewById(R.id.container)).getChildAt(0);
            }
        }
        return null;
    }

    /**
     * The match needs both the conversation type and the target id, because a private chat and a
     * group chat could share an id; -1 means no row matched.
     */
    private static int indexOf(ListView list, Conversation.ConversationType type, String targetId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            UIConversation row = (UIConversation) list.getAdapter().getItem(i);
            if (row.getConversationType() == type && targetId.equals(row.getConversationTargetId())) {
                return i;
            }
        }
        return -1;
    }

    private static UIConversation row(ListView list, Conversation.ConversationType type, String targetId) {
        int i = indexOf(list, type, targetId);
        // A negative index from indexOf becomes null, so callers can wait for a row to appear.
        return i < 0 ? null : (UIConversation) list.getAdapter().getItem(i);
    }

    /** The texts the chat shows as received from the sender, oldest first. */
    private static List<String> received(ConversationFragment chat, String sender) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < chat.getMessageAdapter().getCount(); i++) {
            Message message = chat.getMessageAdapter().getItem(i).getMessage();
            // Only received messages from this sender are kept; the user's own sent messages and
            // other senders' messages are skipped.
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && sender.equals(message.getSenderUserId())) {
                // Every message kept here must be a TextMessage, or the cast throws.
                texts.add(((TextMessage) message.getContent()).getContent());
            }
        }
        return texts;
    }
}
