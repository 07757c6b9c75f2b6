package com.alleno.txutils.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's own folders all live under filesDir/&lt;package minus "com.alleno."&gt;, e.g.
 * filesDir/pkzyy_hospital/pdf_cache, which is where the PDF screen looks for its files.
 * getFileUri shares a file of these folders through the FileProvider declared in the manifest.
 */
public class FileUtils {

    private static File appDir(Context context) {
        return new File(context.getFilesDir(), context.getPackageName().replace("com.alleno.", ""));
    }

    private static File dir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getCacheDir(Context context) {
        return dir(new File(appDir(context), "cache"));
    }

    public static File getCacheDir(Context context, String name) {
        return dir(new File(appDir(context), name));
    }

    public static File getPhotoDir(Context context) {
        return dir(new File(appDir(context), "photo"));
    }

    public static String getSaveDir(Context context) {
        return dir(new File(appDir(context), "save")).getAbsolutePath();
    }

    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * The whole file, or null when it cannot be read.
     */
    public static byte[] readBytes(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) != -1) {
                off += n;
            }
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Writes the bytes, replacing the file; the parent folders are made as needed.
     */
    public static boolean writeBytes(byte[] bytes, File file) {
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                dir(parent);
            }
            out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        clearCache(file);
        file.delete();
    }

    /**
     * Deletes everything inside the folder and keeps the folder itself.
     */
    public static void clearCache(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
