/*
 * Stand-in for the RongCloud IM SDK (io.rong.imkit.utils.RongDateUtils), written from the app's
 * callers: a short time text for lists (today "HH:mm", yesterday "昨天", else the date).
 */
package io.rong.imkit.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RongDateUtils {

    public static String getConversationFormatDate(long time, Context context) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        if (sameDay(then, today)) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(then, yesterday)) {
            return "昨天";
        }
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("M月d日", Locale.CHINA).format(new Date(time));
        }
        return new SimpleDateFormat("yyyy/M/d", Locale.CHINA).format(new Date(time));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
