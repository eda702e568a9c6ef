/*
 * Spaces horizontal items like the edge variant but sets no top offset, so only bottom and
 * in-between spacing remain, and the first and last items get no outer side spacing.
 */
package com.mivefen.widget.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 功能: 间距装饰 , 最终效果 : 间距大小一致的效果。
 * 左右边没得间距
 */
public class HorizontalSpaceDecoration extends RecyclerView.ItemDecoration {
    int spacing;

    public HorizontalSpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Adjacent items end up 2 * spacing apart, since each contributes its own side.
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        if ((parent.getChildAdapterPosition(view)) == 0){
            outRect.left = 0;
        }

        if ((parent.getChildAdapterPosition(view)) == (parent ).getAdapter().getItemCount() - 1){
            outRect.right = 0;
        }
    }
}
