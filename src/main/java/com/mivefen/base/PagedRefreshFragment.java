package com.mivefen.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mivefen.base.tool.ToastUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Base fragment that wires a SmartRefreshLayout to paging state and leaves the actual requests to
 * subclasses.
 */
public abstract class PagedRefreshFragment extends Fragment {

    /**
     * Pages are 1-based. onRefresh resets this to 1, and each accepted onLoadMore advances it before
     * loadMore runs.
     */
    protected int pageIndex = 1;
    /**
     * Only subclasses clear this. Once false, onLoadMore stops advancing pageIndex until the next onRefresh sets it
     * back to true.
     */
    protected boolean hasMore = true;
    protected SmartRefreshLayout refreshLayout;

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Runs after the view exists, because initRefresh looks up the layout id inside v.
        initRefresh(v);
    }

    private void initRefresh(View v) {
        refreshLayout = (SmartRefreshLayout) v.findViewById(getRefreshLayoutId());
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Both values are reset before loadData, so a reload always starts again from page
                // 1 with paging re-enabled.
                hasMore = true;
                pageIndex = 1;
                loadData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (hasMore) {
                    // The page is incremented before loadMore, so loadMore reads the page it
                    // should fetch.
                    pageIndex++;
                    loadMore();
                } else {
                    // With no more data, the indicators are still finished here, so the layout
                    // does not stay in its loading state.
                    ToastUtils2.showShortToast(getActivity(),
                            R.string.no_more_data);
                    finishLoading();
                    PagedRefreshFragment.this.refreshLayout.setEnableLoadMore(false);
                }
            }
        });
    }

    protected void finishRefresh(boolean success) {
        refreshLayout.setEnableLoadMore(success);
    }

    protected void finishLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /** Steps pageIndex back after a failed load-more, so the next load-more asks for page again. */
    protected void pageFailed(int page) {
        if (page > 1 && pageIndex == page) {
            pageIndex--;
        }
    }

    protected void setLoadMoreEnabled(boolean enabled) {
        refreshLayout.setEnableLoadMore(enabled);
    }

    /**
     * Must name a SmartRefreshLayout inside this fragment's view. Any other view type fails the
     * cast in initRefresh.
     */
    protected abstract int getRefreshLayoutId();
    protected abstract void loadData();
    protected abstract void loadMore();
}
