package com.alleno.txutils.util;

public class StringUtils {

    /**
     * Null becomes the empty string; anything else is returned as it is.
     */
    public static String checkNull(String text) {
        return text == null ? "" : text;
    }
}
