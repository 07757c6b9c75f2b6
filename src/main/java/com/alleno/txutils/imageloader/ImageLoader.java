package com.alleno.txutils.imageloader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads a remote image into a view; TxImageLoader hands its calls to one of these.
 */
public interface ImageLoader {

    void load(Context context, String url, ImageView imageView);
}
