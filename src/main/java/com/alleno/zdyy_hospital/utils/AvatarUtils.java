package com.alleno.zdyy_hospital.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.alleno.zdyy_hospital.CustomApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Default avatars kept as image files in the app's files directory, handed out as file URIs.
 * Generated personal avatars end with "_t_m_p" and the group default with "group_avatar_alleno",
 * the suffixes ContactDoctor and Group look for.
 */
public class AvatarUtils {

    private static final int SIZE = 120;
    private static final String GROUP_AVATAR = "group_avatar_alleno";

    private static Drawable defaultGroupAvatar;

    /**
     * Text shown in a text avatar: the last two characters of the name ("张三丰" gives "三丰"), or
     * "" without a name.
     */
    public static String getAvatarText(String name, int gender) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String trimmed = name.trim();
        return trimmed.length() > 2 ? trimmed.substring(trimmed.length() - 2) : trimmed;
    }

    /**
     * A round avatar with the name's text on a colour by gender (0 = female), written once per
     * name and gender and then reused.
     */
    public static String getDefaultAvatar(String name, int gender) {
        String text = getAvatarText(name, gender);
        File file = new File(getAvatarDir(), Integer.toHexString((text + "|" + gender).hashCode()) + "_t_m_p");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(gender == 0 ? Color.parseColor("#fc8080") : Color.parseColor("#6baef4"));
            canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(SIZE / 3f);
            paint.setTextAlign(Paint.Align.CENTER);
            float baseline = SIZE / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, SIZE / 2f, baseline, paint);
            save(bitmap, file);
        }
        return Uri.fromFile(file).toString();
    }

    /**
     * The group default avatar: the image given to setDefaultAvatar, or a grey circle before that.
     */
    public static String getDefaultAvatar() {
        File file = new File(getAvatarDir(), GROUP_AVATAR);
        if (!file.exists()) {
            writeGroupAvatar(file);
        }
        return Uri.fromFile(file).toString();
    }

    public static void setDefaultAvatar(Drawable drawable) {
        defaultGroupAvatar = drawable;
        writeGroupAvatar(new File(getAvatarDir(), GROUP_AVATAR));
    }

    private static void writeGroupAvatar(File file) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (defaultGroupAvatar != null) {
            defaultGroupAvatar.setBounds(0, 0, SIZE, SIZE);
            defaultGroupAvatar.draw(canvas);
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor("#c6c6c6"));
            canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);
        }
        save(bitmap, file);
    }

    private static File getAvatarDir() {
        Context context = CustomApplication.getAppContext();
        File dir = new File(context.getFilesDir(), "avatar");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static void save(Bitmap bitmap, File file) {
        OutputStream out = null;
        boolean ok = false;
        try {
            out = new FileOutputStream(file);
            ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    ok = false;
                    e.printStackTrace();
                }
            }
            if (!ok) {
                file.delete();
            }
            bitmap.recycle();
        }
    }
}
