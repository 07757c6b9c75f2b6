/*
 * Connects the Rong IM SDK to the app's local greenDAO contact and group tables and to its
 * screens. init builds one shared instance. Its constructor registers that instance as the SDK's
 * conversation-click, user-info, group-info, group-member, send and receive listener. It then
 * replaces the default extension modules with the app's own module and the patient-card module.
 * Outgoing text is encoded in onSend, and incoming text and patient-card extras are decoded by the
 * MessageContentHandler, so the two sides must stay in step. Incoming group notifications update
 * the stored group row and post ActionEvents on EventBus, while user and group lookups read local
 * tables and start a sync on a miss.
 */
package com.alleno.zdyy_hospital.module.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.rongcloud.contactcard.ContactCardController;
import cn.rongcloud.contactcard.patient.PatientCardClickListener;
import cn.rongcloud.contactcard.patient.PatientExtensionModule;
import cn.rongcloud.contactcard.patient.PatientMessage;
import cn.rongcloud.contactcard.patient.PatientMsgItem;
import cn.rongcloud.contactcard.patient.PatientSendCallback;

import com.alleno.txutils.db.log.DbLogger;
import com.alleno.txutils.router.RouteHelper;
import com.alleno.txutils.util.MessageExtraUtils;
import com.alleno.txutils.util.ToastUtils;
import com.alleno.zdyy_hospital.greendao.GroupDao;
import com.alleno.zdyy_hospital.module.contacts.ContactDoctorService;
import com.alleno.zdyy_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.module.mdt.MDTWebActivity;
import com.alleno.zdyy_hospital.module.mdt.MdtUrlHelper;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.zdyy_hospital.module.message.model.ActionEvent;
import com.alleno.zdyy_hospital.module.patient.activity.DeptListActivity;
import com.alleno.zdyy_hospital.module.patient.activity.SimplePatientListActivity;
import com.alleno.zdyy_hospital.utils.AvatarUtils;
import com.alleno.zdyy_hospital.utils.ContactManager;
import com.google.gson.reflect.TypeToken;

import io.rong.common.RLog;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.ZdExtensionModule;
import io.rong.imkit.model.GroupNotificationMessageData;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.location.ZdLocationMessageProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One object serves every SDK callback. Each click handler returns whether it consumed the event,
 * and false leaves the event to the SDK's own handling.
 */
