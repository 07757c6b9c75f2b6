package com.alleno.zdyy_hospital.module.mdt;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.receiver.NetStateReceiver;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * A web page in MDTWebActivity, driven the way its JavaScript drives the app: native methods are
 * called through the DSBridge object the page sees as window._dsbridge, and answers and handler
 * calls are read from the scripts the app runs in the page.
 */
class HybridPage {
    final ActivityController<MDTWebActivity> controller;
    final MDTWebActivity activity;
    final HybridWebFragment fragment;
    final android.webkit.WebView web;
    private final Object dsbridge;
    private int callbacks;

    HybridPage(Intent intent) {
        // The shared network receiver outlives a test's application; each page starts a new one.
        try {
            Field shared = NetStateReceiver.class.getDeclaredField("instance");
            shared.setAccessible(true);
            shared.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        controller = Robolectric.buildActivity(MDTWebActivity.class, intent).setup();
        activity = controller.get();
        fragment = (HybridWebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        web = fragment.webView.getView();
        dsbridge = shadowOf(web).getJavascriptInterface("_dsbridge");
    }

    /** dsBridge.call(method, data, callback) of the page; data is JSON text or null for none. */
    String call(String method, String data) throws Exception {
        String callback = "cb" + (++callbacks);
        String arg = "{" + (data == null ? "" : "\"data\":" + data + ",") + "\"_dscbstub\":\"" + callback + "\"}";
        Method call = dsbridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(dsbridge, method, arg);
        idle();
        return callback;
    }

    /** What the app handed to the page's callback, or null while it has not answered. */
    Object answer(String callback) throws Exception {
        String script = script();
        String head = "var f=window[\"" + callback + "\"];if(f){f(";
        if (script == null || !script.contains(head)) {
            return null;
        }
        String json = script.substring(script.indexOf(head) + head.length(), script.lastIndexOf(");delete"));
        return new JSONObject(json).opt("data");
    }

    /** Waits (running the main looper) for the answer of a call served on another thread. */
    Object await(String callback) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        Object answer;
        while ((answer = answer(callback)) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        return answer;
    }

    String script() {
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    /** Clicks the view showing this text inside the dialog. */
    static void click(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        view.performClick();
        idle();
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
