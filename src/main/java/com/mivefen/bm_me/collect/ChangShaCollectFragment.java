/*
 * Lists the user's favourite news items as a paged list built on BaseListFragment. loadFirstPage,
 * refreshData, loadMore and the return from a request-code-1 activity all call loadCollects.
 * loadCollects asks for ten favourites on an IO thread and handles the reply on the main thread.
 * The reply unwraps the inner news bean from each favourite. On page 1 it starts a new list, on
 * other pages it appends, and then it passes the list to the adapter and updates the empty view.
 * Subscriptions are collected in a CompositeDisposable that is cleared when the view is destroyed.
 */
package com.mivefen.bm_me.collect;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.BaseListFragment;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.collect.ChangShaNewsCollectItemBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.widget.recycleview.adapter.ChangShaNewsAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChangShaCollectFragment extends BaseListFragment {

    private List<ChangShaNewsItemResultBean> newsList;
    private ChangShaNewsAdapter adapter;
    private final CompositeDisposable disposables = new CompositeDisposable();


    /**
     * The request reads the field, so callers must set it before calling; the pageNumber argument,
     * the same value, only goes to pageFailed.
     */
    private void loadCollects(int pageNumber) {
        // The request always uses the current page field
        NewsApiClient.getApiService(getContext()).listUserFavorites(this.pageNumber, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaNewsCollectItemBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Kept so onViewDestroyed can cancel a request still in flight, and its
                        // reply then never reaches the list or the views.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaNewsCollectItemBean> bean) {
                        finishRefresh();
                        // hasMore is set back to true below only when this page held at least one
                        // favourite. An empty page therefore leaves it false.
                        hasMore = false;
                        dismissProgress();
                        if (bean != null) {
                            if (bean.getCode() > 0) {
                                // This checks the fragment's field, not the loader's parameter of
                                // the same name. Page 1 starts a fresh list so refreshed data is
                                // not appended after stale rows.
                                if (ChangShaCollectFragment.this.pageNumber == 1 || newsList == null) {
                                    newsList = new ArrayList<>();
                                }
                                if (bean.getData().size() > 0) {
                                    for (int i = 0; i < bean.getData().size(); i++) {
                                        ChangShaNewsCollectItemBean itemBean = bean.getData().get(i);
                                        // Favourites without an inner news bean are skipped. A
                                        // page of ten can therefore add fewer than ten rows.
                                        if (itemBean != null && itemBean.getData() != null) {
                                            newsList.add(itemBean.getData());
                                        }
                                    }
                                    finishLoadMore(true);
                                    hasMore = true;
                                }
                                // The adapter is handed the same list instance after every page.
                                adapter.setItems(newsList);
                            } else if (bean.getCode() < 0) {
                                ToastUtils2.showCenterToast(getContext(), bean.getErrorMessage());
                                setEmptyViewVisible(true);
                            }
                        }
                        // This check runs for every reply, including a null bean or a negative
                        // code, and its result overrides the branch above. For example, a negative
                        // code while five rows are loaded first shows the empty view, then hides
                        // it again here because the list is not empty.
                        if (newsList == null || newsList.size() == 0) {
                            setEmptyViewVisible(true);
                        } else {
                            setEmptyViewVisible(false);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Here pageNumber is the loader's parameter, the field's value at the time
                        // of the call.
                        pageFailed(pageNumber);
                        dismissProgress();
                        finishRefresh();
                        ToastUtils2.showShortToastText(getContext(), getResources().getString(R.string.erroe_data));

                    }

                    @Override
                    public void onComplete() {

                    }


                });
    }

    public static ChangShaCollectFragment newInstance() {
        Bundle args = new Bundle();
        ChangShaCollectFragment fragment = new ChangShaCollectFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onRetry() {

    }

    @Override
    protected void loadMore() {
        // Requests whatever page the pageNumber field holds now; nothing in this class increments
        // it.
        loadCollects(pageNumber);
    }

    @Override
    protected void refreshData() {
        loadCollects(pageNumber);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The empty-view message is set while the adapter is being built.
        emptyView.setText("亲，您还没有收藏哦");
        adapter = new ChangShaNewsAdapter();
        adapter.setMainEnabled(false);
        adapter.setClickListener(new ResultCallback<ChangShaNewsItemResultBean>() {
            @Override
            public void onResult(ChangShaNewsItemResultBean bean) {
                // Null beans are ignored, so a click on one opens nothing.
                if (bean != null) {
                    NewsNavigator.openNewsResult(getContext(), bean);
                }
            }
        });
        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 causes a reload from page 1. The result code and the intent data are
        // not read.
        if (requestCode == 1) {
            pageNumber = 1;
            loadCollects(pageNumber);
        }
    }

    @Override
    protected void onViewDestroyed() {
        // clear cancels pending requests but keeps the set usable. A final field that was disposed
        // would cancel every later subscription at once.
        disposables.clear();
    }


    @Override
    protected void loadFirstPage() {
        // Page 1 makes onNext replace the list rather than append to it.
        pageNumber = 1;
        loadCollects(pageNumber);

    }
}
