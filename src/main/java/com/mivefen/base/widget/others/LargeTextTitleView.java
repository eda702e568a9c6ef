/*
 * Tab title that jumps to the large-title selected size when its page enters and returns to the
 * large-title normal size when it leaves. Color blending stays with ColorTransitionPagerTitleView.
 */
package com.mivefen.base.widget.others;

import android.content.Context;

import com.mivefen.base.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 大标题字体
 */
public class LargeTextTitleView extends ColorTransitionPagerTitleView {

    /**
     * These are fallbacks only; the constructor replaces both with the largeTitle dimension
     * resources, cast down to int.
     */
    private int selectedTextSize = 18;
    private int normalTextSize = 16;


    public LargeTextTitleView(Context context) {
        super(context);

        this.selectedTextSize = (int)this.getResources().getDimension(R.dimen.largeTitleSelectedTextSize);
        this.normalTextSize = (int)this.getResources().getDimension(R.dimen.largeTitleNormalTextSize);
    }


    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Set after super and without regard to enterPercent, so the size switches at once rather
        // than growing with the swipe.
        this.setTextSize(selectedTextSize);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        this.setTextSize(normalTextSize);
    }
}
