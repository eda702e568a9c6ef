/*
 * Lays tags out left to right and wraps to a new row when the running width passes the
 * RecyclerView's width. Every item is created and laid out in one pass, with no scrolling.
 */
package com.mivefen.widget.recycleview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class TagLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        removeAndRecycleAllViews(recycler);
        int usableWidth = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        int top = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            // Example with width 300 and items 120×40, 120×50 and 120×40: the first two share row
            // 0, with a line height of 50. The third brings the total to 360 > 300, so it moves to
            // top 50 at x 0.
            lineWidth += w;
            if (lineWidth > usableWidth) {
                // 当前行放不下，换到下一行
                top += lineHeight == 0 ? h : lineHeight;
                layoutDecorated(child, 0,
                        top
                        , w, top + h);
                lineWidth = w;
                lineHeight = h;
            } else {
                layoutDecorated(child, lineWidth - w, top, lineWidth, top + h);
                lineHeight = Math.max(lineHeight, h);
            }
        }
    }

}
