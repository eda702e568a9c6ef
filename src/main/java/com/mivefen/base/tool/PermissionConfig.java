/*
 * Supplies the photo picker's image engine, drawing photos, GIFs and cached bitmaps through Glide.
 * One lazily created instance is shared, and getEngine, getImageEngine and getPermissions all
 * return the same instance as getInstance.
 */
package com.mivefen.base.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The image engine the photo picker shows its thumbnails with (Glide).
 */
public class PermissionConfig implements ImageEngine {
    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static PermissionConfig instance;

    private PermissionConfig() {
    }

    /**
     * synchronized so two threads calling it for the first time at once cannot create two
     * instances.
     */
    public static synchronized PermissionConfig getInstance() {
        if (instance == null) {
            instance = new PermissionConfig();
        }
        return instance;
    }

    public static PermissionConfig getEngine() {
        return getInstance();
    }

    public static PermissionConfig getImageEngine() {
        return getInstance();
    }

    public static PermissionConfig getPermissions() {
        return getInstance();
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, Uri gifUri, ImageView imageView) {
        // asBitmap shows the GIF as a still bitmap, its first frame, instead of animating it.
        Glide.with(context).asBitmap().load(gifUri).into(imageView);
    }

    @Override
    public void loadGif(Context context, Uri gifUri, ImageView imageView) {
        Glide.with(context).asGif().load(gifUri).into(imageView);
    }

    @Override
    public Bitmap getCacheBitmap(Context context, Uri uri, int width, int height) throws Exception {
        // Blocks the calling thread until Glide has decoded the image at width by height; a load
        // failure comes out of get as an exception.
        return Glide.with(context).asBitmap().load(uri).submit(width, height).get();
    }
}
