package com.alleno.zdyy_hospital.module.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.RongResult;
import com.alleno.txutils.permission.PermissionManager;
import com.alleno.txutils.router.RouteHelper;
import com.alleno.txutils.util.SharedPrefsUtils;
import com.alleno.txutils.util.ToastUtils;
import com.alleno.zdyy_hospital.CustomApplication;
import com.alleno.zdyy_hospital.api.AccountManager;
import com.alleno.zdyy_hospital.api.AppUpdater;
import com.alleno.zdyy_hospital.common.base.BaseIconTabActivity;
import com.alleno.zdyy_hospital.module.contacts.callback.ContactSyncManager;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDept;
import com.alleno.zdyy_hospital.module.function.NewFunctionFragment;
import com.alleno.zdyy_hospital.module.login.LoginActivity;
import com.alleno.zdyy_hospital.module.main.fragment.HomeFragment;
import com.alleno.zdyy_hospital.module.main.fragment.PersonalFragment;
import com.alleno.zdyy_hospital.module.message.activity.OfflineDialogActivity;
import com.alleno.zdyy_hospital.module.message.fragment.ZdConversationListFragment;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.AvatarUtils;
import com.alleno.zdyy_hospital.utils.ContactManager;
import com.alleno.zdyy_hospital.widget.MessageDialog;
import com.alleno.zdyy_hospital.widget.pagerslidingtabstrip.AdvancedPagerSlidingTabStrip;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

/**
 * Main tab screen hosting the function menu, conversation, personal and home fragments. It also
 * keeps the RongIM connection up, shows the unread count on tab 1 and handles the two-press exit.
 */
