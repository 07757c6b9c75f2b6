package com.alleno.zdyy_hospital.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts. Plain dates use the pattern yyyy-MM-dd.
 */
public class DateUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * The current time formatted with the given pattern.
     */
    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(date);
    }

    /**
     * Reads a yyyy-MM-dd text; a text that does not parse gives the current date, never null.
     */
    public static Date parseDate(String text) {
        if (text != null) {
            try {
                return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).parse(text.trim());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return new Date();
    }
}
