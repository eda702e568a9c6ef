/*
 * Tab title whose text takes the titleSelectedTextSize dimension while its page enters and the
 * titleNormalTextSize dimension while it leaves. The parent class handles the color transition.
 */
package com.mivefen.base.widget.others;

import android.content.Context;

import com.mivefen.base.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 标题选中时的TextSize可定制
 */
public class ScaledTextTitleView extends ColorTransitionPagerTitleView {

    /**
     * These are placeholders until the constructor reads the title dimension resources and
     * truncates them to int.
     */
    private int selectedTextSize = 16;
    private int normalTextSize = 14;


    public ScaledTextTitleView(Context context) {
        super(context);

        this.selectedTextSize = (int)this.getResources().getDimension(R.dimen.titleSelectedTextSize);
        this.normalTextSize = (int)this.getResources().getDimension(R.dimen.titleNormalTextSize);

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // The size is a plain switch applied after super, so enterPercent has no effect on it.
        this.setTextSize(selectedTextSize);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        this.setTextSize(normalTextSize);
    }
}
