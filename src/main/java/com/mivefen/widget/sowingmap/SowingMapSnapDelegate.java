/*
 * Snapping logic for a RecyclerView with a LinearLayoutManager that aligns an item to one edge
 * (START, END, TOP or BOTTOM). findSnapView picks the child whose matching edge is closest to that
 * edge and records its adapter position as pending. calculateDistanceToFinalSnap returns the x and
 * y scroll needed to bring a view onto that edge, with padding-aware handling for the first and
 * last items when clipToPadding is off. Once scrolling goes idle after a snap, the scroll listener
 * reports the pending position to OnSnapListener. attachToRecyclerView must come first, because
 * findSnapView, the distance methods and the scroll methods all read the stored recyclerView.
 */
package com.mivefen.widget.sowingmap;

import android.view.Gravity;
import android.view.View;

import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

public class SowingMapSnapDelegate {

    private RecyclerView recyclerView;

    /**
     * When false, findSnappingView returns no view while the list is at its edge (see isAtEdge).
     */
    private boolean snapToBounds;
    /**
     * Set from the locale in attachToRecyclerView for horizontal gravities; setReverseLayout
     * overwrites it.
     */
    private boolean isRtl;
    private int gravity;
    private boolean isScrollPending;
    private int pendingPosition;
    private int flingOffset;

    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;
    private SowingMapSnapHelper.OnSnapListener callback;

