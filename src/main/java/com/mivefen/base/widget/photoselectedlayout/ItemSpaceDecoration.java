/*
 * RecyclerView decoration that puts a fixed gap to the right of every item and leaves the other
 * sides as the base class set them.
 */
package com.mivefen.base.widget.photoselectedlayout;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

    int spacing;

    public ItemSpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right = spacing;
    }
}
