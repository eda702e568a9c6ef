/*
 * Makes neighbouring items overlap by giving each negative left and right offsets, except the
 * first item's left and the last item's right.
 */
package com.mivefen.widget.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OverlapSpaceDecoration extends RecyclerView.ItemDecoration {



    int offset;

    public OverlapSpaceDecoration(int offset){
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With offset 10, each inner boundary pulls in 10 px from both sides, so neighbours
        // overlap by 20 px.
        outRect.left = -offset;
        outRect.right = -offset;

        if ((parent.getChildAdapterPosition(view)) == 0){
            outRect.left = 0;
        }

        if ((parent.getChildAdapterPosition(view)) == (parent ).getAdapter().getItemCount() - 1){
            outRect.right = 0;
        }
    }
}
