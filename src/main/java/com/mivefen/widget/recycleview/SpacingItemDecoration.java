/*
 * Adds the same spacing on the left, right and bottom of every item and on top of the first item
 * only, so items are separated by a single spacing, not two.
 */
package com.mivefen.widget.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// 给每个 RecyclerView 的 itemView 设置一个间隔
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.left=spacing;
        outRect.right=spacing;
        outRect.bottom=spacing;
        // 第一个条目额外设置顶部间距
        if(parent.getChildAdapterPosition(view)==0){
            outRect.top=spacing;
        }
    }
}
