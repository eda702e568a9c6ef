/*
 * Runs a paged news search for a keyword within a channel and shows the results in a list with
 * pull-to-refresh and load-more. search starts again at page 1. The refresh layout's callbacks
 * either restart from page 1 or step to the next page. Responses are handled on the main thread: a
 * page-1 response replaces the shown items, and later pages append to them. The fields page,
 * hasMore, keyword and channelId are shared by all these paths.
 */
package com.mivefen.widget.searchwithhistorylayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.ResultCallback;
import com.mivefen.base.dialog.MessageDialog;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemObjectDataBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.interfacetoolkit.network.NewsSearchClient;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.adapter.ChangShaNewsAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchNewsResultLayout extends BaseWidgetLayout {

    private SmartRefreshLayout refreshLayout;

    private RecyclerView newsList;

    private TextView emptyView;

    private ChangShaNewsAdapter newsAdapter;

    private MessageDialog loadingDialog;

    /**
     * Accumulated results for the current search. A page-1 response replaces this list, and later
     * pages add to it.
     */
    private List<ChangShaNewsItemResultBean> newsItems;

    /**
     * One-based page counter. loadPage builds each request from this field, not from its argument.
     */
    private int page = 1;

    /**
     * Cleared on each response and set again only when that response holds items, so it tells
     * load-more whether to ask for another page.
     */
    private boolean hasMore = true;

    private String channelId = "";

    private String keyword = "";


    public SearchNewsResultLayout(Context context) {
        super(context);
    }

    public SearchNewsResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_search_news_result;
    }

    @Override
    protected void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_search_result);

        newsList = (RecyclerView) findViewById(R.id.rv_search_result);

        emptyView = (TextView) findViewById(R.id.tv_empty);

        loadingDialog = new MessageDialog(getContext());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        newsList.setLayoutManager(layoutManager);
        newsList.addItemDecoration(new DividerItemDecoration(getContext()));
        newsAdapter = new ChangShaNewsAdapter();
        newsAdapter.setMainEnabled(false);
        newsAdapter.setClickListener(new ResultCallback<ChangShaNewsItemResultBean>() {
            @Override
            public void onResult(ChangShaNewsItemResultBean resultBean) {
                // Only items of the object-data subtype open a detail screen. Taps on any other
                // item type are ignored.
                if (resultBean != null && resultBean instanceof ChangShaNewsItemObjectDataBaseBean) {
                    ChangShaNewsItemObjectDataBaseBean itemObjectDataBaseBean = (ChangShaNewsItemObjectDataBaseBean) resultBean;
                    com.mivefen.interfacetoolkit.NewsNavigator.openNewsItem(getContext(), itemObjectDataBaseBean.getData());
                }
            }
        });
        newsList.setAdapter(newsAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Pull-to-refresh restarts the current keyword from page 1. Pages appended earlier
                // are discarded once that response arrives.
                hasMore = true;
                page = 1;
                loadPage(page);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // With no keyword yet, load-more shows a toast and stops its animation without
                // sending a request.
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils2.showCenterToastRes(getContext(), R.string.search_keyword_empty);
                    finishRefresh();
                } else if (hasMore) {
                    page++;
                    loadPage(page);
                } else {
                    // Load-more is switched off here. It is turned back on only by a response that
                    // carries items.
                    ToastUtils2.showShortToast(getContext(), R.string.no_more_data);
                    finishRefresh();
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        });
    }

    /**
     * The request uses the page field, so the caller must set page first; requestTag, the same
     * value, only decides whether a failure steps page back.
     */
    private void loadPage(int requestTag) {
        // Subscribes on the io scheduler and delivers on the main thread, so the handlers below
        // may touch views.
        NewsSearchClient.getSearchService(context).searchNews("1", keyword, channelId, 0, 1, page, 10).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ChangShaCommonListResultBean<ChangShaNewsItemResultBean>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaNewsItemResultBean> newsItemResultBeanCommonDataBean) {
                // A statistic is recorded for every response, before the response's code is
                // checked.
                FSMediaStatisticHelper.trackSearchResultClick(getContext(),FSMediaStatisticHelper.SEARCH_TYPE.NEWS.value(),keyword);
                finishRefresh();
                loadingDialog.dismiss();
                // Reset first, so a response with a null body, null data or a non-positive code
                // leaves load-more reporting that there is no more data.
                hasMore = false;
                if (newsItemResultBeanCommonDataBean != null && newsItemResultBeanCommonDataBean.getData() != null && newsItemResultBeanCommonDataBean.getCode() > 0) {
                    // An empty page switches load-more off. For example, asking for page 3 and
                    // getting no items keeps the list as it was and stops further load-more.
                    if (newsItemResultBeanCommonDataBean.getData().size() == 0) {
                        //没有更多数据了
                        refreshLayout.setEnableLoadMore(false);
                    }
                    // Only the first page starts a new list, so earlier results are dropped only
                    // when a valid page-1 response arrives.
                    if (page == 1) {
                        newsItems = new ArrayList<>();
                    }
                    if (newsItems == null) {
                        newsItems = new ArrayList<ChangShaNewsItemResultBean>();
                    }
                    if (newsItemResultBeanCommonDataBean.getData().size() > 0) {
                        hasMore = true;
                        //有更多数据
                        refreshLayout.setEnableLoadMore(true);
                        newsItems.addAll(newsItemResultBeanCommonDataBean.getData());
                    }
                    // The whole accumulated list is handed over each time. The empty text is then
                    // shown when that list holds nothing.
                    newsAdapter.setItems(newsItems);
                    if (newsItems != null && newsItems.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // On error a failed load-more steps the page counter back, so the next load-more
                // asks for the same page again.
                if (requestTag > 1 && page == requestTag) {
                    page--;
                }
                loadingDialog.dismiss();
                finishRefresh();
                ToastUtils2.showShortToastText(getContext(), getResources().getString(R.string.search_failed));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Ends both animations because the same response handlers serve both refresh and load-more.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Shows the loading dialog, which the response or error handler dismisses. hasMore and the
     * load-more switch are not reset here; the response sets them again.
     */
    public void search(String channelId, String keyword) {
        this.channelId = channelId;
        this.keyword = keyword;
        page = 1;
        loadingDialog.show();
        // Scrolls back to the top only when results from an earlier search are on screen.
        if (newsAdapter.getItemCount() > 0) {
            newsList.smoothScrollToPosition(0);
        }
        loadPage(page);
    }

    public void openNews(NewsItemBean bean) {
        NewsNavigator.openNewsItemByType(getContext(), bean);
    }
}
