/*
 * Searches live programmes by keyword and pages through the results with pull-to-refresh and
 * load-more. The base class supplies the layout from getContentLayoutId and calls initData and
 * initViews. initData finds the views, wires the adapter and refresh listener, and fetches a
 * column whose channel id scopes later searches. initViews wires the search bar, whose search
 * action, like the refresh gestures, checks the keyword and calls loadSearchResults. The page,
 * hasMore and searchResults fields are shared between the gestures and the response handlers. Page
 * views and result responses are reported to the statistics helper.
 */
package com.mivefen.live.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.tool.KeyboardUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.ChangShaCommonItemResultBean;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.column.ChangShaTabChannelColumn;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLiveNoColumnList;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.live.R;
import com.mivefen.live.adapter.changsha.ChangShaLiveNoColumnAdapter;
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

public class LiveSearchActivity extends ButterKnifeActivity {
    private SearchActionBar searchActionBar;
    private View statusBarView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;
    private boolean hasMore = true;
    private ChangShaLiveNoColumnAdapter adapter;
    private int page = 1;
    /**
     * Empty until the column request in initData answers, so a search made before then sends an
     * empty channel id.
     */
    private String channelId = "";
    /**
     * Accumulated results. It is null until the first page-1 response, is rebuilt on page 1 and is
     * appended to on later pages.
     */
    private List<ChangShaNewsLiveNoColumnList> searchResults;

    @Override
    protected void onPause() {
        super.onPause();
        // Reports leaving the search page each time the activity pauses.
        FSMediaStatisticHelper.trackSearchPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a view of the live search page on every resume, including a return from a live
        // screen opened from the list.
        FSMediaStatisticHelper.trackSearchPageView(asContext(),
                FSMediaStatisticHelper.SEARCH_TYPE.LIVE.value());
    }