    public SowingMapSnapDelegate(int gravity, boolean snapToBounds, SowingMapSnapHelper.OnSnapListener callback) {
        // Only the four single-edge constants pass; CENTER or combined values such as START | TOP
        // throw.
        if (gravity != Gravity.START && gravity != Gravity.END && gravity != Gravity.BOTTOM && gravity != Gravity.TOP) {
            throw new IllegalArgumentException("Invalid gravity value. Use START | END | BOTTOM | TOP " +
                    "constants");
        }
        this.snapToBounds = snapToBounds;
        this.gravity = gravity;
        this.callback = callback;
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Reports only when a snap view was found beforehand and the list has come to rest;
            // the flag is then cleared so one snap is reported once.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isScrollPending && callback != null) {
                // NO_POSITION comes back when the snapped view had no adapter position; nothing is
                // reported then.
                if (pendingPosition != androidx.recyclerview.widget.RecyclerView.NO_POSITION)
                    callback.onSnapped(pendingPosition);
                isScrollPending = false;
            }
        }
    };

    /**
     * Returns the decorated end of the view minus helper.getEnd(), so a positive value scrolls
     * forward. For an end-edge item with clipToPadding off, the end padding is split at its
     * midpoint. Take getEnd 1000 and endAfterPadding 960: the threshold is 980, so an end at 970
     * gives 970 - 960 = 10, and an end at 990 gives 990 - 1000 = -10.
     */
    private int calculateDistanceToEnd(View targetView, LinearLayoutManager layoutManager, OrientationHelper helper) {
        final int pos = recyclerView.getChildLayoutPosition(targetView);
        int top = 0;
        // Edge items (first or last, depending on RTL and reverse layout) are the only ones that
        // may align to the padded end rather than the outer end.
        if (pos == 0 && (isRtl || layoutManager.getReverseLayout()) ||
                pos == layoutManager.getItemCount() - 1 && (!isRtl ||
                        layoutManager.getReverseLayout())) {
            if (!recyclerView.getClipToPadding()) {
                if (helper.getDecoratedEnd(targetView) < helper.getEnd() - (
                        helper.getEnd() - helper.getEndAfterPadding()) / 2)
                    top = helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
                else
                    top = helper.getDecoratedEnd(targetView) - helper.getEnd();
            } else {
                top = helper.getDecoratedEnd(targetView) - helper.getEnd();
            }
        } else {
            top = helper.getDecoratedEnd(targetView) - helper.getEnd();
        }
        return top;
    }

    /**
     * Returns the decorated start of the view, its offset from 0. For a start-edge item with
     * clipToPadding off and start padding 40, a start of 30 (at least 40/2) gives 30 - 40 = -10,
     * which lines the item up with the padding. A start of 10 gives 10, which moves the item to 0.
     */
    private int calculateDistanceToStart(View targetView, LinearLayoutManager layoutManager, OrientationHelper helper) {
        final int pos = recyclerView.getChildLayoutPosition(targetView);
        int bottom = 0;
        if (pos == 0 && (!isRtl || layoutManager.getReverseLayout()) ||
                pos == layoutManager.getItemCount() - 1 && (isRtl || layoutManager.getReverseLayout())) {
            if (!recyclerView.getClipToPadding()) {
                if (helper.getDecoratedStart(targetView) >= helper.getStartAfterPadding() / 2)
                    bottom = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
                else
                    bottom = helper.getDecoratedStart(targetView);
            } else {
                bottom = helper.getDecoratedStart(targetView);
            }
        } else {
            bottom = helper.getDecoratedStart(targetView);
        }
        return bottom;
    }

    /**
     * Measures each child's start against 0, or its end against helper.getEnd(). The start side is
     * used when start and isRtl differ.
     */
    private View findSnappingView(LinearLayoutManager layoutManager, OrientationHelper helper, boolean start) {
        if (layoutManager.getChildCount() == 0)
            return null;

        // A null result means no snap happens.
        if (isAtEdge(layoutManager) && !snapToBounds)
            return null;

        View snapView = null;
        int minDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            final View view = layoutManager.getChildAt(i);
            int distance;
            if (start && !isRtl || !start && isRtl)
                distance = Math.abs(helper.getDecoratedStart(view));
            else
                distance = Math.abs(helper.getDecoratedEnd(view) - helper.getEnd());
            // The comparison is strictly less, so on a tie the earlier child wins.
            if (distance < minDistance) {
                minDistance = distance;
                snapView = view;
            }
        }
        return snapView;
    }

    /**
     * Created once and cached, so later calls with a different layout manager get the helper built
     * for the first one.
     */
    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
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

    /**
     * For START without reverse, or END with reverse, the list is at its edge when the last item
     * is fully visible. For any other gravity and reverse combination, it is at its edge when the
     * first item is fully visible.
     */
    private boolean isAtEdge(LinearLayoutManager layoutManager) {
        boolean isAtEdge = false;
        if (!layoutManager.getReverseLayout() && gravity == Gravity.START ||
                layoutManager.getReverseLayout() && gravity == Gravity.END) {
            final int lastItemPos = layoutManager.getItemCount() - 1;
            if (lastItemPos == layoutManager.findLastCompletelyVisibleItemPosition())
                isAtEdge = true;
        } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            isAtEdge = true;
        }
        return isAtEdge;
    }
    /**
     * If the target view is laid out, it scrolls the exact snap distance so the view lands on the
     * gravity edge. Otherwise it falls back to a plain scroll to the position, with no edge
     * alignment.
     */
    private void scrollToPositionInternal(int targetPosition, boolean smooth) {
        if (recyclerView.getLayoutManager() == null) {
            return;
        }
        final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(targetPosition);
        if (holder != null) {
            final int[] distance = calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), holder.itemView);
            if (smooth)
                recyclerView.smoothScrollBy(distance[0], distance[1]);
            else
                recyclerView.scrollBy(distance[0], distance[1]);
        } else {
            if (smooth)
                recyclerView.smoothScrollToPosition(targetPosition);
            else
                recyclerView.scrollToPosition(targetPosition);
        }
    }

    /**
     * Attaches the snapping delegate to the provided RecyclerView.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // Clears any fling listener already set on this RecyclerView.
            recyclerView.setOnFlingListener(null);
            // getLayoutDirectionFromLocale returns 1 for right-to-left locales; vertical gravities
            // leave isRtl untouched.
            if (this.gravity == Gravity.START || this.gravity == Gravity.END)
                isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
            // The scroll listener is added only when a callback exists, since its only job is to
            // call it.
            if (callback != null)
                recyclerView.addOnScrollListener(scrollListener);
            // Passing null leaves the delegate unattached.
            this.recyclerView = recyclerView;
        }
    }

    /**
     * Calculates the distances required to snap the target view to the gravity edge of the
     * target RecyclerView.
     * Relative scroll distance is returned in pixels.
     *
     * @param layoutManager Layout manager of the attached RecyclerView
     * @param targetView    View for which the calculations are done
     * @return distance to be scrolled for snapping the targetView.
     */
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager,
                                              View targetView) {
        int[] out = new int[2];
        // Any other layout manager gets {0, 0}, meaning no scroll.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return out;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        if (linearLayoutManager.canScrollHorizontally()) {
            // Horizontally, the start side is used for START in left-to-right layouts and for END
            // in right-to-left ones.
            if (isRtl && gravity == Gravity.END || !isRtl
                    && gravity == Gravity.START) {
                out[0] = calculateDistanceToStart(targetView, linearLayoutManager,
                        getHorizontalHelper(linearLayoutManager));
            } else {
                out[0] = calculateDistanceToEnd(targetView, linearLayoutManager,
                        getHorizontalHelper(linearLayoutManager));
            }
        } else {
            out[0] = 0;
        }
        if (linearLayoutManager.canScrollVertically()) {
            // Vertically, only TOP uses the start side; every other gravity is measured against
            // the end.
            if (gravity == Gravity.TOP) {
                out[1] = calculateDistanceToStart(targetView, linearLayoutManager,
                        getVerticalHelper(linearLayoutManager));
            } else {
                out[1] = calculateDistanceToEnd(targetView, linearLayoutManager,
                        getVerticalHelper(linearLayoutManager));
            }
        } else {
            out[1] = 0;
        }
        return out;
    }

    public void setSnapToBounds(boolean snapToBounds) {
        this.snapToBounds = snapToBounds;
    }

    /**
     * Finds the target snap view for snapping.
     */
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return null;
        }
        View snapView = null;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

        switch (gravity) {
            case Gravity.TOP:
                snapView = findSnappingView(linearLayoutManager,
                        getVerticalHelper(linearLayoutManager),
                        true);
                break;
            case Gravity.BOTTOM:
                snapView = findSnappingView(linearLayoutManager,
                        getVerticalHelper(linearLayoutManager),
                        false);
                break;
            case Gravity.START:
                snapView = findSnappingView(linearLayoutManager,
                        getHorizontalHelper(linearLayoutManager),
                        true);
                break;
            case Gravity.END:
                snapView = findSnappingView(linearLayoutManager,
                        getHorizontalHelper(linearLayoutManager),
                        false);
                break;
        }

        // Every call resets the pending state, so the position reported is the one from the last
        // view found before scrolling went idle.
        isScrollPending = (snapView != null);
        if (snapView != null) {
            // May be NO_POSITION; the scroll listener skips reporting in that case.
            pendingPosition = recyclerView.getChildAdapterPosition(snapView);
        }
        return snapView;
    }

    /**
     * Scrolls the attached RecyclerView to the specified target position.
     */
    public void scrollToPosition(final int targetPosition) {
        scrollToPositionInternal(targetPosition, false);
    }

    /**
     * Smooth scrolls the attached RecyclerView to the specified target position.
     */
    public void smoothScrollToPosition(final int targetPosition) {
        scrollToPositionInternal(targetPosition, true);
    }

    public void setReverseLayout(boolean reverseLayout) {
        // Stored as isRtl, so a reverse layout flips start and end in every later calculation, as
        // RTL does.
        isRtl = reverseLayout;
    }

    public void setSnapPosition(int snapPosition) {
        // The same as the non-smooth scrollToPosition.
        scrollToPosition(snapPosition);
    }

    public void setFlingOffset(int flingOffset) {
        this.flingOffset = flingOffset;
    }
}
