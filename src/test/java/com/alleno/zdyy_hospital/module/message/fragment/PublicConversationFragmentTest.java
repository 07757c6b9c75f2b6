/*
 * Robolectric tests of the system conversation, which holds notification cards delivered as text
 * messages whose extra JSON names a type and a template. A template that is an asset file name
 * opens the in-app detail page, while an http address opens the hybrid web screen. The message's
 * stored extra field tracks the card state: "1" after it is read and "2" once it is flagged as a
 * to-do. That flag survives a later open. The detail page is also checked for its link handling, a
 * null data hand-off and a missing template.
 */
package com.alleno.zdyy_hospital.module.message.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.mdt.MDTWebActivity;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.zdyy_hospital.module.message.activity.ConversationActivity;
import com.alleno.zdyy_hospital.module.message.activity.ConversationActivityTest;
import com.alleno.zdyy_hospital.module.message.activity.MessageDetailActivity;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.testing.Ui;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The system conversation: notification cards without an input bar, marked read when opened,
 * flagged as to-do on a long press, with their detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicConversationFragmentTest {
    static {
        // Started once per class load, before any test signs in.
        Backend.start();
    }

    /**
     * Delivers a card into the system conversation and returns the stored message, so its extra
     * field can be read back by id later.
     */
    private static Message notify(String text, String tpl) {
        TextMessage content = TextMessage.obtain(text);
        // The template is pasted into the JSON unescaped, so a template containing a double quote
        // would break the extra.
        content.setExtra("{\"type\":\"危急值\",\"tpl\":\"" + tpl + "\",\"icon\":\"\",\"color\":\"#ff0000\","
                + "\"extra\":{\"inpatient_seq\":\"ZY010000100001\",\"item\":\"血钾\"}}");
        return RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.SYSTEM, "system", "system", content);
    }

    @Test
    public void cardsAreMarkedReadOrToDoAndOpenTheirDetail() {
        Screens.signIn("zhangsan", "zhang2024", "zhangsan-phone");
        RongIM.connect("im:zhangsan", null);
        Message alert = notify("陈一 血钾 6.1 mmol/L", "exam_detail_new.html");
        Message web = notify("林二 请查看会诊单", "http://127.0.0.1/consult?id=7");

        // The open helper starts the chat screen for a conversation and returns the activity.
        ConversationActivity activity = ConversationActivityTest.open(Conversation.ConversationType.SYSTEM, "system", "系统消息");
        PublicConversationFragment list = (PublicConversationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rong_content);
        // The input bar is hidden because system cards cannot be answered.
        assertEquals(View.GONE, activity.findViewById(io.rong.imkit.R.id.rc_extension).getVisibility());
        // Both cards were delivered last and in order, so count minus 2 is the critical-value card
        // and count minus 1 the web card.
        int count = list.getMessageAdapter().getCount();
        // A null convert view makes the adapter inflate a fresh row.
        View card = list.getMessageAdapter().getView(count - 2, null, new FrameLayout(activity));
        assertEquals("危急值", ((TextView) card.findViewById(R.id.tv_imTitle)).getText().toString());
        assertEquals("陈一 血钾 6.1 mmol/L", ((TextView) card.findViewById(R.id.tv_imContent)).getText().toString());
        // A visible read mark here means the card is still unread.
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_read).getVisibility());

        // A long press flags it as a to-do; opening it then keeps the flag.
        card.findViewById(R.id.cv_item_list_notification).performLongClick();
        ListView options = ConversationActivityTest.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals("设置为待办项", options.getAdapter().getItem(0));
        options.performItemClick(null, 0, 0);
        // Flagging writes "2" to the message's extra field.
        assertEquals("2", RongIMClient.getInstance().getMessage(alert.getMessageId()).getExtra());

        // Opening a flagged card keeps "2" instead of changing it to the read value.
        Ui.tap(card.findViewById(R.id.cv_item_list_notification));
        assertEquals("2", RongIMClient.getInstance().getMessage(alert.getMessageId()).getExtra());
        Intent detail = Ui.nextStarted();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page is built from the very intent the card started.
        MessageDetailActivity page = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        assertEquals("危急值", ((TextView) page.findViewById(io.rong.imkit.R.id.tv_title)).getText().toString());
        WebView detailWeb = (WebView) page.findViewById(R.id.web_message_detail);
        assertEquals("file:///android_asset/exam_detail_new.html", shadowOf(detailWeb).getLastLoadedUrl());
        // Links within the app's files stay in the page; another site opens in the browser.
        shadowOf(detailWeb).getWebViewClient().shouldOverrideUrlLoading(detailWeb, "file:///android_asset/exam_detail.html");
        assertEquals("file:///android_asset/exam_detail.html", shadowOf(detailWeb).getLastLoadedUrl());
        shadowOf(detailWeb).getWebViewClient().shouldOverrideUrlLoading(detailWeb, "http://other.example/a.html");
        // A link to another site does not load in the page; it goes to an activity whose data is
        // the link.
        assertEquals("file:///android_asset/exam_detail.html", shadowOf(detailWeb).getLastLoadedUrl());
        assertEquals("http://other.example/a.html", Ui.nextStarted().getDataString());

        // A web page card is marked read and opens in the hybrid web screen.
        View webCard = list.getMessageAdapter().getView(count - 1, null, new FrameLayout(activity));
        Ui.tap(webCard.findViewById(R.id.cv_item_list_notification));
        // Opening writes "1" to the extra field and hides the read mark.
        assertEquals("1", RongIMClient.getInstance().getMessage(web.getMessageId()).getExtra());
        assertEquals(View.GONE, webCard.findViewById(R.id.iv_read).getVisibility());
        Intent hybrid = Ui.nextStarted();
        assertEquals(MDTWebActivity.class.getName(), hybrid.getComponent().getClassName());
        // The http template reaches the hybrid screen unchanged as the params' url.
        assertEquals("http://127.0.0.1/consult?id=7", ((HybridActivityParams) hybrid.getSerializableExtra("activity_params")).getUrl());
    }

    @Test
    public void aDetailWithoutDataHandsThePageNull() {
        // The detail JSON has no extra key, so there is no data for the page.
        Intent detail = new Intent().putExtra("imdetail", "{\"type\":\"通知\",\"tpl\":\"exam_detail_new.html\"}");
        WebView web = (WebView) Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get()
                .findViewById(R.id.web_message_detail);
        // Finishing the page load hands the data to the page script.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/exam_detail_new.html");
        // The hand-off is posted to the main looper, so it must be idled before the last loaded
        // URL is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onDataReceived(null)", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aDetailWhoseTemplateIsMissingShowsNoData() {
        // An extra is present here, but the template file is missing, so the page shows its
        // empty-data text.
        Intent detail = new Intent().putExtra("imdetail", "{\"type\":\"通知\",\"tpl\":\"missing.html\",\"extra\":{}}");
        MessageDetailActivity page = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        assertNotNull(Ui.withText(page.findViewById(android.R.id.content), "暂无数据"));
    }
}
