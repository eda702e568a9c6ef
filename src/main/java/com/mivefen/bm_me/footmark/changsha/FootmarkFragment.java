/*
 * Fetches the user's visit log ten entries per page and shows it through FootmarkAdapter, inside
 * the paging and refresh scaffolding of BaseListFragment. The first visible load, pull-to-refresh,
 * load-more and a return with request code 1 all go through loadHistory with the current
 * pageNumber. Page 1 replaces the list and later pages append to it. Tapping an entry that has a
 * raw payload opens it through NewsNavigator.openSwiperItem.
 */
package com.mivefen.bm_me.footmark.changsha;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.BaseListFragment;
import com.mivefen.base.ResultCallback;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaSwiperItemNewsItemWrap;
import com.mivefen.interfacetoolkit.network.NewsApiClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FootmarkFragment extends BaseListFragment implements View.OnClickListener {

    /**
     * Entries accumulated across pages; this same list object is handed to the adapter, so appends
     * here are what the adapter displays.
     */
    private List<ChangShaSwiperItemNewsItemWrap> items;

    private FootmarkAdapter adapter;

    public static FootmarkFragment newInstance() {
        FootmarkFragment fragment = new FootmarkFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * The request runs on the IO scheduler and its result is delivered on the main thread, because
     * onNext and onError touch views; the page size is fixed at 10.
     */
    private void loadHistory(int page) {
        NewsApiClient.getApiService(this.getContext()).listUserVisitLog(page, 10).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaSwiperItemNewsItemWrap>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaSwiperItemNewsItemWrap> data) {
                        finishRefresh();
                        // hasMore starts false on every response and turns true only when the page
                        // brought entries, so an empty page ends load-more.
                        hasMore = false;
                        dismissProgress();
                        if (data != null && data.getData() != null) {
                            // A new list is started on page 1 so that a refresh drops older
                            // entries; later pages append. Example: page 1 returns 10 entries and
                            // page 2 returns 4, leaving 14 rows; a refresh then rebuilds from a
                            // new first page of 10.
                            if (pageNumber == 1 || items == null) {
                                items = new ArrayList<>();
                            }
                            if (data.getData().size() > 0) {
                                items.addAll(data.getData());
                                finishLoadMore(true);
                                hasMore = true;
                            }
                            adapter.setItems(items);
                        }
                        // The empty view follows the whole accumulated list, so it also shows when
                        // a null response arrives before any list exists.
                        if (items == null || items.size() == 0) {
                            setEmptyViewVisible(true);
                        } else {
                            setEmptyViewVisible(false);
                        }
                    }

                    // A failed request stops the refresh, load-more and progress indicators.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        pageFailed(page);
                        finishRefresh();
                        finishLoadMore(false);
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void loadMore() {
        // Neither load-more nor refresh changes pageNumber here; each fetches whatever page it
        // currently holds.
        loadHistory(this.pageNumber);
    }

    @Override
    protected void refreshData() {
        loadHistory(this.pageNumber);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        this.emptyView.setText("亲，您还没有浏览记录哦");
        this.adapter = new FootmarkAdapter();
        // Taps on entries without a raw payload are ignored.
        this.adapter.setItemClickListener(new ResultCallback<ChangShaSwiperItemNewsItemWrap>() {
            @Override
            public void onResult(ChangShaSwiperItemNewsItemWrap info) {
                if (info != null && info.getRawData() != null) {
                    NewsNavigator.openSwiperItem(getContext(), info);
                }
            }
        });
        return this.adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with request code 1 resets to page 1 and refetches, replacing the list; other
        // codes leave the list as it is.
        if (requestCode == 1) {
            pageNumber = 1;
            loadHistory(pageNumber);
        }
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    protected void loadLazyData() {
        // The first visible load always starts from page 1.
        this.pageNumber = 1;
        loadHistory(this.pageNumber);

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onInvisible() {

    }
}
