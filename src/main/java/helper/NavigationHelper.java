/*
 * Static helpers that start other installed apps by package name through openApp. When a package
 * has no launch intent, openApp shows a short toast instead.
 */
package helper;

import android.content.Context;
import android.content.Intent;

import com.mivefen.base.model.databean.MiniProgramDataBean;
import com.mivefen.base.tool.ToastUtils2;

/**
 * Jumps to places outside the current flow.
 */
public class NavigationHelper {

    /**
     * The class holds only static methods and is never instantiated.
     */
    private NavigationHelper() {
    }

    /**
     * Opens WeChat's home screen (the share popups offer it after copying or saving).
     */
    public static void goHome(Context context) {
        openApp(context, "com.tencent.mm");
    }

    /**
     * Starts the installed app with the given package, or says it is not installed.
     */
    public static void openApp(Context context, String packageName) {
        // Null when the package is not installed or has no launchable activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtils2.showShortToastText(context, "未安装该应用");
            return;
        }
        // This flag is required when context is not an Activity, because starting an activity
        // outside a task from such a context throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the Taobao app; the link or code was copied for it by the caller. */
    public static void openTaobao(Context context, String url) {
        openApp(context, "com.taobao.taobao");
    }

    /** Opens the JD app; the product id is not passed on without its SDK. */
    public static void openJd(Context context, String productId) {
        openApp(context, "com.jingdong.app.mall");
    }

    public static void openSinaWeibo(Context context) {
        openApp(context, "com.sina.weibo");
    }

    public static void openTiktok(Context context) {
        openApp(context, "com.ss.android.ugc.aweme");
    }

    /**
     * Copies the official account id for searching in WeChat, then opens WeChat.
     */
    public static void openWechatAccount(Context context, String accountId) {
        // The id is copied before the jump so it is ready to paste once the other app opens. It is
        // copied even when that app is missing.
        com.mivefen.base.tool.ClipboardUtils.copyToClipboard(context, accountId);
        goHome(context);
    }

    /**
     * Mini programs open inside WeChat; without the WeChat SDK in the app, WeChat itself is opened.
     */
    public static void openMiniProgram(Context context, MiniProgramDataBean miniProgram) {
        openApp(context, "com.tencent.mm");
    }
}
