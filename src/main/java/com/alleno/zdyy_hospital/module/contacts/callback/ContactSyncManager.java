/*
 * Fetches the user's groups and the department contact list, rewrites the local DAO tables from
 * the responses, and hands a sorted department list to a SyncCallback. syncContacts enqueues both
 * requests and returns at once. The group reply is handled on a new thread, which builds member id
 * and name JSON for each group and replaces the whole group table. The department reply is handled
 * in one of two ways. On a new thread, fresh data is given pinyin and an index letter, sorted, and
 * written to the department and doctor tables. A 304 reply instead reloads the stored departments.
 * Both paths refill the shared deptList under the static lock before calling onDataReady.
 */
package com.alleno.zdyy_hospital.module.contacts.callback;

import android.app.Activity;
import android.database.sqlite.SQLiteConstraintException;
import android.text.TextUtils;
import android.util.Log;

import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.txutils.util.PinyinUtils;
import com.alleno.zdyy_hospital.api.AccountManager;
import com.alleno.zdyy_hospital.greendao.ContactDeptDao;
import com.alleno.zdyy_hospital.greendao.ContactDoctorDao;
import com.alleno.zdyy_hospital.greendao.GroupDao;
import com.alleno.zdyy_hospital.module.contacts.ContactsApi;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDept;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.module.message.GroupService;
import com.alleno.zdyy_hospital.module.message.model.Group;
import com.alleno.zdyy_hospital.module.personal.model.User;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.AvatarUtils;
import com.alleno.zdyy_hospital.utils.ContactManager;
import com.alleno.zdyy_hospital.utils.DateUtils;
import com.alleno.zdyy_hospital.utils.SpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One object for the whole process, reached through getInstance. Every onDataReady call receives
 * the same deptList instance, so a later sync empties and refills the list a caller already holds.
 */
public class ContactSyncManager {

    private static ContactSyncManager instance;
    /**
     * 通讯录
     */
    private List<ContactDept> deptList = new ArrayList<>();
    /**
     * 通讯录医生的dao（用于同步数据）
     */
    private ContactDoctorDao doctorDao = ContactManager.getInstance().getDaoSession().getContactDoctorDao();
    /**
     * Both DAOs are taken once, when the singleton is built, from the session that ContactManager
     * returns at that moment.
     */
    private ContactDeptDao deptDao = ContactManager.getInstance().getDaoSession().getContactDeptDao();;

    /**
     * Static, so every sync thread and the 304 branch share one monitor. deptList is cleared and
     * refilled only while it is held.
     */
    private final static Object lock = new Object();
    /**
     * Holds the most recent group request, and each call to syncContacts overwrites it.
     */
    private ApiCall request;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ContactSyncManager getInstance() {
        if (instance == null) {
            instance = new ContactSyncManager();
        }
        return instance;
    }

    /**
     * onStart runs synchronously inside syncContacts, before either request is enqueued.
     * onDataReady gets the shared deptList, either from a background thread (fresh data) or from
     * the response callback itself (304).
     */
    public interface SyncCallback {
        void onStart();
        void onDataReady(List<ContactDept> deptList);
    }

