/*
 * Runs keyword searches through the getMyAttention endpoint and lists the returned news items,
 * with pull-to-refresh and paging. The search bar's onSearch or a refresh starts at page 1, and
 * load-more advances the page field. Each loadSearchResults call reads the keyword from the bar at
 * request time and merges the response into resultList, which the adapter shows. initViews uses
 * searchActionBar, which only initData assigns, so initData must run first.
 */
package com.mivefen.bm_attention.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.model.AttentionInfo;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.widget.recycleview.adapter.NewsAdapter;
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

public class AttentionSearchActivity extends ButterKnifeActivity {

    private SearchActionBar searchActionBar;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private NewsAdapter adapter;
    private TextView emptyView;
    private View paddingView;
    private List<NewsItemBean> resultList;
    /**
     * Cleared on every response and set again only when that page returned items, so an empty page
     * stops later load-more requests.
     */
    private boolean hasMore = true;
    /**
     * One-based page last requested; a new search or a refresh resets it to 1 and load-more
     * increments it.
     */
    private int page = 1;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_search_binding;
    }

    /**
     * The keyword is read from the bar for every page, so editing the text and then loading more
     * asks for the next page of the new keyword without clearing the list.
     */
    private void loadSearchResults(int page) {
        ApiClient.getService(getApplicationContext()).getMyAttention(searchActionBar.getKeyword(), page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<AttentionInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<AttentionInfo> FSNewsResultBaseBean) {
                        dismissProgress();
                        finishRefreshing();
                        hasMore = false;
                        if (FSNewsResultBaseBean != null && FSNewsResultBaseBean.getData() != null) {
                            if (FSNewsResultBaseBean.getResult() > 0) {

                                // Page 1 discards earlier results; the null check covers a later
                                // page arriving before any list exists.
                                if (AttentionSearchActivity.this.page == 1) {
                                    AttentionSearchActivity.this.resultList = new ArrayList<>();
                                }
                                if (resultList == null) {
                                    resultList = new ArrayList<>();
                                }
                                // Example: 10 results shown and 10 more returned on page 2 give 20
                                // and keep load-more on; an empty page leaves hasMore false.
                                if (FSNewsResultBaseBean.getData().getResultList().getFrequencyDTOList().size() > 0) {
                                    refreshLayout.setEnableLoadMore(true);
                                    hasMore = true;
                                    resultList.addAll(FSNewsResultBaseBean.getData().getResultList().getFrequencyDTOList());
                                }
                                adapter.setItems(resultList);
                                // The empty view follows the accumulated list, so an empty later
                                // page keeps earlier results visible.
                                if (resultList != null && resultList.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                            } else if (FSNewsResultBaseBean.getResult() < 0) {
                                refreshLayout.setEnableLoadMore(false);
                                ToastUtils2.showCenterToast(asContext(), FSNewsResultBaseBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Steps back only if no newer request has changed the field: e.g. page 3
                        // fails while the field is still 3, so it becomes 2, but if a refresh has
                        // already reset it to 1 it is left alone.
                        if (page > 1 && AttentionSearchActivity.this.page == page) {
                            AttentionSearchActivity.this.page--;
                        }
                        dismissProgress();
                        finishRefreshing();
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    protected void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void initViews() {
        // Uses the bar bound in initData; calling this earlier would find searchActionBar null.
        searchActionBar.setActionBarType(SearchActionBar.MODE_SEARCH);
        searchActionBar.setSearchActionClickListener(new SearchActionBar.OnSearchActionListener() {
            @Override
            public void onBack() {

            }

            @Override
            public void onCancel() {
                finishWithAnimation();
            }

            @Override
            public void onSearch(String keyword) {
                // An empty keyword only shows a toast and sends no request.
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils2.showShortToast(asContext(), R.string.string_please_input_keyword);
                } else {
                    showProgress();
                    // A new search restarts at page 1 so its results replace the old list; hasMore
                    // is not reset here and is recomputed from the response.
                    AttentionSearchActivity.this.page = 1;
                    loadSearchResults(page);
                    // Hides the previous empty message until the new response decides.
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        paddingView = findViewById(R.id.v_padding);
        StatusBarUtils.setupStatusBarView(asContext(), paddingView);
        searchActionBar = (SearchActionBar) findViewById(R.id.search_actionbar);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl);
        emptyView = (TextView) findViewById(R.id.tv_null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        adapter = new NewsAdapter();
        adapter.setMainEnabled(false);
        adapter.setClickListener(new ResultCallback<NewsItemBean>() {
            @Override
            public void onResult(NewsItemBean result) {
                openNews(result);

            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Both refresh and load-more refuse to run without a keyword and close their
                // spinner so it does not stay visible.
                if (TextUtils.isEmpty(searchActionBar.getKeyword())) {
                    ToastUtils2.showCenterToastRes(asContext(), R.string.string_please_input_keyword);
                    finishRefreshing();
                } else {
                    hasMore = true;
                    page = 1;
                    loadSearchResults(page);
                }
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                if (TextUtils.isEmpty(searchActionBar.getKeyword())) {
                    ToastUtils2.showCenterToastRes(asContext(), R.string.string_please_input_keyword);
                    finishRefreshing();
                } else {
                    // When the last page returned nothing, this shows the toast and disables
                    // load-more without sending a request.
                    if (hasMore) {
                        AttentionSearchActivity.this.page++;
                        loadSearchResults(page);
                    } else {
                        ToastUtils2.showShortToast(asContext(), R.string.string_no_more_content);
                        finishRefreshing();
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
            }
        });

    }

    /**
     * Row taps from the adapter's click callback come here and are passed on to NewsNavigator with
     * the tapped item.
     */
    public void openNews(NewsItemBean result) {
        NewsNavigator.openNewsItemByType(asContext(), result);
    }
}
