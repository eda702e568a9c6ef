/*
 * Static helpers that return Glide RequestBuilders bound to a context. None of them starts a load:
 * callers add options and call into() or submit(). load, loadUrl, loadImage and loadForList all
 * return the same drawable request.
 */
package com.mivefen.base.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;

/**
 * Glide requests for the app's images; callers add options and the target.
 */
public class ImageLoader2 {

    private ImageLoader2() {
    }

    public static RequestBuilder<Drawable> load(Context context, Object model) {
        // Glide.with ties the request to the lifecycle of the given context, so with an Activity
        // the load stops when that Activity is destroyed.
        return Glide.with(context).load(model);
    }

    public static RequestBuilder<Drawable> loadUrl(Context context, Object model) {
        return load(context, model);
    }

    public static RequestBuilder<Drawable> loadImage(Context context, Object model) {
        return load(context, model);
    }

    public static RequestBuilder<Drawable> loadForList(Context context, Object model) {
        return load(context, model);
    }

    public static RequestBuilder<Drawable> loadResource(Context context, int resId) {
        return Glide.with(context).load(resId);
    }

    public static RequestBuilder<Bitmap> loadBitmap(Context context, Object model) {
        // asBitmap decodes to a Bitmap instead of a Drawable; an animated image yields a still
        // frame.
        return Glide.with(context).asBitmap().load(model);
    }

    /**
     * The cached file of the image (downloaded first when needed).
     */
    public static RequestBuilder<File> loadFile(Context context, Object model) {
        // downloadOnly resolves to the File in Glide's disk cache without decoding it.
        return Glide.with(context).downloadOnly().load(model);
    }
}
