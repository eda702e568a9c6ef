/*
 * Picks which child a linear RecyclerView should settle on after a scroll, and how far to move it
 * so that child's leading edge lines up with the list's padded start. findSnapView chooses the
 * orientation helper from the layout manager's scroll direction and hands it to findCenterView.
 * findCenterView keeps the first visible child if at least half of it is still showing, and
 * otherwise takes the next one. calculateDistanceToFinalSnap then measures the offset on each
 * scrollable axis. Once the last item is fully visible, no snap view is returned, so snapping
 * stops.
 */
package com.mivefen.widget.sowingmap;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;

public class CenterSnapHelper extends LinearSnapHelper {

    /**
     * Built on first use and kept, so each helper stays tied to the layout manager passed on that
     * first call.
     */
    private OrientationHelper horizontalHelper;
    private OrientationHelper verticalHelper;

    private OrientationHelper getHorizontalHelper(
            RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private int distanceToCenter(View targetView,
                                 OrientationHelper helper) {
        // A positive result scrolls forward. For example, a decorated start at 40 with 16 px start
        // padding gives 24, which brings the child's edge flush with the padding.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private View findCenterView(RecyclerView.LayoutManager layoutManager,
                                OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisiblePosition =
                    linearLayoutManager.findFirstVisibleItemPosition();//第一个item的position
            boolean isLastItem =
                    linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;//最后一个item的position
            // A null snap view makes the base snap logic leave the list where it stopped, so the
            // end of the list is not pulled back.
            if (firstVisiblePosition == RecyclerView.NO_POSITION || isLastItem) {
                return null; //滑动到底部的时候，禁用Center功能
            }
            View firstChild = layoutManager.findViewByPosition(firstVisiblePosition);//第一个item
            // The end coordinate is measured from the parent's edge, so it stands for how much of
            // a child that begins at or before that edge is still showing.
            int visibleSize = helper.getDecoratedEnd(firstChild);//可视区域的大小
            int totalSize = helper.getDecoratedMeasurement(firstChild);//总大小
            int half = totalSize / 2;
            // For example, a 300 px child whose end sits at 120 shows less than half (150), so the
            // next item is chosen; with its end at 200 the first child is kept.
            if (visibleSize >= half && visibleSize > 0) {
                return firstChild;
            } else {
                if (((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition()
                        == layoutManager.getItemCount() - 1) {
                    return null; //滑动到底部的时候，禁用Center功能
                }
                //找下一个
                return layoutManager.findViewByPosition(firstVisiblePosition + 1);
            }
        } else {
            return super.findSnapView(layoutManager);
        }
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager,
                              View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(targetView,
                    getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(targetView,
                    getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View view;
        if (layoutManager instanceof LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()) {
                view = findCenterView(layoutManager,
                        getHorizontalHelper(layoutManager));
            } else {
                view = findCenterView(layoutManager,
                        getVerticalHelper(layoutManager));
            }
        } else {
            view = super.findSnapView(layoutManager);
        }
        return view;
    }

}
