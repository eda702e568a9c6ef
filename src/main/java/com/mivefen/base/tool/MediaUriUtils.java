/*
 * Converts between media file paths and MediaStore content Uris and derives file extensions from
 * content types. Lookups go through the ContentResolver: a content Uri is queried for its data
 * column to get a path, and a path is matched against the external images table, inserting a row
 * when the file exists but has no row yet.
 */
package com.mivefen.base.tool;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;

public class MediaUriUtils {

    /**
     * 媒体文件 uri 转 file path
     *
     * @param mUri
     * @param contentResolver
     * @return
     */
    public static String getFilePathFromUri(Uri mUri, ContentResolver contentResolver) {
        // Returns null when the query gives no cursor, no row or no data column.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = contentResolver.query(mUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        // The finally block closes the cursor on every return path, including the early nulls.
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            int colum_index = cursor.getColumnIndex(proj[0]);
            if (colum_index < 0) {
                return null;
            }
            return cursor.getString(colum_index);
        } finally {
            cursor.close();
        }
    }

    public static Uri getImageUri(Context context, String path) {
        File file = new File(path);
        String filePath = file.getAbsolutePath();
        // Matches the row whose data column equals the absolute path, asking only for its id.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // When no row matched and the file is absent, uri stays null.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return uri;
    }

    public static String getFileExtension(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        // The resolver's MIME type is mapped to an extension, so image/png gives png.
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
    }

    public static Uri parseFileUri(Context context, String file){
        // TextUtils.isEmpty also covers null, so both null and "" give an empty Uri.
        if (TextUtils.isEmpty(file)){
            return Uri.parse("");
        }else if (file.startsWith("content://")){
            // Above API 28 a content string is parsed as is; on older versions it is converted
            // only if it also exists as a file path, else it too is parsed as is.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                return Uri.parse(file);
            }
            if (new File(file).exists()){
                return Uri.fromFile(new File(file));
            }
            return Uri.parse(file);
        }else{
            return Uri.fromFile(new File(file));
        }
    }


}
