/*
 * Static helpers for login state and image preview. Login state is a boolean read from
 * PreferenceStore, and the login screen is opened by class name through ActivityNavigator. URL
 * lists are turned into ImageInfo entries for FSNewsImagePreview. toLogin, isLogin and showImages
 * only forward to the longer-named methods.
 */
package com.mivefen.base.tool;

import android.content.Context;

import com.mivefen.base.common.FSNewsImagePreview;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.bean.ImageInfo;

import router.ActivityNavigator;

public class LoginHelper {
    /**
     * 跳转到登录界面
     */
    public static void openLoginActivity(Context context){
        // The target is named by a string, so renaming that activity class breaks this call
        // without any compile error.
        ActivityNavigator.openActivity(context,"com.mivefen.main_activity.LoginActivity");
    }

    /**
     * 判断是否登录
     */
    public static boolean isLoggedIn(Context context) {
        // A missing key counts as logged out.
        return PreferenceStore.getInstance(context).getBoolean("isLogin", false);
    }

    public static void toLogin(Context context) {
        openLoginActivity(context);
    }

    public static boolean isLogin(Context context) {
        return isLoggedIn(context);
    }

    /**
     * 预览图片（如头像）
     */
    public static void showImagePreview(Context context, List<String> urls, int index) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        // Each URL is used as both the original and the thumbnail, so the preview loads the same
        // image for both. index is passed through without checking it against the list size.
        List<ImageInfo> infos = new ArrayList<>();
        for (String url : urls) {
            ImageInfo info = new ImageInfo();
            info.setOriginUrl(url);
            info.setThumbnailUrl(url);
            infos.add(info);
        }
        FSNewsImagePreview.getInstance().setContext(context).setIndex(index).setImageInfoList(infos).start();
    }

    public static void showImages(Context context, List<String> urls, int index) {
        showImagePreview(context, urls, index);
    }
}
