/*
 * Loads a picture off the main thread, crops it to a centred square capped at AVATAR_SIZE and
 * shows it; the title bar's right text saves it. The worker runs decode then cropSquare and hands
 * the result to the UI thread, which keeps it in photo only if the activity is not finishing.
 * savePhoto needs photo, so an early tap only shows a toast, and onDestroy detaches the bitmap
 * from the view before recycling it.
 */
package com.alleno.zdyy_hospital.module.personal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.util.FileUtils;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 编辑头像. Shows the picture given under "key1" (a file or content Uri string, or the current
 * avatar's URL) cut to its centred square, the shape of an avatar. "完成" writes that square as a
 * JPEG into the cache dir and returns its path under "fileName".
 */
public class EditPhotoAcitvity extends BaseTitleActivity {

    /**
     * Longest side of the saved avatar, in pixels.
     */
    private static final int AVATAR_SIZE = 480;

    private ImageView ivEditPhoto;

    /**
     * The cropped picture; null until it has loaded.
     */
    private Bitmap photo;

    @Override
    protected void onTitleViewReady(TextView tvTitle) {
        tvTitle.setText("编辑头像");
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("完成");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePhoto();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_photo;
    }

    @Override
    public void initView() {
        ivEditPhoto = (ImageView) findViewById(R.id.iv_edit_photo);
    }

    @Override
    public void initData() {
        final String src = getIntent().getStringExtra("key1");
        // Reading a URL or a provider must not block the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // decode yields null on any failure and cropSquare passes null on, so the UI step
                // needs only one null check.
                final Bitmap bitmap = cropSquare(decode(src));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The load can end after the user has left; returning here leaves a
                        // finishing activity's view and photo untouched.
                        if (isFinishing()) {
                            return;
                        }
                        if (bitmap == null) {
                            showToast("图片加载失败");
                            return;
                        }
                        // photo is written only on the UI thread, the same thread savePhoto and
                        // onDestroy run on.
                        photo = bitmap;
                        ivEditPhoto.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    private void savePhoto() {
        if (photo == null) {
            showToast("图片加载中，请稍候");
            return;
        }
        // The millisecond timestamp gives each save its own file instead of overwriting the
        // previous one.
        File file = new File(FileUtils.getCacheDir(this), "avatar_edit_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            showToast("图片保存失败");
            return;
        } finally {
            close(out);
        }
        setResult(RESULT_OK, new Intent().putExtra("fileName", file.getAbsolutePath()));
        finish();
    }

    /**
     * The picture at src, scaled down while decoding to about twice the avatar size; null when it
     * cannot be read.
     */
    private Bitmap decode(String src) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        InputStream in = null;
        try {
            Uri uri = Uri.parse(src);
            // Web addresses are caught by prefix first, since Uri.parse gives them a scheme too;
            // text without a scheme is read as a file path, and any other scheme goes to the
            // content resolver.
            if (src.startsWith("http://") || src.startsWith("https://")) {
                in = new URL(src).openStream();
            } else if (uri.getScheme() == null) {
                in = new FileInputStream(src);
            } else {
                in = getContentResolver().openInputStream(uri);
            }
            // The content resolver can return null instead of throwing.
            if (in == null) {
                return null;
            }
            // The stream is buffered whole because it is decoded twice, and a network or provider
            // stream cannot be rewound.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            byte[] bytes = buffer.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            options.inSampleSize = 1;
            // Doubles the sample size while the shorter side at the next step stays at least 960.
            // For a 4000×3000 photo, 3000/2=1500 passes, giving 2, and 3000/4=750 fails, so it
            // decodes at 2000×1500.
            while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= AVATAR_SIZE * 2) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * The centred square of the picture, no larger than AVATAR_SIZE.
     */
    private static Bitmap cropSquare(Bitmap bitmap) {
        // A zero-sized bitmap would make createBitmap throw, so it counts as unreadable.
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The excess is split evenly: 2000×1500 gives side 1500 and offsets 250 and 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        if (side > AVATAR_SIZE) {
            square = Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
        }
        return square;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when loading failed or never finished, since photo is then null.
        if (photo != null && !photo.isRecycled()) {
            ivEditPhoto.setImageBitmap(null);
            photo.recycle();
            photo = null;
        }
    }
}
