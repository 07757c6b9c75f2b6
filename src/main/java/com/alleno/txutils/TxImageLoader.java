/*
 * Holds one ImageLoader for the process behind a lazily created singleton and forwards load calls
 * to it; setImageLoader must run before load.
 */
package com.alleno.txutils;

import android.content.Context;
import android.widget.ImageView;

import com.alleno.txutils.imageloader.ImageLoader;

/**
 * Loads images through the loader NetworkManager.init installed (the config's, or Glide).
 */
public class TxImageLoader {
    /**
     * volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile TxImageLoader instance;

    private ImageLoader imageLoader;

    public static TxImageLoader getInstance() {
        if (instance == null) {
            synchronized (TxImageLoader.class) {
                if (instance == null) {
                    instance = new TxImageLoader();
                }
            }
        }
        return instance;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void load(Context context, String url, ImageView imageView) {
        imageLoader.load(context, url, imageView);
    }
}
