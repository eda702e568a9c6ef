/*
 * Lays out a list by first running the normal LinearLayoutManager pass, then clearing it and
 * stacking every adapter item in one column from the top. Each item is measured with its
 * decorations and placed at x 0 with its own width, directly under the previous one.
 */
package com.mivefen.widget.recycleview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyLinearLayoutManager extends LinearLayoutManager {

    int offsetY = 0;

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The parent pass runs first; its views are then removed and recycled, so layoutItems
        // places every item again from scratch.
        super.onLayoutChildren(recycler, state);
        removeAndRecycleAllViews(recycler);
        layoutItems(recycler);
    }

    // 放置子 View
    private void layoutItems(RecyclerView.Recycler recycler) {
        // Reset so each layout starts at the top: items 40 and 60 high land at 0–40 and 40–100.
        offsetY = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            final int childWidth = getDecoratedMeasuredWidth(child);
            final int childHeight = getDecoratedMeasuredHeight(child);
            final Rect mDecorInsets = new Rect();
            calculateItemDecorationsForChild(child, mDecorInsets);
            // 摆放子view
            layoutDecorated(child, 0, offsetY, childWidth, offsetY + childHeight);
            offsetY += childHeight;
        }
    }
}
