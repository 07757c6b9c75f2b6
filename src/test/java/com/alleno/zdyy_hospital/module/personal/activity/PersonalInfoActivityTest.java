/*
 * Before each test, signs in, mounts external storage and grants the storage and camera
 * permissions, then builds the personal info screen. The avatar tests follow one chain. choose()
 * opens the sheet and taps a choice, and the test answers that request with a written PNG. The
 * screen then starts the photo editor with the picture's URI under key1, and edit() runs the
 * editor and returns its result. Feeding that result back leads to the upload, a toast, an
 * AvatarEvent on RxBus and the stored user's avatar. The QR test decodes the code drawn on the QR
 * screen and checks its Base64 JSON against the profile.
 */
package com.alleno.zdyy_hospital.module.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.SessionManager;
import com.alleno.zdyy_hospital.bus.RxBus;
import com.alleno.zdyy_hospital.module.personal.event.AvatarEvent;
import com.alleno.zdyy_hospital.module.personal.model.User;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.testing.Ui;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Personal info: the profile, changing the avatar (gallery or camera, the editor, the upload and
 * the avatar event), and the QR code row.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {
    static {
        // Runs once when the class loads, before the @Before method of any test.
        Backend.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt by open() before each test, so no test sees another test's screen.
     */
    private PersonalInfoActivity info;

    @Before
    public void open() {
        Screens.signIn("zhouba", "zhou2024", "zhouba-phone");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a choice of the avatar sheet and returns what it started for a result. */
    private ShadowActivity.IntentForResult choose(int choice) {
        // The sheet is a PopupWindow rather than an activity, so it is found through the
        // application's shadow and must be showing before a choice is tapped.
        Ui.tap(info.findViewById(R.id.ll_chang_avatar));
        PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(choice).performClick();
        return shadowOf(info).getNextStartedActivityForResult();
    }

    /**
     * Writes a 600×400 PNG. It is wider than it is tall, so the editor's squaring can be seen, and
     * edit() expects 400×400, the shorter side. The stream is closed here because callers pass
     * both file and content-resolver streams.
     */
    private static void writePhoto(OutputStream out) throws Exception {
        BufferedImage photo = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        photo.setRGB(300, 200, 0xff0000);
        ImageIO.write(photo, "png", out);
        out.close();
    }

    /** The editor as the sheet opened it: loads the picture, then "完成" returns the cropped file. */
    private Intent edit(ShadowActivity.IntentForResult editor) {
        assertEquals(EditPhotoAcitvity.class.getName(), editor.intent.getComponent().getClassName());
        // The editor must be started with request code 102, the code under which the screen
        // receives the cropped result.
        assertEquals(102, editor.requestCode);
        EditPhotoAcitvity edit = Robolectric.buildActivity(EditPhotoAcitvity.class, editor.intent).setup().get();
        ImageView photo = edit.findViewById(R.id.iv_edit_photo);
        // The picture loads asynchronously, so the test waits until the ImageView has a drawable.
        Screens.waitFor(() -> photo.getDrawable() != null);
        Bitmap square = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(400, square.getWidth());
        assertEquals(400, square.getHeight());
        edit.findViewById(R.id.tv_right).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The result intent carries the cropped file's path under fileName.
        return shadowOf(edit).getResultIntent();
    }

    @Test
    public void galleryPhotoBecomesTheAvatarEverywhere() throws Exception {
        // The profile fields come from the signed-in account as the backend returns it.
        assertEquals("E9001", text(info, R.id.tv_perInfo_employee_id));
        assertEquals("工程师", text(info, R.id.tv_perInfo_doc_level));
        final List<String> events = new ArrayList<>();
        // Subscribes before the flow starts, so the event that follows the upload is collected.
        RxBus.getInstance().toObservable(AvatarEvent.class).subscribe(e -> events.add(e.avatar));

        ShadowActivity.IntentForResult gallery = choose(R.id.tvPickFromGallery);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picked = new File(app.getCacheDir(), "picked.png");
        writePhoto(new FileOutputStream(picked));
        // The gallery's reply carries the picked file as a file URI in the intent's data.
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult editor = shadowOf(info).getNextStartedActivityForResult();
        // The editor gets the picked picture as a URI string under key1, unchanged from the
        // gallery reply.
        assertEquals(Uri.fromFile(picked).toString(), editor.intent.getStringExtra("key1"));
        Intent cropped = edit(editor);
        assertTrue(new File(cropped.getStringExtra("fileName")).isFile());

        // Feeding the editor's result back to the screen starts the upload; everything after this
        // is asynchronous.
        shadowOf(info).receiveResult(editor.intent, Activity.RESULT_OK, cropped);
        Screens.waitFor(() -> !events.isEmpty());
        assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
        String avatar = events.get(0);
        // An uploaded avatar's URL is the API base URL followed by files/upload-; the value is
        // passed as the message, so a failure shows it.
        assertTrue(avatar, avatar.startsWith(System.getProperty("api.base.url") + "files/upload-"));
        // The stored session user is updated to the same URL the event carried.
        assertEquals(avatar, SessionManager.loadUser(User.class).getAvatar());
    }

    @Test
    public void cameraPhotoGoesToTheEditor() throws Exception {
        ShadowActivity.IntentForResult camera = choose(R.id.tvTakePhoto);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera writes to the URI the screen put in EXTRA_OUTPUT, so the photo is written
        // there and the result comes back with null data.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(app.getContentResolver().openOutputStream(output));
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult editor = shadowOf(info).getNextStartedActivityForResult();
        // For a camera photo, key1 holds the output URI rather than a picked one.
        assertEquals(output.toString(), editor.intent.getStringExtra("key1"));
        assertNotNull(edit(editor).getStringExtra("fileName"));
    }

    @Test
    public void qrCodeRowShowsTheDoctorsCode() throws Exception {
        Ui.tap(info.findViewById(R.id.ll_personal_qrcode));
        MyQRcodeActivity qr = Ui.openNext(MyQRcodeActivity.class);
        assertEquals("周八", text(qr, R.id.tv_zxing_username));
        assertEquals("工程师", text(qr, R.id.tv_zxing_doc_level));

        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_zxing_image)).getDrawable()).getBitmap();
        // Reads a 600×600 region, so the drawn code must be at least that large.
        int[] pixels = new int[600 * 600];
        code.getPixels(pixels, 0, 600, 0, 0, 600, 600);
        // ZXing decodes the drawn pixels; the text it finds is Base64 of UTF-8 JSON.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(600, 600, pixels)))).getText();
        JSONObject content = new JSONObject(new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8));
        assertEquals(6, content.getInt("uid"));
        assertEquals("周八", content.getString("name"));
        assertEquals("工程师", content.getString("title"));
        // The department in the code must match the one the QR screen shows, whatever value the
        // backend holds.
        assertEquals(text(qr, R.id.tv_zxing_dept_name), content.getString("dept_name"));
    }
}
