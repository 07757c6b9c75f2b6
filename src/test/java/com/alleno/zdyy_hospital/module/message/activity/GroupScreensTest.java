/*
 * Robolectric tests that drive the group screens against a test backend, started once when the
 * class loads. Before each test the user signs in, connects to IM and gets a bare home activity
 * from which the screens are started. The first test follows one group from the member picker
 * through the group list and info screen to rename, pin, mute and quit. At each step it checks
 * that the screen, the local group table and the IM conversation agree. The other tests cover the
 * list's share mode, which must show a forward dialog instead of opening a chat, and the create
 * form's failure and success paths.
 */
package com.alleno.zdyy_hospital.module.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.rongcloud.contactcard.patient.PatientMessage;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.contacts.activity.ContactDeptListActivity;
import com.alleno.zdyy_hospital.module.message.model.Group;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.testing.Ui;
import com.alleno.zdyy_hospital.utils.ContactManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Groups against the backend: created from the member picker, listed, their info screen (members,
 * rename, pin, do-not-disturb, quit) and the share mode of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {
    static {
        // Runs once per class load, ahead of every @Before, so sign-in and IM connection already
        // have a backend to talk to.
        Backend.start();
    }

    /**
     * Plain activity used only as the context that starts each screen; a new one is built for
     * every test.
     */
    private FragmentActivity home;

    @Before
    public void signIn() {
        // Sign-in comes before the IM connection, and the home activity is built last, after both.
        Screens.signIn("zhangsan", "zhang2024", "zhangsan-phone");
        RongIM.connect("im:zhangsan", null);
        home = Robolectric.setupActivity(FragmentActivity.class);
    }

    /** Adapter rows shown under a list, laid out as on a phone screen. */
    private static List<View> cells(RecyclerView list) {
        // Runs pending main-thread work such as adapter updates before measuring, otherwise the
        // list could lay out stale or empty rows.
        shadowOf(Looper.getMainLooper()).idle();
        // A fixed 1080 by 6000 pixel exact size makes the list lay out every row that fits; rows
        // beyond 6000 pixels are not created and so not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            cells.add(list.getChildAt(i));
        }
        return cells;
    }

    /**
     * Throws if the id is missing or does not name a TextView, which fails the test at that point.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void groupMadeInThePickerIsRenamedPinnedAndLeft() {
        // The second argument turns on select mode, so the department list lets members be ticked
        // instead of only browsed.
        ContactDeptListActivity.startWithSelectMode(home, true);
        ContactDeptListActivity picker = Ui.openNext(ContactDeptListActivity.class);
        RecyclerView depts = (RecyclerView) picker.findViewById(R.id.recycler_view);
        // Departments load from the backend asynchronously, so the test polls until the wanted row
        // exists before tapping it.
        Screens.waitFor(() -> Screens.rowWith(depts, "普通外科") != null);
        // Ticking the department's select button selects its members; tapping the selected-count
        // label then creates the group and opens its chat.
        Ui.tap(Screens.rowWith(depts, "普通外科").findViewById(R.id.rbt_select));
        Ui.tap(picker.findViewById(R.id.tv_select_count));
        Screens.waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Intent chat = shadowOf(picker).getNextStartedActivity();
        // The new group's id comes only from the chat intent's data URI, whose title parameter is
        // the members' names joined with 、.
        String groupId = chat.getData().getQueryParameter("targetId");
        assertEquals("张三、王五、赵六", chat.getData().getQueryParameter("title"));
        assertEquals("张三、王五、赵六", ContactManager.getInstance().getDaoSession().getGroupDao().load(groupId).getName());
        // A message from another member gives the group a conversation, which the pin and mute
        // steps below later read.
        RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.GROUP, groupId, "wangwu", TextMessage.obtain("大家好"));

        GroupListActivity.start(home, false);
        GroupListActivity groups = Ui.openNext(GroupListActivity.class);
        RecyclerView groupRows = (RecyclerView) groups.findViewById(R.id.xrecyclerview);
        assertNotNull(Screens.rowWith(groupRows, "张三、王五、赵六"));

        GroupInfoActivity.start(home, groupId);
        GroupInfoActivity info = Ui.openNext(GroupInfoActivity.class);
        View screen = info.findViewById(android.R.id.content);
        // The member count label fills in once members load from the server; three members are
        // expected.
        Screens.waitFor(() -> "全部群成员(3)".equals(text(screen, R.id.tv_group_member_size)));
        assertEquals("删除并退出", text(screen, R.id.btn_group_quit));
        List<View> members = cells((RecyclerView) info.findViewById(R.id.recycler_view));
        // Four cells for three members: the extra trailing cell at index 3 is the one that opens
        // the add-member picker.
        assertEquals(4, members.size());
        Ui.tap(members.get(3));
        Intent add = Ui.nextStarted();
        assertEquals(ContactDeptListActivity.class.getName(), add.getComponent().getClassName());
        // The add picker gets the group id and the current member count joined by a comma, so
        // three members give the id followed by ",3".
        assertEquals(groupId + ",3", add.getStringExtra("groupId"));

        // The name row opens a dialog; submitting it must update the info label, the title bar and
        // the stored group.
        Ui.tap(info.findViewById(R.id.ll_group_name));
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_group_name)).setText("胆囊结石随访组");
        Ui.tap(rename.findViewById(R.id.btn_submit));
        Screens.waitFor(() -> "胆囊结石随访组".equals(text(screen, R.id.tv_group_name)));
        assertEquals("胆囊结石随访组", ((TextView) info.findViewById(io.rong.imkit.R.id.tv_title)).getText().toString());
        assertEquals("胆囊结石随访组", ContactManager.getInstance().getDaoSession().getGroupDao().load(groupId).getName());

        // Each switch is tapped once and the conversation is then expected pinned and muted, so
        // both switches must start off.
        Ui.tap(info.findViewById(R.id.sc_group_top));
        Ui.tap(info.findViewById(R.id.sc_group_notification));
        Conversation conversation = RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, groupId);
        assertTrue(conversation.isTop());
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, conversation.getNotificationStatus());

        // Leaving removes the group everywhere; the open group list reloads from the server.
        Ui.tap(info.findViewById(R.id.btn_group_quit));
        // Quitting first shows a bottom list in its own window; its first row confirms.
        View sheet = Ui.windowWith(R.id.rv_bottom_list_pop);
        Ui.tap(Screens.rows((RecyclerView) sheet.findViewById(R.id.rv_bottom_list_pop)).get(0));
        Screens.waitFor(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(info.isFinishing());
        assertNull(ContactManager.getInstance().getDaoSession().getGroupDao().load(groupId));
        assertNull(RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, groupId));
        // The group list opened earlier is still alive; it must drop the renamed group after
        // reloading, while another server group stays listed.
        Screens.waitFor(() -> Screens.rowWith(groupRows, "胆囊结石随访组") == null);
        assertNotNull(Screens.rowWith(groupRows, "心内科医疗组"));
    }

    @Test
    public void sharingToAGroupAsksBeforeSendingTheCard() {
        // A patient card with an empty patient list is enough for the forward dialog to show the
        // name.
        PatientMessage card = new PatientMessage();
        card.setName("林二");
        card.setExtra("[]");
        // Posted sticky so the list started next receives it when it subscribes; the finally block
        // clears sticky events so the card cannot reach later tests.
        EventBus.getDefault().postSticky(card);
        try {
            // True opens the list in share mode, where tapping a group forwards the waiting card.
            GroupListActivity.start(home, true);
            GroupListActivity groups = Ui.openNext(GroupListActivity.class);
            RecyclerView rows = (RecyclerView) groups.findViewById(R.id.xrecyclerview);
            Screens.waitFor(() -> Screens.rowWith(rows, "心内科医疗组") != null);
            Ui.tap(Screens.rowWith(rows, "心内科医疗组"));
        } finally {
            EventBus.getDefault().removeAllStickyEvents();
        }
        // In share mode a tap shows the forward dialog; no started activity confirms the chat was
        // not opened.
        Dialog forward = ShadowDialog.getLatestDialog();
        assertTrue(forward.isShowing());
        // The root view is searched so the label is found anywhere in the dialog's tree.
        assertEquals("患者: 林二", text(forward.findViewById(R.id.contact_name).getRootView(), R.id.contact_name));
        assertEquals("心内科医疗组", text(forward.findViewById(R.id.target_name).getRootView(), R.id.target_name));
        assertNull(Ui.nextStarted());
    }

    @Test
    public void createScreenMakesTheGroupOrShowsTheServersReason() {
        // The create form is built directly with an id list holding one user the server does not
        // know.
        Intent form = new Intent(home, GroupCreateActivity.class).putStringArrayListExtra("ids",
                new ArrayList<>(Arrays.asList("zhangsan", "nobody")));
        GroupCreateActivity create = Robolectric.buildActivity(GroupCreateActivity.class, form).setup().get();
        ((EditText) create.findViewById(R.id.et_group_name)).setText("夜班");
        Ui.tap(create.findViewById(R.id.btn_submit));
        // The server's rejection names the unknown id in a toast, and the form stays open so the
        // user can retry.
        Screens.waitFor(() -> "用户不存在：nobody".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(create.isFinishing());

        // The same intent is reused with its ids replaced, and a new form is built from it.
        form.putStringArrayListExtra("ids", new ArrayList<>(Arrays.asList("zhangsan", "sunqi")));
        create = Robolectric.buildActivity(GroupCreateActivity.class, form).setup().get();
        ((EditText) create.findViewById(R.id.et_group_name)).setText("夜班");
        Ui.tap(create.findViewById(R.id.btn_submit));
        // Effectively-final copy so the method reference below can use it.
        GroupCreateActivity done = create;
        Screens.waitFor(done::isFinishing);
        // On success the form finishes and opens the new group's chat titled with the typed name,
        // and the group is stored under that name.
        Intent chat = Ui.nextStarted();
        assertEquals("夜班", chat.getData().getQueryParameter("title"));
        Group group = ContactManager.getInstance().getDaoSession().getGroupDao().load(chat.getData().getQueryParameter("targetId"));
        assertEquals("夜班", group.getName());
    }
}
