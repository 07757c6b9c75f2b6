/*
 * Shows a centred dialog that forwards a patient card to one private or group conversation, and
 * then either sends the card or posts a critical-value alert. showDialog reads the "isDangerPush"
 * preference into a static flag before it builds the dialog. The constructor inflates the layout,
 * and bindContent then fills the target's name and avatar from the local database and wires the
 * buttons. Pressing send in normal mode sends the card, plus any typed text, through the IM client
 * and reports the card's result on EventBus as a SendResultEvent. In critical-value mode it
 * instead calls the push service with the patient id taken from the stored web page address.
 */
package com.alleno.zdyy_hospital.module.message.provider;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.rongcloud.contactcard.patient.PatientMessage;
import cn.rongcloud.contactcard.patient.PatientCardManager;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.MessageExtraUtils;
import com.alleno.txutils.util.SharedPrefsUtils;
import com.alleno.txutils.util.ToastUtils;
import com.alleno.zdyy_hospital.greendao.ContactDoctorDao;
import com.alleno.zdyy_hospital.module.contacts.ContactDoctorService;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.module.contacts.model.PushDangerParams;
import com.alleno.zdyy_hospital.module.message.model.Group;
import com.alleno.zdyy_hospital.module.personal.model.User;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.ContactManager;
import com.alleno.zdyy_hospital.utils.ImageView.ImageLoader;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 转发患者卡片
 */
public class PatientForwardDialog extends Dialog {
    private Context context;
    private String conversationId;
    private Conversation.ConversationType conversationType;
    private AsyncImageView targetPortrait;
    private TextView targetName;
    private ImageView targetGroupArrow;

    private TextView contactName;
    private EditText messageInput;
    private TextView sendButton;
    private TextView cancelButton;

    private ViewAnimator detailAnimator;
    private boolean clicked = false;

    private GridView memberGrid;
    private List<UserInfo> members;
    private Group group;
    private PatientMessage patientMessage;
    private View contentView;
    //是否为危急值推送
    private static Boolean dangerPushFlag;

    /**
     * The fields must be assigned before createContentView runs, because bindContent reads
     * patientMessage, conversationType and conversationId while the views are being bound.
     */
    public PatientForwardDialog(@NonNull Context context, final PatientMessage patientMessage, Conversation.ConversationType conversationType, String targetId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.conversationId = targetId;
        this.conversationType = conversationType;
        this.patientMessage = patientMessage;
        this.contentView = createContentView();
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
    }



    public static void showDialog(@NonNull Context context, PatientMessage patientMessage, Conversation.ConversationType conversationType, String targetId) {
        // dangerPushFlag is static, so every dialog uses the value read here, and a dialog built
        // without showDialog keeps the last value read.
        dangerPushFlag = (Boolean) SharedPrefsUtils.get(context, "isDangerPush", false);
        PatientForwardDialog dialog = new PatientForwardDialog(context, patientMessage, conversationType, targetId);
        dialog.show();
    }

