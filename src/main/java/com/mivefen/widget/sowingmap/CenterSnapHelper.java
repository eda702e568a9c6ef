package com.mivefen.widget.sowingmap;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.s_2;
import androidx.recyclerview.widget.y_2;

/**
 * Snaps a LinearLayoutManager so the chosen item's start meets the helper's start edge, and stops
 * snapping once the last item is visible.
 */
public class CenterSnapHelper extends s_2 {

    private y_2 horizontalHelper;
    private y_2 verticalHelper;

    /**
     * The helper is created once and cached, so it stays bound to the first layout manager passed
     * in.
     */
    private y_2 getHorizontalHelper(
            RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = y_2.a(layoutManager);
        }
        return horizontalHelper;
    }

    private y_2 getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = y_2.c(layoutManager);
        }
        return verticalHelper;
    }

    /**
     * Despite the name, this is the offset from the child's start to the helper's start position;
     * for example, a child starting at 40 with a start of 16 gives 24.
     */
    private int distanceToCenter(View targetView,
                                 y_2 helper) {
        final int childCenter = helper.g(targetView) - helper.n();
        return childCenter;
    }

    private View findCenterView(RecyclerView.LayoutManager layoutManager,
                                y_2 helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisiblePosition =
                    linearLayoutManager.x2();//第一个item的position
            boolean isLastItem =
                    linearLayoutManager.y2() == layoutManager.g0() - 1;//最后一个item的position
            // Returning null means no snap happens, both when nothing is visible and once the last
            // item is on screen.
            if (firstVisiblePosition == RecyclerView.NO_POSITION || isLastItem) {
                return null; //滑动到底部的时候，禁用Center功能
            }
            View firstChild = layoutManager.J(firstVisiblePosition);//第一个item
            int visibleSize = helper.d(firstChild);//可视区域的大小
            int totalSize = helper.e(firstChild);//总大小
            // Integer division: an item 301 wide gives half 150, so 150 visible pixels already
            // counts as mostly shown.
            int half = totalSize / 2;
            // The visibleSize > 0 check stops a zero-size child (half 0) from being picked.
            if (visibleSize >= half && visibleSize > 0) {
                return firstChild;
            } else {
                // The same last-item check made above; it already returned null, so in practice
                // this is always false here.
                if (((LinearLayoutManager) layoutManager).y2()
                        == layoutManager.g0() - 1) {
                    return null; //滑动到底部的时候，禁用Center功能
                }
                //找下一个
                return layoutManager.J(firstVisiblePosition + 1);
            }
        } else {
            // Any other layout manager uses the superclass lookup.
            return super.h(layoutManager);
        }
    }

    @Override
    public int[] c(RecyclerView.LayoutManager layoutManager,
                              View targetView) {
        int[] out = new int[2];
        // Only the axis the layout manager can scroll gets a distance; the other stays 0.
        if (layoutManager.n()) {
            out[0] = distanceToCenter(targetView,
                    getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }
        if (layoutManager.o()) {
            out[1] = distanceToCenter(targetView,
                    getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    @Override
    public View h(RecyclerView.LayoutManager layoutManager) {
        View view;
        // A horizontal manager is measured on the horizontal helper; any other orientation uses
        // the vertical one.
        if (layoutManager instanceof LinearLayoutManager) {
            if (layoutManager.n()) {
                view = findCenterView(layoutManager,
                        getHorizontalHelper(layoutManager));
            } else {
                view = findCenterView(layoutManager,
                        getVerticalHelper(layoutManager));
            }
        } else {
            view = super.h(layoutManager);
        }
        return view;
    }

}
