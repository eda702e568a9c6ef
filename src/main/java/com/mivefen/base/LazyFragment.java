/*
 * Lazy-loading fragment driven by two signals, onViewCreated and setUserVisibleHint. Once the view
 * exists, both lead into onUserVisible or onUserInvisible. onUserVisible starts the data load only
 * the first time after each view creation, and calls lazyLoad every time. Destroying the view
 * clears both flags, so a recreated view loads again.
 */
package com.mivefen.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivefen.base.widget.ChannelCallback;

/**
 * Fragment of a pager that loads its data the first time it becomes visible: loadLazyData() runs
 * once, lazyLoad() on every time it is shown, onInvisible() when it is hidden. With lazy loading
 * off the data is loaded as soon as the view exists.
 */
public class LazyFragment extends BaseFragment {
    private boolean viewCreated;
    /**
     * True once loadLazyData has run for the current view; cleared in onDestroyView.
     */
    private boolean dataLoaded;
    private boolean lazyEnabled = true;
    private int index;
    protected boolean userVisible;
    protected ChannelCallback loadingView;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // With lazy loading off, or when the page is already visible, data loads now; otherwise it
        // waits for a later setUserVisibleHint(true). setLazyEnabled takes effect here only when
        // called before the view is created.
        if (!lazyEnabled || getUserVisibleHint()) {
            onUserVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are dropped; onViewCreated reads
        // getUserVisibleHint itself to catch up.
        if (!viewCreated) {
            return;
        }
        if (isVisibleToUser) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    /**
     * The page is shown: loads the data the first time, then calls lazyLoad().
     */
    public void onUserVisible() {
        userVisible = true;
        if (!dataLoaded) {
            // Set before loadLazyData, so a call back into onUserVisible from inside the load does
            // not start a second load.
            dataLoaded = true;
            loadLazyData();
            onLazyReady();
        }
        // Runs on every show, the first one included, right after the one-time load.
        lazyLoad();
    }

    public void onUserInvisible() {
        userVisible = false;
        onInvisible();
    }

    /** Called once, after the first data load was started. */
    public void onLazyReady() {
    }

    protected void loadLazyData() {
    }

    protected void lazyLoad() {
    }

    protected void onInvisible() {
    }

    public void setLoadingView(ChannelCallback callback) {
        loadingView = callback;
    }

    public boolean isLazyEnabled() {
        return lazyEnabled;
    }

    public void setLazyEnabled(boolean lazyEnabled) {
        this.lazyEnabled = lazyEnabled;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        // Clearing both flags lets a recreated view in a pager start its first load again.
        dataLoaded = false;
        super.onDestroyView();
    }
}
