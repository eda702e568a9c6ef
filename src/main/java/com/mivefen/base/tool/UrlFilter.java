/*
 * Decides whether a link may be shown and shared. It refuses empty links, links that contain
 * "rid=" or "isaction=" anywhere in the string, and one fixed address.
 */
package com.mivefen.base.tool;

import android.text.TextUtils;

public class UrlFilter {
    /**
     * 判断链接是否允许显示和分享
     */
    public static boolean isShareableUrl(String url) {
        if (TextUtils.isEmpty(url)){
            return false;
        }

        if (url.contains("rid=") || url.contains("isaction=")) {
            return false;
        } else if (TextUtils.equals("http://api.portal.example/shareweb/appaction/index.php", url)) {
            return false;
        } else {
            return true;
        }
    }
}
