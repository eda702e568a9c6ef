/*
 * Builds a paged list page on top of LazyFragment. onCreateView inflates the refresh layout and
 * the list, runs initOnInflate, installs the subclass adapter and wires the pull-down and pull-up
 * gestures. The first time the page is visible, loadLazyData leads to reloadData. A refresh resets
 * pageNumber and hasMore before refreshData; a load-more raises pageNumber before loadMore, unless
 * hasMore is false. Subclasses fetch the page for pageNumber, set hasMore, end the animations with
 * finishRefresh or finishLoadMore, and call pageFailed on error.
 */
package com.mivefen.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Lazy pager page with a pull-to-refresh list and an empty view. A pull calls refreshData() with
 * pageNumber back at 1; reaching the end calls loadMore() with pageNumber one higher.
 */
public abstract class BaseListFragment extends LazyFragment {
    /**
     * The page the next request should fetch. It starts at 1 and is moved here by refresh,
     * load-more and pageFailed.
     */
    protected int pageNumber = 1;
    /** Set by the subclass from the last page it got; false ends loading more. */
    protected boolean hasMore = true;
    protected TextView emptyView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_list, container, false);
        refreshLayout = view.findViewById(R.id.base_refresh_layout);
        recyclerView = view.findViewById(R.id.base_recycler_view);
        emptyView = view.findViewById(R.id.base_empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initOnInflate();
        adapter = createAdapter();
        // createAdapter runs after initOnInflate, so a subclass can use views set up there when it
        // builds the adapter.
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Reset before refreshData, so the subclass requests page 1 and an earlier end of
                // the list no longer blocks load-more.
                pageNumber = 1;
                hasMore = true;
                refreshData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // With no more pages the load-more animation ends at once, so the footer does not
                // keep spinning and pageNumber stays where it is.
                if (!hasMore) {
                    layout.finishLoadMore();
                    return;
                }
                // Raised before loadMore, so loadMore reads the page it must fetch: after page 1
                // has loaded, the pull asks for page 2.
                pageNumber++;
                loadMore();
            }
        });
        return view;
    }

    /** The first page, loaded when the page is first shown. */
    protected void loadFirstPage() {
        // The first page goes through the same reset as a reload, so pageNumber is 1 and hasMore
        // is true.
        reloadData();
    }

    @Override
    protected void loadLazyData() {
        loadFirstPage();
    }

    /** Loads again from page 1. */
    protected void reloadData() {
        pageNumber = 1;
        hasMore = true;
        refreshData();
    }

    public void onRetry() {
    }

    protected void onViewDestroyed() {
    }

    @Override
    public void onDestroyView() {
        // The subclass hook runs before the base teardown, while the views still exist.
        onViewDestroyed();
        super.onDestroyView();
    }

    /** Runs once the views exist, before createAdapter(). */
    protected void initOnInflate() {
    }

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract void refreshData();

    protected abstract void loadMore();

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /** Shows the refresh animation and loads the list again from page 1. */
    protected void autoRefresh() {
        // autoRefresh returning true means the layout started its animation and calls onRefresh
        // itself. Otherwise, or while there is no layout yet, pageNumber is set back to 1 and
        // refreshData is called directly.
        if (refreshLayout == null || !refreshLayout.autoRefresh()) {
            pageNumber = 1;
            refreshData();
        }
    }

    /** Ends the refresh and load-more animations. */
    protected void finishRefresh() {
        if (refreshLayout != null) {
            // Both animations are ended because a subclass may call this after either kind of
            // load.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    protected void finishLoadMore(boolean success) {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore(success);
        }
    }

    /** Steps pageNumber back after a failed load-more, so the next one asks for page again. */
    protected void pageFailed(int page) {
        // Only a load-more page is rolled back. If page 3 failed while pageNumber is 3, pageNumber
        // becomes 2 and the next pull asks for page 3 again. Page 1, or a page older than
        // pageNumber, is left alone.
        if (page > 1 && pageNumber == page) {
            pageNumber--;
        }
    }

    protected void setEmptyViewVisible(boolean visible) {
        // Null before onCreateView; calls made then are ignored.
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
