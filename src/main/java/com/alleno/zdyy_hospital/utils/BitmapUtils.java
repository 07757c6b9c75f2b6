/*
 * Rotates an image about its centre, writes it to the app's save directory as a JPEG, and can save
 * and then compress it with Luban on a background thread. The compressed file is handed to a
 * callback on the main thread.
 */
package com.alleno.zdyy_hospital.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.alleno.txutils.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BitmapUtils {

    /**
     * 旋转图片
     */
    public static Bitmap rotateBitmap(Bitmap src, int degree) {
        Bitmap dst = src;
        // A degree of 0 or a null source returns the source object itself, not a copy.
        if (degree!= 0 && src != null) {
            Matrix m = new Matrix();
            // 围绕中心进行旋转
            m.setRotate(degree, dst.getWidth() / 2, dst.getHeight() / 2);
            // createBitmap sizes the result to the rotated bounds, so a 400x300 bitmap rotated by
            // 90 comes back 300x400.
            dst = Bitmap.createBitmap(src, 0, 0, dst.getWidth(), dst.getHeight(), m, true);
        }
        return dst;
    }


    /**
     * 保存图片, 文件名随机生成
     */
    public static File saveBitmap(Context context, Bitmap bitmap) throws IOException {
        String fileName = UUID.randomUUID().toString();
        return saveBitmapAs(context, bitmap, fileName);
    }

    public static File saveBitmapAs(Context context, Bitmap bitmap, String filename) throws IOException {
        String root = FileUtils.getSaveDir(context);
        File file = new File(root, filename+".jpg");
        // An existing file with the same name is deleted first, so it is replaced.
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream outputStream = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } finally {
            outputStream.close();
        }
        // The bitmap is recycled after writing, so callers must not draw or reuse it afterwards;
        // if compress throws, the bitmap is left unrecycled.
        bitmap.recycle();
        return file;
    }

    public static void saveAndProcess(Context context, Bitmap bitmap, Action1<File> onNext) {

        // If saving throws, f stays null and is still handed to Luban's load.
        File f = null;
        try {
            f = saveBitmap(context, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Compression runs on the io scheduler and onNext runs on the main thread; any error is
        // printed and replaced by an empty stream, so onNext is never called on failure.
        top.zibin.luban.Luban.get(context).load(f).putGear(top.zibin.luban.Luban.THIRD_GEAR).asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {throwable.printStackTrace();})
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends File>>() {
                    @Override
                    public Observable<? extends File> call(Throwable throwable) {
                        return Observable.empty();
                    }
                }).subscribe(onNext);
    }
}
