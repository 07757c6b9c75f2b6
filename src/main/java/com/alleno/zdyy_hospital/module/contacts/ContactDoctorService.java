/*
 * Sends contact requests through a ContactsApi that is created on first use, and caches single
 * doctor profiles both locally and in the RongIM user cache. Each method first builds api if
 * needed, then serializes its input to JSON and posts it as an application/json body. pushDanger
 * and loadDoctorInfos enqueue with the caller's callback and return the call. cacheDoctorInfo uses
 * its own callback, which writes through ContactDoctorDao and refreshes RongIM.
 */
package com.alleno.zdyy_hospital.module.contacts;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.zdyy_hospital.greendao.ContactDoctorDao;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.module.contacts.model.PushDangerParams;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.AvatarUtils;
import com.alleno.zdyy_hospital.utils.ContactManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ContactDoctorService {
    /**
     * All three methods share this field and create it from ServiceFactory on first use, so no
     * setup call is needed before any of them.
     */
    static ContactsApi api;
    /**
     * This DAO is obtained only inside the cacheDoctorInfo success callback, from ContactManager's
     * DAO session.
     */
    static ContactDoctorDao doctorDao;

    public static ApiCall pushDanger(PushDangerParams params, BaseCallback<HttpResultNew> callback) {
        if (api == null) {
            api = ServiceFactory.create(ContactsApi.class);
        }
        String data = JsonUtils.toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data);
        ApiCall<HttpResultNew> call = api.transpondDanger(requestBody);
        call.enqueue(callback);
        return call;
    }

    public static ApiCall loadDoctorInfos(List<String> facultyTypes,
                                          BaseCallback<HttpResultNew<List<ContactDoctor>>> callback) {
        if (api == null) {
            api = ServiceFactory.create(ContactsApi.class);
        }
        String data = JsonUtils.toJson(facultyTypes);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data);
        ApiCall<HttpResultNew<List<ContactDoctor>>> call = api.getUserInfoBatch(requestBody);
        call.enqueue(callback);
        return call;
    }

    public static void cacheDoctorInfo(String targetId) {
        if (api == null) {
            api = ServiceFactory.create(ContactsApi.class);
        }
        // A single id is wrapped in a list so the same batch endpoint can serve one doctor; it is
        // sent as a one-element JSON array.
        List<String> facultyTypes = new ArrayList<>();
        facultyTypes.add(targetId);
        String data = JsonUtils.toJson(facultyTypes);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data);
        api.getUserInfoBatch(requestBody).enqueue(new BaseCallback<HttpResultNew<List<ContactDoctor>>>() {
            @Override
            public void onSuccess(HttpResultNew<List<ContactDoctor>> result) {
                // A null or empty result does nothing. When several doctors come back, only the
                // first is used.
                if (result.getData() != null && result.getData().size() > 0) {
                    if (doctorDao == null) {
                        doctorDao = ContactManager.getInstance().getDaoSession().getContactDoctorDao();
                    }
                    ContactDoctor doctor = result.getData().get(0);
                    String uri = doctor.getAvatar();

                    // An empty avatar is replaced by a default built from name and gender. Only
                    // the RongIM entry gets this default; the stored doctor keeps its empty
                    // avatar.
                    if (TextUtils.isEmpty(uri)) {
                        uri = AvatarUtils.getDefaultAvatar(doctor.getName(), doctor.getGender());
                    }
                    // insertOrReplaceInTx overwrites any existing row with the same key, so
                    // repeated calls for one doctor keep a single row.
                    doctorDao.insertOrReplaceInTx(doctor);
                    // The RongIM entry is keyed by the doctor's username, not by targetId.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(doctor.getUsername(),
                            doctor.getName(), Uri.parse(uri)));
                }
            }

            // Failures are only logged. No cache entry is written, and the caller is not told
            // because this method returns nothing.
            @Override
            public void onError(TxException e) {
                Log.e("UserInfo", "get error");
            }
        });
    }
}
