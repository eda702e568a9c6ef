/*
 * Turns scrolling on or off for the first child of an AppBarLayout by rewriting the scroll flags
 * in that child's AppBarLayout.LayoutParams.
 */
package com.mivefen.base.helper;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout 滑动显示、隐藏
 */
public class AppBarScrollHelper {
    /**
     * 设置toolbar是否可滚动
     * <p>
     * isScroll false 不需要滚动
     */
    public static void setToolbarScrollFlags(AppBarLayout mAppBarLayout, boolean isScroll) {
        // Only child 0 is changed, and the cast below needs it to hold AppBarLayout.LayoutParams.
        View view = mAppBarLayout.getChildAt(0);
        AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) view.getLayoutParams();
        if (isScroll) {
            lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL //值为1，设置该flag后view将会随着滚动事件的传递而进行滚动
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);   //值为2，向上滚动时view收起到最小高度为止
            view.setLayoutParams(lp);//重设view的LayoutParams
        } else {
            lp.setScrollFlags(0); // 不滚动
        }
    }
}
