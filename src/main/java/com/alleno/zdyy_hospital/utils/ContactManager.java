/*
 * Keeps one process-wide greenDAO session for the "zdyy_db" database and uses it to search saved
 * contact doctors and to store system users fetched from the server. getDaoSession opens the
 * database on demand through initDatabase, but syncSysUsers reads the static session directly, so
 * the database must already be open before a sync. Each synced user with a Rong id is written to
 * the IMUser table and pushed into RongIM's user-info cache.
 */
package com.alleno.zdyy_hospital.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alleno.txutils.SessionManager;
import com.alleno.txutils.log.LogManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.SysUserResult;
import com.alleno.zdyy_hospital.CustomApplication;
import com.alleno.zdyy_hospital.greendao.ContactDoctorDao;
import com.alleno.zdyy_hospital.greendao.DaoMaster;
import com.alleno.zdyy_hospital.greendao.DaoSession;
import com.alleno.zdyy_hospital.greendao.IMUserDao;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.module.message.model.IMUser;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import org.greenrobot.greendao.database.Database;

/**
 * Manages the contact database and the synced system users.
 */

public class ContactManager {
    private DatabaseHelper dbHelper;
    /**
     * Static, so each initDatabase call replaces the session that every caller sees.
     */
    private static DaoSession daoSession;
    private Context context;
    private static IMUserDao imUserDao;

    /**
     * The holder class is loaded only on the first getInstance call, and JVM class initialisation
     * makes that creation happen once.
     */
    private static class  InstanceHolder {
        private static final ContactManager INSTANCE = new ContactManager();
    }

    private ContactManager() {

    }

    public static final ContactManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public List<ContactDoctor> searchContacts(String kw) {
        // Null or empty keywords return null rather than an empty list.
        if (TextUtils.isEmpty(kw)) {
            return null;
        }

        List<ContactDoctor> list;
        // The keyword is lowercased before it reaches the query.
        kw = kw.toLowerCase();
        // Phone-like keywords match phone or username by prefix, letter-only keywords match
        // username by prefix, and anything else matches name anywhere; the letter keyword "li",
        // for example, becomes Username LIKE "li%".
        if (StringUtils.isPhoneNumber(kw)) { // phone
            list = getDaoSession().getContactDoctorDao().queryBuilder()
                    .whereOr(ContactDoctorDao.Properties.Phone.like(kw + "%"), ContactDoctorDao.Properties.Username.like(kw +
                                    "%"), ContactDoctorDao.Properties.Username.like(kw+ "%"))
                    .list();
        } else if (StringUtils.isLetters(kw)) { // char
            list = getDaoSession().getContactDoctorDao().queryBuilder()
                    .where(ContactDoctorDao.Properties.Username.like(kw + "%"))
                    .list();
        } else { // name
            list = getDaoSession().getContactDoctorDao().queryBuilder()
                    .where(ContactDoctorDao.Properties.Name.like("%" + kw + "%"))
                    .list();
        }
        return list;
    }
    public void initDatabase(Context context) {
        // A null context falls back to the application context.
        this.context = context == null ? CustomApplication.getAppContext() : context;
        dbHelper = new DatabaseHelper(this.context, "zdyy_db");
        Database db = dbHelper.getWritableDb();
        // A writable database and a fresh session replace any earlier static session.
        daoSession = new DaoMaster(db).newSession();
    }

    public DaoSession getDaoSession() {
        if (daoSession == null) {
            // Before any initDatabase call, context is still null, which makes initDatabase use
            // the application context.
            initDatabase(context);
        }
        return daoSession;
    }

    public void syncSysUsers(Context context) {
        // Uses the static daoSession without going through getDaoSession, so it throws if the
        // database has never been opened.
        imUserDao = daoSession.getIMUserDao();
        // The no-argument BaseCallback is used, so no loading dialog appears during the sync.
        SessionManager.requestSysUsers(new BaseCallback<HttpResultNew<List<SysUserResult>>>() {

            @Override
            public void onResult(HttpResultNew<List<SysUserResult>> httpResult) {
                if (httpResult.getCode() == 0) {
                    for (SysUserResult sysUserResult : httpResult.getData()) {
                        String userId = sysUserResult.getRongId();
                        // Users without a Rong id are skipped entirely.
                        if (!TextUtils.isEmpty(userId)) {
                            LogManager.log("getsysuser", userId);
                            imUserDao.insertOrReplace(new IMUser(userId, sysUserResult.getNickname(), sysUserResult.getAvatar()));
                            // An empty avatar is put into the cache as a null portrait Uri.
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, sysUserResult.getNickname(),
                                    TextUtils.isEmpty(sysUserResult.getAvatar()) ? null : Uri.parse(sysUserResult.getAvatar())));
                        }
                    }
                } else {
                    onFail(new TxException(httpResult));
                }
            }

            @Override
            public void onFail(TxException txException) {
                // Failures only show a toast with the server's detail message, using the context
                // passed to syncSysUsers.
                ToastUtils.show(context, txException.getDetailMessage());
            }
        });
    }
}