    /**
     * Fires two independent requests. Groups are rewritten locally in the background with no
     * callback, while the department list drives onDataReady. The loading flag is set true here
     * and set false when department data is delivered or the department request fails.
     */
    public void syncContacts(final Activity activity, final SyncCallback callback) {
        SpUtils.putLoading(activity, true);
        callback.onStart();
        // The last department sync time is read here, but it is only sent when the department
        // table already has rows.
        String lastSyncTime = SpUtils.getString(activity, "skdjfhkls");
        List<Group> groupList = ContactManager.getInstance().getDaoSession().getGroupDao().loadAll();
        //登录后所有群所有消息已拉下来，需要增量更新
        String groupLastSyncTime = (AccountManager.isLoggedIn(activity) && groupList != null && groupList.size() != 0) ? SpUtils.getLastLoginTime(activity) : "";

        // The group version is the last login time only when the user is logged in and groups are
        // already stored. Otherwise it is an empty string.
        request = ServiceFactory.create(GroupService.class)
                .getUserGroups(SessionManager.loadUser(User.class).getUsername(), groupLastSyncTime);
        request.enqueue(new BaseCallback<HttpResultNew<List<Group>>>() {
            @Override
            public void onSuccess(final HttpResultNew<List<Group>> result) {
                // A non-zero code and a code of 0 with null data are both ignored. Only code 0
                // with data reaches the table rewrite.
                if (result.getCode() != 0) {

                } else if (result.getData() != null) {
                    // The rewrite runs on a plain thread and does not take the lock used by the
                    // department path.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The login time is saved before any processing, so it moves
                                // forward even if the rewrite below throws.
                                SpUtils.saveLoginTime(activity);
                                List<Group> groupList = result.getData();
                                if (groupList != null) {
                                    GroupDao groupDao = ContactManager.getInstance().getDaoSession().getGroupDao();
                                    for (Group group : groupList) {
                                        //拼接出memberIds
                                        List<String> memberIds = new CopyOnWriteArrayList<>();
                                        // The two lists run in parallel, in member order. For
                                        // example, members a1/A and b2/B give [a1, b2] and [A, B].
                                        // A group with null or empty members gets two empty lists,
                                        // which JsonUtils.toJson then serializes.
                                        List<String> memberNames = new CopyOnWriteArrayList<>();
                                        if (group.getMembers() != null && group.getMembers().size() > 0) {
                                            for (ContactDoctor member : group.getMembers()) {
                                                memberIds.add(member.getUsername());
                                                memberNames.add(member.getName());
                                            }
                                        }
                                        group.setMemberIds(JsonUtils.toJson(memberIds));
                                        group.setMemberNames(JsonUtils.toJson(memberNames));

                                        // A group whose avatar is null or empty gets the default
                                        // avatar before it is stored.
                                        if (TextUtils.isEmpty(group.getAvatar())) {
                                            group.setAvatar(AvatarUtils.getDefaultAvatar());
                                        }
                                    }
                                    // The table is emptied and then refilled from this response,
                                    // so any stored group missing from the response is removed.
                                    groupDao.deleteAll();
                                    //开启事务插入群组
                                    groupDao.insertOrReplaceInTx(groupList);
                                }
                            } catch (NullPointerException e) {
                                // A NullPointerException or SQLiteConstraintException ends the
                                // rewrite with only a printed stack trace. The table may already
                                // have been emptied by then.
                                e.printStackTrace();
                            } catch (SQLiteConstraintException e) {
                                e.printStackTrace();
                            }

                        }
                    }).start();
                }
            }

            @Override
            public void onError(TxException e) {

            }
        });

        ContactsApi contactsApi = ServiceFactory.create(ContactsApi.class);
        //先从本地取通讯录查看是否有数据
        List<ContactDept> contactDepts = ContactManager.getInstance().getDaoSession().getContactDeptDao().loadAll();
        //有数据的前提下拼接数据版本进行增量更新
        String lastedVer = (contactDepts != null && contactDepts.size() != 0) ? lastSyncTime : "";

        // The call is enqueued, so syncContacts returns before any department data arrives.
        contactsApi.getUserList(lastedVer).enqueue(new BaseCallback<HttpResultNew<List<ContactDept>>>() {
            // Only the base behaviour runs on cancel, and the loading flag is not reset here.
            @Override
            public void onCancel2() {
                super.onCancel2();
            }

            @Override
            public void onStart(retrofit2.Call<HttpResultNew<List<ContactDept>>> call) {
                super.onStart(call);

            }

            @Override
            public void onSuccess(final HttpResultNew<List<ContactDept>> contactData) {
                // Code 0 with data rebuilds from the response and 304 reloads the stored
                // departments. Any other code only ends loading; the callback is never answered.
                if (contactData.getCode() == 0 && contactData.getData() != null) {
                    // The rebuild runs on a new thread and holds the static lock throughout, so it
                    // cannot interleave with another sync thread or with the 304 branch.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("thread", "" + Thread.currentThread());
                            synchronized (lock) {
                                // The list is emptied before the rebuild. Anyone holding it sees
                                // it empty until addAll runs below.
                                deptList.clear();
                                try {
                                    //更新数据版本
                                    SpUtils.putString(activity, "skdjfhkls", DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                                    List<ContactDept> dataList = new ArrayList<>();
                                    if (contactData.getData() != null) {
                                        //对通讯录进行分组转拼音首字母并设值
                                        for (ContactDept contactDept : contactData.getData()) {
                                            // "#" is the default index letter. It is kept when the
                                            // pinyin is null or empty.
                                            String firstLetter = "#";

                                            String deptName = contactDept.getDept_name();
                                            //转拼音
                                            String pinyin = PinyinUtils.getInstance().toPinyin(deptName);
                                            if (pinyin != null) {
                                                if (pinyin.length() > 0) {
                                                    // Only the first pinyin character counts. For
                                                    // example, "erke" gives "E". A pinyin starting with
                                                    // "1" gives "1", which fails the [A-Z] test below
                                                    // and lands in "#".
                                                    firstLetter = pinyin.substring(0, 1).toUpperCase();
                                                }
                                                // Pinyin is stored even when it is empty. A null
                                                // result leaves the field unchanged.
                                                contactDept.setPinyin(pinyin);
                                            }
                                            //设首字母
                                            if (firstLetter.matches("[A-Z]")) {// 非A-Z的归入#
                                                contactDept.setLetter(firstLetter.toUpperCase());
                                            } else {
                                                contactDept.setLetter("#");
                                            }
                                            dataList.add(contactDept);
                                        }
                                    }
                                    // Sorting uses ContactDept's own compareTo, after every
                                    // department has its pinyin and letter set.
                                    Collections.sort(dataList);
                                    deptList.addAll(dataList);
                                    dataList.clear();
                                    //插入通讯录
                                    deptDao.detachAll();
                                    deptDao.deleteAll();
                                    // All departments are written in a single transaction.
                                    deptDao.insertOrReplaceInTx(deptList);
                                    //清空旧数据
                                    doctorDao.deleteAll();
                                    // Doctors are rebuilt from each department's nested users, one
                                    // transaction per doctor. A department with null users adds
                                    // no doctors.
                                    for(int i = 0; i < deptList.size(); i++) {
                                        ContactDept dept = deptList.get(i);
                                        if (dept.getUsers() == null) {
                                            continue;
                                        }
                                        for (ContactDoctor doctor : dept.getUsers()) {
                                            doctorDao.insertOrReplaceInTx(doctor);
                                        }
                                    }
                                    // Loading ends and the callback fires while the lock is still
                                    // held and on this background thread. A caller that updates
                                    // views has to switch to the UI thread itself.
                                    SpUtils.putLoading(activity, false);
                                    callback.onDataReady(deptList);
                                } catch (NullPointerException e) {
                                    // When this exception is caught, deptList may be partly
                                    // filled, the loading flag stays true and onDataReady is not
                                    // called.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();

                } else if (contactData.getCode() == 304) {
                    //lock
                    synchronized (lock) {
                        // This branch runs on the response callback thread, not a new thread, and
                        // reuses the stored departments unchanged.
                        deptList.clear();
                        List<ContactDept> depts = ContactManager.getInstance().getDaoSession().getContactDeptDao().loadAll();
                        if (depts != null) {
                            // Stored rows are sorted with the same compareTo as fresh data, so
                            // both paths deliver the same order.
                            Collections.sort(depts);
                            deptList.addAll(depts);
                            // Only the loaded list is emptied. deptList keeps its own references
                            // to the elements.
                            depts.clear();
                        }
                        SpUtils.putLoading(activity, false);
                        callback.onDataReady(deptList);
                    }
                } else {
                    SpUtils.putLoading(activity, false);
                }
            }

            // The list is emptied under the lock, and the callback is not told.
            @Override
            public void onError(TxException e) {
                //请求出错时
                synchronized (lock) {
                    deptList.clear();
                }
                SpUtils.putLoading(activity, false);
            }
        });
    }
}
