/*
 * Searches news by keyword and shows the results as a paged list with pull-to-refresh and
 * load-more. initViews reads the search parameters from the launching Intent. Each search, refresh
 * or load-more sets pageNumber and calls loadSearchResults. That method asks the search service
 * for one page of 10 items on an IO thread and handles the reply on the main thread. The reply
 * either replaces the shown list or appends to it, and updates the empty view and hasMoreData,
 * which decides whether the next load-more requests another page. Search statistics are reported
 * on each resume and on each reply.
 */
package com.mivefen.bm_home.activity.changsha;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.KeyboardUtils;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemObjectDataBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.interfacetoolkit.network.NewsSearchClient;
import com.mivefen.widget.recycleview.adapter.ChangShaNewsAdapter;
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

/**
 * The layout comes from getContentLayoutId; v_padding is bound through the companion ViewBinding,
 * and the other views are looked up in initData.
 */
public class ChangShaNewsTypeSearchActivity extends ButterKnifeActivity {

    private RecyclerView recyclerView;

    private TextView emptyView;

    private SmartRefreshLayout refreshLayout;

    private SearchActionBar searchActionBar;

    /**
     * Results gathered across pages; it stays null until the first successful reply and is
     * recreated whenever page 1 arrives.
     */
    private List<ChangShaNewsItemResultBean> newsItems;

    @BindView(R.id.v_padding)
    View v_padding;

    /**
     * Query parameters fixed from the Intent in initViews and sent unchanged with every page
     * request.
     */
    private String searchChannelId = "";

    private int onlyVideo = 0;

    /**
     * Only "1" or "4" after initViews; "4" switches the statistics search type to English.
     */
    private String siteId = "1";

    private int withSourceHost = 0;

    /**
     * 搜索结果适配器
     */
    private ChangShaNewsAdapter adapter;

    /**
     * Cleared on every reply and set true again only when the reply carries items; onRefresh also
     * sets it back to true.
     */
    private boolean hasMoreData = true;

    /**
     * One-based page counter; onLoadMore increments it before the request and onError may step it
     * back.
     */
    private int pageNumber = 1;