public class RongMessageProvider implements RongIM.ConversationClickListener, RongIM.GroupInfoProvider,
        RongIM.IGroupMembersProvider,
        RongIM.OnSendMessageListener,
        RongIM.UserInfoProvider,
        RongIMClient.OnReceiveMessageListener {

    /**
     * Set only by init and null until then, so getInstance returns null if it is called before
     * init.
     */
    private static RongMessageProvider instance;
    /**
     * Fetched lazily on the first getGroupInfo call. onReceived goes through ContactManager
     * directly instead of using this field.
     */
    private GroupDao groupDao;

    /**
     * Created in registerListeners. onReceived passes it every received content that is not a
     * group notification.
     */
    private MessageContentHandler contentListener;
    /**
     * Kept for getUserInfo, which passes it to ContactManager.syncSysUsers when a user is not in
     * the local table.
     */
    private Context context;

    /**
     * Registering listeners before extensions means contentListener already exists once the SDK
     * starts calling back.
     */
    private RongMessageProvider(Context context) {
        this.context = context;
        registerListeners();
        registerExtensions();
    }

    public static RongMessageProvider getInstance() {
        return instance;
    }

    /**
     * Each key is optional and copied only when present. The result is never null: on malformed or
     * null data the exception is caught here, and the fields read before the failure stay set. For
     * example, {"operation data" with only "targetGroupName":"Ward 3"} yields an object whose
     * group name is set and whose id lists are left as the data object supplies them.
     */
    private GroupNotificationMessageData parseNotification(String data) {
        GroupNotificationMessageData groupNotificationMessageData = new GroupNotificationMessageData();
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("operatorNickname")) {
                groupNotificationMessageData.setOperatorNickname(jsonObject.getString("operatorNickname"));
            }
            if (jsonObject.has("targetGroupName")) {
                groupNotificationMessageData.setTargetGroupName(jsonObject.getString("targetGroupName"));
            }
            if (jsonObject.has("timestamp")) {
                groupNotificationMessageData.setTimestamp(jsonObject.getLong("timestamp"));
            }
            if (jsonObject.has("targetUserIds")) {
                // Ids and display names are read into two separate lists. Their positions pair up
                // only if the sender kept the same order in both arrays.
                JSONArray ids = jsonObject.getJSONArray("targetUserIds");
                for (int i = 0; i < ids.length(); i++) {
                    String id = ids.getString(i);
                    groupNotificationMessageData.getTargetUserIds().add(id);
                }
            }
            if (jsonObject.has("targetUserDisplayNames")) {
                JSONArray names = jsonObject.getJSONArray("targetUserDisplayNames");
                for (int i = 0; i < names.length(); i++) {
                    String name = names.getString(i);
                    groupNotificationMessageData.getTargetUserDisplayNames().add(name);
                }
            }
            if (jsonObject.has("oldCreatorId")) {
                groupNotificationMessageData.setOldCreatorId(jsonObject.getString("oldCreatorId"));
            }
            if (jsonObject.has("oldCreatorName")) {
                groupNotificationMessageData.setOldCreatorName(jsonObject.getString("oldCreatorName"));
            }
            if (jsonObject.has("newCreatorId")) {
                groupNotificationMessageData.setNewCreatorId(jsonObject.getString("newCreatorId"));
            }
            if (jsonObject.has("newCreatorName")) {
                groupNotificationMessageData.setNewCreatorName(jsonObject.getString("newCreatorName"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupNotificationMessageData;
    }

    /**
     * Double-checked lock, so repeated calls keep the first instance and its Context, and
     * listeners are registered only once.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (RongMessageProvider.class) {
                if (instance == null) {
                    instance = new RongMessageProvider(context);
                }
            }
        }
    }

    /**
     * Registers the location message template, then unregisters every DefaultExtensionModule
     * before adding ZdExtensionModule and PatientExtensionModule. As a result, the input panel
     * shows the app's plugins in place of the stock ones.
     */
    private void registerExtensions() {
        RongIM.registerMessageTemplate(new ZdLocationMessageProvider());
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        if (moduleList != null && moduleList.size() > 0) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    RongExtensionManager.getInstance().unregisterExtensionModule(module);
                }
            }
        }
        RongExtensionManager.getInstance().registerExtensionModule(new ZdExtensionModule());
        RongExtensionManager.getInstance().registerExtensionModule(new PatientExtensionModule(new ContactCardController() {
            @Override
            public void onContactPluginClick(int requestCode, Fragment context, RongExtension extension, IPluginModule module) {
                // Opens the department list in share mode. Because the activity starts through the
                // extension with the plugin's requestCode, the picked patients come back to the
                // patient plugin, and the panel is collapsed so the next screen is not covered.
                Intent intent = new Intent(context.getActivity(), DeptListActivity.class);
                intent.putExtra("is_share", true);
                extension.startActivityForPluginResult(intent, requestCode, module);
                extension.collapseExtension();
            }
        }, new PatientSendCallback() {

            @Override
            public void onSendComplete() {
                // Posts a fixed string event on the default EventBus after a patient card is sent.
                // Subscribers match on that exact string, so changing it here breaks them
                // silently.
                org.greenrobot.eventbus.EventBus.getDefault().post("damowang_h_hh");
            }
        }, new PatientCardClickListener() {

            @Override
            public void onPatientCardClick(View v, PatientMessage content) {

                // The card's extra holds a JSON array of patient items. By the time a card is
                // clicked it has normally been decoded by contentListener in onReceived.
                ArrayList<PatientMsgItem> items = com.alleno.txutils.util.JsonUtils.fromJson(content.getExtra(),
                        new TypeToken<ArrayList<PatientMsgItem>>() {
                        });

                // getPatientLink() is used as-is when it is non-empty; otherwise the page URL is
                // built from getPatientNo(). When both are empty, a toast is shown instead. Zero
                // items, several items or a null parse all go to the list screen.
                if (items != null && items.size() == 1) {
                    //单条病历
                    if (!TextUtils.isEmpty(items.get(0).getPatientNo()) || !TextUtils.isEmpty(items.get(0).getPatientLink())) {
                        String url;
                        if (!TextUtils.isEmpty(items.get(0).getPatientLink())) {
                            url = items.get(0).getPatientLink();
                        } else {
                            url = MdtUrlHelper.getPatientUrl(items.get(0).getPatientNo());
                        }
                        // Opens the single patient's page in the hybrid web activity with the
                        // chosen URL.
                        MDTWebActivity.start(v.getContext(), new HybridActivityParams().setUrl(url));
                    }else {
                        ToastUtils.show("数据已经丢失");
                    }
                } else {
                    //多条病历
                    SimplePatientListActivity.start(v.getContext(), items);
                }
            }
        }));
    }

    /**
     * Besides wiring the SDK callbacks, this creates contentListener. That handler decodes message
     * fields in place, undoing the encoding onSend applies to outgoing text.
     */
    private void registerListeners() {
        RongIM.setConversationClickListener(this);
        // The true flag asks the SDK to cache the user and group info these providers return.
        RongIM.setUserInfoProvider(this, true);
        RongIM.setGroupInfoProvider(this, true);
        RongIM.setOnReceiveMessageListener(this);
        RongIM.getInstance().setGroupMembersProvider(this);
        RongIM.getInstance().enableNewComingMessageIcon(true);
        RongIM.getInstance().enableUnreadMessageIcon(true);
        RongIM.getInstance().setSendMessageListener(this);
        // Read receipts are turned on for private, group and discussion conversations only.
        setReadReceiptTypes();
        contentListener = new MessageContentHandler() {
            @Override
            public void handle(MessageContent content) {
                // Only TextMessage content and PatientMessage extra are decoded. Other content
                // types pass through unchanged.
                if (content instanceof TextMessage) {
                    ((TextMessage) content).setContent(MessageExtraUtils.decode(((TextMessage) content).getContent()));
                } else if (content instanceof PatientMessage) {
                    //患者信息卡片
                    PatientMessage patientMessage = (PatientMessage) content;
                    String extra = MessageExtraUtils.decode(patientMessage.getExtra());
                    patientMessage.setExtra(extra);
                }
            }
        };
    }

    private void setReadReceiptTypes() {
        Conversation.ConversationType[] readReceiptConversationTypes = {Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP, Conversation.ConversationType.DISCUSSION};
        RongIM.getInstance().setReadReceiptConversationTypeList(readReceiptConversationTypes);
    }

    /**
     * Exposes the decoder so other code can apply the same in-place decoding to messages that do
     * not arrive through onReceived.
     */
    public MessageContentHandler getContentListener() {
        return contentListener;
    }

    /**
     * Looks the group up by id in the local table. On a hit it builds the SDK Group from the
     * stored name and avatar. On a miss it starts GroupRequests.syncGroupInfo and returns null, so
     * the caller gets no info from this call.
     */
    @Override
    public Group getGroupInfo(String s) {
        DbLogger.log("get group info:  s");
        if (groupDao == null) {
            groupDao = ContactManager.getInstance().getDaoSession().getGroupDao();
        }
        Group groupInfo = null;
        com.alleno.zdyy_hospital.module.message.model.Group group = groupDao.load(s);
        if (group != null) {
            groupInfo = new Group(group.getId(), group.getName(), Uri.parse(group.getAvatar()));
        } else {
            GroupRequests.syncGroupInfo(s);
        }
        return groupInfo;
    }

    /**
     * Only writes a log line.
     */
    @Override
    public void getGroupMembers(String s, RongIM.IGroupMemberCallback iGroupMemberCallback) {
        Log.e("RongProviderImpl", "getGroupMembers");
    }

    /**
     * Loads the doctor by id from the local contact table. The display name is the name and
     * department joined by a space, so name "Ann" and department "ICU" give "Ann ICU". An empty
     * avatar is replaced by AvatarUtils' default, built from name and gender.
     */
    @Override
    public UserInfo getUserInfo(String s) {
        RLog.e("get user info", s);
        ContactDoctor user = ContactManager.getInstance().getDaoSession().getContactDoctorDao().load(s);
        UserInfo userInfo = null;
        if (user != null) {
            String photo = user.getAvatar();
            if (TextUtils.isEmpty(photo)) {
                photo = AvatarUtils.getDefaultAvatar(user.getName(), user.getGender());
            }
            userInfo = new UserInfo(user.getUsername(), user.getName() + " " + user.getDept_name(),
                    Uri.parse(photo));
            Log.e("RongProvider", String.valueOf(userInfo.getPortraitUri()));
        } else {
            // On a miss, both the full system-user sync and a single-doctor cache request are
            // started, and null is returned for now.
            ContactManager.getInstance().syncSysUsers(context);
            ContactDoctorService.cacheDoctorInfo(s);
        }
        return userInfo;
    }

    /**
     * Only FileMessage clicks are consumed. The file's media URL and name go in a bundle to the
     * download/preview route, and every other content type returns false.
     */
    @Override
    public boolean onMessageClick(Context context, View view, Message message) {

        boolean handled = false;

        if (message.getContent() instanceof FileMessage) {
            FileMessage msg = (FileMessage) message.getContent();
            Uri uri = msg.getMediaUrl();
            String fileName = msg.getName();
            String url = uri.toString();
            Bundle bundle = new Bundle();
            bundle.putString("file_url", url);
            bundle.putString("file_name", fileName);
            RouteHelper.navigateWithBundle("/tx/file_download_preview_activity", bundle);
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s, Message message) {
        boolean handled = false;
        if (s.length() > 4) {
            String temp = s.substring(0, 5);
            temp = temp.toLowerCase();
            s = temp + s.substring(5);
        }
        if (s.startsWith("http") || s.startsWith("https")) {
            MDTWebActivity.start(context, new HybridActivityParams().setUrl(s));
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    /**
     * Group notifications always return true, even when handling fails. Any other content goes
     * through contentListener first and then returns false.
     */
    @Override
    public boolean onReceived(Message message, int i) {
        MessageContent content = message.getContent();
        if (content instanceof GroupNotificationMessage) {
            GroupNotificationMessage groupNotificationMessage = (GroupNotificationMessage) content;
            Log.e("onReceived", "onReceived: " + groupNotificationMessage.getOperation());
            String operation = groupNotificationMessage.getOperation();
            String groupId = message.getTargetId();
            // This try covers the lookup and the whole switch. A null operation, a missing DAO
            // session or a JSON failure is caught, and the method still returns true.
            try {
                RongIM.getInstance().getCurrentUserId();
                GroupNotificationMessageData groupNotificationMessageData = null;
                try {
                    groupNotificationMessageData = parseNotification(groupNotificationMessage.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The stored row may be null. In that case Add, Quit and Rename do nothing, while
                // Dismiss still runs.
                com.alleno.zdyy_hospital.module.message.model.Group dbGroup = ContactManager.getInstance().getDaoSession().getGroupDao().load(groupId);
                ArrayList<String> ids;
                switch (operation) {
                    // One ActionEvent is posted before the group row and conversation are removed
                    // and a second one after. Keep this order, since subscribers may rely on the
                    // row still existing for the first event.
                    case "Dismiss": {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ActionEvent("17d3a8b77b97ff39", groupId));
                        ContactManager.getInstance().getDaoSession().getGroupDao().deleteByKey(groupId);//删除群
                        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupId, null);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ActionEvent("2d8b7f8e9f8967e5", groupId));
                    }
                    break;
                    // New member ids and names are appended to the stored JSON lists without a
                    // duplicate check. A null stored id list is replaced by the notification's
                    // ids, and a null name list starts empty.
                    case "Add": {
                        if (groupNotificationMessageData != null && dbGroup != null) {
                            ArrayList<String> dbIds = com.alleno.txutils.util.JsonUtils.fromJson(dbGroup.getMemberIds(), new TypeToken<ArrayList<String>>() {
                            });
                            ArrayList<String> dbNames = com.alleno.txutils.util.JsonUtils.fromJson(dbGroup.getMemberNames(), new TypeToken<ArrayList<String>>() {
                            });
                            if (dbNames == null) {
                                dbNames = new ArrayList<>();
                            }
                            if (dbIds != null) {
                                dbIds.addAll(groupNotificationMessageData.getTargetUserIds());
                                dbNames.addAll(groupNotificationMessageData.getTargetUserDisplayNames());
                            } else {
                                dbIds = new ArrayList<>(groupNotificationMessageData.getTargetUserIds());
                                dbNames.addAll(groupNotificationMessageData.getTargetUserDisplayNames());
                            }
                            dbGroup.setMemberIds(com.alleno.txutils.util.JsonUtils.toJson(dbIds));
                            dbGroup.setMemberNames(com.alleno.txutils.util.JsonUtils.toJson(dbNames));
                            // After the row is saved, an ActionEvent is posted with the group id.
                            // Quit posts the same event after its own member update.
                            ContactManager.getInstance().getDaoSession().getGroupDao().updateInTx(dbGroup);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ActionEvent("a113e2fe09a26502", groupId));
                        }
                    }
                    break;
                    // If the current user is among the quitters, the group is torn down locally
                    // exactly as for Dismiss. Otherwise only the quitters are removed from the
                    // stored member lists.
                    case "Quit":
                        if (groupNotificationMessageData != null && dbGroup != null) {
                            List<String> quitUserIds = groupNotificationMessageData.getTargetUserIds();
                            if (quitUserIds != null && quitUserIds.contains(RongIMClient.getInstance().getCurrentUserId())) {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new ActionEvent("17d3a8b77b97ff39", groupId));
                                ContactManager.getInstance().getDaoSession().getGroupDao().deleteByKey(groupId);//删除群
                                RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupId, null);
                                org.greenrobot.eventbus.EventBus.getDefault().post(new ActionEvent("2d8b7f8e9f8967e5", groupId));

                            } else {
                                ids = com.alleno.txutils.util.JsonUtils.fromJson(dbGroup.getMemberIds(), new TypeToken<ArrayList<String>>() {
                                });
                                ArrayList<String> dbNames = com.alleno.txutils.util.JsonUtils.fromJson(dbGroup.getMemberNames(), new TypeToken<ArrayList<String>>() {
                                });
                                List<String> tagIds = groupNotificationMessageData.getTargetUserIds();
                                List<String> tagNames = groupNotificationMessageData.getTargetUserDisplayNames();
                                // List.remove(Object) drops only the first match, so each notified
                                // id or name removes one entry. If two members share a display
                                // name, only one of the names goes.
                                if (tagIds != null && tagIds.size() > 0 && ids != null) {
                                    for (String id : tagIds) {
                                        if (ids.contains(id)) {
                                            ids.remove(id);
                                        }
                                    }
                                }
                                if (tagNames != null && tagNames.size() > 0 && dbNames != null) {
                                    for (String name : tagNames) {
                                        if (dbNames.contains(name)) {
                                            dbNames.remove(name);
                                        }
                                    }
                                }
                                dbGroup.setMemberIds(com.alleno.txutils.util.JsonUtils.toJson(ids));
                                dbGroup.setMemberNames(com.alleno.txutils.util.JsonUtils.toJson(dbNames));
                                ContactManager.getInstance().getDaoSession().getGroupDao().updateInTx(dbGroup);
                                org.greenrobot.eventbus.EventBus.getDefault().post(new ActionEvent("a113e2fe09a26502", groupId));
                            }
                        }
                        break;
                    // The new name is saved, then pushed into the SDK's group cache with the
                    // stored id and avatar so the conversation list shows it without a new lookup.
                    case "Rename": {
                        if (groupNotificationMessageData != null && dbGroup != null) {
                            dbGroup.setName(groupNotificationMessageData.getTargetGroupName());
                            ContactManager.getInstance().getDaoSession().getGroupDao().updateInTx(dbGroup);
                            // 刷新群信息
                            Group info = new Group(dbGroup.getId(), dbGroup.getName(), Uri.parse(dbGroup.getAvatar()));
                            RongIM.getInstance().refreshGroupInfoCache(info);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ActionEvent("201f0b2e24487606", groupId));
                        }
                        break;
                    }
                    default:
                        break;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (contentListener != null) {
            contentListener.handle(content);
        }
        return false;
    }

    /**
     * Modifies the outgoing message in place and returns the same object. Only TextMessage content
     * is encoded; the receiving side decodes it through contentListener.
     */
    @Override
    public Message onSend(Message message) {
        Log.e("message", "on send");
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) content;
            textMessage.setContent(MessageExtraUtils.encode(textMessage.getContent()));
        }
        return message;
    }

    /**
     * Only logs; returning false leaves sent-result handling to the SDK.
     */
    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        Log.e("message", "on sent");
        return false;
    }

    /**
     * The contact page opens for non-service conversations only, and only when the user info has a
     * name and portrait. The click is still consumed for those conversation types even when
     * nothing opens. Customer-service and public-service portraits return false.
     */
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
        boolean handled = false;
        if (conversationType != Conversation.ConversationType.CUSTOMER_SERVICE && conversationType != Conversation.ConversationType.PUBLIC_SERVICE
                && conversationType != Conversation.ConversationType.APP_PUBLIC_SERVICE) {
            if (userInfo != null && userInfo.getName() != null && userInfo.getPortraitUri() != null) {
                Intent intent = new Intent(context, ContactInfoActivity.class);
                intent.putExtra("conversationType", conversationType.getValue());
                intent.putExtra("userInfo", userInfo);
                context.startActivity(intent);
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
        return false;
    }

    /**
     * Callback that rewrites a received MessageContent in place, used by onReceived and exposed
     * through getContentListener.
     */
    public interface MessageContentHandler {

        void handle(MessageContent content);
    }
}
