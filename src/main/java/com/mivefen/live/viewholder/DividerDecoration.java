/*
 * Draws the bg_divider drawable under each visible child of a RecyclerView. It spans the list's
 * width inside its horizontal padding and is one drawable-height tall.
 */
package com.mivefen.live.viewholder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.live.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    /**
     * Any exception while loading the drawable is printed, and divider is left null.
     */
    public DividerDecoration(Context context) {
        try {
            divider = context.getResources().getDrawable(
                    R.drawable.bg_divider);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // left and right bound the content area between the list's horizontal paddings. Every
        // divider gets the same horizontal extent.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each child is drawn inside its own try, so an exception on one child is printed and
            // the loop goes on with the rest.
            try {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts just below the child's bottom margin and is as tall as the
                // drawable's intrinsic height.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
