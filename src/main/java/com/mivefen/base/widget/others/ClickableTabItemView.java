/*
 * Pager tab item that wraps a ColorTextTitleView in a padded RelativeLayout and hands every
 * navigator callback (selected, deselected, enter, leave) to that title. It reports taps on the
 * title by index. The owner calls bindClickCallback to give the item its index and receiver, and
 * setText to fill the label. Until a callback is bound, taps do nothing.
 */
package com.mivefen.base.widget.others;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivefen.base.R;
import com.mivefen.base.tool.ScreenUtils;

import callback.ResultCallback;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 可点击的页签选项
 */
public class ClickableTabItemView extends RelativeLayout implements IPagerTitleView {

    /**
     * Index sent to the click callback; it stays 0 until bindClickCallback runs.
     */
    private int itemIndex = 0;

    /**
     * Inner padding of the title view, 8 dp across and 3 dp down, as computed in initView.
     */
    private int horizontalPadding;
    private int verticalPadding;

    private ColorTextTitleView titleView;

    private int primaryColor;
    private int secondaryColor;
    private int tertiaryColor;

    private ResultCallback<Integer> clickCallback;

    public ClickableTabItemView(Context context) {
        super(context);
        this.initView(context, null);
    }

    public ClickableTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context, attrs);
    }

    public ClickableTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context, attrs);
    }

    /**
     * All three constructors share this, so every instance gets the same colors, paddings and
     * child title.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.primaryColor = this.getContext().getResources().getColor(R.color.tabPrimaryColor);
        this.secondaryColor = this.getContext().getResources().getColor(R.color.tabSecondaryColor);
        this.tertiaryColor = this.getContext().getResources().getColor(R.color.tabTertiaryColor);

        this.horizontalPadding = ScreenUtils.dpToPx(this.getContext(), 8);
        this.verticalPadding = ScreenUtils.dpToPx(this.getContext(), 3);

        // With clipping off, the title and its background can draw into this layout's padding
        // instead of being cut at its edge.
        this.setClipToPadding(false);
        this.setClipChildren(false);

        this.titleView = new ColorTextTitleView(this.getContext());
        this.titleView.getPaint().setFakeBoldText(true);
        this.titleView.setPadding(this.horizontalPadding, this.verticalPadding, this.horizontalPadding, this.verticalPadding);

        // The listener sits on the title, not on this layout, so taps that land in the 10 dp outer
        // padding are not reported.
        this.titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is null until bindClickCallback is called. The fields are read at
                // tap time, so rebinding later takes effect without a new listener.
                if (null != clickCallback) {
                    clickCallback.onSuccess(itemIndex);
                }
            }
        });

        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // This local 10 dp value is this layout's own side padding; the 8 dp field stays the
        // title's inner padding.
        int horizontalPadding = ScreenUtils.dpToPx(this.getContext(), 10);

        this.setPadding(horizontalPadding, 0, horizontalPadding, 0);

        this.addView(titleView, titleLp);
    }


    @Override
    public void onDeselected(int index, int totalCount) {
        this.titleView.onDeselected(index, totalCount);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        this.titleView.onEnter(index, totalCount, enterPercent, leftToRight);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        this.titleView.onSelected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        this.titleView.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    /**
     * A later call replaces both the index and the callback.
     */
    public void bindClickCallback(int itemIndex, ResultCallback<Integer> clickCallback) {
        this.itemIndex = itemIndex;
        this.clickCallback = clickCallback;
    }

    /**
     * Sets only the inner title's text; its colors and selected state still follow the navigator
     * callbacks.
     */
    public void setText(String text) {
        if (null != this.titleView) {
            this.titleView.setText(text);
        }
    }
}
