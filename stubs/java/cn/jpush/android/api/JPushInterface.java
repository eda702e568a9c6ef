// Stand-in for JPush's Android client (Maven Central's io.github.jpush:jiguang-sdk is its server-side REST SDK, which lacks this type): the entry point the app starts JPush with; no push service runs here, so init connects to none.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void init(Context context) {
    }
}
