/*
 * Sets left and right insets on grid items so the gaps between the items of a row come out even.
 * Every row but the first also gets a top gap.
 */
package com.mivefen.widget.minecommonentrylayout.item;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item之间边距
 */

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;

    public GridSpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        //一行的总间距为间距*(n+1)，均分到每个item的左右间距之和
        int position = parent.getChildAdapterPosition(view);
        // Each item's left plus right inset. With spacing 10 and spanCount 3 this is 40/3,
        // truncated to 13.
        int integerSpan = spacing * (spanCount + 1) / spanCount;//每个item左右间距之和
        int column = position % spanCount;//计算item位置
        // With spacing 10 and 3 columns, the insets are 10/3, 7/6 and 4/9. So each inner gap is
        // 3+7 or 6+4, which is 10.
        outRect.left = spacing * (column + 1) - integerSpan * column;
        outRect.right = (column + 1) * integerSpan - spacing * (column + 1);
        // Positions below spanCount are the first row and get no top gap.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
