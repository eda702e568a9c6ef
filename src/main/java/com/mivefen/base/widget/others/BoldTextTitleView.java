/*
 * Tab title for a MagicIndicator navigator that switches to a larger bold font while its page
 * enters, and back to the normal size and typeface while it leaves. Color blending is left to the
 * ColorTransitionPagerTitleView parent.
 */
package com.mivefen.base.widget.others;

import android.content.Context;
import android.graphics.Typeface;

import com.mivefen.base.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 选中时字体放大并加粗
 */
public class BoldTextTitleView extends ColorTransitionPagerTitleView {

    /**
     * These defaults hold only until the constructor replaces both with the bold-title dimension
     * resources, cast down to int.
     */
    private int selectedTextSize = 20;
    private int normalTextSize = 16;


    public BoldTextTitleView(Context context) {
        super(context);

        this.selectedTextSize = (int)this.getResources().getDimension(R.dimen.boldTitleSelectedTextSize);
        this.normalTextSize = (int)this.getResources().getDimension(R.dimen.boldTitleNormalTextSize);
    }


    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Size and weight change at once, not in step with enterPercent.
        this.setTextSize(selectedTextSize);
        this.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // This reverses the work in onEnter in the opposite order: typeface first, then size.
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        this.setTypeface(Typeface.DEFAULT);
        this.setTextSize(normalTextSize);
    }

}
