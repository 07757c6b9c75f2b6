// Stand-in for BGAQRCode-Android (cn.bingoogolapple.qrcode, zxing flavour), which no registry serves.
// The camera part is the plain view of QRCodeView; decodeQRCode(path) really decodes the picture with
// ZXing and reports the text found (nothing is reported when the picture holds no readable code).
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Decoding runs on the calling thread, and on the main thread the result is delivered before
     * this returns, unlike the library, which decodes in a background task and reports later.
     */
    @Override
    public void decodeQRCode(String picturePath) {
        String text = decode(picturePath);
        if (text != null) {
            deliver(text);
        }
    }

    private static String decode(String picturePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= 400 && options.outHeight / (sample * 2) >= 400) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
