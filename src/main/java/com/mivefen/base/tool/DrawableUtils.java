/*
 * Loads a drawable resource, passing the context's theme to the two-argument getDrawable on API 21
 * and up and falling back to the one-argument form on older versions.
 */
package com.mivefen.base.tool;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.DrawableRes;

/**
 * Drawable 工具类
 * 
 */
public class DrawableUtils {

    /**
     * TargetApi quiets the lint warning for the themed call, which runs only after the version
     * check below.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Drawable getDrawableCompat(Context context, @DrawableRes int drawableId) {
        Resources resources = context.getResources();
        if (isAtLeastLollipop()) {
            return resources.getDrawable(drawableId, context.getTheme());
        } else {
            return resources.getDrawable(drawableId);
        }
    }

    private static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
