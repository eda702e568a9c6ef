/*
 * Gives every item equal top and bottom spacing while left and right keep the zero default set by
 * super, so stacked items sit 2 * spacing apart.
 */
package com.mivefen.widget.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 功能: 垂直方向上的间距统一
 */
public class VerticalSpaceDecoration extends RecyclerView.ItemDecoration {

    int spacing;

    public VerticalSpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(
            Rect outRect, View view, RecyclerView parent, RecyclerView.State state
    ) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = spacing;
        outRect.bottom = outRect.top;
    }
}
