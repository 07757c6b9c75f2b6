/*
 * Calls the app's own account and data endpoints on the backend that Backend.start runs, through
 * AccountManager and ServiceFactory. Result is a BaseCallback that keeps the body or error and
 * sets done. await idles the main looper until done and requires no error. Even rejected logins
 * and rejected tokens therefore arrive as bodies with a nonzero code. The login test maps
 * credential and device combinations to codes. The data test shows progress notes are refused
 * without a valid token and returned once a token from login is stored.
 */
package com.alleno.zdyy_hospital.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.SessionResult;
import com.alleno.zdyy_hospital.module.case_history.api.CaseHistoryApi;
import com.alleno.zdyy_hospital.module.case_history.model.PatientProgressResult;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.testing.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The app's own account and data calls against the backend stand-in (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class BackendStandInTest {

    @BeforeClass
    public static void startBackend() {
        // Started once for the class; every test here talks to it.
        Backend.start();
    }

    /** Keeps what the app's callback was handed. */
    static class Result<T> extends BaseCallback<T> {
        T body;
        TxException error;
        boolean done;

        @Override
        public void onSuccess(T result) {
            body = result;
            done = true;
        }

        @Override
        public void onError(TxException e) {
            error = e;
            done = true;
        }
    }

    private static <T> Result<T> await(Result<T> callback) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 s; the sleep is skipped once the callback is done.
        for (int i = 0; i < 1000 && !callback.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!callback.done) {
                Thread.sleep(10);
            }
        }
        assertTrue(callback.done);
        // Any error here fails the test, so each case below must come back through onSuccess with
        // its code in the body.
        assertNull(callback.error);
        return callback;
    }

    private static HttpResultNew<SessionResult> login(String username, String password, String deviceId) throws InterruptedException {
        Result<HttpResultNew<SessionResult>> callback = new Result<>();
        AccountManager.login("password", username, password, deviceId, callback);
        return await(callback).body;
    }

    @Test
    public void loginAnswersTheCodesTheLoginScreenHandles() throws InterruptedException {
        // Username, password and the user's own device id: code 0, both tokens and the user are
        // present.
        HttpResultNew<SessionResult> ok = login("zhangsan", "zhang2024", "zhangsan-phone");
        assertEquals(0, ok.getCode());
        assertFalse(TextUtils.isEmpty(ok.getData().getAccess_token()));
        assertFalse(TextUtils.isEmpty(ok.getData().getRefresh_token()));
        assertEquals("张三", ok.getData().getUser().getName());

        // Another user's correct credentials give 30020, still with the user's phone in the data.
        HttpResultNew<SessionResult> unsafe = login("lisi", "123456", "lisi-phone");
        assertEquals(30020, unsafe.getCode());
        assertEquals("13800000002", unsafe.getData().getUser().getPhone());

        // Correct credentials from a different device id give 30400 plus the user's phone.
        HttpResultNew<SessionResult> newDevice = login("zhangsan", "zhang2024", "someone-elses-phone");
        assertEquals(30400, newDevice.getCode());
        assertEquals("13800000001", newDevice.getData().getUser().getPhone());

        // A wrong password gives 30010 with a message and no data at all.
        HttpResultNew<SessionResult> wrong = login("zhangsan", "zhang2025", "zhangsan-phone");
        assertEquals(30010, wrong.getCode());
        assertEquals("用户名或密码错误", wrong.getMessage());
        assertNull(wrong.getData());
    }

    @Test
    public void dataNeedsTheTokenTheLoginIssued() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        CaseHistoryApi api = ServiceFactory.create(CaseHistoryApi.class);

        Result<HttpResultNew<List<PatientProgressResult>>> anonymous = new Result<>();
        api.getProgressList("ZY010000100002").enqueue(anonymous);
        // Without a stored token the body's code is 20004, delivered as a success, not as an
        // error.
        assertEquals(20004, await(anonymous).body.getCode());

        // A token the backend did not issue is refused the same way.
        SessionManager.getInstance().setAccessToken(context, "not-a-token");
        Result<HttpResultNew<List<PatientProgressResult>>> forged = new Result<>();
        api.getProgressList("ZY010000100002").enqueue(forged);
        assertEquals(20004, await(forged).body.getCode());

        // Only the access token returned by a successful login unlocks the data.
        SessionManager.getInstance().setAccessToken(context, login("zhangsan", "zhang2024", "zhangsan-phone").getData().getAccess_token());
        Result<HttpResultNew<List<PatientProgressResult>>> notes = new Result<>();
        api.getProgressList("ZY010000100002").enqueue(notes);
        List<PatientProgressResult> list = await(notes).body.getData();
        assertEquals(0, notes.body.getCode());
        assertEquals(3, list.size());
        assertEquals("首次病程记录", list.get(0).getTitle());
        // The first note carries its PDF as Base64; the decoded bytes must start with the PDF
        // header.
        byte[] pdf = Base64.decode(list.get(0).getPdf_base64(), Base64.DEFAULT);
        assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.US_ASCII));
        // Not every note has a PDF; the second one has none.
        assertNull(list.get(1).getPdf_base64());
    }
}
