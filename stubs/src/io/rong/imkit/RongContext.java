/*
 * Stand-in for the RongCloud IM SDK (io.rong.imkit.RongContext), written from the app's callers:
 * the application context the IM kit was initialised with.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {

    private static RongContext sInstance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        Context app = context.getApplicationContext();
        sInstance = new RongContext(app != null ? app : context);
    }

    public static RongContext getInstance() {
        return sInstance;
    }
}