    /**
     * pageNo is captured separately from pageNumber so onError can tell whether its request is
     * still the latest page asked for.
     */
    private void loadSearchResults(int pageNo) {

        // The keyword is read from the action bar when the request is made, so a refresh uses
        // whatever text is currently typed.
        NewsSearchClient.getSearchService(this.asContext()).searchNews(this.siteId, this.searchActionBar.getKeyword(), this.searchChannelId, this.onlyVideo, this.withSourceHost, pageNo, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaNewsItemResultBean>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaNewsItemResultBean> resultBean) {

                        // The type starts as news, becomes English for site "4", and onlyVideo > 0
                        // overrides both; for example site "4" with onlyVideo 1 reports video.
                        String searchType = FSMediaStatisticHelper.SEARCH_TYPE.NEWS.value();
                        switch (ChangShaNewsTypeSearchActivity.this.siteId) {
                            case "4":
                                searchType = FSMediaStatisticHelper.SEARCH_TYPE.ENGLISH.value();
                                break;
                        }

                        if (ChangShaNewsTypeSearchActivity.this.onlyVideo > 0) {
                            searchType = FSMediaStatisticHelper.SEARCH_TYPE.VIDEO.value();
                        }

                        FSMediaStatisticHelper.trackSearchResultClick(ChangShaNewsTypeSearchActivity.this.asContext(), searchType, ChangShaNewsTypeSearchActivity.this.searchActionBar.getKeyword());

                        // Loading indicators stop and hasMoreData is cleared before the body is
                        // checked, so a null body or a code <= 0 ends loading and blocks load-more
                        // until a refresh or new search.
                        finishRefreshAndLoad();
                        hasMoreData = false;
                        dismissProgress();

                        if (resultBean != null && resultBean.getData() != null) {

                            if (resultBean.getCode() > 0) {

                                // An empty page turns load-more off but keeps earlier items; for
                                // example, page 3 returning 0 items leaves pages 1–2 on screen.
                                if (resultBean.getData().size() == 0) {
                                    refreshLayout.setEnableLoadMore(false);
                                }

                                // Page 1 always starts a fresh list, so a new keyword's results
                                // replace the old ones instead of appending.
                                if (pageNumber == 1) {
                                    newsItems = new ArrayList<ChangShaNewsItemResultBean>();
                                }

                                // Covers a later page arriving before any page-1 list was created.
                                if (newsItems == null) {
                                    newsItems = new ArrayList<ChangShaNewsItemResultBean>();
                                }

                                if (resultBean.getData().size() > 0) {
                                    hasMoreData = true;
                                    refreshLayout.setEnableLoadMore(true);
                                    newsItems.addAll(resultBean.getData());
                                }

                                adapter.setItems(newsItems);

                                // The empty view shows only when the gathered list has no items,
                                // such as a first page with zero results.
                                if (newsItems == null || newsItems.size() != 0) {
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }


                            }
                        }


                    }

                    // The pageNumber == pageNo check skips the rollback when a newer search or
                    // refresh has already reset the counter. For example, a failed page 3 moves
                    // pageNumber from 3 to 2, so the next load-more asks for page 3 again.
                    @Override
                    public void onError(@NonNull Throwable e) {

                        // A failed load-more steps pageNumber back, so the next attempt asks for
                        // the same page again.
                        if (pageNo > 1 && pageNumber == pageNo) {
                            pageNumber--;
                        }
                        ChangShaNewsTypeSearchActivity.this.dismissProgress();
                        ChangShaNewsTypeSearchActivity.this.finishRefreshAndLoad();
                        ToastUtils2.showMessage(ChangShaNewsTypeSearchActivity.this.asContext(), ChangShaNewsTypeSearchActivity.this.getResources().getString(R.string.erroe_data));

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Both are finished because this is called without knowing whether a refresh or a load-more is
     * running.
     */
    private void finishRefreshAndLoad() {
        this.refreshLayout.finishRefresh();
        this.refreshLayout.finishLoadMore();
    }

    @Override
    protected void initViews() {

        String searchHint = this.getIntent().getStringExtra("searchHint");

        this.searchChannelId = this.getIntent().getStringExtra("search_channel_id");

        this.onlyVideo = this.getIntent().getIntExtra("only_video", 0);

        String siteId = this.getIntent().getStringExtra("site_id");
        // Any other value, including a missing extra, becomes site "1".
        if (!TextUtils.equals("4", siteId)) {
            siteId = "1";
        }
        this.siteId = siteId;

        this.withSourceHost = this.getIntent().getIntExtra("with_source_host", 0);

        // Falls back to the default search hint when the Intent gives none or an empty one.
        if (TextUtils.isEmpty(searchHint)) {
            searchHint = this.getString(R.string.string_search_news);
        }

        this.searchActionBar.setHint(searchHint);
        this.searchActionBar.setActionBarType(1);
        this.searchActionBar.setSearchActionClickListener(new SearchActionBar.OnSearchActionListener() {
            @Override
            public void onCancel() {
                ChangShaNewsTypeSearchActivity.this.finishWithAnimation();
            }

            @Override
            public void onBack() {
            }

            // The passed keyword is ignored and the bar's text is read again. An empty keyword
            // shows a toast and sends no request.
            @Override
            public void onSearch(String keyword) {
                if (TextUtils.isEmpty(ChangShaNewsTypeSearchActivity.this.searchActionBar.getKeyword())) {
                    ToastUtils2.showMessageRes(ChangShaNewsTypeSearchActivity.this.asContext(), R.string.string_please_input_keyword);
                } else {
                    ChangShaNewsTypeSearchActivity.this.emptyView.setVisibility(View.GONE);
                    // Resetting to page 1 makes the reply replace the current list; the progress
                    // shown below is dismissed in onNext or onError.
                    ChangShaNewsTypeSearchActivity.this.pageNumber = 1;
                    ChangShaNewsTypeSearchActivity.this.loadSearchResults(pageNumber);
                    KeyboardUtils.hideSoftInput(ChangShaNewsTypeSearchActivity.this.asContext(), recyclerView);
                    ChangShaNewsTypeSearchActivity.this.showProgress();
                }
            }
        });
    }

    @Override
    protected void initData() {
        StatusBarUtils.setStatusBarPadding(this.asContext(), v_padding);
        this.refreshLayout = this.findViewById(R.id.srl);
        this.recyclerView = this.findViewById(R.id.rv);
        this.emptyView = this.findViewById(R.id.tv_null);
        this.searchActionBar = this.findViewById(R.id.search_actionbar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this));

        this.adapter = new ChangShaNewsAdapter();
        this.adapter.setMainEnabled(false);
        this.adapter.setClickListener(new ResultCallback<ChangShaNewsItemResultBean>() {

            @Override
            public void onResult(ChangShaNewsItemResultBean data) {

                // Only items of the object-data subtype can be opened; clicks on other item types
                // do nothing.
                if (data == null || !(data instanceof ChangShaNewsItemObjectDataBaseBean)) {
                    return;
                }

                ChangShaNewsItemObjectDataBaseBean itemBean = (ChangShaNewsItemObjectDataBaseBean) data;
                com.mivefen.interfacetoolkit.NewsNavigator.openNewsItem(ChangShaNewsTypeSearchActivity.this.asContext(), itemBean.getData());
            }

        });

        this.recyclerView.setAdapter(this.adapter);
        this.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With no keyword the spinner is finished here, since no request will finish it.
                if (TextUtils.isEmpty(ChangShaNewsTypeSearchActivity.this.searchActionBar.getKeyword())) {
                    ToastUtils2.showShortRes(ChangShaNewsTypeSearchActivity.this.asContext(), R.string.string_please_input_keyword);
                    ChangShaNewsTypeSearchActivity.this.finishRefreshAndLoad();
                    return;
                }
                ChangShaNewsTypeSearchActivity.this.hasMoreData = true;
                ChangShaNewsTypeSearchActivity.this.pageNumber = 1;
                ChangShaNewsTypeSearchActivity.this.loadSearchResults(pageNumber);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                if (TextUtils.isEmpty(ChangShaNewsTypeSearchActivity.this.searchActionBar.getKeyword())) {
                    ToastUtils2.showShortRes(ChangShaNewsTypeSearchActivity.this.asContext(), R.string.string_please_input_keyword);
                    ChangShaNewsTypeSearchActivity.this.finishRefreshAndLoad();
                    return;
                }

                // When the last reply had no items, no request is made; load-more is disabled and
                // the no-more-content toast is shown.
                if (ChangShaNewsTypeSearchActivity.this.hasMoreData) {
                    ChangShaNewsTypeSearchActivity.this.pageNumber++;
                    ChangShaNewsTypeSearchActivity.this.loadSearchResults(pageNumber);
                } else {
                    ToastUtils2.showMessageRes(ChangShaNewsTypeSearchActivity.this.asContext(), R.string.string_no_more_content);
                    ChangShaNewsTypeSearchActivity.this.finishRefreshAndLoad();
                    ChangShaNewsTypeSearchActivity.this.refreshLayout.setEnableLoadMore(false);
                }

            }
        });


    }

    /**
     * Opens an item through the base NewsNavigator, which picks the screen by the item's type.
     */
    public void openNews(NewsItemBean newsItem) {
        NewsNavigator.openNewsItemByType(this.asContext(), newsItem);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_search_binding;
    }

    /**
     * Stops any playback in the list while the screen is hidden before calling ignoreEvent.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.adapter != null) {
            this.adapter.stopPlayback();
        }
        FSMediaStatisticHelper.ignoreEvent();
    }

    /**
     * Reports a page view on every resume, using the same type rule as onNext.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String searchType = FSMediaStatisticHelper.SEARCH_TYPE.NEWS.value();
        switch (this.siteId) {
            case "4":
                searchType = FSMediaStatisticHelper.SEARCH_TYPE.ENGLISH.value();
                break;
        }

        if (this.onlyVideo > 0) {
            searchType = FSMediaStatisticHelper.SEARCH_TYPE.VIDEO.value();
        }

        FSMediaStatisticHelper.trackSearchPageView(this.asContext(), searchType);
    }
}
