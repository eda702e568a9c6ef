// Stand-in for Umeng crash (not served): keeps the user id and provider the analytics code hands over.
package com.umeng.umcrash;

public class UMCrashUtils {
    private static String puid;
    private static String provider;

    public static void setPuidAndProvider(String puid, String provider) {
        UMCrashUtils.puid = puid;
        UMCrashUtils.provider = provider;
    }

    public static String getPuid() {
        return puid;
    }

    public static String getProvider() {
        return provider;
    }
}
