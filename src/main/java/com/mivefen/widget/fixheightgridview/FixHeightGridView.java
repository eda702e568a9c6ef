/*
 * Lets a GridView inside a scrolling parent grow to the full height of all its rows when its
 * height is wrap_content. It does this by replacing the height measure spec. Any other height
 * setting is measured exactly as a normal GridView.
 */
package com.mivefen.widget.fixheightgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 固定高度的GridView
 */
public class FixHeightGridView extends GridView {

    public FixHeightGridView(Context context) {
        super(context);
    }

    public FixHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Other layout heights, such as match_parent or a fixed size, keep the parent's spec
        // unchanged.
        int expandSpec = heightMeasureSpec;

        // wrap_content: measure with a very large AT_MOST so every row is laid out
        if (this.getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // The size must fit in the 30 low bits a MeasureSpec keeps for size. Integer.MAX_VALUE
            // >> 2 is 536870911, which fits and still leaves room for every row.
            int expandSpecWrapContent = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            expandSpec = expandSpecWrapContent;
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
