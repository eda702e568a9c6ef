/*
 * Receives each page's offset from the pager on every transform and only writes it to the error
 * log; the page view itself is left unchanged.
 */
package com.mivefen.widget.sowingmap;

import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class SowingMapPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.7f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        // position = -1 左屏幕外
        // position = 0 当前项显示在中间
        // position = 1 右屏幕外
        Log.e("---------------transformPage-", "" + position);

    }
}
