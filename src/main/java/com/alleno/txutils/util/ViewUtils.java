package com.alleno.txutils.util;

import android.content.Context;
import android.view.View;

public class ViewUtils {

    /**
     * The empty-data view: the same error view as ErrorViewUtils, showing the message.
     */
    public static View createEmptyView(Context context, String message) {
        return ErrorViewUtils.create(context, message);
    }
}
