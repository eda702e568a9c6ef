/*
 * Glide transformation that shrinks the bitmap by SAMPLING, then runs three pairs of horizontal
 * and vertical box blurs of radius RADIUS. Repeated box blurs approximate a Gaussian blur. The
 * result stays at the reduced size; the view that shows it scales it up, which softens it further.
 */
package com.mivefen.base.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that blurs the picture: it is scaled down by {@link #SAMPLING} and given
 * a few box-blur passes, for blurred header backgrounds.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.mivefen.base.tool.BlurTransformation";
    public static final int SAMPLING = 4;
    public static final int RADIUS = 6;

    public BlurTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // For example, 1080x600 becomes 270x150. The Math.max floor keeps a 3-pixel side from
        // becoming 0, since 3/4 is 0 and is raised to 1.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap small = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        // Scaling the canvas by 1/SAMPLING draws the whole source into the small bitmap.
        canvas.scale(1f / SAMPLING, 1f / SAMPLING);
        // FILTER_BITMAP_FLAG samples with bilinear filtering, which already smooths while
        // shrinking.
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each pass allocates a new array, so input and output of a single blur never overlap.
        for (int pass = 0; pass < 3; pass++) {
            pixels = boxBlur(pixels, width, height, RADIUS, true);
            pixels = boxBlur(pixels, width, height, RADIUS, false);
        }
        small.setPixels(pixels, 0, width, 0, 0, width, height);
        // The small bitmap is returned at reduced size, not scaled back to outWidth or outHeight.
        return small;
    }

    /** One box-blur pass along rows (horizontal) or columns. */
    private static int[] boxBlur(int[] in, int width, int height, int radius, boolean horizontal) {
        // lines and length swap roles, so one routine handles both directions over the same
        // row-major array.
        int[] out = new int[in.length];
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clamped at the edges. With radius 6, position 0 averages indices 0
                // to 6 (count 7), while interior positions average 13 pixels.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * width + k] : in[k * width + line];
                    // >>> keeps alpha unsigned; with a signed >> an opaque pixel's sign bit would
                    // turn alpha negative.
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    count++;
                }
                int index = horizontal ? line * width + i : i * width + line;
                // Integer division truncates each channel average, for example a sum of 1000 over
                // 13 gives 76.
                out[index] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
        return out;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // SAMPLING and RADIUS are part of the disk-cache key, so changing either constant
        // invalidates earlier cached blurs.
        messageDigest.update((ID + SAMPLING + RADIUS).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // The constructor stores no state, so every instance blurs the same way and is treated as
        // equal.
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