    /**
     * doctor_id is the conversation target id, and it is matched against the Username column
     * rather than the primary key. The doctor's employee id is what the push request carries.
     */
    private static void forwardDangerPush(Context context, String doctor_id) {

        // The preference is cleared before any lookup, so the next dialog is in normal mode even
        // when no doctor or patient id is found and nothing is sent.
        SharedPrefsUtils.put(context, "isDangerPush", false);
        ContactDoctor contactDoctor = ContactManager.getInstance().getDaoSession().getContactDoctorDao().queryBuilder().where(ContactDoctorDao.Properties.Username.eq(doctor_id)).unique();
        if (contactDoctor != null) {
            ArrayList<String> doctor_ids = new ArrayList<>();
            doctor_ids.add(contactDoctor.getEmployee_id());
            User sourceUser = SessionManager.loadUser(User.class);
            String url = (String) SharedPrefsUtils.get(context, "webview_current_url", "");
            //患者 id 为当前页面地址中最后一个 "=" 之后的部分
            int start = url.lastIndexOf("=");
            // When the stored address has no "=", no request is made and no message is shown.
            if (start != -1) {
                String patient_id =  "";
                try {
                    // For example, "…/detail?id=123" gives patient_id "123". An address that ends
                    // in "=" gives an empty id, and the check below skips it.
                    patient_id = url.substring(start + 1);
                }catch (Exception e){
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(patient_id)) {
                    PushDangerParams param = new PushDangerParams(sourceUser.getName(), patient_id,
                            null, doctor_ids, null);
                    ContactDoctorService.pushDanger(param, new BaseCallback<HttpResultNew>() {
                        @Override
                        public void onSuccess(HttpResultNew hrn) {
                            // Code 0 means success. Any other code is sent to onError with the
                            // server's message, so it is shown as a toast.
                            if (hrn.getCode() == 0) {
                                ToastUtils.show("转发成功");

                            } else {
                                onError(new TxException(hrn.getMessage()));
                            }
                        }

                        @Override
                        public void onError(TxException error) {
                            ToastUtils.show(error.getDetailMessage());
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs only when a patient card was supplied. Without one, the labels stay empty and neither
     * button gets a listener, so send and cancel do nothing.
     */
    private void bindContent() {
        if (patientMessage != null) {
            // A private target is loaded from the contact-doctor table and a group from the group
            // table, both keyed by conversationId. A missing row leaves the header blank, and
            // other conversation types are ignored.
            switch (conversationType) {
                case PRIVATE:
                    ContactDoctor contactDoctor = ContactManager.getInstance().getDaoSession().getContactDoctorDao().load(conversationId);

                    showDoctorInfo(contactDoctor);
                    break;
                case GROUP:
                    Group group = ContactManager.getInstance().getDaoSession().getGroupDao().load(conversationId);
                    showGroupInfo(group);
                    break;
            }

            //显示被分享的患者
            if (patientMessage != null) {
                // Critical-value mode hides the free-text box, so the send path never reads it.
                if(dangerPushFlag){
                    messageInput.setVisibility(View.GONE);
                    contactName.setText("危急值转发: " + patientMessage.getName());
                }else {
                    //非危急值转发
                    messageInput.setVisibility(View.VISIBLE);
                    contactName.setText(context.getString(R.string.rc_plugins_patient) + ": " + patientMessage.getName());
                }

            }
            messageInput.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        int start = messageInput.getSelectionStart();
                        int end = messageInput.getSelectionEnd();
                        // The listener is removed before setText, because setText would otherwise
                        // fire afterTextChanged again and recurse without end.
                        messageInput.removeTextChangedListener(this);
                        messageInput.setText(AndroidEmoji.ensure(s.toString()));

                        messageInput.addTextChangedListener(this);
                        // Putting the old selection back keeps the cursor where it was after the
                        // text is replaced with its emoji-converted form.
                        messageInput.setSelection(start, end);
                    }
                }
            });

            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != patientMessage) {
                        // Critical-value mode skips the IM send entirely and only calls the push
                        // service.
                        if(dangerPushFlag){
                            forwardDangerPush(context,conversationId);
                        }else {
                            //非危急值代码
                            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(RongIMClient.getInstance().getCurrentUserId());
                            // When the current user is not in the cache, the sender id and name
                            // are set to empty strings, and the push text then has an empty name.
                            patientMessage.setSendUserId(userInfo == null ? "" : userInfo.getUserId());
                            patientMessage.setSendUserName(userInfo == null ? "" : userInfo.getName());
                            // This is the push notification text, filled first with the sender's
                            // name and then with the patient's name.
                            String text = String.format(RongContext.getInstance().getResources().getString(R.string.pa_recommend_clause_to_me), patientMessage.getSendUserName(), patientMessage.getName());

                            // 发送前编码 extra
                            String extra = patientMessage.getExtra();
                            // The extra is encoded in place on the shared PatientMessage object.
                            // Sending the same card object again would encode its already-encoded
                            // extra a second time.
                            extra = MessageExtraUtils.encode(extra);
                            patientMessage.setExtra(extra);

                            RongIM.getInstance().sendMessage(Message.obtain(conversationId, conversationType, patientMessage), text, null, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(Message message) {

                                }

                                @Override
                                public void onSuccess(Message message) {
                                    // Only the card's result is posted on EventBus. The result of
                                    // the optional text message is ignored.
                                    EventBus.getDefault().post(new SendResultEvent(true));
                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                    EventBus.getDefault().post(new SendResultEvent(false));
                                }
                            });

                            // The typed note goes out as a separate text message after the card.
                            // Blank or whitespace-only input sends nothing.
                            String value = messageInput.getText().toString().trim();
                            if (!"".equals(value)) {
                                final TextMessage textMsg = TextMessage.obtain(value);
                                RongIM.getInstance().sendMessage(Message.obtain(conversationId, conversationType, textMsg), null, null, new IRongCallback.ISendMessageCallback() {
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
                                // The keyboard is hidden only when there is no note. When a note
                                // was sent, dismiss closes the dialog without this call.
                                hideKeyboard();
                            }
                        }

                        // Dismissal and the completion callback run straight after the sends are
                        // queued, so they run before, and regardless of, the asynchronous send
                        // results.
                        dismiss();
                        if (PatientCardManager.getInstance().getSendCallback() != null) {
                            PatientCardManager.getInstance().getSendCallback().onSendComplete();
                        }

                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    dismiss();
                }
            });
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
    }

    /**
     * Every view field must be looked up before bindContent, because bindContent and its listeners
     * write to these views.
     */
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.cc_patient_dialog, null);
        targetPortrait = view.findViewById(R.id.target_portrait);
        targetName = view.findViewById(R.id.target_name);
        targetGroupArrow = view.findViewById(R.id.target_group_arrow);

        contactName = view.findViewById(R.id.contact_name);

        messageInput = view.findViewById(R.id.message);
        sendButton = view.findViewById(R.id.send);
        cancelButton = view.findViewById(R.id.cancel);

        detailAnimator = view.findViewById(R.id.va_detail);
        memberGrid = view.findViewById(R.id.gridview);

        bindContent();

        return view;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
        // The dialog is 90% of the display width, truncated to an int. For example, a 1080-pixel
        // display gives 972.
        attrs.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.90);
        this.getWindow().setAttributes(attrs);
    }

    /**
     * If the doctor is null, the header is left as the layout default. The name is set only when
     * it is non-null.
     */
    public void showDoctorInfo(ContactDoctor member) {
        if (member != null) {
            ImageLoader.load(getContext(), targetPortrait, member.getBitmapAvatar());
            if (member.getName() != null) {
                targetName.setText(member.getName());
            }
        }
    }

    /**
     * The group is kept in the group field. The avatar and the name are each set only when they
     * are non-null.
     */
    public void showGroupInfo(Group group) {
        if (group != null) {
            this.group = group;
            if (group.getAvatar() != null) {
                targetPortrait.setAvatar(Uri.parse(group.getAvatar()));
            }

            if (group.getName() != null) {
                // The member count is added to the name only when the members list is non-empty.
                // Otherwise the plain group name is shown.
                if (members != null && members.size() > 0) {
                    targetName.setText(String.format(context.getResources().getString(R.string.rc_contact_group_member_count), group.getName(), members.size()));
                } else {
                    targetName.setText(group.getName());
                }
            }
        }
    }

    /**
     * Posted on the default EventBus once the IM client reports the card as sent or failed.
     * success is false when the no-argument constructor is used.
     */
    public static class SendResultEvent {
        private boolean success;

        public SendResultEvent() {
        }

        public SendResultEvent(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
