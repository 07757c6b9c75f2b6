package com.alleno.txutils.util;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class MimeUtils {

    /**
     * The MIME type of the file's extension, or "*&#47;*" when it has none or it is unknown.
     */
    public static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && dot < name.length() - 1) {
            String type = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
            if (type != null) {
                return type;
            }
        }
        return "*/*";
    }

    /**
     * The last path segment of a URL or path, without query or fragment.
     */
    public static String getFileName(String urlOrPath) {
        if (TextUtils.isEmpty(urlOrPath)) {
            return urlOrPath;
        }
        String name = Uri.parse(urlOrPath).getLastPathSegment();
        if (name == null) {
            name = urlOrPath.substring(urlOrPath.lastIndexOf('/') + 1);
        }
        return name;
    }
}
