/*
 * Builds the patient-detail page address from a fixed base plus the patient number. It also keeps
 * a private SharedPreferences file of string pairs shared with the H5 pages: put writes one pair,
 * get reads one, getAll copies them all, and clear or clearCache wipes them. Each method fetches
 * the preferences through the application context, so any Context works.
 */
package com.alleno.zdyy_hospital.module.mdt;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * H5页面地址，以及与H5共享的sessionData（退出登录时清除）
 */
public class MdtUrlBuilder {

    private static final String PATIENT_HOME_URL = "https://portal.example:18082/front/patient/index.html#/patientListHome/patientHome?patient_id=";

    private static final String SESSION_DATA = "mdt_session_data";

    /**
     * Going through getApplicationContext keeps an Activity context out of the preferences lookup.
     */
    private static SharedPreferences sessionData(Context context) {
        return context.getApplicationContext().getSharedPreferences(SESSION_DATA, Context.MODE_PRIVATE);
    }

    /**
     * 病人详情页地址
     */
    public static String buildPatientUrl(String patientNo) {
        // patientNo is appended as is, with no URL encoding. A null becomes the text "null" at the
        // end of the address.
        return PATIENT_HOME_URL + patientNo;
    }

    /**
     * 病历号对应的病人详情页地址
     */
    public static String buildUrl(String mrn) {
        return buildPatientUrl(mrn);
    }

    public static void putSessionData(Context context, String key, String value) {
        sessionData(context).edit().putString(key, value).apply();
    }

    public static String getSessionData(Context context, String key) {
        // A missing key returns an empty string rather than null.
        return sessionData(context).getString(key, "");
    }

    public static Map<String, String> getAllSessionData(Context context) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, ?> entry : sessionData(context).getAll().entrySet()) {
            // String.valueOf turns any non-string stored value into text, e.g. a Boolean true
            // becomes "true". Values written through putSessionData are already strings.
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }

    public static void clearSessionData(Context context) {
        // apply() empties the in-memory preferences at once and writes to disk in the background.
        sessionData(context).edit().clear().apply();
    }

    /**
     * 清除H5缓存数据
     */
    public static void clearCache(Context context) {
        clearSessionData(context);
    }
}
