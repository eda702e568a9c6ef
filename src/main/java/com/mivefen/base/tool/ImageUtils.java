/*
 * JPEG compression to a byte budget, shared by the file and Base64 writers, plus reading an
 * image's bounds without loading its pixels.
 */
package com.mivefen.base.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap compression, saving and sizing.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * JPEG bytes of the bitmap, quality lowered step by step until they fit in maxBytes.
     */
    private static byte[] compress(Bitmap bitmap, long maxBytes) {
        // The stream buffer is reused across attempts via reset().
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops in steps of 10 and stops at 10, so at most ten encodings are made. If
        // quality 10 still exceeds maxBytes, that larger output is returned.
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * Writes the bitmap as JPEG of at most maxBytes to path; returns the path, or null on failure.
     */
    public static String saveBitmapToFile(Bitmap bitmap, long maxBytes, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The result of mkdirs is ignored; if the folder cannot be made, opening the stream
            // fails and null is returned.
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(compress(bitmap, maxBytes));
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64 of the bitmap as JPEG of at most maxKb kilobytes.
     */
    public static String bitmapToBase64Limited(Bitmap bitmap, int maxKb) {
        // 1024L makes the product a long, so a large maxKb cannot overflow int. NO_WRAP gives one
        // line without line breaks.
        return Base64.encodeToString(compress(bitmap, maxKb * 1024L), Base64.NO_WRAP);
    }

    /**
     * Width and height of an image file, read without decoding the pixels.
     */
    public static Pair<Integer, Integer> getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no bitmap is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // If the file cannot be decoded, Android reports both sizes as -1.
        return new Pair<>(options.outWidth, options.outHeight);
    }
}
