/*
 * Reads a whole asset file into memory and returns it as a string, or "" on any read error.
 */
package com.mivefen.base.tool;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads text files from the app's assets.
 */
public class AssetReader {

    private AssetReader() {
    }

    /** The UTF-8 text of asset {@code fileName}, or "" when it cannot be read. */
    public static String readAsset(Context context, String fileName) {
        // The stream is closed by try-with-resources on every path, including the error path.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The bytes are decoded only after all chunks are read, so a multi-byte UTF-8
            // character split across two 4096-byte reads still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            FsLog.logError("AssetReader", fileName + ": " + e.getMessage());
            // A missing asset and an empty asset both return "", so callers cannot tell them apart
            // by the result alone.
            return "";
        }
    }

    /**
     * Same result as readAsset.
     */
    public static String readText(Context context, String fileName) {
        return readAsset(context, fileName);
    }
}
