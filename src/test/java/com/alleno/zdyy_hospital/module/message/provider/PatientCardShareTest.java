/*
 * Robolectric tests of sharing patient cards. The chat's "患者" button opens a department picker
 * that finishes with a card posted on EventBus. That result is replayed into the chat, which shows
 * a forward dialog. Sending posts a String event and adds the card, plus any typed note, as
 * messages. A one-patient bubble opens the patient web page and a multi-patient bubble opens a
 * list. A final test covers critical-value forwarding, switched on by shared preferences and
 * driven from the doctor list.
 */
package com.alleno.zdyy_hospital.module.message.provider;

import static com.alleno.zdyy_hospital.module.message.activity.ConversationActivityTest.chat;
import static com.alleno.zdyy_hospital.module.message.activity.ConversationActivityTest.last;
import static com.alleno.zdyy_hospital.module.message.activity.ConversationActivityTest.open;
import static com.alleno.zdyy_hospital.module.message.activity.ConversationActivityTest.plugin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.rongcloud.contactcard.patient.PatientMessage;
import cn.rongcloud.contactcard.patient.PatientMsgItem;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.util.SharedPrefsUtils;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.zdyy_hospital.module.contacts.activity.ContactDoctorListActivity;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDept;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.module.mdt.MDTWebActivity;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.zdyy_hospital.module.message.activity.ConversationActivity;
import com.alleno.zdyy_hospital.module.message.fragment.ComConversationFragment;
import com.alleno.zdyy_hospital.module.patient.activity.DeptListActivity;
import com.alleno.zdyy_hospital.module.patient.activity.SimplePatientListActivity;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.testing.Ui;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The "患者" button of the chat: the department picker returns a patient card, the forward dialog
 * sends it with a note, the bubble shows it and a tap opens the patient.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientCardShareTest {
    static {
        // Started once per class load, before @Before signs in.
        Backend.start();
    }

    @Before
    public void signIn() {
        Screens.signIn("zhangsan", "zhang2024", "zhangsan-phone");
        RongIM.connect("im:zhangsan", null);
        // Seeds the IM user cache with the signed-in user's display name, which the sent card is
        // expected to carry as its sender name.
        RongIM.getInstance().refreshUserInfoCache(new UserInfo("zhangsan", "张三", null));
    }

    /**
     * The extra is the patients as a JSON list, and the name is the single patient's name or the
     * count, so two patients give "2个患者".
     */
    private static PatientMessage card(PatientMsgItem... patients) {
        PatientMessage card = new PatientMessage();
        card.setExtra(JsonUtils.toJson(Arrays.asList(patients)));
        card.setName(patients.length == 1 ? patients[0].getName() : patients.length + "个患者");
        // The id is the current time in milliseconds, so two cards built in the same millisecond
        // share an id.
        card.setId(String.valueOf(System.currentTimeMillis()));
        return card;
    }

    /** Picks the card in the department picker the "患者" button opens, and returns to the chat. */
    private static Dialog share(ConversationActivity activity, PatientMessage card) {
        // The plugin helper taps the extension entry with that label and returns the intent it
        // started.
        Intent picker = plugin(activity, "患者");
        assertEquals(DeptListActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("is_share", false));
        // The picker is built directly from that intent instead of through the chat.
        DeptListActivity depts = Robolectric.buildActivity(DeptListActivity.class, picker).setup().get();
        // Posting the card makes the picker finish with a result.
        EventBus.getDefault().post(card);
        assertTrue(depts.isFinishing());
        // The picker's result is fed back into the chat by hand, which then shows the forward
        // dialog returned below.
        shadowOf(activity).receiveResult(picker, shadowOf(depts).getResultCode(), shadowOf(depts).getResultIntent());
        return ShadowDialog.getLatestDialog();
    }

    /** A screen that closes when the share is done. */
    public static class ShareScreen {
        /**
         * Collects every String event posted while registered.
         */
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void onShareFinish(String event) {
            events.add(event);
        }
    }

    /** The row of the message at position, as the chat draws it. */
    private static View row(ComConversationFragment chat, int position) {
        // A null convert view makes the adapter inflate a fresh row for the position.
        return chat.getMessageAdapter().getView(position, null, new FrameLayout(chat.getActivity()));
    }

    /** The visible text view under root showing text, or null. */
    private static TextView text(View root, String text) {
        // Depth-first search for an exact text match; a subtree that is not VISIBLE is skipped
        // whole.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void cardIsForwardedWithANoteAndItsBubbleOpensThePatient() {
        ConversationActivity activity = open(Conversation.ConversationType.PRIVATE, "lisi", "李四");
        ShareScreen shareScreen = new ShareScreen();
        // Registered only around the send; the finally block unregisters so later tests cannot add
        // to its events.
        EventBus.getDefault().register(shareScreen);
        Dialog dialog;
        try {
            dialog = share(activity, card(new PatientMsgItem().setHosNo("P0000100001").setName("陈一").setGender(1)
                    .setInpatientId("ZY010000100001").setDiagnosis("冠心病")));
            assertNotNull(text(dialog.findViewById(R.id.contact_name), "患者: 陈一"));
            ((EditText) dialog.findViewById(R.id.message)).setText("请会诊");
            Ui.tap(dialog.findViewById(R.id.send));
        } finally {
            EventBus.getDefault().unregister(shareScreen);
        }
        // Sending must post exactly one String event with this value.
        assertEquals(Arrays.asList("damowang_h_hh"), shareScreen.events);

        ComConversationFragment chat = chat(activity);
        // The note is sent as its own text message after the card, so the card is second to last.
        assertEquals("请会诊", ((TextMessage) last(chat)).getContent());
        PatientMessage sent = (PatientMessage) chat.getMessageAdapter().getItem(chat.getMessageAdapter().getCount() - 2).getContent();
        assertEquals("zhangsan", sent.getSendUserId());
        assertEquals("张三", sent.getSendUserName());

        View bubble = row(chat, chat.getMessageAdapter().getCount() - 2);
        assertNotNull(text(bubble, "患者分享"));
        assertNotNull(text(bubble, "陈一"));
        assertNotNull(text(bubble, "冠心病"));
        // For one patient the bubble opens the hybrid web screen with both the patient and
        // inpatient ids in its url.
        Ui.tap(bubble.findViewById(R.id.rc_layout));
        Intent page = Ui.nextStarted();
        assertEquals(MDTWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(((HybridActivityParams) page.getSerializableExtra("activity_params")).getUrl()
                .contains("patient_id=P0000100001&inpatient_id=ZY010000100001"));
    }

    @Test
    public void aCardOfSeveralPatientsOpensTheirList() {
        ConversationActivity activity = open(Conversation.ConversationType.PRIVATE, "zhaoliu", "赵六");
        // No note is typed, and the bubble is then read from the last row.
        Ui.tap(share(activity, card(new PatientMsgItem().setHosNo("P0000200001").setName("郑五"),
                new PatientMsgItem().setHosNo("P0000200002").setName("冯六"))).findViewById(R.id.send));

        ComConversationFragment chat = chat(activity);
        View bubble = row(chat, chat.getMessageAdapter().getCount() - 1);
        assertNotNull(text(bubble, "2个患者"));
        Ui.tap(bubble.findViewById(R.id.rc_layout));
        Intent list = Ui.nextStarted();
        assertEquals(SimplePatientListActivity.class.getName(), list.getComponent().getClassName());
        // The list screen receives the patients as a parcelable list, in the card's order.
        ArrayList<PatientMsgItem> patients = list.getParcelableArrayListExtra("patient");
        assertEquals(Arrays.asList("郑五", "冯六"), Arrays.asList(patients.get(0).getName(), patients.get(1).getName()));
    }

    @Test
    public void aCriticalValueIsForwardedToTheChosenDoctorByTheServer() {
        Context context = RuntimeEnvironment.getApplication();
        // These two preferences switch the share into critical-value forwarding for the patient
        // page at that address.
        SharedPrefsUtils.put(context, "isDangerPush", true);
        SharedPrefsUtils.put(context, "webview_current_url", "http://127.0.0.1/mdt/patient?patient_id=P0000100001");
        // Sticky so the doctor list started next still receives the card; cleared in the finally
        // block.
        EventBus.getDefault().postSticky(card(new PatientMsgItem().setHosNo("P0000100001").setName("陈一")));
        ContactDoctorListActivity doctors;
        try {
            // The department passed in holds one doctor, so that doctor is the first row tapped
            // below.
            ContactDoctorListActivity.startShareTo(Robolectric.setupActivity(FragmentActivity.class), new ContactDept().setDept_code("0201").setDept_name("普通外科")
                    .setUsers(new ArrayList<>(Arrays.asList(new ContactDoctor().setUsername("wangwu").setName("王五")
                            .setEmployee_id("E2001").setDept_code("0201")))), true);
            doctors = Ui.openNext(ContactDoctorListActivity.class);
            Ui.tap(Screens.rows((RecyclerView) doctors.findViewById(R.id.recycler_view)).get(0));
        } finally {
            EventBus.getDefault().removeAllStickyEvents();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // In this mode the dialog labels the card "危急值转发: " followed by the patient's name.
        assertNotNull(text(dialog.findViewById(R.id.contact_name), "危急值转发: 陈一"));
        Ui.tap(dialog.findViewById(R.id.send));
        Screens.waitFor(() -> "转发成功".equals(ShadowToast.getTextOfLatestToast()));
        // The default given is true, so reading false proves the flag was written back after the
        // server forward succeeded.
        assertEquals(false, SharedPrefsUtils.get(context, "isDangerPush", true));
    }
}
