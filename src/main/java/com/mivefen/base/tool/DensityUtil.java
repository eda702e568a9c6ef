/*
 * Converts dp to pixels using the display density.
 */
package com.mivefen.base.tool;

import android.content.Context;

/**
 * Dp to whole pixels.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        // Rounded, so 10 dp at density 2.75 gives 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
