/*
 * Splits a dp spacing between the columns of a staggered grid and adds the full spacing below
 * every item.
 */
package com.mivefen.widget.recycleview;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredSpaceDecoration extends RecyclerView.ItemDecoration {


    private Context context ;
    /**
     * DP单位
     */
    private float spacing ;

    private int spanCount ;

    public StaggeredSpaceDecoration(Context context,float space,int spanCount) {
        this.context = context ;
        this.spacing = space ;
        this.spanCount = spanCount ;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This is the column index, not the adapter position, and the cast requires a
        // StaggeredGridLayoutManager.
        int position = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();


        // Converted from dp on each call: 8 dp at density 3 gives 24 px.
        int spacingTemp = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,spacing, this.context.getResources().getDisplayMetrics()));

        // Column 0 gets half on its right and the others half on their left, so with two columns
        // the gap between them is 24 px, while with more columns the gaps between later columns
        // are 12 px.
        if (position % spanCount == 0){
            outRect.right = spacingTemp/2 ;
        }else {
            outRect.left = spacingTemp/2 ;
        }
        outRect.bottom = spacingTemp;
    }
}
