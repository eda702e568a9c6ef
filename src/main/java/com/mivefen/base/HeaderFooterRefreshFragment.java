/*
 * Sets up a SmartRefreshLayout once the fragment's view exists, giving it a Material header and a
 * ball-pulse footer, and routes pull-down to loadData and pull-up to loadMore. pageIndex and
 * hasMore are shared with subclasses, which load the page and must call finishLoading to stop both
 * spinners.
 */
package com.mivefen.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mivefen.base.tool.ToastUtils2;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Like PagedRefreshFragment, but installs its own header and footer.
 */
public abstract class HeaderFooterRefreshFragment extends Fragment {

    /**
     * 1-based; each refresh resets it to 1 and each accepted load-more increments it first, so two
     * load-mores after a refresh request page 3.
     */
    protected int pageIndex = 1;
    /**
     * Subclasses clear this when the last page arrives; only a refresh sets it back to true.
     */
    protected boolean hasMore = true;
    private SmartRefreshLayout refreshLayout;

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        initRefresh(v);
    }

    private void initRefresh(View v) {
        // getRefreshLayoutId must name a SmartRefreshLayout inside the fragment's view, or either
        // the cast or the next call fails.
        refreshLayout = (SmartRefreshLayout) v.findViewById(getRefreshLayoutId());

        MaterialHeader header = new MaterialHeader(getContext());
        refreshLayout.setRefreshHeader(header);

        BallPulseFooter footer = new BallPulseFooter(getContext());
        refreshLayout.setRefreshFooter(footer.setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The reload path. It restores hasMore and page 1 before
                // loadData.
                hasMore = true;
                pageIndex = 1;
                loadData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The paging path. The page advances before loadMore,
                // so loadMore sees the new page.
                if (hasMore) {
                    pageIndex++;
                    loadMore();
                } else {
                    ToastUtils2.showShortToast(getActivity(),
                            R.string.no_more_data);
                    finishLoading();
                    // Qualified because the listener's parameter shadows the field. A later
                    // refresh restores hasMore but does not re-enable load-more; a subclass does
                    // that through finishRefresh(true) or setLoadMoreEnabled(true).
                    HeaderFooterRefreshFragment.this.refreshLayout.setEnableLoadMore(false);
                }
            }
        });
    }

    /**
     * Only toggles load-more; it does not stop the refresh spinner, which is what finishLoading
     * does.
     */
    protected void finishRefresh(boolean success) {
        refreshLayout.setEnableLoadMore(success);
    }

    protected void finishLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    protected void setLoadMoreEnabled(boolean enabled) {
        refreshLayout.setEnableLoadMore(enabled);
    }

    protected abstract int getRefreshLayoutId();
    protected abstract void loadData();
    protected abstract void loadMore();
}
