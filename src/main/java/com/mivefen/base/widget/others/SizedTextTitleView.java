/*
 * Tab title that enlarges to the sizedTitle selected dimension when its page enters and shrinks to
 * the sizedTitle normal dimension when it leaves. Text color blending is inherited unchanged.
 */
package com.mivefen.base.widget.others;

import android.content.Context;

import com.mivefen.base.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 标题选中时放大（可定制）
 */
public class SizedTextTitleView extends ColorTransitionPagerTitleView {

    /**
     * The constructor overwrites both defaults with the sizedTitle dimension resources, cast to
     * int.
     */
    private int selectedTextSize = 16;
    private int normalTextSize = 14;


    public SizedTextTitleView(Context context) {
        super(context);

        this.selectedTextSize = (int)this.getResources().getDimension(R.dimen.sizedTitleSelectedTextSize);
        this.normalTextSize = (int)this.getResources().getDimension(R.dimen.sizedTitleNormalTextSize);

    }


    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Applied in full on each onEnter call, whatever enterPercent is, so the size does not
        // grow gradually.
        this.setTextSize(this.selectedTextSize);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        this.setTextSize(normalTextSize);
    }
}
