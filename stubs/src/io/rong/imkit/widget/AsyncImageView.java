/*
 * Stand-in for the RongCloud IM SDK (io.rong.imkit.widget.AsyncImageView), written from the app's
 * callers: an ImageView that loads a portrait from a URI (Glide), showing a default image first.
 */
package io.rong.imkit.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(String url, int defaultResId) {
        if (defaultResId != 0) {
            setImageResource(defaultResId);
        }
        if (!TextUtils.isEmpty(url)) {
            load(Uri.parse(url), defaultResId);
        }
    }

    public void setAvatar(Uri uri) {
        if (uri != null) {
            load(uri, 0);
        }
    }

    private void load(Uri uri, int placeholder) {
        DrawableRequestBuilder<Uri> request = Glide.with(getContext().getApplicationContext()).load(uri);
        if (placeholder != 0) {
            request = request.placeholder(placeholder);
        }
        request.into(this);
    }
}
