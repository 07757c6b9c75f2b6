/*
 * Stand-in for the RongCloud IM SDK (io.rong.imkit.emoticon.AndroidEmoji), written from the app's
 * callers. Emoji are shown by the platform's own font here, so text is returned as it is.
 */
package io.rong.imkit.emoticon;

import android.text.Spannable;

public class AndroidEmoji {

    public static CharSequence ensure(String input) {
        return input;
    }

    public static void ensure(Spannable spannable) {
    }
}
