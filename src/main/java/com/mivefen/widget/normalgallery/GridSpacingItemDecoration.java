/*
 * Splits a fixed spacing across the columns of a grid RecyclerView so that every gap between cells
 * has the same width, with or without spacing on the outer edges.
 */
package com.mivefen.widget.normalgallery;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 九宫格布局的间隔。
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The column comes only from the adapter position, so each item must take one span; with
        // spanCount 3, position 4 lands in column 1.
        int column = position % spanCount;
        if (includeEdge) {
            // 九宫格为每格间隔都一样，边缘有间隔
            outRect.left = spacing - column * spacing / spanCount;
            // Example with spacing 8 and 3 columns: column 0 gets left 8 and right 2, column 1
            // gets 6 and 5, column 2 gets 3 and 8, so each inner gap is 2+6 or 5+3, both 8.
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;// 列表顶部
            }
            outRect.bottom = spacing;// 列表底部
        } else {
            // 九宫格为每格间隔都一样，边缘无间隔
            outRect.left = column * spacing / spanCount;
            // Same numbers without edges: column 0 gets 0 and 6, column 1 gets 2 and 3, column 2
            // gets 5 and 0, so inner gaps stay 8 and outer edges get 0.
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;// 非首行顶部
            }
        }
    }
}
