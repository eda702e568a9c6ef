package com.mivefen.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mivefen.base.tool.ToastUtils2;
import com.scwang.smartrefresh.header.m_2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.a_2;

import g5.l_2;
import h5.e_2;

/**
 * Like PagedRefreshFragment, but installs its own header and footer, and its l and p callbacks
 * have the opposite roles.
 */
public abstract class HeaderFooterRefreshFragment extends Fragment {

    protected int pageIndex = 1;
    protected boolean hasMore = true;
    /**
     * This is private, unlike the paged variant, so subclasses reach it only through the protected
     * helpers below.
     */
    private SmartRefreshLayout refreshLayout;

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        initRefresh(v);
    }

    private void initRefresh(View v) {
        // The header and footer are attached before the listener, so both exist before any
        // callback can fire.
        refreshLayout = (SmartRefreshLayout) v.findViewById(getRefreshLayoutId());

        m_2 header = new m_2(getContext());
        refreshLayout.w(header);

        a_2 footer = new a_2(getContext());
        refreshLayout.G(footer.y(SpinnerStyle.Scale));

        refreshLayout.n0(new e_2() {
            @Override
            public void l(l_2 refreshLayout) {
                // In this class, callback l is the paging path. The page advances before loadMore,
                // so loadMore sees the new page.
                if (hasMore) {
                    pageIndex++;
                    loadMore();
                } else {
                    ToastUtils2.showShortToast(getActivity(),
                            R.string.no_more_data);
                    finishLoading();
                    // Unlike the paged variant, this calls q0(false), the same call
                    // setLoadMoreEnabled makes with false.
                    HeaderFooterRefreshFragment.this.refreshLayout.q0(false);
                }
            }

            @Override
            public void p(l_2 refreshLayout) {
                // Callback p is the reload path here. It restores hasMore and page 1 before
                // loadData.
                hasMore = true;
                pageIndex = 1;
                loadData();
            }
        });
    }

    protected void finishRefresh(boolean success) {
        refreshLayout.T(success);
    }

    protected void finishLoading() {
        refreshLayout.A();
        refreshLayout.a0();
    }

    protected void setLoadMoreEnabled(boolean enabled) {
        refreshLayout.q0(enabled);
    }

    protected abstract int getRefreshLayoutId();
    protected abstract void loadData();
    protected abstract void loadMore();
}
