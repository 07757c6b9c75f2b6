package com.alleno.txutils.util;

import android.util.Base64;

import java.nio.charset.Charset;

public class EncodeUtils {

    /**
     * Base64 of the UTF-8 bytes, on one line (the QR code payload).
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