    /**
     * Clearing hasMore before the request means a load-more gesture made while the request runs
     * takes the no-more branch instead of requesting another page.
     */
    private void loadSearchResults(final int page) {
        hasMore = false;
        // The keyword is read from the bar when the request is made, not passed in, so edits made
        // after a search apply to the next refresh or load-more. Each page holds ten items.
        NewsApiClient.getApiService(asContext()).searchLiveList(searchActionBar.getKeyword(),
                channelId,
                page,
                10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaNewsLiveNoColumnList>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }
                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaNewsLiveNoColumnList> data) {
                        // Reported on every response, later pages included, with the keyword as it
                        // stands at that moment.
                        FSMediaStatisticHelper.trackSearchResultClick(asContext(),
                                FSMediaStatisticHelper.SEARCH_TYPE.LIVE.value(),
                                searchActionBar.getKeyword());
                        // Stops both list indicators and the progress shown by onSearch, whichever
                        // one started the request.
                        finishRefresh();
                        dismissProgress();
                        hasMore = false;
                        if (data != null && data.getData() != null) {
                            // An empty page turns load-more off; a page with items turns it back
                            // on below. Example: page 1 brings 10 items and page 2 brings 0, so
                            // the list keeps 10, load-more is disabled, hasMore is false and the
                            // empty view stays hidden.
                            if (data.getData().size() == 0) {
                                refreshLayout.setEnableLoadMore(false);
                            }
                            // This reads the field, not the parameter of the same name, so a
                            // search or refresh that reset page to 1 replaces the old results.
                            if (LiveSearchActivity.this.page == 1) {
                                searchResults = new ArrayList<>();
                            }
                            if (data.getData().size() > 0) {
                                searchResults.addAll(data.getData());
                                refreshLayout.setEnableLoadMore(true);
                                hasMore = true;
                            }
                            adapter.setData(searchResults);
                            // Visibility follows the accumulated list, not just this page, so an
                            // empty later page does not hide earlier rows.
                            if (searchResults != null && searchResults.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Rolls back only a later page that is still current. Example: load-more
                        // moves page from 2 to 3 and the request fails, so page returns to 2 and
                        // the next load-more asks for 3 again.
                        if (page > 1 && LiveSearchActivity.this.page == page) {
                            LiveSearchActivity.this.page--;
                        }
                        finishRefresh();
                        dismissProgress();
                        ToastUtils2.showError(asContext(),
                                getResources().getString(R.string.request_failed));
                        // On failure, earlier results stay on screen and the empty view is shown
                        // only if there are none.
                        if (searchResults != null && searchResults.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Ends both indicators, so callers need not know which gesture is active.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected int getContentLayoutId() {
        // Supplied to the base class, which sets the content view from it.
        return R.layout.activity_live_search;
    }

    @Override
    protected void initViews() {
        searchActionBar.setActionBarType(1);
        searchActionBar.setSearchActionClickListener(new SearchActionBar.OnSearchActionListener() {
            @Override
            public void onBack() {

            }

            @Override
            public void onCancel() {
                // Cancel leaves the search screen through the base class's goBack.
                goBack();
            }

            @Override
            public void onSearch(String keyword) {
                // An empty keyword only shows a hint. Otherwise the keyboard is hidden, the empty
                // view is cleared, page is reset to 1 so the response rebuilds the list, and
                // progress is shown until the response or failure dismisses it.
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils2.showHint(LiveSearchActivity.this, R.string.search_keyword_empty);
                } else {
                    KeyboardUtils.hideSoftInput(asContext(), emptyView);
                    emptyView.setVisibility(View.GONE);
                    page = 1;
                    showProgress();
                    loadSearchResults(page);
                }
            }
        });
    }

    @Override
    protected void initData() {
        statusBarView = findViewById(R.id.status_bar_view);
        StatusBarUtils.setupStatusBarView(asContext(), statusBarView);
        searchActionBar = findViewById(R.id.search_action_bar);
        searchActionBar.setHint(getString(R.string.live_search_hint));
        recyclerView = findViewById(R.id.search_recycler_view);
        refreshLayout = findViewById(R.id.search_refresh_layout);
        emptyView = findViewById(R.id.empty_view);
        // Gives the list a top inset from a dimension resource, converted to whole pixels.
        int padding = (int) (getResources().getDimension(R.dimen.search_list_padding_top));
        recyclerView.setPadding(0, padding, 0, 0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ChangShaLiveNoColumnAdapter();
        // Tapping a result hands the whole item to the navigator, which opens the live programme.
        adapter.setOnItemClickListener(new ResultCallback<ChangShaNewsLiveNoColumnList>() {
            @Override
            public void onResult(ChangShaNewsLiveNoColumnList result) {
                NewsNavigator.openLive(asContext(), result);
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Without a keyword, the gesture's indicator is stopped at once and a hint is
                // shown instead of a request.
                if (TextUtils.isEmpty(searchActionBar.getKeyword())) {
                    finishRefresh();
                    ToastUtils2.showHint(LiveSearchActivity.this,
                            R.string.search_keyword_empty);
                } else {
                    hasMore = true;
                    page = 1;
                    loadSearchResults(page);
                }
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                if (TextUtils.isEmpty(searchActionBar.getKeyword())) {
                    finishRefresh();
                    ToastUtils2.showHint(LiveSearchActivity.this,
                            R.string.search_keyword_empty);
                } else {
                    // Load-more requests the next page only if the last response had items.
                    // Otherwise it shows the no-more toast and disables load-more until a
                    // non-empty page turns it back on.
                    if (hasMore) {
                        page++;
                        loadSearchResults(page);
                    } else {
                        ToastUtils2.showToast(LiveSearchActivity.this, R.string.no_more_data);
                        finishRefresh();
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
            }
        });
        // Fetches a column detail to learn the channel id that scopes the search. A non-empty id
        // enables load-more and resets page to 1.
        NewsApiClient.getApiService(asContext())
                .getColumnDetail(27)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new
                                   Observer<ChangShaCommonItemResultBean<ChangShaTabChannelColumn>>() {
                                       @Override
                                       public void onSubscribe(@NonNull Disposable
                                                                       d) {

                                       }

                                       @Override
                                       public void onNext(@NonNull ChangShaCommonItemResultBean<ChangShaTabChannelColumn>
                                                                  data) {
                                           if (data != null && data.getData() != null) {
                                               channelId = data.getData().getDocumentNewsChannelId();
                                               if (!TextUtils.isEmpty(channelId)) {
                                                   refreshLayout.setEnableLoadMore(true);
                                                   page = 1;
                                               }
                                           }
                                       }

                                       @Override
                                       public void onError(@NonNull Throwable
                                                                   e) {
                                           // On failure channelId stays empty, the empty view is
                                           // shown and any running indicator is stopped.
                                           emptyView.setVisibility(View.VISIBLE);
                                           finishRefresh();
                                           ToastUtils2.showError(asContext(),
                                                   getResources().getString(R.string.request_failed));
                                       }

                                       @Override
                                       public void onComplete() {

                                       }
                                   });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
