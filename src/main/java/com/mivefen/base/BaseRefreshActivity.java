/*
 * Activity template for a titled paged list. onCreate sets the layout, the status bar and the back
 * button, builds the list with initRecyclerView and createAdapter, wires the refresh gestures and
 * finally calls initData. Pull-down sets pageNumber to 1 and hasMore to true before refreshData.
 * Pull-up raises pageNumber before loadMore, or shows a no-more-data toast when hasMore is false.
 * Subclasses fetch the pages, fill their adapter and report back through finishRefresh,
 * finishLoadMore and pageFailed.
 */
package com.mivefen.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A titled, paged list: pull to reload page 1 (refreshData), pull up for the next page (loadMore)
 * while hasMore holds. Subclasses load the pages, fill their adapter and report back with
 * finishRefresh/finishLoadMore; the action text shows when there is nothing to list.
 */
public abstract class BaseRefreshActivity extends ProgressActivity {
    protected int pageNumber = 1;
    protected boolean hasMore = true;
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    private TextView titleView;
    private TextView actionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId may be overridden, but that layout must still contain every id looked up
        // below, or those lookups return null and the setup calls on them fail.
        setContentView(getLayoutId());
        StatusBarUtils.setupStatusBarView(asContext(), findViewById(R.id.base_status_bar_view));
        titleView = findViewById(R.id.base_page_title);
        actionText = findViewById(R.id.base_action_text);
        View backButton = findViewById(R.id.btn_return);
        // A subclass that implements OnClickListener receives the back button clicks itself and
        // must handle them; otherwise the button calls goBack.
        if (this instanceof View.OnClickListener) {
            backButton.setOnClickListener((View.OnClickListener) this);
        } else {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
        // getTitleText is called during onCreate, before initData, so it cannot depend on data
        // loaded there.
        setTitleText(getTitleText());

        recyclerView = findViewById(R.id.base_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(asContext()));
        initRecyclerView();
        // initRecyclerView runs first, so decorations or another layout manager are in place
        // before the adapter. The default createAdapter returns null, which leaves the list
        // without an adapter until the subclass provides one.
        recyclerView.setAdapter(createAdapter());

        refreshLayout = findViewById(R.id.base_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Reset before refreshData, so page 1 is requested and hasMore from the last list
                // no longer blocks pulling up.
                pageNumber = 1;
                hasMore = true;
                refreshData();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Without more pages the user gets a toast and the footer is closed, while
                // pageNumber stays unchanged.
                if (hasMore) {
                    pageNumber++;
                    loadMore();
                } else {
                    ToastUtils2.showShortToast(asContext(), R.string.no_more_data);
                    refreshLayout.finishLoadMore();
                }
            }
        });
        // initData runs after every view and listener is wired, so it can start the first load.
        initData();
    }

    protected int getLayoutId() {
        return R.layout.activity_base_refresh;
    }

    protected abstract String getTitleText();

    protected abstract void refreshData();

    protected abstract void loadMore();

    protected void initData() {
    }

    protected void initRecyclerView() {
    }

    protected RecyclerView.Adapter createAdapter() {
        return null;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // Disabling removes the pull-up gesture entirely, whereas hasMore false still lets the
        // gesture fire and shows the toast.
        refreshLayout.setEnableLoadMore(enabled);
    }

    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    public void finishLoadMore(boolean success) {
        refreshLayout.finishLoadMore(success);
    }

    /** Steps pageNumber back after a failed load-more, so the next one asks for page again. */
    protected void pageFailed(int page) {
        // If page 4 failed while pageNumber is 4, pageNumber drops to 3 and the next pull requests
        // page 4 again. Page 1 and pages older than pageNumber are not touched.
        if (page > 1 && pageNumber == page) {
            pageNumber--;
        }
    }

    public void setActionText(String text) {
        actionText.setText(text);
    }

    public void setActionVisible(boolean visible) {
        actionText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setActionClickListener(View.OnClickListener listener) {
        actionText.setOnClickListener(listener);
    }
}
