/*
 * Spaces items in a horizontal list, keeping spacing above and below each item but none at the
 * outer edges of the first and last items.
 */
package com.mivefen.widget.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 功能: 水平方向的边缘统一的间距
 * 水平方向边上的间距为0
 */
public class HorizontalEdgeSpaceDecoration extends RecyclerView.ItemDecoration {
    int spacing;

    public HorizontalEdgeSpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.top = spacing;
        outRect.bottom = spacing;
        if ((parent.getChildAdapterPosition(view)) == 0){
            outRect.left = 0;
        }

        // Requires an adapter on the parent; with a single item both its left and right offsets
        // are zero.
        if ((parent.getChildAdapterPosition(view)) == (parent ).getAdapter().getItemCount() - 1){
            outRect.right = 0;
        }
    }
}
