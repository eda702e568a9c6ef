/*
 * Resolves a uri or path to a local file path. getPath returns file uris and scheme-less uris as
 * their path, asks the content resolver for the media data column on other uris, and otherwise
 * copies the content into the cache folder uri_files. The other lookup methods route through
 * getPath.
 */
package com.mivefen.base.tool;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns file and content uris into local files and paths: a content uri without a readable
 * file path is copied into the app's cache directory.
 */
public class UriUtils {

    private UriUtils() {
    }

    /** The local path of {@code uri}, or null when it can be neither found nor copied. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A scheme-less uri is treated as a plain path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || TextUtils.isEmpty(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor; query may return null, which the check below
        // handles.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(projection[0]);
                // getColumnIndex is -1 when the provider does not offer the data column.
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // A failing query only logs, and the copy fallback still runs.
            FsLog.logError("UriUtils", "query " + uri + ": " + e.getMessage());
        }
        // A path found in the column that cannot be read falls through to copying.
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        File copy = copyToCache(context, uri);
        return copy == null ? null : copy.getAbsolutePath();
    }

    public static String getFilePath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static File getFileByUri(Context context, Uri uri) {
        String path = getPath(context, uri);
        return path == null ? null : new File(path);
    }

    public static File getFileFromUri(Context context, Uri uri) {
        return getFileByUri(context, uri);
    }

    /** {@code path} is a file path or a content uri string. */
    public static File getFileByPath(Context context, String path) {
        if (path != null && path.startsWith(ContentResolver.SCHEME_CONTENT + "://")) {
            return getFileByUri(context, Uri.parse(path));
        }
        return new File(path);
    }

    /** The text after the last dot of the file name, or "" when there is none. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Only the file name is searched and only its last dot counts: "a.tar.gz" gives "gz", and
        // "dir.v2/file" gives "".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    private static File copyToCache(Context context, Uri uri) {
        String extension = MediaUriUtils.getFileExtension(context, uri);
        File dir = new File(context.getCacheDir(), "uri_files");
        // mkdirs's result is not checked; if the folder cannot be made, opening the output stream
        // fails and the catch returns null.
        dir.mkdirs();
        // The name comes from the uri's hash code, so the same uri maps to the same file and a
        // later copy overwrites the earlier one.
        File file = new File(dir, Math.abs(uri.toString().hashCode())
                + (TextUtils.isEmpty(extension) ? "" : "." + extension));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null; by this point the output file has already been
            // created empty.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Returned only after the whole stream has been copied; any read or write error goes
            // to the catch and yields null.
            return file;
        } catch (Exception e) {
            FsLog.logError("UriUtils", "copy " + uri + ": " + e.getMessage());
            return null;
        }
    }
}
