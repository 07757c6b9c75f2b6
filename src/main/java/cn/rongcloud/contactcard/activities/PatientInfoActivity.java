/*
 * Shows a dialog for sharing a patient card into a chat. It reads the target id, conversation type
 * and patient message from the launching intent, fills the header from cached user or group info,
 * and lets the user add an optional note. Header updates come through EventBus events handled by
 * the two onEventMainThread methods, which initData also calls directly with the cached data.
 * Sending fills the sender fields on the patient message and sends it, then sends the trimmed note
 * as a separate text message when it is not empty. It then closes the dialog and calls the send
 * callback held by PatientCardManager.
 */
package cn.rongcloud.contactcard.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rongcloud.contactcard.ContactCardResources;
import cn.rongcloud.contactcard.patient.PatientMessage;
import cn.rongcloud.contactcard.patient.PatientCardManager;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.List;

public class PatientInfoActivity extends Activity {

    private AsyncImageView portraitView;
    private TextView targetNameView;
    private TextView contactNameView;
    private ImageView groupArrow;
    private EditText messageInput;
    private TextView sendButton;
    private TextView cancelButton;
    private boolean dismissed = false;

    /**
     * Set once from the intent in initData and used as the destination of both messages sent on
     * send.
     */
    private String targetId;
    private Conversation.ConversationType conversationType;
    private Group group;
    /**
     * Read only when formatting the group header; when null or empty, the header shows the bare
     * group name.
     */
    private List<UserInfo> groupMembers;
    /**
     * Patient card parcelled in the intent's patient extra; its sender fields are overwritten just
     * before sending.
     */
    private PatientMessage patientMessage;

    private void initViews() {
        portraitView = (AsyncImageView) findViewById(ContactCardResources.IdResources.target_portrait);
        targetNameView = (TextView) findViewById(ContactCardResources.IdResources.target_name);
        groupArrow = (ImageView) findViewById(ContactCardResources.IdResources.target_group_arrow);
        contactNameView = (TextView) findViewById(ContactCardResources.IdResources.contact_name);
        messageInput = (EditText) findViewById(ContactCardResources.IdResources.message);
        sendButton = (TextView) findViewById(ContactCardResources.IdResources.send);
        cancelButton = (TextView) findViewById(ContactCardResources.IdResources.cancel);

        // Moves focus to the cancel button so the message field does not start out focused.
        cancelButton.requestFocus();

        // A touch outside the dialog window does not close it; with onBackPressed empty, the send
        // and cancel buttons are the ways to leave.
        setFinishOnTouchOutside(false);
    }

    private void initData() {

        targetId = getIntent().getStringExtra("targetId");
        conversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("conversationType");
        patientMessage = getIntent().getParcelableExtra("patient");

        // Without a patient extra nothing below runs, so the header and contact line keep their
        // layout content and neither button gets a listener.
        if (patientMessage == null) {
            return;
        }

        // Shows whatever info is already cached for the target; the handlers ignore a null result,
        // and later updates can still arrive through EventBus. Types other than private and group
        // leave the header unfilled.
        switch (conversationType) {
            case PRIVATE:
                UserInfo user = RongUserInfoManager.getInstance().getUserInfo(targetId);
                onEventMainThread(user);
                break;

            case GROUP:
                group = RongUserInfoManager.getInstance().getGroupInfo(targetId);
                onEventMainThread(group);
                break;
            default:
                break;

        }

        if (patientMessage != null) {
            contactNameView.setText(getString(ContactCardResources.StringResources.rc_plugins_patient) + ": " + patientMessage.getName());
        }

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                // The selection is saved before setText resets it and is restored afterwards.
                int selectionStart = messageInput.getSelectionStart();
                int selectionEnd = messageInput.getSelectionEnd();
                // The listener is detached while the text is replaced, since setText would
                // otherwise call afterTextChanged again and recurse without end.
                messageInput.removeTextChangedListener(this);
                messageInput.setText(AndroidEmoji.ensure(s.toString()));
                messageInput.addTextChangedListener(this);
                messageInput.setSelection(selectionStart, selectionEnd);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (patientMessage == null) {
                    return;
                }
                // Sender details come from the cached info for the current user. If none is
                // cached, the sender id and name both become empty strings, which makes
                // PatientMessageProvider show its fixed fallback summary.
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(RongIMClient.getInstance().getCurrentUserId());
                patientMessage.setSendUserId(userInfo == null ? "" : userInfo.getUserId());
                patientMessage.setSendUserName(userInfo == null ? "" : userInfo.getName());
                // The format takes the sender name and then the patient name; the result is passed
                // to sendMessage as the push content of the card.
                String content = String.format(RongContext.getInstance().getResources().getString(ContactCardResources.StringResources.pa_recommend_clause_to_me),
                        patientMessage.getSendUserName(), patientMessage.getName());

                // The card is sent first and the note second, so the note call is always issued
                // after the card; both callbacks take no action on any outcome.
                RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, patientMessage), content, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });

                // A note that is only whitespace trims to empty and is not sent.
                String text = messageInput.getText().toString().trim();

                if (!"".equals(text)) {
                    TextMessage txt = TextMessage.obtain(text);

                    RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, txt), null, null, new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message message) {

                        }

                        @Override
                        public void onSuccess(Message message) {

                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                        }
                    });
                } else {
                    hideKeyboard();
                }
                // The dialog closes as soon as the sends are issued, without waiting for their
                // results. Then the optional callback set by PatientExtensionModule's constructor
                // is notified.
                finish();
                if (PatientCardManager.getInstance().getSendCallback() != null) {
                    PatientCardManager.getInstance().getSendCallback().onSendComplete();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                finish();
            }
        });
    }

    /**
     * Hides the soft keyboard using the message field's window token; it is called before closing
     * on cancel and on a send without a note.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
    }

    /**
     * Empty override, so the back key does nothing while the dialog is open.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ContactCardResources.LayoutResources.cc_patient_dialog);

        // A color of 0 is fully transparent, so only the dialog layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Registered before initData so that later user or group info events reach the handlers;
        // it is unregistered in onDestroy.
        EventBus.getDefault().register(this);

        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Handles group info events and the first cached lookup. A null group is ignored; otherwise
     * the group is stored and the portrait is set if present. When the name is known it is shown,
     * with the member count added through a format string when groupMembers holds entries.
     */
    public void onEventMainThread(Group group) {
        if (group != null) {
            this.group = group;
            if (group.getPortraitUri() != null) {
                portraitView.setAvatar(group.getPortraitUri());
            }
            if (group.getName() != null) {
                if (groupMembers != null && groupMembers.size() > 0) {
                    String contentFormat =
                            getResources().getString(ContactCardResources.StringResources.rc_contact_group_member_count);
                    targetNameView.setText(String.format(contentFormat, group.getName(), groupMembers.size()));
                } else {
                    targetNameView.setText(group.getName());
                }
            }
        }
    }

    public void onEventMainThread(UserInfo user) {
        // EventBus delivers info for any user, so only info whose id equals targetId updates the
        // header; null fields leave the current portrait or name unchanged.
        if (user != null && user.getUserId() != null && user.getUserId().equals(targetId)) {
            if (user.getPortraitUri() != null) {
                portraitView.setAvatar(user.getPortraitUri());
            }
            if (user.getName() != null) {
                targetNameView.setText(user.getName());
            }
        }

    }

}
