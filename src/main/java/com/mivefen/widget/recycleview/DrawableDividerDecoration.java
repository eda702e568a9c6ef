/*
 * Draws a drawable divider below every visible child, spanning the list's padded width shrunk by
 * inset on each side.
 */
package com.mivefen.widget.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.widget.R;

public class DrawableDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private int inset = 0 ;
    public DrawableDividerDecoration(Context context,int inset) {
        try {
            this.inset = inset;
            // If loading throws, divider stays null and every draw below fails inside the
            // per-child catch, so nothing is drawn.
            divider = context.getResources().getDrawable(R.drawable.Y6);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        //inset :距离多出的区域
        int left = parent.getPaddingLeft() + inset;
        int right = parent.getWidth() - parent.getPaddingRight() - inset;

        //child代表每个item项，，遍历获取每个item项，然后去进行绘制
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            try{
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts just under the child's bottom margin and is as tall as the
                // drawable's intrinsic height; no item offsets are reserved here, so it covers
                // whatever lies in that strip.
                int top = child.getBottom() + params.bottomMargin ;
                int bottom = top+divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
