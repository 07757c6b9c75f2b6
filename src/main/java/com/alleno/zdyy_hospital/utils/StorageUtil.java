package com.alleno.zdyy_hospital.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage roots the app can write to.
 */
public class StorageUtil {

    /**
     * Writable mounted storage roots, the primary one first. With includeRemovable, secondary
     * (removable) volumes that are mounted are added after it. Never null; empty when nothing is
     * mounted.
     */
    public static List<String> getMountPaths(Context context, boolean includeRemovable) {
        List<String> paths = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File primary = Environment.getExternalStorageDirectory();
            if (primary != null) {
                paths.add(primary.getAbsolutePath());
            }
        }
        if (includeRemovable) {
            File[] dirs = context.getExternalFilesDirs(null);
            if (dirs != null) {
                for (int i = 1; i < dirs.length; i++) {
                    File dir = dirs[i];
                    if (dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                        continue;
                    }
                    // getExternalFilesDirs points inside Android/data/<package>/files; its root is
                    // the part before "/Android".
                    String path = dir.getAbsolutePath();
                    int index = path.indexOf("/Android");
                    String root = index > 0 ? path.substring(0, index) : path;
                    if (!paths.contains(root)) {
                        paths.add(root);
                    }
                }
            }
        }
        return paths;
    }
}
