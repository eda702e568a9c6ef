/*
 * Tab title that uses fixed colors instead of a blended one. Entering sets the selected color and
 * the selected state; leaving restores the normal color and clears that state. The normal
 * bold-title size is applied once, in the constructor.
 */
package com.mivefen.base.widget.others;

import android.content.Context;
import android.graphics.Color;

import com.mivefen.base.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ColorTextTitleView extends ColorTransitionPagerTitleView {

    private int largeTextSize = 20;
    private int normalTextSize = 16;
    private int selectedTextColor;
    private int normalTextColor;


    /**
     * Neither is read in this class.
     */
    private int redColor = Color.RED;
    private int yellowColor = Color.YELLOW;

    public ColorTextTitleView(Context context) {
        super(context);

        // selectedTextColor is never reassigned, so selected titles always get this color.
        selectedTextColor = Color.WHITE;
        // This value is temporary: the resource color read at the end of the constructor
        // overwrites it.
        this.normalTextColor = Color.WHITE;

        this.largeTextSize = (int)this.getResources().getDimension(R.dimen.boldTitleSelectedTextSize);
        this.normalTextSize = (int)this.getResources().getDimension(R.dimen.boldTitleNormalTextSize);

        this.setBackgroundResource(R.drawable.tab_title_background);
        this.setTextSize(this.normalTextSize);

        this.normalTextColor = context.getColor(R.color.tabNormalTextColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // This runs after super, so the fixed color replaces whatever color super set for this
        // step of the transition.
        this.setTextColor(selectedTextColor);
        // The selected state lets the view's state-dependent drawables follow the tab as it enters
        // and leaves.
        this.setSelected(true);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        this.setTextColor(this.normalTextColor);
        this.setSelected(false);
    }
}
