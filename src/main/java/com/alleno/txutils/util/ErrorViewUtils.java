/*
 * Builds a full-size error view with the given message. Each call inflates a new, unattached view
 * for the caller to place.
 */
package com.alleno.txutils.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleno.txutils.R;

public class ErrorViewUtils {

    /**
     * The tx_error_view layout, filling its parent, with the message in tv_error.
     */
    public static View create(Context context, String message) {
        // Inflating with a null parent drops the layout params on the layout's root, so they are
        // set by hand next.
        View view = LayoutInflater.from(context).inflate(R.layout.tx_error_view, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tvError = (TextView) view.findViewById(R.id.tv_error);
        tvError.setText(message);
        return view;
    }
}
