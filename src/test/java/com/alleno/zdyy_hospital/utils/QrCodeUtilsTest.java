/*
 * Round-trips a QR code: the bitmap made for a text is read back with ZXing and must decode to
 * that same text, while empty text yields no bitmap at all.
 */
package com.alleno.zdyy_hospital.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeUtilsTest {

    @Test
    public void qrCodeEncodesTheTextAndNothingForEmptyText() throws Exception {
        Bitmap bmp = QrCodeUtils.createQrCode("doctor:zhang", 240, 240, null, Color.BLUE);
        int[] pixels = new int[240 * 240];
        bmp.getPixels(pixels, 0, 240, 0, 0, 240, 240);
        // The ARGB pixels are turned into luminance and then into black and white by
        // HybridBinarizer, which is the input QRCodeReader needs.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(240, 240, pixels)));
        assertEquals("doctor:zhang", new QRCodeReader().decode(image).getText());
        // With empty text the size and colour arguments make no difference; the result must be
        // null rather than a blank image.
        assertNull(QrCodeUtils.createQrCode("", 240, 240, null, 0));
    }
}
