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
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import cn.rongcloud.contactcard.patient.PatientMessage;
import cn.rongcloud.contactcard.patient.PatientMsgItem;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.util.JsonUtils;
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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        Backend.start();
    }

    @Before
    public void signIn() {
        Screens.signIn("zhangsan", "zhang2024", "zhangsan-phone");
        RongIM.connect("im:zhangsan", null);
        RongIM.getInstance().refreshUserInfoCache(new UserInfo("zhangsan", "张三", null));
    }

    private static PatientMessage card(PatientMsgItem... patients) {
        PatientMessage card = new PatientMessage();
        card.setExtra(JsonUtils.toJson(Arrays.asList(patients)));
        card.setName(patients.length == 1 ? patients[0].getName() : patients.length + "个患者");
        card.setId(String.valueOf(System.currentTimeMillis()));
        return card;
    }

    /** Picks the card in the department picker the "患者" button opens, and returns to the chat. */
    private static Dialog share(ConversationActivity activity, PatientMessage card) {
        Intent picker = plugin(activity, "患者");
        assertEquals(DeptListActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("is_share", false));
        DeptListActivity depts = Robolectric.buildActivity(DeptListActivity.class, picker).setup().get();
        EventBus.getDefault().post(card);
        assertTrue(depts.isFinishing());
        shadowOf(activity).receiveResult(picker, shadowOf(depts).getResultCode(), shadowOf(depts).getResultIntent());
        return ShadowDialog.getLatestDialog();
    }

    private static View bubble(ComConversationFragment chat) {
        int position = chat.getMessageAdapter().getCount() - 2;
        return chat.getMessageAdapter().getView(position, null, new FrameLayout(chat.getActivity()));
    }

    @Test
    public void cardIsForwardedWithANoteAndItsBubbleOpensThePatient() {
        ConversationActivity activity = open(Conversation.ConversationType.PRIVATE, "lisi", "李四");
        final List<String> events = new ArrayList<>();
        Object shareScreen = new Object() {
            @org.greenrobot.eventbus.Subscribe
            public void onShareFinish(String event) {
                events.add(event);
            }
        };
        EventBus.getDefault().register(shareScreen);
        Dialog dialog;
        try {
            dialog = share(activity, card(new PatientMsgItem().setHosNo("P0000100001").setName("陈一").setGender(1)
                    .setInpatientId("ZY010000100001").setDiagnosis("冠心病")));
            assertEquals("患者: 陈一", Ui.withText(dialog.getWindow().getDecorView(), "患者: 陈一").getText().toString());
            ((EditText) dialog.findViewById(R.id.message)).setText("请会诊");
            Ui.tap(dialog.findViewById(R.id.send));
        } finally {
            EventBus.getDefault().unregister(shareScreen);
        }
        assertEquals(Arrays.asList("damowang_h_hh"), events);

        ComConversationFragment chat = chat(activity);
        assertEquals("请会诊", ((TextMessage) last(chat)).getContent());
        PatientMessage sent = (PatientMessage) chat.getMessageAdapter().getItem(chat.getMessageAdapter().getCount() - 2).getContent();
        assertEquals("zhangsan", sent.getSendUserId());
        assertEquals("张三", sent.getSendUserName());

        View bubble = bubble(chat);
        assertNotNull(Ui.withText(bubble, "患者分享"));
        assertNotNull(Ui.withText(bubble, "陈一"));
        assertNotNull(Ui.withText(bubble, "冠心病"));
        Ui.tap(bubble.findViewById(R.id.rc_layout));
        Intent page = Ui.nextStarted();
        assertEquals(MDTWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(((HybridActivityParams) page.getSerializableExtra("activity_params")).getUrl()
                .contains("patient_id=P0000100001&inpatient_id=ZY010000100001"));
    }

    @Test
    public void aCardOfSeveralPatientsOpensTheirList() {
        ConversationActivity activity = open(Conversation.ConversationType.PRIVATE, "zhaoliu", "赵六");
        Ui.tap(share(activity, card(new PatientMsgItem().setHosNo("P0000200001").setName("郑五"),
                new PatientMsgItem().setHosNo("P0000200002").setName("冯六"))).findViewById(R.id.send));

        ComConversationFragment chat = chat(activity);
        View bubble = chat.getMessageAdapter().getView(chat.getMessageAdapter().getCount() - 1, null, new FrameLayout(activity));
        assertNotNull(Ui.withText(bubble, "2个患者"));
        Ui.tap(bubble.findViewById(R.id.rc_layout));
        Intent list = Ui.nextStarted();
        assertEquals(SimplePatientListActivity.class.getName(), list.getComponent().getClassName());
        ArrayList<PatientMsgItem> patients = list.getParcelableArrayListExtra("patient");
        assertEquals(Arrays.asList("郑五", "冯六"), Arrays.asList(patients.get(0).getName(), patients.get(1).getName()));
    }
}
