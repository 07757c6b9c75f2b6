// Stand-in for Luban 1.x (top.zibin.luban, rx1 flavour), which no registry serves: compresses an
// image file in the background (asObservable) to a JPEG in the app's cache directory. The gear sets how
// far: THIRD_GEAR keeps the long side within 1280 px at quality 60, FIRST_GEAR within 640 px.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;

public class Luban {

    public static final int FIRST_GEAR = 1;
    public static final int THIRD_GEAR = 3;

    private final File cacheDir;
    private File file;
    private int gear = THIRD_GEAR;

    private Luban(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static Luban get(Context context) {
        return new Luban(new File(context.getCacheDir(), "luban_disk_cache"));
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    /** Emits the compressed file, or an error when the image cannot be read or written. */
    public Observable<File> asObservable() {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return compress();
            }
        });
    }

    private File compress() throws IOException {
        if (file == null) {
            throw new IOException("no image file");
        }
        int maxSide = gear == FIRST_GEAR ? 640 : 1280;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= 0) {
            throw new IOException("cannot decode " + file);
        }
        int sample = 1;
        while (longSide / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + file);
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > maxSide) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxSide / side,
                    bitmap.getHeight() * maxSide / side, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create " + cacheDir);
        }
        File out = new File(cacheDir, System.currentTimeMillis() + "_" + file.getName().replaceAll("\\.\\w+$", "") + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            stream.flush();
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out;
    }
}
