package com.alleno.txutils.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Codec for chat text and message extras: encode marks the text with a prefix and Base64s it;
 * decode undoes that and passes unmarked text (e.g. from other clients) through unchanged.
 */
public class MessageExtraUtils {
    private static final String PREFIX = "tx64:";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String text) {
        if (text == null || text.startsWith(PREFIX)) {
            return text;
        }
        return PREFIX + Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        if (text == null || !text.startsWith(PREFIX)) {
            return text;
        }
        try {
            return new String(Base64.decode(text.substring(PREFIX.length()), Base64.NO_WRAP), UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
