/*
 * Handles the push library's broadcasts by action. It logs registration, rich-push and connection
 * events. For custom messages it shows a local notification and may rebroadcast the message inside
 * the app. For received and opened notifications it keeps the stored "push_message_count" and the
 * launcher badge in step, and on open routes to a screen chosen from the extra JSON's "type" and
 * "rid".
 */
package com.mivefen.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import router.ActivityNavigator;
import com.mivefen.base.tool.BadgeUtils;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.NewsNotifier;
import com.mivefen.base.tool.FsLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主接收器
 */
public class FSNewsPushMainReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "FSNewsPush----->";

    /**
     * Reassigned at the start of every onReceive, so openMessageScreen can rely on it only when
     * called from onReceive.
     */
    private PreferenceStore prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = PreferenceStore.getInstance(context);
        Bundle bundle = intent.getExtras();

        // The extras dump is built before any action check, so every broadcast is logged in full.
        FsLog.logDebug(LOG_TAG, " onReceive - " + intent.getAction() + ", extras: " + describeExtras(bundle));
        //注册响应
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String registrationID = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            FsLog.logDebug(LOG_TAG, " 接收Registration Id : " + registrationID);
        }
        //自定义消息响应
        else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            FsLog.logDebug(LOG_TAG, " 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            // The in-app broadcast is sent before the extra JSON is parsed, so it goes out even
            // when the extra is missing or malformed.
            broadcastMessage(context, bundle);
            String extraStr = bundle.getString("cn.jpush.android.EXTRA");
            //消息处理
            try {
                JSONObject extraJSON = new JSONObject(extraStr);
                if (extraJSON.has("rid") && extraJSON.has("type")) {
                    String rid = extraJSON.getString("rid");
                    int type = Integer.parseInt(extraJSON.getString("type"));
                    // Only a message with a non-empty rid and a non-zero type counts toward the
                    // badge. For example, a stored count of 3 becomes 4 and the badge shows 4; a
                    // type-0 message leaves the count unchanged.
                    if (!TextUtils.isEmpty(rid) && type != 0) {
                        int count = PreferenceStore.getInstance(context).getInt("push_message_count", 0);
                        PreferenceStore.getInstance(context).putInt("push_message_count", count + 1);
                        BadgeUtils.setBadgeCount(context, count + 1);
                    }
                    String title = "";
                    String content = "";
                    if (extraJSON.has("title")) {
                        title = extraJSON.getString("title");
                    }
                    if (extraJSON.has("content")) {
                        content = extraJSON.getString("content");
                    }
                    // A custom title and content are used only when both are non-empty; otherwise
                    // the default news notification is shown for the same rid and type.
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                        NewsNotifier.showNotification(context, title, content, rid, type, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else {
                        NewsNotifier.showDefaultNewsNotification(context, rid, type, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }

                } else {
                    FsLog.logDebug(LOG_TAG, "rid 或者 type 为空 ");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //通知响应
        else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            FsLog.logDebug(LOG_TAG, " 接收到推送下来的通知");
            FsLog.logDebug(LOG_TAG, " 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
            // Every delivered notification adds one to the count, whatever its payload.
            int count = PreferenceStore.getInstance(context).getInt("push_message_count", 0);
            PreferenceStore.getInstance(context).putInt("push_message_count", count + 1);
            BadgeUtils.setBadgeCount(context, count + 1);
        }
        //通知点击
        else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            FsLog.logDebug(LOG_TAG, " 用户点击打开了通知");
            int count = PreferenceStore.getInstance(context).getInt("push_message_count", 0);
            // The decrement is clamped at zero. A count of 5 becomes 4; a count of 1 or 0 gives
            // 1-1=0 or 0-1=-1, neither is above 0, so both store 0.
            if (count - 1 > 0) {
                BadgeUtils.setBadgeCount(context, count - 1);
                PreferenceStore.getInstance(context).putInt("push_message_count", count - 1);
            } else {
                BadgeUtils.setBadgeCount(context, 0);
                PreferenceStore.getInstance(context).putInt("push_message_count", 0);
            }

            String extraStr = bundle.getString("cn.jpush.android.EXTRA");
            try {
                JSONObject extraJSON = new JSONObject(extraStr);
                if (extraJSON.has("rid") && extraJSON.has("type")) {
                    String rid = extraJSON.getString("rid");
                    int type = Integer.parseInt(extraJSON.getString("type"));
                    // Type 0 marks a system message, which opens the message screen and returns
                    // early; any other type opens the news item for rid.
                    if (type == 0) {
                        openMessageScreen(context, bundle);
                        return;
                    }
                    String title = "";
                    String content = "";
                    if (extraJSON.has("title")) {
                        title = extraJSON.getString("title");
                    }
                    if (extraJSON.has("content")) {
                        content = extraJSON.getString("content");
                    }
                    NewsNotifier.openNewsNotification(context, rid, type);
                } else {
                    FsLog.logDebug(LOG_TAG, "rid 或者 type 为空 ");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //富媒体回调
        else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            FsLog.logDebug(LOG_TAG, " 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the connection flag is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(LOG_TAG, intent.getAction() + " connected state change to " + connected);
        } else {
            FsLog.logDebug(LOG_TAG, " Unhandled intent - " + intent.getAction());
        }
    }


    /**
     * Picks the target activity by class name from the stored "isLogin" flag. Logged-in users get
     * the system message screen; others get the login screen. Both receive "isMsg" set to true so
     * the target knows it came from a push.
     */
    private void openMessageScreen(Context context, Bundle bundle) {
        Boolean isLogin = prefs.getBoolean("isLogin", false);
        String intentURL = "";
        if (isLogin) {
            intentURL = "com.mivefen.bm_me.activity.SystemMessageActivity";
        } else {
            intentURL = "com.mivefen.main_activity.LoginActivity";
        }
        Bundle otherBundle = new Bundle();
        otherBundle.putBoolean("isMsg", true);
        ActivityNavigator.startActivity(context, intentURL, otherBundle, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }


    // Print all extras.
    private static String describeExtras(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each key is read with the getter that matches how the library stores it: the
        // notification id as an int, the connection flag as a boolean, and all other keys as
        // strings.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra is logged and skipped, so it adds no line to the dump.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(LOG_TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    // The extra JSON is expanded into one line per key. For example,
                    // {"rid":"7","type":"1"} yields two lines, each tagged with the EXTRA key.
                    while (it.hasNext()) {
                        String extraKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + extraKey + " - " + json.optString(extraKey) + "]");
                    }
                } catch (JSONException e) {
                    // A malformed extra only logs an error; the loop carries on with the remaining
                    // keys.
                    Log.e(LOG_TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * 发送自定义消息广播
     */
    private void broadcastMessage(Context context, Bundle bundle) {
        // Nothing is sent unless AppConfig.broadcastEnabled is set.
        if (AppConfig.broadcastEnabled == true) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extraStr = bundle.getString("cn.jpush.android.EXTRA");
            Intent msgIntent = new Intent("com.mivefen.MESSAGE_RECEIVED_ACTION");
            msgIntent.putExtra("message", message);
            if (!TextUtils.isEmpty(extraStr)) {
                try {
                    JSONObject extraJson = new JSONObject(extraStr);
                    // Extras are attached only when they parse as a non-empty JSON object. For
                    // example, "{}" or unparseable text leaves the intent with just "message".
                    if (extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extraStr);
                    }
                } catch (JSONException e) {
                }
            }
            context.sendBroadcast(msgIntent);
        }
    }
}
