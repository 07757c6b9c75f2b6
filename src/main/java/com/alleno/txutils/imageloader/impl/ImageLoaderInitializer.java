/*
 * Registers with the TxImageLoader singleton a loader that hands every load to Glide, so any later
 * TxImageLoader load goes through Glide.
 */
package com.alleno.txutils.imageloader.impl;

import android.content.Context;
import android.widget.ImageView;

import com.alleno.txutils.TxImageLoader;
import com.alleno.txutils.imageloader.ImageLoader;
import com.bumptech.glide.Glide;

/**
 * Installs the default image loader, Glide.
 */
public class ImageLoaderInitializer {

    public static void init(Context context) {
        TxImageLoader.getInstance().setImageLoader(new ImageLoader() {
            @Override
            public void load(Context ctx, String url, ImageView imageView) {
                // Glide is bound to the context passed to each load, not to the one given to init.
                Glide.with(ctx).load(url).into(imageView);
            }
        });
    }
}
