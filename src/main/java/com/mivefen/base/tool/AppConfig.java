package com.mivefen.base.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

/**
 * UI settings read by the lists: the skin levels (above 1 means the alternative skin; a theme mode
 * above 1 also shows images in grey) and the image transformation that follows the theme.
 */
public class AppConfig {
    public static int themeMode;
    public static int themeType;
    public static int styleMode;
    public static int styleLevel;
    public static int colorMode;
    public static int mode;
    public static int BUILD_FLAVOR;

    /** Centre crop, in grey when the theme mode asks for it. */
    public static Transformation<Bitmap> themeTransformation() {
        return themeTransformation(new CenterCrop());
    }

    /** The given transformation, followed by the grey filter when the theme mode asks for it. */
    @SuppressWarnings("unchecked")
    public static Transformation<Bitmap> themeTransformation(Transformation<Bitmap> transformation) {
        if (themeMode > 1) {
            return new MultiTransformation<>(transformation, new GrayTransformation());
        }
        return transformation;
    }

    private static class GrayTransformation extends BitmapTransformation {
        private static final byte[] ID = "com.mivefen.base.tool.AppConfig.Gray".getBytes();

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            ColorMatrix matrix = new ColorMatrix();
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
            return o instanceof GrayTransformation;
        }

        @Override
        public int hashCode() {
            return GrayTransformation.class.hashCode();
        }
    }
}
