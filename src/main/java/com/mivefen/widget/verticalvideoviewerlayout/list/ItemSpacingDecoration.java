/*
 * Reserves an 8 dp gap under every list row and paints a drawable into it. The constructor loads
 * the drawable and converts the gap to pixels. getItemOffsets then pushes each row's bottom edge
 * down by that many pixels, and onDraw paints the drawable just below each visible child's bottom
 * margin, across the list's padded width. If loading throws, the gap stays 0 and the drawable
 * stays null.
 */
package com.mivefen.widget.verticalvideoviewerlayout.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.R;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private int dividerHeight = 0;
    private Drawable divider;

    public ItemSpacingDecoration(Context context) {
        try {
            divider = context.getResources().getDrawable(R.drawable.listItemDivider);
            // This pixel value sets only the reserved space; the painted height comes from the
            // drawable's intrinsic height, so the two can differ.
            dividerHeight = ScreenUtils.dpToPx(context, 8.0F);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 相当于设置padding，为每个item view底部添加块状分割线
     *
     * @param outRect the {@link Rect} to receive the output.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // outRect.set below overwrites whatever the superclass wrote, so only the bottom offset
        // remains.
        super.getItemOffsets(outRect, view, parent, state);
        // 每个item之间的外边框尺寸
        outRect.set(0, 0, 0, dividerHeight);
    }

    // Draws the divider below each child, spanning the padded width of the list
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int mPaddingLeft = parent.getPaddingLeft();
        // This is the right edge coordinate, not a padding amount: the width minus the right
        // padding.
        int mPaddingRight = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            try {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                // The divider starts below the child's bottom margin, so a margin shifts it down
                // inside the reserved gap.
                final int mPaddingTop = child.getBottom() + params.bottomMargin;
                final int mPaddingBottom = mPaddingTop + divider.getIntrinsicHeight();
                divider.setBounds(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
                divider.draw(c);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
