/*
 * Search screen that shows a hot-news ranking and the search history until a search runs, then
 * swaps to a results panel. initViews binds the views, wires their listeners and then calls
 * loadHotNews, whose result fills the ranking list, the shared newsItems field and the search
 * hint. Searches typed in the keyboard layout go through performSearch, which records history,
 * hides the info panel and hands the key to the results layout. Tapping a history entry searches
 * directly without adding it to history again. Focusing the search box brings the info panel back.
 */
package com.mivefen.bm_home.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.tool.KeyboardUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.widget.fixheightlistview.FixHeightListView;
import com.mivefen.widget.searchwithhistorylayout.NewsRankAdapter;
import com.mivefen.widget.searchwithhistorylayout.SearchHistoryLayout;
import com.mivefen.widget.searchwithhistorylayout.SearchNewsResultLayout;
import com.mivefen.widget.searchwithhistorylayout.SearchWithKeyBoardLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAndHotPointActivity extends ButterKnifeActivity {


    private View paddingView;
    private SearchWithKeyBoardLayout searchKeyBoardLayout;
    private SearchHistoryLayout searchHistoryLayout;
    private FixHeightListView fixHeightListView;
    private NewsRankAdapter resultAdapter;
    private RelativeLayout searchInfoLayout;
    private RelativeLayout searchResultListLayout;
    private TextView titleFlagView;
    private SearchNewsResultLayout searchNewsResultLayout;

    /**
     * Empty until hot news load with at least one item, then the first hot title, which is also
     * shown as the search hint.
     */
    private String defaultSearchTitle = "";

    /**
     * Shared by the ranking click handler and the empty-key search fallback. It is the same list
     * handed to the adapter, so a row position indexes it directly.
     */
    private List<ChangShaNewsItem> newsItems = new ArrayList<>();

    /**
     * An empty key is not saved to history but is still searched, so with no hot news an empty
     * submit searches for "".
     */
    private void performSearch(String key) {
        if (!TextUtils.isEmpty(key)) {
            searchHistoryLayout.addHistory(key);

        }
        setSearchInfoVisible(false);
        // The results layout is always given an empty activity ID here.
        String activityID = "";
        searchNewsResultLayout.search(activityID, key);
    }

    /**
     * The two panels are mutually exclusive: one is VISIBLE while the other is GONE.
     */
    private void setSearchInfoVisible(boolean isVisible) {
        if (isVisible) {
            searchInfoLayout.setVisibility(View.VISIBLE);
            searchResultListLayout.setVisibility(View.GONE);
        } else {
            searchInfoLayout.setVisibility(View.GONE);
            searchResultListLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_search_result_and_hot_point;
    }

    @Override
    protected void initViews() {


        paddingView = findViewById(R.id.v_padding);
        // Pads the top view by the status bar height so the content starts below it.
        StatusBarUtils.setStatusBarPadding(asContext(), paddingView);
        searchResultListLayout = findViewById(R.id.rl_search_result_list);
        searchInfoLayout = (RelativeLayout) findViewById(R.id.rl_search_info);
        fixHeightListView = (FixHeightListView) findViewById(R.id.fhlv);
        searchNewsResultLayout = (SearchNewsResultLayout) findViewById(R.id.snrl);
        resultAdapter = new NewsRankAdapter();
        fixHeightListView.setAdapter(resultAdapter);
        titleFlagView = (TextView) findViewById(R.id.tv_title_flag);
        // Stays hidden until loadHotNews returns a non-empty list.
        titleFlagView.setVisibility(View.INVISIBLE);
        // The screen opens on the history and hot-news panel, not the results.
        setSearchInfoVisible(true);

        fixHeightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KeyboardUtils.hideKeyboard(asContext(), fixHeightListView);
                // Positions match newsItems because the adapter holds that same list.
                NewsNavigator.openNewsItem(asContext(), newsItems.get(position));
            }
        });

        searchKeyBoardLayout = (SearchWithKeyBoardLayout) findViewById(R.id.swhl);
        searchKeyBoardLayout.setOnSearchWithHistoryLayoutClickListener(new SearchWithKeyBoardLayout.SearchActionListener() {
            @Override
            public void onSearch(String key) {
                // An empty key falls back to the first hot news title
                String realKey = key;
                // Example: the hint shows the first hot title and the user submits an empty box,
                // so that title becomes the key and is added to history.
                if (TextUtils.isEmpty(realKey) && newsItems != null && newsItems.size() > 0) {
                    realKey = newsItems.get(0).getDocumentNewsTitle();
                }
                performSearch(realKey);
            }

            @Override
            public void onFocusChanged(boolean isFocus) {
                // Gaining focus shows history and hot news; losing it shows the results panel.
                setSearchInfoVisible(isFocus);
            }

            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onClearClick() {

            }
        });
        searchHistoryLayout = (SearchHistoryLayout) findViewById(R.id.shl);
        searchHistoryLayout.setListener(new SearchHistoryLayout.HistoryItemListener() {
            @Override
            public void onItemClick(int index, String text) {
                // Puts the tapped text in the box so the box matches the search being run.
                searchKeyBoardLayout.setSearchKey(text);
                setSearchInfoVisible(false);
                String activityID = "";
                searchNewsResultLayout.search(activityID, text);
            }

            @Override
            public void onItemRemove(int index) {

            }
        });
        // Runs last because its callback writes to titleFlagView, resultAdapter and
        // searchKeyBoardLayout, which must already be bound.
        loadHotNews();
    }

    public void loadHotNews() {
        // The request runs on the io scheduler and results arrive on the main thread, so onNext
        // can update views directly.
        NewsApiClient.getApiService(asContext()).listHotNewsDaily("", 1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaNewsItem>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaNewsItem> result) {
                        // Hidden first so that a reply with no items leaves the flag hidden.
                        titleFlagView.setVisibility(View.INVISIBLE);
                        if (result != null && result.getData() != null) {
                            newsItems = result.getData();
                            if (newsItems == null) {
                                newsItems = new ArrayList<>();
                            }
                            resultAdapter.setItems(newsItems);
                            if (newsItems.size() > 0) {
                                titleFlagView.setVisibility(View.VISIBLE);
                                defaultSearchTitle = newsItems.get(0).getDocumentNewsTitle();
                                searchKeyBoardLayout.setSearchHint(defaultSearchTitle);
                            }
                        } else {
                            // A null result or null data list shows an error toast and keeps the
                            // previous list and hint.
                            ToastUtils2.showShortToastText(asContext(), getString(R.string.erroe_data));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed request shows the same toast. newsItems keeps its old contents.
                        ToastUtils2.showShortToastText(asContext(), getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports leaving the search page to the statistics helper each time the screen pauses.
        FSMediaStatisticHelper.trackSearchPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a news-type search page view on every resume, including returns from an opened
        // article.
        FSMediaStatisticHelper.trackSearchPageView(asContext(), FSMediaStatisticHelper.SEARCH_TYPE.NEWS.value());
    }
}
