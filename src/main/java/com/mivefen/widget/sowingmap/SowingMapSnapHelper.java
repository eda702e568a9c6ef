/*
 * Wraps LinearSnapHelper so that choosing the snap view, measuring the snap distance and all the
 * setters go to a SowingMapSnapDelegate built in the constructor. The base class keeps its own
 * scroll and fling handling. The two shorter constructors fill in a non-reversed layout and no
 * listener.
 */
package com.mivefen.widget.sowingmap;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * Snap helper that hands all snapping work to {@link SowingMapSnapDelegate}.
 */
public class SowingMapSnapHelper extends LinearSnapHelper {

    public interface OnSnapListener {
        void onSnapped(int position);
    }

    /**
     * Final and created in every constructor, so the overrides below never see it null.
     */
    private final SowingMapSnapDelegate snapDelegate;

    public SowingMapSnapHelper(int snapPosition) {
        this(snapPosition, false, null);
    }

    public SowingMapSnapHelper(int snapPosition,
                               boolean isReversed) {
        this(snapPosition, isReversed, null);
    }

    /**
     * @param listener callback, executed when snap performed
     */
    public SowingMapSnapHelper(int snapPosition,
                               boolean isReversed,
                               OnSnapListener listener) {
        snapDelegate = new SowingMapSnapDelegate(snapPosition, isReversed, listener);
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        // The delegate receives the RecyclerView before the base class attaches. The base attach
        // throws IllegalStateException if another fling listener is already set on that
        // RecyclerView.
        snapDelegate.attachToRecyclerView(recyclerView);
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View view) {
        return snapDelegate.calculateDistanceToFinalSnap(layoutManager, view);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return snapDelegate.findSnapView(layoutManager);
    }

    public void setReverseLayout(boolean isReversed) {
        snapDelegate.setReverseLayout(isReversed);
    }

    public void setSnapPosition(int snapPosition) {
        snapDelegate.setSnapPosition(snapPosition);
    }

    public void setFlingOffset(int flingOffset) {
        snapDelegate.setFlingOffset(flingOffset);
    }
}
