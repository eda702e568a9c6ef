package com.mivefen.base.tool;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Small url helpers for links that come with the data.
 */
public class UrlUtils {

    private UrlUtils() {
    }

    /** The link trimmed, "" for null. */
    public static String normalize(String url) {
        return url == null ? "" : url.trim();
    }

    /** The "id" query value of {@code url}, else its last path segment, else "". */
    public static String getIdFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(normalize(url));
        String id = uri.isHierarchical() ? uri.getQueryParameter("id") : null;
        if (TextUtils.isEmpty(id)) {
            id = uri.getLastPathSegment();
        }
        return id == null ? "" : id;
    }
}