public class MainActivity extends BaseIconTabActivity implements
        IUnReadMessageObserver, RongIMClient.ConnectionStatusListener {
    private ConversationListFragment conversationFragment = null;
    private String rongToken;

    private Timer exitTimer;
    private NewFunctionFragment functionFragment;
    private Conversation.ConversationType[] conversationTypes = null;
    private int backPressCount = 0;

    /**
     * Static handler holding a weak reference, so pending messages do not keep a finished activity
     * alive. Messages that arrive after it is collected are dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<MainActivity> activityRef;
        public MessageHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null) {
                activityRef.get().handleOfflineMessage(msg);
            }
        }
    }

    private void handleOfflineMessage(Message msg) {
        // 121232 is the value onChanged sends when the account is kicked offline by another
        // client. No dialog is opened once the activity is finishing.
        if (msg.what == 121232 && !isFinishing()) {
            //显示离线类型对话框
            Intent intent = new Intent(this, OfflineDialogActivity.class);
            startActivity(intent);
            // Zero animations, so the dialog activity appears without a transition.
            overridePendingTransition(0, 0);
        }
    }

    private MessageHandler handler = new MessageHandler(this);

    private void connectRong(String token) {
        // Connects only from the main process, whose name equals the package name. Other processes
        // of the app skip the connection.
        if (getApplicationInfo().packageName.equals(CustomApplication.getProcessName(getApplicationContext()))) {

            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String userId) {
                    // Contacts are synced only after a successful connect. Errors and a bad token
                    // are only logged, with no retry here.
                    Log.d("rongyun-debug", "--连接成功" + userId);
                    //同步系统用户
                    ContactManager.getInstance().syncSysUsers(getApplicationContext());
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.d("rongyun-debug", "--连接onError" + errorCode);
                }

                @Override
                public void onTokenIncorrect() {
                    Log.d("rongyun-debug", "--token错误");
                }
            });
        }
    }

    private void syncContacts() {
        /*同步联系人数据*/
        //判断下数据库是否有部门联系人数据
        List<ContactDept> deps = ContactManager.getInstance().getDaoSession().getContactDeptDao().loadAll();
        // Sync runs only when no department rows are stored locally. Both callbacks are empty, so
        // progress and returned data are ignored here.
        if (null == deps || deps.size() == 0) {
            ContactSyncManager.getInstance().syncContacts(this, new ContactSyncManager.SyncCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onDataReady(List<ContactDept> departments) {
                }
            });
        }
    }

    private void fetchRongToken() {
        String userName = (String) SharedPrefsUtils.get(this, "user_name", "");
        SessionManager.fetchRongToken(userName, new BaseCallback<HttpResultNew<RongResult>>() {
            @Override
            public void onSuccess(HttpResultNew<RongResult> result) {
                // Code 0 is success: the new token is saved, any existing connection is dropped,
                // then a connection is opened with it. Other codes go to onError as a TxException.
                if (result.getCode() == 0) {
                    SessionManager.getInstance().setRongToken(MainActivity.this, result.getData().getToken());
                    RongIMClient.getInstance().disconnect();
                    connectRong(result.getData().getToken());
                } else {
                    onError(new TxException(result));
                }
            }

            @Override
            public void onError(TxException e) {
                com.alleno.zdyy_hospital.utils.ToastUtils.show(e.getDetailMessage());
            }
        });
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onTitleViewReady(TextView view) {
    }

    @Override
    protected void onTabsReady(AdvancedPagerSlidingTabStrip tabStrip) {
    }

    @Override
    protected boolean interceptTabClick(int position) {
        // Tab switching is blocked while the function fragment's edit button reads 完成, meaning
        // edits are not yet saved.
        if (null != functionFragment && "完成".equals(functionFragment.getEditButtonText())) {
            showToast("请保存编辑内容");
            return true;
        } else {
            return super.interceptTabClick(position);
        }
    }

    @Override
    public void initView() {
        super.initView();
        titleLayout.setVisibility(View.GONE);
        AppUpdater.checkUpdate(this, false);

        //添加手势密码
        boolean isShowLock = getIntent().getBooleanExtra("show_lock", false);
        String lock = (String) SharedPrefsUtils.get(this, "lock", "");
        // With show_lock set and no stored pattern, the user is offered to set one, and declining
        // just closes the dialog. An existing lock shows nothing here.
        if (isShowLock) {
            //判断是否设置了手势密码
            if (TextUtils.isEmpty(lock)) {
                new MessageDialog(this)
                        .setMessage("是否需要设置手势密码?")
                        .setTitle("提示")
                        .setMessageGravity("center")
                        .setPositiveButton("去设置", new MessageDialog.DialogClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, View v) {
                                dialog.dismiss();
                                //如果没有设置手势密码
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("is_setting", true);
                                RouteHelper.navigateWithBundle("/setting/pattern_lock", bundle);
                            }
                        })
                        .setNegativeButton("暂不需要", new MessageDialog.DialogClickListener() {
                            @Override
                            public void onClick(MessageDialog dialog, View v) {
                                dialog.dismiss();
                            }
                        })
                        .show(true);
            }
        }
    }

    @Override
    public void initData() {
        AvatarUtils.setDefaultAvatar(getResources().getDrawable(R.drawable.ic_group_item_header));
        rongToken = SessionManager.getInstance().getRongToken(this);
        // 只记录是否存在，不输出令牌本身
        Log.e("rong", "token present: " + !TextUtils.isEmpty(rongToken));
        //建立与融云服务器的连接
        if (TextUtils.isEmpty(rongToken)) {
            // Without a stored token one is fetched first, and fetchRongToken connects on success.
            fetchRongToken();
        } else {
            connectRong(rongToken);
        }

        // onChanged reconnects on network loss and raises the kicked-offline dialog.
        RongIM.setConnectionStatusListener(this);

        conversationTypes = new Conversation.ConversationType[]{
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP,
                Conversation.ConversationType.PUBLIC_SERVICE,
                Conversation.ConversationType.APP_PUBLIC_SERVICE,
                Conversation.ConversationType.SYSTEM
        };
        // Unread counts across these five conversation types drive the tab 1 badge through
        // onCountChanged.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(this, conversationTypes);
        //同步联系人数据
        syncContacts();
    }

    @Override
    protected void initComponents() {
        // Tabs are prepared before the base class builds its components.
        prepareTabs();
        // Registers onExpires, the token-expiry logout.
        enableEventBus();
        super.initComponents();
    }

    @Override
    protected String[] getTabTitles() {
        return new String[]{
                "职能",
                getResources().getString(R.string.notification_title),
                getResources().getString(R.string.personal_title),
                "首页",
        };
    }

    @Override
    protected int[] getNormalIcons() {
        return new int[]{
                R.drawable.fm_main_function_up,
                R.drawable.fm_main_notification_up,
                R.drawable.fm_main_personal_up,
                R.drawable.fm_main_home_up,
        };
    }

    @Override
    protected int[] getSelectedIcons() {
        return new int[]{
                R.drawable.fm_main_function_down,
                R.drawable.fm_main_notification_down,
                R.drawable.fm_main_personal_down,
                R.drawable.fm_main_home_down,
        };
    }

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        // Network loss triggers a reconnect with the token read in initData, or a fresh fetch when
        // that token was empty.
        if (connectionStatus == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            handler.sendEmptyMessage(121232);
        } else if (connectionStatus == ConnectionStatus.NETWORK_UNAVAILABLE) {
            //恢复连接
            if (TextUtils.isEmpty(rongToken)) {
                fetchRongToken();
            } else {
                connectRong(rongToken);
            }
        }
    }

    @Override
    public void onCountChanged(int count) {
        // Counts are ignored until the tab strip exists. Index 1 is the conversation tab, matching
        // the order in getFragments.
        if (tabs == null) {
            return;
        }
        if (count == 0) {
            tabs.hideMessage(1);
        } else {
            tabs.showMessage(1, String.valueOf(count));
        }
    }

    @Subscribe
    public void onExpires(String event) {
        // Only the extra_token_expires event logs out and opens login. Other String events are
        // ignored.
        if ("extra_token_expires".equals(event)) {
            showToast("账户过期，请重新登录");
            AccountManager.logoutLocally(this);
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows a hint and resets the count after 2 seconds. A second press
        // within that window finishes the activity. Back is always consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressCount++;
            if (backPressCount == 1) {
                ToastUtils.show("再按一次退出");
                exitTimer = new Timer();
                exitTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        backPressCount = 0;
                    }
                }, 2 * 1000);
            }
            if (backPressCount == 2) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are forwarded to PermissionManager, and requestCode is not passed on.
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    protected ArrayList<Fragment> getFragments() {
        // The order must match the tab titles and icons: functions (whose edit mode holds the tabs),
        // conversations, personal, home.
        ZdConversationListFragment conversationListFragment = new ZdConversationListFragment();
        ArrayList<Fragment> fragments = new ArrayList<>();
        functionFragment = new NewFunctionFragment();
        fragments.add(functionFragment);
        fragments.add(conversationListFragment);
        fragments.add(PersonalFragment.newInstance());
        fragments.add(HomeFragment.newInstance());
        return fragments;
    }

    @Override
    protected boolean isScrollEnabled() {
        // Swiping between tabs is disabled.
        return false;
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void setOnTabClick(int idx) {
    }

}
