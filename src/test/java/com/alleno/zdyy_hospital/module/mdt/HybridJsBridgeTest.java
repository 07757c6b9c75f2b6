/*
 * Exercises the native methods a hybrid page can reach through the JavaScript bridge: title and
 * menu control, dialogs and pickers, photos and scans, phone and location, tokens and stored data,
 * contacts and sharing, and window handling. Each test opens a fresh page and calls a method the
 * way the page's script would, through HybridPage.call. It then checks the views, started intents
 * or toasts that result, or the value the app handed back to the page's callback. answer reads
 * only the last script the web view evaluated, so each check comes straight after its call. Calls
 * served on another thread use await, which keeps running the main looper until the answer
 * appears.
 */
package com.alleno.zdyy_hospital.module.mdt;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.rongcloud.contactcard.patient.PatientMessage;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.SessionResult;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.txutils.util.SharedPrefsUtils;
import com.alleno.zdyy_hospital.api.AccountManager;
import com.alleno.zdyy_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.zdyy_hospital.module.contacts.activity.ShareListActivity;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.zdyy_hospital.module.message.provider.PatientForwardDialog;
import com.alleno.zdyy_hospital.module.personal.ScannerActivity;
import com.alleno.zdyy_hospital.module.personal.model.User;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.widget.ImageViewerDialog;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import io.rong.imkit.plugin.location.ZdAMapLocationActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import static com.alleno.zdyy_hospital.module.mdt.HybridPage.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HybridJsBridgeTest {
    static {
        // Started in the class initializer, so it runs once when the class loads and is up before
        // the first test's login and token refresh calls.
        Backend.start();
    }

    /**
     * Every test here loads the same local index page, opened through MDTWebActivity.start as
     * HybridWebFragmentTest.open does it.
     */
    private static HybridPage open() {
        return HybridWebFragmentTest.open("{\"url\":\"http://127.0.0.1/mdt/index.html\"}");
    }

    @Test
    public void titleMenuLoadingAndToastCalls() throws Exception {
        HybridPage page = open();
        // setTitle takes an object with a title field. setTitleBar below takes a bare JSON string,
        // which is why its argument is quoted inside the Java string.
        page.call("setTitle", "{\"title\":\"多学科会诊\"}");
        assertEquals("多学科会诊", ((TextView) page.view(R.id.tv_title)).getText().toString());
        page.call("setTitleBar", "\"#ff0000\"");
        // The bar color "#ff0000" comes back with full alpha added, so the ColorDrawable reports
        // 0xffff0000.
        assertEquals(0xffff0000, ((ColorDrawable) page.view(R.id.rl_title).getBackground()).getColor());

        page.call("setOptionMenu", "{\"text\":\"保存\"}");
        TextView menu = (TextView) page.view(R.id.tv_right);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("保存", menu.getText().toString());
        menu.performClick();
        // Clicking the menu makes the app call the page's optionMenuClick handler, and the check
        // looks for that handler's argument array in the last evaluated script.
        assertTrue(page.script().contains("[\"optionMenuClick\"]"));
        // An icon replaces the text menu, so the image view shows and the text view hides. The
        // empty object after it hides the icon as well.
        page.call("setOptionMenu", "{\"icon\":\"http://127.0.0.1/menu.png\"}");
        assertEquals(View.VISIBLE, page.view(R.id.iv_right).getVisibility());
        assertEquals(View.GONE, menu.getVisibility());
        page.call("setOptionMenu", "{}");
        assertEquals(View.GONE, page.view(R.id.iv_right).getVisibility());

        View loading = page.view(R.id.loading_view);
        // loadingShow answers "show" synchronously, so answer can be read right after call without
        // awaiting.
        assertEquals("show", page.answer(page.call("loadingShow", "{\"msg\":\"加载中\"}")));
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals("加载中", ((TextView) loading.findViewById(R.id.message)).getText().toString());
        // While the loading view is up the title stops taking clicks, and loadingHide makes it
        // clickable again.
        assertFalse(page.view(R.id.tv_title).isClickable());
        assertEquals("hide", page.answer(page.call("loadingHide", null)));
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(page.view(R.id.tv_title).isClickable());

        page.call("toast", "{\"msg\":\"已保存\"}");
        View toast = page.view(R.id.view_toast);
        assertEquals(View.VISIBLE, toast.getVisibility());
        assertEquals("已保存", ((TextView) toast.findViewById(R.id.message)).getText().toString());
        // The in-page toast hides itself after a delay, and moving the main looper 1500 ms ahead
        // is enough to see it gone. showToast, by contrast, uses a system Toast that ShadowToast
        // records.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertEquals(View.GONE, toast.getVisibility());
        page.call("showToast", "\"提交成功\"");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialogsAndPickersAnswerTheChoice() throws Exception {
        HybridPage page = open();
        String cb = page.call("alert", "{\"title\":\"提示\",\"message\":\"已提交\",\"button\":\"知道了\"}");
        // click finds the button by its text in the dialog's view tree and then idles the looper,
        // so the callback script is in place before answer reads it.
        click(ShadowDialog.getLatestDialog(), "知道了");
        assertEquals("ok", page.answer(cb));
        cb = page.call("confirm", "{\"message\":\"确认删除？\",\"okButton\":\"删除\",\"cancelButton\":\"算了\"}");
        // The cancel button's label comes from cancelButton, so clicking that label answers
        // "cancel".
        click(ShadowDialog.getLatestDialog(), "算了");
        assertEquals("cancel", page.answer(cb));

        cb = page.call("actionSheet", "{\"title\":\"转科\",\"options\":[{\"text\":\"内科\",\"value\":1},{\"text\":\"外科\",\"value\":2}]}");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = (RecyclerView) popup.getContentView().findViewById(R.id.rv_bottom_list_pop);
        // The popup's RecyclerView creates its rows only once it has been measured and laid out,
        // and without this getChildAt(1) would be null. Row 1 is the second option, whose value is
        // 2.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(1).performClick();
        assertEquals(2, new JSONObject((String) page.answer(cb)).getInt("value"));

        cb = page.call("optionPicker", "{\"options\":[{\"text\":\"甲\"},{\"text\":\"乙\"}],\"init\":1}");
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // init is a zero-based index, so init 1 preselects the second row. Clicking row 0 then
        // answers the first option's whole object.
        assertEquals(1, picker.getListView().getCheckedItemPosition());
        shadowOf(picker).clickOnItem(0);
        assertEquals("甲", new JSONObject((String) page.answer(cb)).getString("text"));

        cb = page.call("timePicker", "{\"mode\":\"date\",\"beginDate\":\"2024-05-06\"}");
        // With only beginDate given, confirming the date picker answers that same date string in
        // the same format.
        click(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("2024-05-06", page.answer(cb));

        // imageViewer gives no answer to check, so only the showing ImageViewerDialog is asserted.
        page.call("imageViewer", "{\"images\":[\"http://127.0.0.1/1.png\",\"http://127.0.0.1/2.png\"],\"init\":1}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageViewerDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void photosAndScansReturnToThePage() throws Exception {
        HybridPage page = open();
        ShadowActivity screen = shadowOf(page.activity);
        // A three-byte file serves as the picked photo. Its bytes 1, 2, 3 Base64-encode to "AQID",
        // which is what the page should receive.
        File image = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }

        String cb = page.call("chooseImage", "{\"count\":2,\"sourceType\":[\"album\"]}");
        ShadowActivity.IntentForResult album = screen.getNextStartedActivityForResult();
        // 19191 is the request code the album picker is started with, and receiveResult sends the
        // picked media back through that request.
        assertEquals(19191, album.requestCode);
        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new ImageMedia("1", image.getAbsolutePath()));
        screen.receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, picked));
        // The answer is a JSON array with one Base64 string per image, including the trailing
        // newline the encoder adds. It is built off the main thread, hence await.
        assertEquals(new JSONArray().put("AQID\n").toString(), page.await(cb));

        // The camera permission and mounted external storage are set up front, so the camera
        // request goes straight to the capture intent.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider caches the files root of the first test's data directory; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a static map, so clearing it makes FileProvider build its roots again from
        // this test's directories.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        cb = page.call("chooseImage", "{\"sourceType\":[\"camera\"]}");
        ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // No camera runs, so the test writes the photo itself at the path the app chose, creating
        // the parent folders first.
        new File(page.fragment.bridgeHandler.getPhotoPath()).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(page.fragment.bridgeHandler.getPhotoPath())) {
            out.write(new byte[]{1, 2, 3});
        }
        // The camera result carries no data. The app reads the file at getPhotoPath and answers
        // the same "AQID" array.
        screen.receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertEquals(new JSONArray().put("AQID\n").toString(), page.await(cb));

        // scan starts ScannerActivity for a result. The scanned text is answered to the page, and
        // a link on the page's own host is also opened in a new hybrid page.
        cb = page.call("scan", null);
        ShadowActivity.IntentForResult scan = screen.getNextStartedActivityForResult();
        assertEquals(ScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        screen.receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(ScannerActivity.RESULT_EXTRA_KEY, "http://127.0.0.1/qr.html"));
        assertEquals("http://127.0.0.1/qr.html", page.answer(cb));
        // The new page receives its params in the activity_params extra, the same extra the router
        // path in HybridWebFragmentTest uses.
        HybridActivityParams opened = (HybridActivityParams) screen.getNextStartedActivity().getSerializableExtra("activity_params");
        assertEquals("http://127.0.0.1/qr.html", opened.getUrl());
        // A link to another site opens in the browser, away from the bridge.
        page.call("scan", null);
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(ScannerActivity.RESULT_EXTRA_KEY, "http://other.example/qr.html"));
        Intent browser = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://other.example/qr.html", browser.getDataString());
    }

    @Test
    public void phoneLocationAndNetworkCalls() throws Exception {
        HybridPage page = open();
        ShadowActivity screen = shadowOf(page.activity);
        page.call("makePhoneCall", "{\"phone\":\"10086\"}");
        // A result of -1 means CALL_PHONE was denied, so the app shows its refusal toast instead
        // of dialling.
        page.activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE}, new int[]{-1});
        assertEquals("调用系统电话被禁止", ShadowToast.getTextOfLatestToast());
        Application app = RuntimeEnvironment.getApplication();
        // Once these permissions are granted, makePhoneCall starts an ACTION_DIAL intent with a
        // tel: URI built from the phone field.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        page.call("makePhoneCall", "{\"phone\":\"10086\"}");
        Intent dial = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // The test saves a location record in the amap_location preferences, and
        // getCurrentLocation answers from it on another thread, hence await.
        app.getSharedPreferences("amap_location", 0).edit()
                .putString("location", "{\"city\":\"杭州市\",\"latitude\":30.25,\"longitude\":120.16}").commit();
        JSONObject location = new JSONObject((String) page.await(page.call("getCurrentLocation", null)));
        assertEquals("杭州市", location.getString("city"));
        assertEquals(30.25, location.getDouble("latitude"), 1e-6);

        page.call("showCurrentLocationWithMap", null);
        Intent map = screen.getNextStartedActivity();
        assertEquals(ZdAMapLocationActivity.class.getName(), map.getComponent().getClassName());
        // showCurrentLocationWithMap opens the map screen in "show" mode and gives the page no
        // answer.
        assertEquals("show", map.getStringExtra(ZdAMapLocationActivity.EXTRA_MODE));

        // The network type depends on the test runtime's connectivity, so any of the three values
        // is accepted.
        String network = (String) page.answer(page.call("getNetworkType", null));
        assertTrue(network, network.matches("wifi|mobile|none"));
    }

    @Test
    public void sessionTokenUserAndLocalData() throws Exception {
        HybridPage page = open();
        final String[] refresh = new String[1];
        // Logging in against the backend yields a real refresh token. Its callback is delivered
        // through the main looper, so the loop idles until the token is set or ten seconds pass.
        AccountManager.login("password", "zhangsan", "zhang2024", "zhangsan-phone",
                new BaseCallback<HttpResultNew<SessionResult>>() {
                    @Override
                    public void onSuccess(HttpResultNew<SessionResult> result) {
                        refresh[0] = result.getData().getRefresh_token();
                    }
                });
        long end = System.currentTimeMillis() + 10000;
        while (refresh[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            HybridPage.idle();
        }
        // getToken and refreshToken both read the tokens stored in SessionManager, so they are set
        // here before either call.
        SessionManager.getInstance().setAccessToken(page.activity, "access-1");
        SessionManager.getInstance().setRefreshToken(page.activity, refresh[0]);
        assertEquals("access-1", page.answer(page.call("getToken", null)));
        // refreshToken goes to the server, hence await. A new pair replaces the stored one, which
        // is why the returned refresh_token must differ from the login one.
        JSONObject token = new JSONObject((String) page.await(page.call("refreshToken", null)));
        assertTrue(token.getString("access_token").length() > 0);
        assertFalse(refresh[0].equals(token.getString("refresh_token")));
        // The app keeps its own session, which stays valid: the page may refresh again. An
        // unknown refresh token gets the page no token.
        assertTrue(new JSONObject((String) page.await(page.call("refreshToken", null))).getString("access_token").length() > 0);
        SessionManager.getInstance().setRefreshToken(page.activity, "unknown");
        // For an unknown token the answer's data is JSON null. JSONObject.opt returns that as
        // JSONObject.NULL rather than Java null, so await stops waiting and the assertion can
        // match it.
        assertEquals(JSONObject.NULL, page.await(page.call("refreshToken", null)));

        User user = JsonUtils.fromJson("{\"username\":\"zhangsan\",\"name\":\"张三\"}", User.class);
        // getUserInfo answers the saved user as JSON, so the name set here comes back.
        SessionManager.saveUser(user);
        assertEquals("张三", new JSONObject((String) page.answer(page.call("getUserInfo", null))).getString("name"));

        // setSessionData stores an object's keys. getSessionData with a quoted key answers one
        // value, and with no key it answers the whole object. After clearing, a missing key
        // answers an empty string.
        page.call("setSessionData", "{\"patient\":\"H1001\",\"ward\":\"3\"}");
        assertEquals("H1001", page.answer(page.call("getSessionData", "\"patient\"")));
        assertEquals("3", new JSONObject((String) page.answer(page.call("getSessionData", null))).getString("ward"));
        assertEquals("success", page.answer(page.call("clearSessionData", null)));
        assertEquals("", page.answer(page.call("getSessionData", "\"patient\"")));

        // Local data works the same way, but clearLocalData takes an optional key. With draft only
        // that entry is removed, leaving the other, and with none the store is emptied, so an
        // empty store also answers "".
        assertEquals("success", page.answer(page.call("setLocalData", "{\"draft\":\"查房记录\",\"bed\":\"12\"}")));
        assertEquals("查房记录", new JSONObject((String) page.answer(page.call("getLocalData", "\"draft\""))).getString("draft"));
        assertEquals(2, new JSONObject((String) page.answer(page.call("getLocalData", null))).length());
        assertEquals("success", page.answer(page.call("clearLocalData", "\"draft\"")));
        assertEquals("", page.answer(page.call("getLocalData", "\"draft\"")));
        assertEquals("success", page.answer(page.call("clearLocalData", null)));
        assertEquals("", page.answer(page.call("getLocalData", null)));
    }

    @Test
    public void contactsChatsAndPatientCards() throws Exception {
        HybridPage page = open();
        ShadowActivity screen = shadowOf(page.activity);
        // No patients: nothing is shared.
        page.call("sendPatients", "{\"patients\":[],\"type\":1}");
        // No activity was started, which shows the empty patient list opened no share screen.
        assertNull(screen.getNextStartedActivity());
        page.call("openDoctor", "{\"username\":\"lisi\"}");
        Intent doctor = screen.getNextStartedActivity();
        assertEquals(ContactInfoActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("lisi", doctor.getStringExtra("username"));

        // selectContact passes the preselected ids on as select_user_ids and starts the chooser
        // with request code 19193. The chosen ContactDoctor list comes back to the page as a JSON
        // array of objects.
        String cb = page.call("selectContact", "{\"selectedUserIds\":[\"lisi\"]}");
        ShadowActivity.IntentForResult select = screen.getNextStartedActivityForResult();
        assertEquals(19193, select.requestCode);
        assertEquals("[lisi]", String.valueOf(select.intent.getSerializableExtra("select_user_ids")));
        ArrayList<ContactDoctor> chosen = new ArrayList<>();
        ContactDoctor wang = new ContactDoctor();
        wang.setUsername("wangwu");
        chosen.add(wang);
        screen.receiveResult(select.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_contact", chosen));
        assertEquals("wangwu", new JSONArray((String) page.answer(cb)).getJSONObject(0).getString("username"));

        page.call("startConversation", "{\"type\":1,\"id\":\"g100\",\"title\":\"会诊群\"}");
        Intent chat = screen.getNextStartedActivity();
        // With type 1 a group conversation opens: the URI path names the group kind and targetId
        // carries the id.
        assertEquals("g100", chat.getData().getQueryParameter("targetId"));
        assertTrue(chat.getDataString().contains("/conversation/group"));

        // sendPatients posts the patient card as a sticky EventBus event for ShareListActivity and
        // sets isDangerPush. Removing the sticky event here both checks it and keeps it out of
        // later tests.
        cb = page.call("sendPatients", "{\"patients\":[{\"name\":\"王五\",\"hosNo\":\"H1001\"}],\"type\":1}");
        Intent share = screen.getNextStartedActivity();
        assertEquals(ShareListActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("王五", EventBus.getDefault().removeStickyEvent(PatientMessage.class).getName());
        assertTrue((Boolean) SharedPrefsUtils.get(page.activity, "isDangerPush", false));
        // The answer waits for the share screen's SendResultEvent. Posting a successful one and
        // idling delivers "success" to the page's callback.
        EventBus.getDefault().post(new PatientForwardDialog.SendResultEvent(true));
        HybridPage.idle();
        assertEquals("success", page.answer(cb));
    }

    @Test
    public void windowsOpenAndClose() throws Exception {
        HybridPage page = open();
        page.call("pushWindow", "{\"url\":\"http://127.0.0.1/next.html\",\"title\":\"下一页\"}");
        HybridActivityParams next = (HybridActivityParams) shadowOf(page.activity).getNextStartedActivity()
                .getSerializableExtra("activity_params");
        assertEquals("下一页", next.getTitle());
        // popWindow finishes this page's activity.
        page.call("popWindow", null);
        assertTrue(page.activity.isFinishing());

        // finishBrowser closes every web page.
        HybridPage first = open();
        HybridPage second = open();
        // Only the second page is called, yet the first page's activity finishes as well.
        second.call("finishBrowser", null);
        assertTrue(first.activity.isFinishing() && second.activity.isFinishing());
    }
}
