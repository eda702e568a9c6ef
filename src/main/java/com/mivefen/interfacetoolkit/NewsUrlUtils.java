/*
 * Normalises site-relative links and image paths in article HTML to absolute portal URLs, and
 * builds share links.
 */
package com.mivefen.interfacetoolkit;

import android.text.TextUtils;

public class NewsUrlUtils {

    /**
     * Empty input is returned as is. Absolute http(s) URLs and strings containing the site root
     * stay unchanged. Example: "/a/b" becomes the site root followed by "a/b".
     */
    public static String toAbsoluteUrl(String originString) {
        if (TextUtils.isEmpty(originString)) {
            return originString;
        }
        if (!originString.contains("https://www.portal.example/") && !originString.startsWith("http://") && !originString.startsWith("https://")) {
            if (originString.startsWith("/")) {
                originString = originString.substring(1);
            }
            return "https://www.portal.example/" + originString;
        }
        return originString;
    }

    /**
     * Rewrites every src="/upload attribute to the media host so relative images load outside the
     * site.
     */
    public static String fixUploadImageUrls(String docBody) {
        if (TextUtils.isEmpty(docBody)) {
            return docBody;
        }
        if (docBody.contains("src=\"/upload") == true) {
            docBody = docBody.replaceAll("src=\"/upload", "src=\"https://media.portal.example/upload");
        }
        return docBody;
    }

    /**
     * Appends id as given, with no encoding.
     */
    public static String buildShareUrl(String id){
        return "http://api.portal.example/zzb/newuser/share/" + id;
    }

}
