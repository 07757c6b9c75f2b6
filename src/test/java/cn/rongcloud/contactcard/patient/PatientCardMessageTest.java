/*
 * Sends a patient card through the IM kit under Robolectric and decodes it again. The kit is
 * initialised and a PatientExtensionModule is registered. A card carrying one patient item as JSON
 * in its extra is sent, then its encoded bytes are delivered back under the object name
 * "ZD:PatientMsg". The test checks the template's summaries, the JSON item and a Parcel copy.
 * RongIM and RongExtensionManager are shared, so the finally block puts back the module list and
 * the provider that was registered before.
 */
package cn.rongcloud.contactcard.patient;

import android.app.Application;
import android.os.Parcel;

import com.alleno.txutils.util.JsonUtils;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class PatientCardMessageTest {

    @Test
    public void cardIsSentThenDecodedBackThroughItsTypeAndProvider() {
        Application app = RuntimeEnvironment.getApplication();
        RongIM.init(app);
        // Registered after init, as RongMessageProvider does: onInit must still register the card.
        IContainerItemProvider.MessageProvider appProvider = RongIM.getMessageTemplate(PatientMessage.class);
        PatientExtensionModule module = new PatientExtensionModule();
        RongExtensionManager.getInstance().registerExtensionModule(module);
        try {
            sendAndDecode();
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving the module in the
            // shared manager for later tests.
            RongExtensionManager.getInstance().unregisterExtensionModule(module);
            if (appProvider != null) {
                RongIM.registerMessageTemplate(appProvider);
            }
        }
    }

    private void sendAndDecode() {
        RongIM.connect("im:card_wang", null);
        PatientMessage card = new PatientMessage();
        card.setId("1");
        card.setName("李四");
        card.setSendUserId("card_wang");
        card.setSendUserName("王医生");
        card.setExtra(JsonUtils.toJson(Collections.singletonList(
                new PatientMsgItem().setHosNo("ZY010001").setName("李四").setGender(1).setDiagnosis("肺炎"))));
        // Push content, push data and callback are all null; the returned message's status is
        // checked at once, with no callback to wait for.
        Message sent = RongIM.getInstance().sendMessage(Message.obtain("card_li", Conversation.ConversationType.PRIVATE, card),
                null, null, (IRongCallback.ISendMessageCallback) null);
        assertEquals(Message.SentStatus.SENT, sent.getSentStatus());
        // The sending side's summary is worded differently from the one the same template gives
        // for the decoded card on the receiving side, checked further down.
        assertEquals("你推荐了患者：李四", RongIM.getMessageTemplate(PatientMessage.class).getContentSummary(card).toString());

        // The receiving doctor gets the card's wire bytes under its object name.
        RongIM.connect("im:card_li", null);
        // Target and sender ids are both the sending doctor; the content is exactly the bytes
        // card.encode() produced, so decoding depends on the object name mapping to
        // PatientMessage.
        Message received = RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.PRIVATE, "card_wang",
                "card_wang", "ZD:PatientMsg", card.encode());
        PatientMessage decoded = (PatientMessage) received.getContent();
        assertEquals("李四", decoded.getName());
        assertEquals("card_wang", decoded.getSendUserId());
        assertEquals("王医生", decoded.getSendUserName());
        List<PatientMsgItem> items = JsonUtils.fromJson(decoded.getExtra(), new TypeToken<List<PatientMsgItem>>() {
        });
        assertNotNull(items);
        // The number set through setHosNo is expected back from getPatientNo after the JSON round
        // trip.
        assertEquals("ZY010001", items.get(0).getPatientNo());
        assertEquals("肺炎", items.get(0).getDiagnosis());
        assertEquals("向你推荐了患者：李四",
                RongIM.getMessageTemplate(PatientMessage.class).getContentSummary(decoded).toString());

        // Between screens the card travels as a Parcelable extra.
        Parcel parcel = Parcel.obtain();
        decoded.writeToParcel(parcel, 0);
        // The parcel must be rewound to position zero before CREATOR reads it; otherwise reading
        // would start at the end of what was written.
        parcel.setDataPosition(0);
        PatientMessage copy = PatientMessage.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(decoded.getExtra(), copy.getExtra());
        assertEquals("王医生", copy.getSendUserName());
    }
}
