/*
 * Runs keyword searches for news, filtered by the "type" and "recommendationType" intent extras,
 * and shows the results in pages of 10 in a RecyclerView inside a SmartRefreshLayout. No request
 * is sent without a keyword: the search action, pull-to-refresh and load-more each check the
 * search bar first. loadNews reads the keyword from the bar on every call and passes the fixed
 * argument "1" with the page number. On the main thread it then updates newsList, hasMore, the
 * empty view and the load-more switch. initData sets up the views, the adapter and the refresh
 * listeners; initViews configures the search bar. Pausing the activity calls pauseAll on the
 * adapter.
 */
package com.mivefen.bm_home.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.HomeChannelInfo;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.KeyboardUtils;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.widget.searchactionbar.SearchActionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NewsTypeSearchActivity extends ButterKnifeActivity {

    private RecyclerView recyclerView;
    private com.mivefen.widget.recycleview.adapter.NewsAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Results of all pages loaded for the current search; rebuilt when page 1 arrives.
     */
    private List<NewsItemBean> newsList;
    // 列表是否有更多
    private boolean hasMore = true;
    // 当前页
    private int page = 1;
    private TextView emptyView;
    private SearchActionBar searchBar;
    /**
     * Filter values read from the intent in initData and sent unchanged with every search; null
     * when the extras are absent.
     */
    private String type;
    private String recommendationType;
    /**
     * Assigned by NewsTypeSearchActivity_ViewBinding, which is why the field is not private; it
     * must be bound before initData pads it.
     */
    @BindView(R.id.v_padding)
    View v_padding;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_search_binding;
    }

    /**
     * The keyword is read from the search bar when the request is made, so a later page uses
     * whatever text the bar holds at that moment. pageNum is final so the observer's onError check
     * can read it.
     */
    private void loadNews(final int pageNum) {
        ApiClient.getService(getApplicationContext()).
                searchNewsAdvanced(this.searchBar.getKeyword(), type, recommendationType, "1", pageNum, 10).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<FSNewsResultBaseBean<HomeChannelInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<HomeChannelInfo> baseBean) {
                        finishLoading();
                        // Reset before the response is read, so only a page with items sets it
                        // true again; a null body leaves it false.
                        hasMore = false;
                        dismissProgress();

                        if (baseBean == null || baseBean.getData() == null) {
                            return;
                        }
                        if (baseBean.getResult() > 0) {
                            // Zero total pages means no results: the empty view is shown and
                            // load-more is turned off. Any other count hides the empty view.
                            if (baseBean.getData().getFrequencyPage().getTotalPages() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }

                            // Page 1 starts a fresh list. Later pages append to it; a later page
                            // with no list before it creates one.
                            if (page == 1 || newsList == null) {
                                newsList = new ArrayList<>();
                            }

                            // Load-more is turned back on only when this page returned items.
                            if (baseBean.getData().getFrequencyPage().getFrequencyDTOList().size() > 0) {
                                newsList.addAll(baseBean.getData().getFrequencyPage().getFrequencyDTOList());
                                refreshLayout.setEnableLoadMore(true);
                                hasMore = true;
                            }
                            adapter.setItems(newsList);
                        } else if (baseBean.getResult() < 0) {
                            // On a negative result the current list stays on screen, load-more is
                            // turned off and the server message is shown centered.
                            refreshLayout.setEnableLoadMore(false);
                            ToastUtils2.showCenterToast(NewsTypeSearchActivity.this, baseBean.getMsg());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Steps back a failed later page so that load-more asks for it again: page
                        // 3 failing leaves page at 2, and the next pull-up requests 3. The step is
                        // skipped when a new search or refresh has already changed page.
                        if (pageNum > 1 && page == pageNum) {
                            page--;
                        }
                        dismissProgress();
                        finishLoading();
                        ToastUtils2.showShortToastText(NewsTypeSearchActivity.this, getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 隐藏上下拉刷新控件
     */
    private void finishLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void initViews() {
        // Uses the hint passed by the caller, or the default search hint when none or an empty one
        // was given.
        String searchHint = getIntent().getStringExtra("searchHint");
        if (TextUtils.isEmpty(searchHint)) {
            searchHint = getString(R.string.string_search_news);
        }
        this.searchBar.setHint(searchHint);
        this.searchBar.setActionBarType(1);
        this.searchBar.setSearchActionClickListener(new SearchActionBar.OnSearchActionListener() {

            @Override
            public void onBack() {

            }

            @Override
            public void onSearch(String keyword) {
                // Checks the bar's current text rather than the keyword argument.
                if (TextUtils.isEmpty(searchBar.getKeyword())) {
                    ToastUtils2.showShortToast(NewsTypeSearchActivity.this, R.string.string_please_input_keyword);
                } else {
                    emptyView.setVisibility(View.GONE);
                    // hasMore is not reset here; the response sets it.
                    page = 1;
                    loadNews(page);

                    // The progress shown next is dismissed in both onNext and onError.
                    KeyboardUtils.hideSoftInput(asContext(), recyclerView);
                    showProgress();
                }
            }

            @Override
            public void onCancel() {
                finishWithAnimation();
            }
        });
    }

    @Override
    protected void initData() {
        this.type = getIntent().getStringExtra("type");
        this.recommendationType = getIntent().getStringExtra("recommendationType");
        // v_padding must already be bound by the view binding at this point.
        StatusBarUtils.setStatusBarPadding(asContext(),v_padding);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        emptyView = (TextView) findViewById(R.id.tv_null);
        searchBar = (SearchActionBar) findViewById(R.id.search_actionbar);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewsTypeSearchActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(NewsTypeSearchActivity.this));

        adapter = new com.mivefen.widget.recycleview.adapter.NewsAdapter();
        adapter.setMainEnabled(false);
        adapter.setClickListener(new ResultCallback<NewsItemBean>() {
            @Override
            public void onResult(NewsItemBean result) {
                openNews(result);
            }
        });
        recyclerView.setAdapter(adapter);

        // Both handlers stop the indicator and show a toast when the keyword is empty, so an empty
        // search never reaches the server.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout rl) {
                if (TextUtils.isEmpty(searchBar.getKeyword())) {
                    ToastUtils2.showCenterToastRes(NewsTypeSearchActivity.this, R.string.string_please_input_keyword);
                    finishLoading();
                    return;
                }
                hasMore = true;
                page = 1;
                loadNews(page);
            }

            @Override
            public void onLoadMore(RefreshLayout rl) {
                if (TextUtils.isEmpty(searchBar.getKeyword())) {
                    ToastUtils2.showCenterToastRes(NewsTypeSearchActivity.this, R.string.string_please_input_keyword);
                    finishLoading();
                    return;
                }
                // Example: after an empty page 2, hasMore is false, so this pull-up only shows the
                // no-more toast and turns load-more off.
                if (hasMore) {
                    page++;
                    loadNews(page);
                } else {
                    ToastUtils2.showShortToast(NewsTypeSearchActivity.this, R.string.string_no_more_content);
                    finishLoading();
                    refreshLayout.setEnableLoadMore(false);
                }
            }

        });
    }

    /**
     * 打开新闻
     */
    public void openNews(NewsItemBean item) {
        NewsNavigator.openNewsItemByType(asContext(), item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // adapter stays null until initData creates it.
        if (this.adapter != null) {
            this.adapter.pauseAll();
        }
    }
}
