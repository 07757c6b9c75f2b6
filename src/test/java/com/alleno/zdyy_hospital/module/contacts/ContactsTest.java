/*
 * Exercises the contact directory, doctor profiles, the contact picker, group joining and the
 * patient share list, each opened from the screen or route that leads to it, with Backend started
 * once for the class. Before each test the user signs in, routes are followed into this test, the
 * sync manager's singleton is reset so it binds to this test's database, IM is connected, and a
 * plain FragmentActivity is set up as the starting context. Screens are reached through routes or
 * start helpers and then built from the recorded intent. Helpers read list rows by view id after a
 * phone-sized layout, and waitFor is used wherever a sync or a search has to finish. Sticky events
 * are cleared after each test so a shared card cannot reach the next one.
 */
package com.alleno.zdyy_hospital.module.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.rongcloud.contactcard.patient.PatientMessage;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.router.RouteHelper;
import com.alleno.txutils.util.SharedPrefsUtils;
import com.alleno.zdyy_hospital.greendao.DaoSession;
import com.alleno.zdyy_hospital.module.contacts.activity.ContactDeptListActivity;
import com.alleno.zdyy_hospital.module.contacts.activity.ContactDoctorListActivity;
import com.alleno.zdyy_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.zdyy_hospital.module.contacts.activity.ShareListActivity;
import com.alleno.zdyy_hospital.module.contacts.callback.ContactSyncManager;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDept;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.module.function.activity.ContactFragmentActivity;
import com.alleno.zdyy_hospital.module.main.activity.MainActivity;
import com.alleno.zdyy_hospital.module.message.activity.GroupListActivity;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Routes;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.testing.Ui;
import com.alleno.zdyy_hospital.utils.ContactManager;
import com.alleno.zdyy_hospital.utils.SpUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The contacts jobs from the screens that open them, against the backend and IM stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Plain activity used as the context from which the start helpers and routes launch.
     */
    private FragmentActivity home;

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void signIn() throws ReflectiveOperationException {
        Screens.signIn("zhangsan", "zhang2024", "zhangsan-phone");
        Routes.followThisTest();
        // The sync manager keeps the DAOs of the database it first met; every test has its own.
        java.lang.reflect.Field sync = ContactSyncManager.class.getDeclaredField("instance");
        sync.setAccessible(true);
        // Setting the static field to null makes the next use create a fresh instance.
        sync.set(null, null);
        RongIM.connect("im:zhangsan", null);
        home = Robolectric.setupActivity(FragmentActivity.class);
    }

    @After
    public void dropCard() {
        // share() posts a sticky PatientMessage; removing sticky events keeps it from reaching the
        // next test's share screen.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static DaoSession db() {
        return ContactManager.getInstance().getDaoSession();
    }

    /** The list rows holding a view of this id, laid out as on a phone. */
    private static List<View> rows(Activity screen, int id) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // Called only so the list gets laid out; its return value is dropped and the attached
        // children are scanned instead.
        Screens.rows(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows of other kinds lack this id and are skipped, so a position in the result is not
            // the adapter position.
            if (list.getChildAt(i).findViewById(id) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** The texts of this view id in the rows ("" where hidden). */
    private static List<String> texts(Activity screen, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(screen, id)) {
            TextView text = (TextView) row.findViewById(id);
            // A hidden field counts as "", which keeps this list aligned with rows(screen, id).
            texts.add(text.isShown() ? text.getText().toString() : "");
        }
        return texts;
    }

    private static View row(Activity screen, int id, String text) {
        // The row is found by matching text; a text that is not there gives indexOf -1, and get
        // then throws.
        return rows(screen, id).get(texts(screen, id).indexOf(text));
    }

    private static void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(text);
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Touches the letter on the side bar; returns the department then on top of the list. */
    private static String jump(Activity screen, String letter) {
        View bar = screen.findViewById(R.id.rc_sidebar);
        // The side bar is laid out 2800 pixels tall, so each of its 28 index characters gets a
        // 100-pixel band.
        bar.layout(0, 0, 24, 2800);
        // A touch-down in the middle of the letter's band: X is at index 24, so y is 100 * 24.5 =
        // 2450.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 5, 100 * ("@ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letter) + 0.5f), 0));
        assertEquals(letter, shown(screen, R.id.tv_rc_popup_bg));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // A list only 60 pixels high holds just its top row, so the first child is the row the
        // jump scrolled to.
        list.measure(1080 | View.MeasureSpec.EXACTLY, 60 | View.MeasureSpec.EXACTLY);
        list.layout(0, 0, 1080, 60);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_contact_dept)).getText().toString();
    }

    /** Opens the directory by its route and waits for its departments and groups. */
    private static ContactFragmentActivity directory() {
        RouteHelper.navigate("/fun/addressBook");
        ContactFragmentActivity screen = Ui.openNext(ContactFragmentActivity.class);
        // Five department rows, counting the 群组 row, a finished load, and group G1001 stored
        // together mean the sync is done.
        Screens.waitFor(() -> texts(screen, R.id.tv_contact_dept).size() == 5 && !SpUtils.isLoading(screen)
                && db().getGroupDao().load("G1001") != null);
        return screen;
    }

    @Test
    public void mainScreenSyncsContactsGroupsAndSystemUsers() {
        // MainActivity starts syncing doctors, groups and system users; the wait ends only when
        // six doctors, group G1002 and IM user mdt are all stored.
        ActivityController<MainActivity> open = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = open.get();
        Screens.waitFor(() -> db().getContactDoctorDao().count() == 6 && !SpUtils.isLoading(main)
                && db().getGroupDao().load("G1002") != null && db().getIMUserDao().load("mdt") != null);
        assertEquals("心血管内科", db().getContactDoctorDao().load("lisi").getDept_name());
        assertEquals("X", db().getContactDeptDao().load("0101").getLetter());
        assertTrue(db().getGroupDao().load("G1001").getMemberNames().contains("李四"));
        assertEquals("系统消息", RongUserInfoManager.getInstance().getUserInfo("system").getName());
        // The mdt system user has no portrait URI.
        assertNull(RongUserInfoManager.getInstance().getUserInfo("mdt").getPortraitUri());
        open.destroy();
    }

    @Test
    public void directoryListsDepartmentsFindsDoctorsAndRefreshesByVersion() {
        ContactFragmentActivity screen = directory();
        assertEquals(Arrays.asList("群组", "普通外科", "神经内科", "信息科", "心血管内科"), texts(screen, R.id.tv_contact_dept));
        // An index letter shows only on the first department of each letter: the group row has
        // none, and 心血管内科 shares X with 信息科.
        assertEquals(Arrays.asList("", "P", "S", "X", ""), texts(screen, R.id.tv_index));
        assertEquals("信息科", jump(screen, "X"));
        // On the group row it is the first child that opens the group list.
        Ui.tap(((ViewGroup) row(screen, R.id.tv_contact_dept, "群组")).getChildAt(0));
        assertEquals(GroupListActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
        Ui.tap(row(screen, R.id.tv_contact_dept, "心血管内科"));
        ContactDoctorListActivity doctors = Ui.openNext(ContactDoctorListActivity.class);
        assertEquals(Arrays.asList("张三", "李四"), texts(doctors, R.id.tv_contact_doctor));
        type(doctors, "lis");
        Screens.waitFor(() -> texts(doctors, R.id.tv_contact_doctor).equals(Arrays.asList("李四")));
        Ui.tap(row(doctors, R.id.tv_contact_doctor, "李四"));
        assertEquals("lisi", ((ContactDoctor) Ui.nextStarted().getParcelableExtra("doctor")).getUsername());
        // A search from the directory lists each match with its employee id in brackets.
        type(screen, "赵");
        Screens.waitFor(() -> texts(screen, R.id.tv_employee_id).equals(Arrays.asList("(zhaoliu)")));

        // An unchanged directory (304) keeps the stored rows; an older version reloads them all.
        db().getContactDoctorDao().deleteByKey("zhouba");
        // Clearing the search returns to the department list, which is visible again once the side
        // bar shows.
        type(screen, "");
        Screens.waitFor(() -> screen.findViewById(R.id.rc_sidebar).isShown());
        XRecyclerView list = (XRecyclerView) screen.findViewById(R.id.recycler_view);
        list.refresh();
        Screens.waitFor(() -> !SpUtils.isLoading(screen));
        // A 304 answer leaves the deleted row missing.
        assertNull(db().getContactDoctorDao().load("zhouba"));
        // Storing an older version under this preference key makes the next refresh fetch the full
        // directory, which restores the deleted row.
        SpUtils.putString(screen, "skdjfhkls", "2026-11-01 00:00:00");
        list.refresh();
        Screens.waitFor(() -> db().getContactDoctorDao().load("zhouba") != null && !SpUtils.isLoading(screen));
    }

    @Test
    public void aFailedSyncLeavesSearchOpen() {
        // With an expired token the sync fails, yet the directory still shows its 群组 row and the
        // search still filters without the not-yet-loaded toast.
        SessionManager.getInstance().setAccessToken(home, "expired");
        RouteHelper.navigate("/fun/addressBook");
        ContactFragmentActivity screen = Ui.openNext(ContactFragmentActivity.class);
        Screens.waitFor(() -> texts(screen, R.id.tv_contact_dept).contains("群组"));
        type(screen, "李");
        Screens.waitFor(() -> !screen.findViewById(R.id.rc_sidebar).isShown());
        assertNotEquals("通讯录尚未加载完成，请稍后", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileShowsTheDoctorAndCallsOrMessagesThem() {
        ContactInfoActivity.start(home, new ContactDoctor().setUsername("lisi").setName("李四"));
        ContactInfoActivity lisi = Ui.openNext(ContactInfoActivity.class);
        Screens.waitFor(() -> "13800000002".equals(shown(lisi, R.id.tv_contact_phone)));
        assertEquals("心血管内科 主治医师", shown(lisi, R.id.tv_contact_dept) + " " + shown(lisi, R.id.tv_contact_level));
        // With CALL_PHONE granted, tapping the phone icon starts a tel: intent for the shown
        // number.
        shadowOf(lisi.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        Ui.tap(lisi.findViewById(R.id.iv_contact_phone));
        assertEquals("tel:13800000002", Ui.nextStarted().getDataString());
        Ui.tap(lisi.findViewById(R.id.tv_contact_message));
        // The message action opens a private chat URI with the target id and the URL-encoded
        // display name.
        assertTrue(Ui.nextStarted().getDataString().endsWith("private?targetId=lisi&title=%E6%9D%8E%E5%9B%9B"));

        ContactInfoActivity.startByUsername(home, "zhaoliu");
        ContactInfoActivity hidden = Ui.openNext(ContactInfoActivity.class);
        // For a hidden doctor the phone is replaced by a notice, and tapping the icon starts
        // nothing.
        Screens.waitFor(() -> "手机号已被隐藏".equals(shown(hidden, R.id.tv_contact_phone)));
        Ui.tap(hidden.findViewById(R.id.iv_contact_phone));
        assertNull(Ui.nextStarted());

        // Opened with an IM UserInfo for the signed-in user, the profile shows that user's own
        // number and no call icon.
        ContactInfoActivity self = Robolectric.buildActivity(ContactInfoActivity.class, new Intent(home, ContactInfoActivity.class)
                .putExtra("userInfo", new UserInfo("zhangsan", "张三", null))).setup().get();
        Screens.waitFor(() -> "主任医师".equals(shown(self, R.id.tv_contact_level)));
        assertEquals("13800000001", shown(self, R.id.tv_contact_phone));
        assertFalse(self.findViewById(R.id.iv_contact_phone).isShown());

        // An unknown username shows the 未检索到信息 toast.
        ContactInfoActivity.startByUsername(home, "nobody");
        Ui.openNext(ContactInfoActivity.class);
        assertEquals("未检索到信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickerReturnsTheChosenDoctors() {
        directory();
        // The selector is started for a result with lisi already chosen: the selected list starts
        // with one entry and the department list has four rows, without the group row.
        RouteHelper.openDeptSelector(home, 19193, new ArrayList<>(Arrays.asList("lisi")));
        ContactDeptListActivity picker = Robolectric.buildActivity(ContactDeptListActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView chosen = (RecyclerView) picker.findViewById(R.id.recycler_select_view);
        Screens.waitFor(() -> texts(picker, R.id.tv_contact_dept).size() == 4 && chosen.getAdapter().getItemCount() == 1);
        Ui.tap(row(picker, R.id.tv_contact_dept, "普通外科"));
        Intent open = shadowOf(picker).getNextStartedActivityForResult().intent;
        ContactDoctorListActivity doctors = Robolectric.buildActivity(ContactDoctorListActivity.class, open).setup().get();
        Ui.tap(row(doctors, R.id.tv_contact_doctor, "王五"));
        Ui.tap(doctors.findViewById(R.id.tv_select_count));
        // Results are not passed between activities here, so the doctor list's result is handed to
        // the picker by hand.
        shadowOf(picker).receiveResult(open, shadowOf(doctors).getResultCode(), shadowOf(doctors).getResultIntent());
        Ui.tap(picker.findViewById(R.id.tv_select_count));
        List<ContactDoctor> result = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("select_contact");
        // The result keeps the preselected doctor first, followed by the newly picked one.
        assertEquals("lisi wangwu", result.get(0).getUsername() + " " + result.get(1).getUsername());
    }

    /** Opens the picker to add members to a group, picks a doctor by name (or all) and confirms. */
    private ActivityController<ContactDeptListActivity> join(String groupId, String name, boolean all) {
        ContactDeptListActivity.startWithGroupId(home, groupId);
        ActivityController<ContactDeptListActivity> open = Robolectric.buildActivity(ContactDeptListActivity.class, Ui.nextStarted()).setup();
        ContactDeptListActivity picker = open.get();
        type(picker, name);
        Screens.waitFor(() -> texts(picker, R.id.tv_contact_doctor).equals(Arrays.asList(name)));
        Ui.tap(row(picker, R.id.tv_contact_doctor, name));
        if (all) {
            Ui.tap(picker.findViewById(R.id.tv_right));
            // The right title button selects every doctor, six in all, as the count on the confirm
            // button shows.
            assertEquals("确定(6)", shown(picker, R.id.tv_select_count));
        }
        Ui.tap(picker.findViewById(R.id.tv_select_count));
        return open;
    }

    @Test
    public void membersAreAddedToAGroupWithinItsLimit() {
        directory();
        // A group id Backend does not know gets the 群组不存在 toast.
        ActivityController<ContactDeptListActivity> unknown = join("G9999,1", "孙七", false);
        Screens.waitFor(() -> "群组不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Leaving empties the DAOs' entity cache: departments are then read without doctors.
        unknown.destroy();
        // With G1001,2996 and all six doctors selected, confirming shows the limit toast; with
        // G1001,3 and one doctor the join succeeds and the picker finishes.
        join("G1001,2996", "孙七", true).destroy();
        assertEquals("群组人数超过上限，请重新选择", ShadowToast.getTextOfLatestToast());
        ContactDeptListActivity picker = join("G1001,3", "孙七", false).get();
        Screens.waitFor(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(picker.isFinishing());
    }

    /**
     * Posts a sticky patient card whose extra is an empty JSON array, then builds the share list
     * from the recorded start intent; the caller decides when to destroy it.
     */
    private ActivityController<ShareListActivity> share() {
        PatientMessage card = new PatientMessage();
        card.setName("陈一");
        card.setExtra("[]");
        EventBus.getDefault().postSticky(card);
        ShareListActivity.start(true, home);
        return Robolectric.buildActivity(ShareListActivity.class, Ui.nextStarted()).setup();
    }

    @Test
    public void shareListOffersRecentChatsGroupsAndDepartments() {
        directory();
        // A private message delivered from wangwu makes him a recent chat, listed first under
        // 最近聊天.
        RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.PRIVATE, "wangwu", "wangwu", TextMessage.obtain("会诊"));
        ShareListActivity screen = share().get();
        List<String> rows = texts(screen, R.id.tv_contact_dept);
        assertEquals("王五 普通外科 最近聊天", rows.get(0) + " " + texts(screen, R.id.tv_index).get(0));
        assertEquals(Arrays.asList("群组", "普通外科", "神经内科", "信息科", "心血管内科"), rows.subList(rows.size() - 5, rows.size()));
        Ui.tap(row(screen, R.id.tv_contact_dept, "普通外科"));
        // Tapping a department opens it with its two doctors attached to the intent.
        assertEquals(2, ((ContactDept) Ui.nextStarted().getParcelableExtra("dept")).getUsers().size());

        type(screen, "王五");
        // A name search lists the contact first and then the groups containing that name, each
        // with a 包含 line naming the match.
        Screens.waitFor(() -> texts(screen, R.id.tv_contact_dept).indexOf("胆囊结石 MDT") == 1);
        assertEquals("王五 联系人 群组 包含: 王五", texts(screen, R.id.tv_contact_dept).get(0) + " " + texts(screen, R.id.tv_index).get(0)
                + " " + texts(screen, R.id.tv_index).get(1) + " " + texts(screen, R.id.tv_desc).get(1));
        Ui.tap(row(screen, R.id.tv_contact_dept, "胆囊结石 MDT"));
        // Choosing a group opens a confirmation dialog that names the target.
        assertEquals("胆囊结石 MDT", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.target_name)).getText().toString());
    }

    @Test
    public void aDangerValueIsOfferedOnlyToDoctorsUntilCancelled() {
        directory();
        // With isDangerPush set, recent chats and the group row are left out, so only departments
        // and doctors are offered.
        SharedPrefsUtils.put(home, "isDangerPush", true);
        ActivityController<ShareListActivity> danger = share();
        ShareListActivity screen = danger.get();
        assertEquals(Arrays.asList("普通外科", "神经内科", "信息科", "心血管内科"), texts(screen, R.id.tv_contact_dept));
        assertEquals("信息科", jump(screen, "X"));
        type(screen, "王五");
        Screens.waitFor(() -> texts(screen, R.id.tv_contact_dept).equals(Arrays.asList("王五")));
        // The right title button ends the danger-value mode before the screen is torn down.
        Ui.tap(screen.findViewById(R.id.tv_right));
        danger.pause().stop().destroy();
        // The next patient share offers chats and groups again.
        assertTrue(texts(share().get(), R.id.tv_contact_dept).contains("群组"));
    }
}
