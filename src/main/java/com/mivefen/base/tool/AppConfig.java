/*
 * Holds global UI state as mutable static ints and turns it into image settings. getFestivalSkin
 * reads a JSON FestivalSkin from PreferenceStore and falls back to a fixed default. The many alias
 * methods all end in themeTransformation, which appends a desaturating Glide transformation when
 * themeMode is above 1. Because themeMode is read at each call, changing it affects only images
 * requested afterwards.
 */
package com.mivefen.base.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.mivefen.base.model.FestivalSkin;

import java.security.MessageDigest;

/**
 * UI settings read by the lists: the skin levels (above 1 means the alternative skin; a theme mode
 * above 1 also shows images in grey), the festival skin, and the image transformation that
 * follows the theme.
 */
public class AppConfig {
    /**
     * These public statics start at 0 and can be written from anywhere. Of them, only themeMode is
     * read in this class.
     */
    public static int themeMode;
    public static int themeType;
    public static int styleMode;
    public static int styleLevel;
    public static int colorMode;
    public static int mode;
    public static int BUILD_FLAVOR;
    /* The same kind of skin level under the names the other screens read. */
    public static int tabStyle;
    public static int screenType;
    public static int spanCount;
    public static int skinMode;
    public static int skinType;
    public static int playMode;
    public static int SCREEN_TYPE;

    public static final String KEY_FESTIVAL_SKIN = "festival_skin";

    /**
     * The festival skin stored under {@link #KEY_FESTIVAL_SKIN}, or the plain skin (no background
     * image, dark selected tab, grey tabs) when none is stored.
     */
    public static FestivalSkin getFestivalSkin(Context context) {
        // A missing key gives "", which takes the default branch below.
        String json = PreferenceStore.getInstance(context).getString(KEY_FESTIVAL_SKIN, "");
        // Gson throws JsonSyntaxException on malformed JSON, which propagates to the caller. A
        // stored "null" yields null and so falls back to the default.
        FestivalSkin skin = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, FestivalSkin.class);
        if (skin == null) {
            skin = new FestivalSkin();
            // Colours are given as ARGB hex strings; a fresh default object is built on every call
            // with no stored skin.
            skin.setTabTextColorSel("#FF222222");
            skin.setTabTextColorNor("#FF888888");
            skin.setIndicatorColor("#FFE6312E");
        }
        return skin;
    }

    /**
     * Same result as getFestivalSkin.
     */
    public static FestivalSkin getSkin(Context context) {
        return getFestivalSkin(context);
    }

    /* themeTransformation under the names the other screens call it by. */
    public static Transformation<Bitmap> getSignature() { return themeTransformation(); }
    /**
     * Every alias below returns the same result as the corresponding themeTransformation overload.
     */
    public static Transformation<Bitmap> getDefaultTransformation() { return themeTransformation(); }
    public static Transformation<Bitmap> getDefaultOptions() { return themeTransformation(); }
    public static Transformation<Bitmap> getSkinImageOption() { return themeTransformation(); }
    public static Transformation<Bitmap> getSkinOptions() { return themeTransformation(); }
    public static Transformation<Bitmap> getPlaceholder() { return themeTransformation(); }
    public static Transformation<Bitmap> defaultImageOption() { return themeTransformation(); }
    public static Transformation<Bitmap> wrap(Transformation<Bitmap> t) { return themeTransformation(t); }
    public static Transformation<Bitmap> toTransformation(Transformation<Bitmap> t) { return themeTransformation(t); }
    public static Transformation<Bitmap> wrapTransformation(Transformation<Bitmap> t) { return themeTransformation(t); }
    public static Transformation<Bitmap> buildTransformation(Transformation<Bitmap> t) { return themeTransformation(t); }

    /** Centre crop, in grey when the theme mode asks for it. */
    public static Transformation<Bitmap> themeTransformation() {
        // A new CenterCrop is created for each call.
        return themeTransformation(new CenterCrop());
    }

    /** The given transformation, followed by the grey filter when the theme mode asks for it. */
    @SuppressWarnings("unchecked")
    public static Transformation<Bitmap> themeTransformation(Transformation<Bitmap> transformation) {
        // For example, themeMode 2 gives crop-then-grey, since MultiTransformation applies its
        // parts in order, while themeMode 0 or 1 returns the argument untouched.
        if (themeMode > 1) {
            return new MultiTransformation<>(transformation, new GrayTransformation());
        }
        return transformation;
    }

    private static class GrayTransformation extends BitmapTransformation {
        /**
         * Written into Glide's disk-cache key, so grey and colour results of the same image are
         * cached apart.
         */
        private static final byte[] ID = "com.mivefen.base.tool.AppConfig.Gray".getBytes();

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The output has the input's size; outWidth and outHeight are ignored because sizing
            // is left to the earlier transformation.
            Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 maps every pixel to its grey luminance while keeping alpha.
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            new Canvas(result).drawBitmap(toTransform, 0, 0, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID);
        }

        @Override
        public boolean equals(Object o) {
            // Every instance is equal and shares one hash code, which matches the single fixed ID,
            // so Glide's memory cache treats them all as one transformation.
            return o instanceof GrayTransformation;
        }

        @Override
        public int hashCode() {
            return GrayTransformation.class.hashCode();
        }
    }
}
