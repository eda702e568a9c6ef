/*
 * A RecyclerView decoration that opens a gap of size pixels before every row except the first and
 * paints it with one colour. getItemOffsets reserves the space, above rows when orientation equals
 * RecyclerView.VERTICAL and left of them otherwise. onDraw fills that same strip beneath the rows.
 */
package com.mivefen.widget.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap between list rows (orientation 1 = vertical, 0 = horizontal), filled with a colour.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final Paint paint = new Paint();
    /**
     * Gap thickness in pixels. It stays 0, so no gap appears, until setDivider runs.
     */
    private int size;

    public DividerDecoration(Context context, int orientation) {
        this.orientation = orientation;
    }

    public void setDivider(int color, int size) {
        paint.setColor(color);
        this.size = size;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Adapter position 0 gets no gap. With size 8, a vertical list places 8 px above rows 1, 2
        // and so on only.
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        if (orientation == RecyclerView.VERTICAL) {
            outRect.top = size;
        } else {
            outRect.left = size;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Starts at the second attached child in layout order and fills the strip just before its
        // top or left edge, where getItemOffsets left room.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == RecyclerView.VERTICAL) {
                c.drawRect(child.getLeft(), child.getTop() - size, child.getRight(), child.getTop(), paint);
            } else {
                c.drawRect(child.getLeft() - size, child.getTop(), child.getLeft(), child.getBottom(), paint);
            }
        }
    }
}
