/*
 * Card with a visible cover sized from the circle_N6 dimension, replacing the size the base
 * constructor set. Height is width / 9 * 16, so a width of 500 gives 55 * 16 = 880 pixels, taller
 * than wide.
 */
package com.mivefen.socialcircle.talk.item.waterfall;

import android.view.View;

import androidx.annotation.NonNull;

import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.socialcircle.R;

public class Ratio16x9Holder extends BaseTalkWaterfallHolder {
    public Ratio16x9Holder(@NonNull View itemView) {
        super(itemView);

        itemWidth = (int) ((ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 10.0F) - context.getResources().getDimension(R.dimen.circle_N6) * 2) / 2);
        itemHeight = itemWidth / 9 * 16;
        coverImage.getLayoutParams().width = itemWidth;
        coverImage.getLayoutParams().height = itemHeight;
        coverImage.setVisibility(View.VISIBLE);
    }

}
