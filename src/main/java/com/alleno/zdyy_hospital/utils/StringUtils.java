package com.alleno.zdyy_hospital.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text checks and formatting for the app's screens.
 */
public class StringUtils {

    /**
     * True for a non-empty text of digits only, such as the start of a phone number ("138").
     */
    public static boolean isPhoneNumber(String text) {
        return !TextUtils.isEmpty(text) && text.matches("\\d+");
    }

    /**
     * True for a non-empty text of latin letters only.
     */
    public static boolean isLetters(String text) {
        return !TextUtils.isEmpty(text) && text.matches("[a-zA-Z]+");
    }

    /**
     * A full mainland mobile number: 11 digits starting with 1 and a second digit of 3 to 9.
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * Letters and digits, at least one of each, no other characters. The length is checked by the
     * callers.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("(?=.*[a-zA-Z])(?=.*\\d)[a-zA-Z\\d]+");
    }

    /**
     * Keeps only the digits of a phone number and drops a leading 86 country code, so the result
     * can be sent and checked as typed: "+86 138-0013-8000" gives "13800138000".
     */
    public static String formatPhone(String phone) {
        if (phone == null) {
            return "";
        }
        String digits = phone.replaceAll("\\D", "");
        if (digits.length() == 13 && digits.startsWith("86")) {
            digits = digits.substring(2);
        }
        return digits;
    }

    /**
     * The cache file name of a PDF: characters a file name cannot hold become "_" and ".pdf" is
     * appended when missing. The same input always gives the same name.
     */
    public static String getPdfFileName(String name) {
        String fileName = name == null ? "" : name.trim().replaceAll("[\\\\/:*?\"<>|\\s]", "_");
        if (!fileName.toLowerCase(Locale.ROOT).endsWith(".pdf")) {
            fileName = fileName + ".pdf";
        }
        return fileName;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd HH:mm"; other texts are returned unchanged and
     * null gives "".
     */
    public static String formatTime(String time) {
        if (time == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time.trim());
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    public static String join(String separator, String[] parts) {
        if (parts == null) {
            return "";
        }
        return TextUtils.join(separator, parts);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * Text for a label: null or blank shows "--".
     */
    public static String toDisplayText(String text) {
        return isBlank(text) ? "--" : text;
    }
}
