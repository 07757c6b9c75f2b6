/*
 * Drives the scanner the way a caller starts it for a result, then feeds it a code by one of two
 * routes and checks what it hands back. open() captures the intent that ScannerActivity.start
 * gives the caller and builds the scanner from that intent. One test pushes text through the
 * camera view's scan callback. The other answers the album picker's request with a saved PNG of a
 * QR code. Each test drains the main looper and then checks that the scanner finished with the
 * text under RESULT_EXTRA_KEY.
 */
package com.alleno.zdyy_hospital.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.activity.TxImagePickerActivity;
import com.alleno.zdyy_hospital.utils.QrCodeUtils;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * The scanner as the H5 "scan" call opens it (ScannerActivity.start, is_native_result): a code read
 * by the camera, or decoded from a picture picked in the album, goes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {

    /**
     * The scanner is started through a real caller activity so that ScannerActivity.start runs its
     * own startActivityForResult. The intent it built is then taken back from the caller's shadow
     * and used to build the scanner, so every extra that start() adds reaches it.
     */
    private ScannerActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ScannerActivity.start(caller, 19196);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ScannerActivity.class, intent).setup().get();
    }

    @Test
    public void cameraScanReturnsTheText() {
        ScannerActivity scanner = open();
        ((ZXingView) scanner.findViewById(R.id.zxingview)).onScanResult("E1001");
        // Runs the work the callback posted to the main thread; the finish and the result are only
        // checked after this.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("E1001", shadowOf(scanner).getResultIntent().getStringExtra(ScannerActivity.RESULT_EXTRA_KEY));
    }

    @Test
    public void albumPictureIsDecoded() throws Exception {
        ScannerActivity scanner = open();
        // The title bar's right-hand view opens the album. The next intent started for a result
        // must target the image picker, and the scanner must still be open while the user picks.
        scanner.findViewById(R.id.tv_right).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(TxImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertFalse(scanner.isFinishing());

        // A photo of a QR code in the album.
        Bitmap qr = QrCodeUtils.createQrCode("https://hospital.example/qr", 400, 400, null, Color.BLACK);
        // ImageIO cannot take an Android Bitmap, so the 400×400 pixels are copied as ARGB ints
        // into a BufferedImage of the same size; the stride of 400 is one row.
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[400 * 400];
        qr.getPixels(pixels, 0, 400, 0, 0, 400, 400);
        image.setRGB(0, 0, 400, 400, pixels, 0, 400);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        ImageIO.write(image, "png", picture);
        ArrayList<BaseMedia> medias = new ArrayList<>();
        medias.add(new ImageMedia("1", picture.getAbsolutePath()));
        // The reply is sent for the picker's own intent, so its request code matches the one the
        // scanner is waiting for. The picked media go in as a list under Boxing.EXTRA_RESULT.
        shadowOf(scanner).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, medias));
        // Decoding the picked file may post work to the main thread, so the looper is drained
        // before checking.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(scanner.isFinishing());
        assertEquals("https://hospital.example/qr", shadowOf(scanner).getResultIntent().getStringExtra(ScannerActivity.RESULT_EXTRA_KEY));
    }
}
