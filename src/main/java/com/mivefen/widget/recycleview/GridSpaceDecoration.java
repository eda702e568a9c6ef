/*
 * Gives grid items equal spacing on every side except the outer left of the first column and the
 * outer right of the last, judged by adapter position modulo spanCount.
 */
package com.mivefen.widget.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    int spanCount;
    int spacing;

    public GridSpaceDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(
            Rect outRect, View view, RecyclerView parent, RecyclerView.State state
    ) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.top = spacing;
        outRect.bottom = spacing;
        // With spanCount 3, positions 0 and 3 lose their left spacing and 2 and 5 their right;
        // with spanCount 1 every item loses both.
        if (parent.getChildAdapterPosition(view) % spanCount == 0) {
            outRect.left = 0;
        }
        if ((parent.getChildAdapterPosition(view) + 1) % spanCount == 0) {
            outRect.right = 0;
        }
    }
}
