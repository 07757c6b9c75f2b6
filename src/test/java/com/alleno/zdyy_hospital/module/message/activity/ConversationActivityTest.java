package com.alleno.zdyy_hospital.module.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.util.MessageExtraUtils;
import com.alleno.zdyy_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.module.message.fragment.ComConversationFragment;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.testing.Ui;
import com.alleno.zdyy_hospital.utils.ContactManager;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.fragment.IHistoryDataResultCallback;
import io.rong.imkit.model.FileInfo;
import io.rong.imkit.plugin.location.ZdAMapLocationActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The chat screen opened through the rong:// conversation URL: text with mentions, images, files
 * and places uploaded through the backend, resending, history and the title bar icon.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
    static {
        Backend.start();
    }

    @Before
    public void signIn() {
        Screens.signIn("zhangsan", "zhang2024", "zhangsan-phone");
        // Each test connects as zhangsan, so what it sends comes from that user and what the tests
        // deliver reaches that user.
        RongIM.connect("im:zhangsan", null);
    }

    /** Opens a chat the way the app does: RongIM starts the conversation URL. */
    public static ConversationActivity open(Conversation.ConversationType type, String targetId, String title) {
        // startConversation needs a context to start from, and a bare FragmentActivity is enough,
        // because the resulting intent is read back through Ui.nextStarted.
        FragmentActivity from = Robolectric.setupActivity(FragmentActivity.class);
        RongIM.getInstance().startConversation(from, type, targetId, title);
        return openUrl(Ui.nextStarted());
    }

    /** Opens the chat of a rong:// conversation URL that the app started. */
    public static ConversationActivity openUrl(Intent url) {
        // The URL must resolve through the manifest to ConversationActivity, which checks the
        // app's routing before the activity is built.
        assertEquals(ConversationActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(url, 0).activityInfo.name);
        // setup() takes the activity through create, start and resume, so its chat fragment is
        // attached when this returns.
        return Robolectric.buildActivity(ConversationActivity.class, url).setup().get();
    }

    public static ComConversationFragment chat(ConversationActivity activity) {
        // The kit's chat fragment sits in R.id.rong_content, and the app's screen uses
        // ComConversationFragment there.
        return (ComConversationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rong_content);
    }

    public static MessageContent last(ConversationFragment chat) {
        // Reads the newest row, so the adapter must hold at least one message.
        return chat.getMessageAdapter().getItem(chat.getMessageAdapter().getCount() - 1).getContent();
    }

    public static Message lastMessage(ConversationFragment chat) {
        // Same row as last(), but returns the Message, which carries the sent status that tests
        // wait on.
        return chat.getMessageAdapter().getItem(chat.getMessageAdapter().getCount() - 1).getMessage();
    }

    /** Types into the input bar and taps 发送. */
    public static void send(Activity activity, String text) {
        View bar = activity.findViewById(io.rong.imkit.R.id.rc_extension);
        // append adds to whatever is already in the box, so a mention chosen earlier stays at the
        // front of the text.
        first(bar, EditText.class).append(text);
        // The send button is found by its label, which only appears after the box has text in it.
        Ui.tap(Ui.withText(bar, "发送"));
    }

    /** The first view of a class under root, depth first. */
    public static <T extends View> T first(View root, Class<T> cls) {
        // The root itself is checked first, so a call on a matching view returns that view; the
        // search is pre-order and returns null when nothing matches.
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Recurses into each child in order and returns the first match, so an earlier
                // branch wins over a later one.
                T found = first(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the "+" board and taps a plugin; returns what it started for a result. */
    public static Intent plugin(Activity activity, String title) {
        View bar = activity.findViewById(io.rong.imkit.R.id.rc_extension);
        // The first ImageButton in the extension bar is the "+" toggle; the plugin is then tapped
        // by its title on the board that opens.
        Ui.tap(first(bar, ImageButton.class));
        Ui.tap(Ui.withText(bar, title));
        // Plugins start their picker for a result, so the test reads that intent and answers it
        // later with receiveResult.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** The bubble of a message row: what the content's provider drew. */
    public static View bubble(View row) {
        // The provider's view is the first child of the row's first FrameLayout, found depth
        // first.
        return first(row, FrameLayout.class).getChildAt(0);
    }

    @Test
    public void privateChatSendsAndReceivesTextAndOpensTheDoctorProfile() {
        ConversationActivity activity = open(Conversation.ConversationType.PRIVATE, "lisi", "李四");
        assertEquals("李四", ((TextView) activity.findViewById(io.rong.imkit.R.id.tv_title)).getText().toString());
        ComConversationFragment chat = chat(activity);

        send(activity, "3床今天出院");
        // The sent text becomes the last row right away, and its status must already be SENT.
        assertEquals("3床今天出院", ((TextMessage) last(chat)).getContent());
        assertEquals(Message.SentStatus.SENT, lastMessage(chat).getSentStatus());

        RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.PRIVATE, "lisi", "lisi",
                TextMessage.obtain(MessageExtraUtils.encode("好的，收到")));
        Screens.waitFor(() -> last(chat) instanceof TextMessage && "好的，收到".equals(((TextMessage) last(chat)).getContent()));

        // The right icon opens the doctor's profile from the contacts table.
        ContactManager.getInstance().getDaoSession().getContactDoctorDao().insertOrReplace(
                new ContactDoctor().setUsername("lisi").setName("李四"));
        Ui.tap(activity.findViewById(R.id.iv_right));
        Intent profile = Ui.nextStarted();
        assertEquals(ContactInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen receives the stored ContactDoctor as a parcelable under the doctor
        // extra.
        assertEquals("lisi", ((ContactDoctor) profile.getParcelableExtra("doctor")).getUsername());
    }

    @Test
    public void aTextSentWhileDisconnectedShowsOnceAndItsResendTakesItsRow() {
        ConversationActivity activity = open(Conversation.ConversationType.PRIVATE, "lisi", "李四");
        ComConversationFragment chat = chat(activity);
        // After disconnecting, the send fails, and the failed message must appear once, not as a
        // second copy.
        RongIMClient.getInstance().disconnect();
        send(activity, "明早八点查房");
        Screens.waitFor(() -> lastMessage(chat).getSentStatus() == Message.SentStatus.FAILED);
        assertEquals(1, rowsShowing(chat, "明早八点查房"));
        // Reconnecting first lets the resend tapped through the failure label succeed.
        RongIM.connect("im:zhangsan", null);
        Ui.tap(Ui.withText(activity.findViewById(android.R.id.content), "发送失败，点击重发"));
        Screens.waitFor(() -> lastMessage(chat).getSentStatus() == Message.SentStatus.SENT);
        // The resend reuses the failed row, so the text is still shown exactly once.
        assertEquals(1, rowsShowing(chat, "明早八点查房"));
    }

    /**
     * Counts text rows whose content equals the given text; non-text rows are skipped.
     */
    private static int rowsShowing(ConversationFragment chat, String text) {
        int rows = 0;
        for (int i = 0; i < chat.getMessageAdapter().getCount(); i++) {
            MessageContent content = chat.getMessageAdapter().getItem(i).getContent();
            if (content instanceof TextMessage && text.equals(((TextMessage) content).getContent())) {
                rows++;
            }
        }
        return rows;
    }

    @Test
    public void groupChatMentionsAMemberAndOpensTheGroupInfo() {
        ConversationActivity activity = open(Conversation.ConversationType.GROUP, "G1001", "心内科医疗组");
        // An unknown group is fetched into the local table first.
        Screens.waitFor(() -> ContactManager.getInstance().getDaoSession().getGroupDao().load("G1001") != null);

        EditText input = first(activity.findViewById(io.rong.imkit.R.id.rc_extension), EditText.class);
        // Typing @ in a group chat opens a dialog listing the members to mention.
        input.append("@");
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        List<CharSequence> names = Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        // The dialog item is picked by its label, so the test does not depend on the members'
        // order.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(names.indexOf("李四"));
        send(activity, "看下3床");
        TextMessage sent = (TextMessage) last(chat(activity));
        // The chosen name is put before the typed text, and the mention's user ids go into the
        // message's mentioned info.
        assertEquals("@李四 看下3床", sent.getContent());
        assertEquals(Arrays.asList("lisi"), sent.getMentionedInfo().getMentionedUserIdList());

        // In a group chat the title-bar icon opens GroupInfoActivity for this group id, instead of
        // a profile.
        Ui.tap(activity.findViewById(R.id.iv_right));
        Intent info = Ui.nextStarted();
        assertEquals(GroupInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("G1001", info.getStringExtra("groupId"));
    }

    @Test
    public void imagesFilesAndPlacesAreUploadedAndAFailedImageCanBeResent() throws IOException {
        ConversationActivity activity = open(Conversation.ConversationType.PRIVATE, "wangwu", "王五");
        ComConversationFragment chat = chat(activity);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ct.jpg");

        // The picked image is not readable yet: the upload fails and the message is marked failed.
        Intent pick = plugin(activity, "图片");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Screens.waitFor(() -> lastMessage(chat).getSentStatus() == Message.SentStatus.FAILED);
        // The row count is kept, so the test can check that the resend reuses the failed row and
        // adds none.
        int rows = chat.getMessageAdapter().getCount();
        write(photo, "jpeg bytes");
        Ui.tap(Ui.withText(activity.findViewById(android.R.id.content), "发送失败，点击重发"));
        Screens.waitFor(() -> lastMessage(chat).getSentStatus() == Message.SentStatus.SENT);
        assertEquals(rows, chat.getMessageAdapter().getCount());
        // After the upload, the image's remote URI points at the backend given by the api.base.url
        // system property.
        assertTrue(((ImageMessage) last(chat)).getRemoteUri().toString().startsWith(System.getProperty("api.base.url")));

        File report = new File(RuntimeEnvironment.getApplication().getCacheDir(), "报告.pdf");
        write(report, "%PDF-1.4");
        Intent files = plugin(activity, "文件");
        // The file picker returns its choice as a HashSet of FileInfo under sendSelectedFiles.
        shadowOf(activity).receiveResult(files, Activity.RESULT_OK, new Intent().putExtra("sendSelectedFiles",
                new HashSet<>(Arrays.asList(new FileInfo(report.getPath(), "pdf")))));
        // The wait needs both the file message and SENT status, because the row appears before its
        // upload finishes.
        Screens.waitFor(() -> last(chat) instanceof FileMessage && lastMessage(chat).getSentStatus() == Message.SentStatus.SENT);
        assertTrue(((FileMessage) last(chat)).getMediaUrl().toString().startsWith(System.getProperty("api.base.url")));

        Intent place = plugin(activity, "位置");
        shadowOf(activity).receiveResult(place, Activity.RESULT_OK, new Intent().putExtra("lat", 31.2).putExtra("lng", 121.5)
                .putExtra("poi", "门诊楼").putExtra("thumb", "https://maps.example/static?c=31.2,121.5"));
        LocationMessage location = (LocationMessage) last(chat);
        assertEquals("门诊楼", location.getPoi());
        // The https thumbnail from the picker is stored as an http URI on the LocationMessage.
        assertEquals("http://maps.example/static?c=31.2,121.5", location.getImgUri().toString());
        // Its bubble opens the map at the place.
        View row = chat.getMessageAdapter().getView(chat.getMessageAdapter().getCount() - 1, null, new FrameLayout(activity));
        Ui.tap(bubble(row));
        Intent map = Ui.nextStarted();
        // Tapping the location bubble opens the map screen in view mode at the stored place.
        assertEquals(ZdAMapLocationActivity.MODE_VIEW, map.getStringExtra(ZdAMapLocationActivity.EXTRA_MODE));
        assertEquals("门诊楼", map.getStringExtra("poi"));
    }

    @Test
    public void olderMessagesArePagedInDecoded() {
        // 25 encoded texts are delivered before the chat opens, more than its first page holds.
        for (int i = 1; i <= 25; i++) {
            RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.PRIVATE, "sunqi", "sunqi",
                    TextMessage.obtain(MessageExtraUtils.encode("消息" + i)));
        }
        ComConversationFragment chat = chat(open(Conversation.ConversationType.PRIVATE, "sunqi", "孙七"));
        // The first page shows the newest 20, so it starts at 消息6 (25 - 20 + 1).
        assertEquals(20, chat.getMessageAdapter().getCount());
        assertEquals("消息6", ((TextMessage) chat.getMessageAdapter().getItem(0).getContent()).getContent());

        final List<Message> older = new ArrayList<>();
        // Paging UP from the oldest shown message id asks for up to 20 older messages, and only
        // 消息1 to 消息5 remain.
        chat.getHistoryMessage(Conversation.ConversationType.PRIVATE, "sunqi", chat.getMessageAdapter().getItem(0).getMessageId(),
                20, ConversationFragment.LoadMessageDirection.UP, new IHistoryDataResultCallback<List<Message>>() {
                    @Override
                    public void onResult(List<Message> messages) {
                        older.addAll(messages);
                    }
                });
        // The callback has already run when the call returns, so older is filled when the test
        // checks it.
        assertEquals(5, older.size());
        // History comes newest first: 消息5 at index 0 and 消息1 at index 4.
        assertEquals("消息5", ((TextMessage) older.get(0).getContent()).getContent());
        assertEquals("消息1", ((TextMessage) older.get(4).getContent()).getContent());
    }

    private static void write(File file, String text) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        // The content is written as UTF-8 bytes, and the stream is closed only if the write
        // succeeds.
        out.write(text.getBytes("UTF-8"));
        out.close();
    }
}
