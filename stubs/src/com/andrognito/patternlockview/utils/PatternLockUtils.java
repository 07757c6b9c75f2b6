// Stand-in for PatternLockView (com.andrognito.patternlockview), which no registry serves: turns a
// drawn pattern into a string to store and compare: the SHA-1 (hex) of the dot ids in drawing order.
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class PatternLockUtils {

    private PatternLockUtils() {
    }

    public static String patternToSha1(PatternLockView patternLockView, List<PatternLockView.Dot> pattern) {
        StringBuilder ids = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) {
            ids.append(dot.getId()).append(',');
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(ids.toString().getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
