/*
 * Posts system notifications whose tap opens the news page that NewsNavigator.buildNewsBundle
 * picks for an id and type. It can also open that news directly through openNewsFromParams with
 * new-task and clear-top flags.
 */
package com.mivefen.base.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.mivefen.base.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class NewsNotifier {

    private static PendingIntent createContentIntent(Context context, int flags, String id, int type, int position) {
        Bundle bundle = NewsNavigator.buildNewsBundle(context, id, type, position);
        Intent intent = new Intent();
        // The class comes from the "news_page_name" value written by buildNewsBundleWithPage.
        intent.setClassName(context, bundle.getString("news_page_name"));
        // position is used as the intent's flags, replacing any flags already set.
        intent.setFlags(position);
        intent.putExtras(bundle);
        // A random request code keeps each notification's PendingIntent separate, so each one
        // keeps its own extras.
        return PendingIntent.getActivity(context, new Random().nextInt(), intent, flags);
    }

    public static void showDefaultNewsNotification(Context context, String id, int type, int position) {
        String title = "每日快讯";
        String content = "你收到了一条新的新闻信息！";
        showNotification(context, title, content, id, type, position);
    }

    public static void showNotification(Context context, String title, String content, String id, int type, int position) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title)
                .setContentText(content)
                .setContentIntent(createContentIntent(context, 16, id, type, position))
                .setTicker(content)
                .setWhen(System.currentTimeMillis())
                .setPriority(0).setOngoing(false).setDefaults(2).setSmallIcon(R.drawable.notification_icon);
        //设置Flag为自动消失
        Random random = new Random();
        Notification notification = builder.build();
        // Plain assignment overwrites any flags produced by build(), leaving only FLAG_AUTO_CANCEL
        // so a tap dismisses the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // A random id makes each call post a separate notification instead of replacing the
        // previous one.
        manager.notify(random.nextInt(), notification);
    }

    public static void openNewsNotification(Context context, String id, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("newsId", id);
        params.put("newsType", type);
        // No "url" is supplied, so type 5 uses newsId as its URL.
        NewsNavigator.openNewsFromParams(context, params, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
