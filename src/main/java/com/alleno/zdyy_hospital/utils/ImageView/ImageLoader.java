/*
 * Each public load method first drops a null ImageView, then lets show() put a Bitmap or Drawable
 * straight into the view. Only other sources go on to request(), which returns a Glide request
 * chosen by the source's type; the caller then adds a placeholder, error image or thumbnail before
 * into(). loadAvatar and loadImage differ only in what stands in for a missing or failing source:
 * a drawn circle avatar or a second source. The object kept by getInstance() has no fields, and
 * the static load methods never read it.
 */
package com.alleno.zdyy_hospital.utils.ImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

/**
 * Loads images into ImageViews through Glide. A source may be a URL or URI string, a Uri, a File,
 * a resource id, a Bitmap or a Drawable.
 */
public class ImageLoader {

    /**
     * Created lazily by init() with no locking; the class has no instance fields, so the object
     * carries no state.
     */
    private static ImageLoader instance;

    /**
     * Runs init() first, so the result is never null.
     */
    public static ImageLoader getInstance() {
        init();
        return instance;
    }

    /**
     * Cheap and repeatable; callers run it before loading.
     */
    public static void init() {
        // A repeated call finds the existing object and creates nothing new.
        if (instance == null) {
            instance = new ImageLoader();
        }
    }

    /**
     * Any other non-empty source goes through Glide with no placeholder or error image, and an
     * empty source (null or "") leaves the view as it was.
     */
    public static void load(Context context, ImageView imageView, Object src) {
        if (imageView == null) {
            return;
        }
        if (!show(imageView, src)) {
            DrawableRequestBuilder<?> request = request(context, src);
            if (request != null) {
                request.into(imageView);
            }
        }
    }

    /**
     * Shows src; while it loads, or when there is none or it fails, a round text avatar with
     * avatarText is shown instead.
     */
    public static void loadAvatar(Context context, ImageView imageView, Object src, String avatarText) {
        if (imageView == null) {
            return;
        }
        // Drawn before the empty check because one drawable serves three roles: the direct image,
        // the placeholder and the error image.
        Drawable textAvatar = createTextAvatar(context, avatarText);
        if (isEmpty(src)) {
            imageView.setImageDrawable(textAvatar);
            return;
        }
        // A Bitmap or Drawable src replaces the view's image at once, so the avatar is never shown
        // for it.
        if (!show(imageView, src)) {
            DrawableRequestBuilder<?> request = request(context, src);
            if (request != null) {
                request.placeholder(textAvatar).error(textAvatar).into(imageView);
            }
        }
    }

    /**
     * Shows src, or fallback when src is empty or fails to load.
     */
    public static void loadImage(Context context, ImageView imageView, Object src, Object fallback) {
        if (imageView == null) {
            return;
        }
        // The fallback is loaded by the same rules as load(), so an empty fallback leaves the view
        // unchanged.
        if (isEmpty(src)) {
            load(context, imageView, fallback);
            return;
        }
        if (!show(imageView, src)) {
            DrawableRequestBuilder<?> request = request(context, src);
            if (request == null) {
                return;
            }
            // Bitmap and Drawable fallbacks are kept for error() below; any other non-empty
            // fallback becomes a second Glide request.
            DrawableRequestBuilder<?> fallbackRequest = isEmpty(fallback) || fallback instanceof Bitmap
                    || fallback instanceof Drawable ? null : request(context, fallback);
            if (fallbackRequest != null) {
                // The fallback request runs as a thumbnail that shows while src loads. Example:
                // src a URL and fallback a resource id show the resource first, then the URL
                // image.
                request.thumbnail(fallbackRequest);
            } else if (fallback instanceof Bitmap) {
                // Wrapping the bitmap with the context's resources gives it the screen's density
                // for scaling.
                request.error(new BitmapDrawable(context.getResources(), (Bitmap) fallback));
            } else if (fallback instanceof Drawable) {
                request.error((Drawable) fallback);
            }
            request.into(imageView);
        }
    }

    private static boolean isEmpty(Object src) {
        // Only null and "" count as empty; a blank text such as " " still goes to Glide.
        return src == null || (src instanceof String && TextUtils.isEmpty((String) src));
    }

    /**
     * Bitmaps and drawables are set directly; returns false for sources Glide has to load.
     */
    private static boolean show(ImageView imageView, Object src) {
        if (src instanceof Bitmap) {
            imageView.setImageBitmap((Bitmap) src);
            return true;
        } else if (src instanceof Drawable) {
            imageView.setImageDrawable((Drawable) src);
            return true;
        }
        return false;
    }

    /**
     * Glide.with(context) ties the request to that context. An Integer is loaded as a resource id,
     * Uri and File keep their types, and any other object is loaded by its String.valueOf text.
     */
    private static DrawableRequestBuilder<?> request(Context context, Object src) {
        if (isEmpty(src)) {
            return null;
        }
        RequestManager manager = Glide.with(context);
        if (src instanceof Integer) {
            return manager.load((Integer) src);
        } else if (src instanceof Uri) {
            return manager.load((Uri) src);
        } else if (src instanceof File) {
            return manager.load((File) src);
        }
        return manager.load(String.valueOf(src));
    }

    private static Drawable createTextAvatar(Context context, String text) {
        // 48 dp in pixels, rounded to the nearest: at density 2.0, 48 * 2 + 0.5 = 96.5 gives 96.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density + 0.5f);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#6baef4"));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        if (!TextUtils.isEmpty(text)) {
            paint.setColor(Color.WHITE);
            // The text is a third of the side: 96 px gives 32 px.
            paint.setTextSize(size / 3f);
            paint.setTextAlign(Paint.Align.CENTER);
            // ascent is negative and descent positive, so subtracting their mean moves the glyphs'
            // middle onto the centre line. For ascent -30 and descent 8 the baseline is at 48 + 11
            // = 59.
            canvas.drawText(text, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
