package com.mivefen.base.tool;

import android.content.Context;

import router.ActivityNavigator;

public class LoginHelper {
    /**
     * 跳转到登录界面
     */
    public static void openLoginActivity(Context context){
        // Opened by class name, so renaming that activity breaks this call without any compile
        // error.
        ActivityNavigator.openActivity(context,"com.mivefen.main_activity.LoginActivity");
    }

    /**
     * 判断是否登录
     */
    public static boolean isLoggedIn(Context context) {
        return PreferenceStore.getInstance(context).getBoolean3("isLogin", false);
    }
}
