package com.mivefen.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Screen with a title bar over a pull-to-refresh list and a centred prompt for an empty list.
 * A pull sets pageNumber back to 1 and calls refreshData(); reaching the end, while hasMore is
 * set, raises pageNumber by one and calls loadMore(). A layout of its own (getLayoutId) needs the
 * ids of activity_base_refresh.
 */
public abstract class BaseRefreshActivity extends ProgressActivity {
    protected int pageNumber = 1;
    protected boolean hasMore;
    protected RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView titleView;
    private TextView actionView;
    private RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        titleView = findViewById(R.id.base_page_title);
        actionView = findViewById(R.id.base_action_text);
        refreshLayout = findViewById(R.id.base_refresh_layout);
        recyclerView = findViewById(R.id.base_recycler_view);
        View back = findViewById(R.id.base_back_icon);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithAnimation();
                }
            });
        }
        setTitleText(getTitleText());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initRecyclerView();
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                pageNumber = 1;
                refreshData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                if (!hasMore) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                pageNumber++;
                loadMore();
            }
        });
        initData();
    }

    protected int getLayoutId() {
        return R.layout.activity_base_refresh;
    }

    protected abstract String getTitleText();

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract void refreshData();

    protected abstract void loadMore();

    /** Runs once the list exists, before createAdapter(). */
    protected void initRecyclerView() {
    }

    /** Runs at the end of onCreate. */
    protected void initData() {
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** The prompt shown in place of the list, e.g. when it is empty. */
    public void setActionText(String text) {
        actionView.setText(text);
    }

    public void setActionVisible(boolean visible) {
        actionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setActionClickListener(View.OnClickListener listener) {
        actionView.setOnClickListener(listener);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        refreshLayout.setEnableLoadMore(enabled);
    }

    /** Ends the refresh and load-more animations. */
    protected void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    protected void finishLoadMore(boolean success) {
        refreshLayout.finishLoadMore(success);
    }
}
