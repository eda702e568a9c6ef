/*
 * Turns the data URI of an activity's intent into a JPushMessageBean by copying known query
 * parameters onto the bean's fields. The main method does the work, and parseDeepLink and parse
 * only forward to it with the same arguments.
 */
package com.mivefen.push;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.mivefen.base.model.JPushMessageBean;

/**
 * Reads the push message carried by a deep link such as {@code fsn://fsnewsdetail?newsId=1}
 * that opened an activity with ACTION_VIEW.
 */
public class PushHelper {

    /**
     * Parses the activity's intent data when it starts with the given prefix (for example
     * {@code "fsn://fsnewsdetail?"}); the query parameters fill the bean of the same names.
     * Returns an empty bean when there is no matching link.
     */
    public static JPushMessageBean getJPushMessageBeanByClickPushMessage(Activity activity, String prefix) {
        JPushMessageBean bean = new JPushMessageBean();
        if (activity == null || activity.getIntent() == null) {
            return bean;
        }
        String data = activity.getIntent().getDataString();
        // An empty prefix accepts any data string. Otherwise, data that does not start with the
        // prefix yields the untouched empty bean.
        if (TextUtils.isEmpty(data) || (!TextUtils.isEmpty(prefix) && !data.startsWith(prefix))) {
            return bean;
        }
        Uri uri = Uri.parse(data);
        bean.setMsgId(param(uri, "msgId", bean.getMsgId()));
        bean.setPlatform(param(uri, "platform", bean.getPlatform()));
        bean.setTitle(param(uri, "title", bean.getTitle()));
        bean.setContent(param(uri, "content", bean.getContent()));
        bean.setNewsId(param(uri, "newsId", bean.getNewsId()));
        bean.setUrl(param(uri, "url", bean.getUrl()));
        bean.setExtras(param(uri, "extras", bean.getExtras()));
        bean.setTalkId(param(uri, "talkId", bean.getTalkId()));
        bean.setCircleId(param(uri, "circleId", bean.getCircleId()));
        return bean;
    }

    public static JPushMessageBean parseDeepLink(Activity activity, String prefix) {
        return getJPushMessageBeanByClickPushMessage(activity, prefix);
    }

    public static JPushMessageBean parse(Activity activity, String prefix) {
        return getJPushMessageBeanByClickPushMessage(activity, prefix);
    }

    private static String param(Uri uri, String name, String fallback) {
        // getQueryParameter decodes percent escapes and returns null only when the key is missing.
        String value = uri.getQueryParameter(name);
        return value == null ? fallback : value;
    }
}
