/*
 * Builds QR code bitmaps with ZXing. The content is encoded at the highest error-correction level,
 * dark modules are painted in the given colour on a transparent background, and an optional logo
 * is scaled and drawn over the centre.
 */
package com.alleno.zdyy_hospital.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeUtils {
    /**
     * 向二维码中间添加logo.
     *
     * @param srcBitmap 原始的2维码bitmap
     * @param logoBitmap logo bitmap
     */
    private static Bitmap overlayLogo(Bitmap srcBitmap, Bitmap logoBitmap) {
        // A null or zero-sized code yields null, while a missing or zero-sized logo returns the
        // code unchanged.
        if (srcBitmap == null) {
            return null;
        }
        if (logoBitmap == null) {
            return srcBitmap;
        }

        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();
        if (width == 0 || height == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return srcBitmap;
        }

        //logo大小的缩放比例
        float rate = width * 1.0f / 5 / logoWidth;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(srcBitmap, 0, 0, null);
            // The logo is scaled to one fifth of the code width: with a 500 px code and a 200 px
            // logo, rate is 0.5 and the logo is drawn 100 px wide; scaling about the centre keeps
            // the centred logo centred.
            canvas.scale(rate, rate, width / 2, height / 2);
            canvas.drawBitmap(logoBitmap, (width - logoWidth) / 2, (height - logoHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure returns null instead of a partial image.
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }



    /**
     * 生成二维码
     * @param url       需要生成2维码的内容
     * @param w         期望生成2维码的宽度
     * @param h         期望生成2维码的高度
     * @param logoBmp   在2维码中间添加的logo
     * @param color     2维码图形的颜色
     * @return 生成的二维码, 内容为空或生成失败时为null
     */
    public static Bitmap createQrCode(String url, int w, int h, Bitmap logoBmp, int color) {

        try {
            // Null or empty content returns null without encoding.
            if (url == null || "".equals(url)) {
                return null;
            }

            // 配置参数
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H lets the code still scan with part of its centre covered by the logo.
            hints.put( EncodeHintType.ERROR_CORRECTION,ErrorCorrectionLevel.H );  // 容错级别 这里选择最高H级别

            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, w, h, hints);


            // 像素数组
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if(bitMatrix.get(x,y)){
                        // Rows are stored one after another, so cell (x 1, y 2) of a 3-wide code
                        // lands at index 7; a colour of 0 is replaced by opaque black.
                        pixels[y*w+x]= color == 0 ? 0xff000000 : color;
                    }else{
                        // Light modules get alpha 0, so the background is transparent.
                        pixels[y*w+x]= 0x00ffffff;
                    }
                }
            }
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bmp.setPixels(pixels, 0, w, 0, 0, w, h);

            if (logoBmp != null) {
                bmp = overlayLogo(bmp, logoBmp);
            }
            return bmp;
        } catch (WriterException e) {
            // Only encoding errors are caught, and they end in the null return below.
            e.printStackTrace();
        }
        return null;
    }
}
