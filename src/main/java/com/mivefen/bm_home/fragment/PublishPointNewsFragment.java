/*
 * Shows one publish point's news in a FootmarkAdapter, fetched 10 items per page for the id stored
 * in the fragment arguments. The base list fragment drives it through loadFirstPage, refreshData
 * and loadMore, and all three go through loadPage. A page-1 response replaces the list and later
 * pages append to it. hasMore is set from whether the page returned any items.
 */
package com.mivefen.bm_home.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.BaseListFragment;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.widget.ChannelCallback;
import com.mivefen.bm_me.footmark.changsha.FootmarkAdapter;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaSwiperItemNewsItemWrap;
import com.mivefen.interfacetoolkit.network.NewsApiClient;

import java.util.ArrayList;
import java.util.List;

import channel.ChannelConfig;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The news of one publish point, in pages of 10; a tap opens the item.
 */
public class PublishPointNewsFragment extends BaseListFragment {
    private static final String KEY_ID = "publishPointId";

    private final List<ChangShaSwiperItemNewsItemWrap> items = new ArrayList<>();
    private FootmarkAdapter adapter;

    /**
     * The id goes into the arguments so it survives the fragment being recreated; the callback is
     * handed to setLoadingView.
     */
    public static PublishPointNewsFragment newInstance(String id, ChannelCallback callback, ChannelConfig host) {
        PublishPointNewsFragment fragment = new PublishPointNewsFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ID, id);
        fragment.setArguments(args);
        fragment.setLoadingView(callback);
        return fragment;
    }

    private void loadPage(int page) {
        NewsApiClient.getApiService(getContext()).listPublishPointContent(getArguments().getString(KEY_ID), page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaSwiperItemNewsItemWrap>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ChangShaCommonListResultBean<ChangShaSwiperItemNewsItemWrap> result) {
                        // hasMore is reset first and set again only when this page returned at
                        // least one item, so an empty page ends paging.
                        finishRefresh();
                        hasMore = false;
                        // Page 1 replaces the list, so reloading from the first page drops stale
                        // items; any other page appends.
                        if (page == 1) {
                            items.clear();
                        }
                        if (result != null && result.getData() != null && result.getData().size() > 0) {
                            items.addAll(result.getData());
                            hasMore = true;
                        }
                        // The whole accumulated list is handed over each time, and the empty view
                        // shows only when nothing has been loaded at all.
                        adapter.setItems(items);
                        setEmptyViewVisible(items.isEmpty());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base class is told which page failed before the refresh indicator
                        // stops; the list keeps what it had.
                        pageFailed(page);
                        finishRefresh();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // adapter is assigned here and loadPage's response handler uses it, so this must run
        // before any page arrives.
        adapter = new FootmarkAdapter();
        adapter.setItemClickListener(new ResultCallback<ChangShaSwiperItemNewsItemWrap>() {
            @Override
            public void onResult(ChangShaSwiperItemNewsItemWrap info) {
                // Items without raw data are ignored instead of opened.
                if (info != null && info.getRawData() != null) {
                    NewsNavigator.openSwiperItem(getContext(), info);
                }
            }
        });
        return adapter;
    }

    @Override
    protected void loadFirstPage() {
        loadPage(1);
    }

    @Override
    protected void refreshData() {
        loadPage(pageNumber);
    }

    @Override
    protected void loadMore() {
        loadPage(pageNumber);
    }
}
