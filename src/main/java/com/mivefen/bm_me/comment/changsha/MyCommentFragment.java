/*
 * Pages through comments fetched with listMyComments, ten per request, and shows them in the list
 * owned by the base list fragment. loadLazyData, refreshData, loadMore and onActivityResult with
 * request code 1 all go through loadComments, which runs the request on the io scheduler and
 * handles the reply on the main thread. Each reply appends to the shared comments list, which is
 * replaced when pageNumber is 1, and the whole list is handed to the adapter. Subscriptions are
 * kept in disposables so onDestroyView can drop replies still pending.
 */
package com.mivefen.bm_me.comment.changsha;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.BaseListFragment;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.bm_me.adapter.changsha.ChangShaCommentAdapter;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.comment.ChangShaMyCommentItemResultBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyCommentFragment extends BaseListFragment{

    private List<ChangShaMyCommentItemResultBean> comments;

    private ChangShaCommentAdapter adapter;

    private Dialog dialog;

    /**
     * clear() in onDestroyView disposes held requests but, unlike dispose(), leaves the container
     * able to take later subscriptions.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MyCommentFragment() {
    }

    /**
     * pageNo is sent to the server and to pageFailed, while onNext checks the field pageNumber to
     * decide whether to start a new list.
     */
    private void loadComments(int pageNo) {
        NewsApiClient.getApiService(getContext()).listMyComments(pageNo, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaMyCommentItemResultBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaMyCommentItemResultBean> resultBaseBean) {
                        finishRefresh();
                        // Both flags start at "no more", and only a non-empty page sets them back:
                        // a page of 10 items keeps loading possible, and a page of 0 items ends
                        // it.
                        hasMore = false;
                        finishLoadMore(false);
                        if (resultBaseBean != null && resultBaseBean.getData() != null) {
                            List<ChangShaMyCommentItemResultBean> data = resultBaseBean.getData();
                            if (data != null && data.size() > 0) {
                                finishLoadMore(true);
                                hasMore = true;
                            }
                            // Page 1 creates the list, as does a later page arriving first.
                            if (pageNumber == 1 || comments == null) {
                                comments = new ArrayList<>();
                            }
                            comments.addAll(data);
                            // The adapter always receives the full accumulated list, not just the
                            // new page.
                            adapter.setComments(comments);
                        }

                        // The empty view shows only for an existing empty list; before any reply
                        // with data, comments is null and the view stays hidden.
                        if (comments != null && comments.size() == 0) {
                            setEmptyViewVisible(true);
                        } else {
                            setEmptyViewVisible(false);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        pageFailed(pageNo);
                        // Errors leave hasMore and the load-more state as they were; the refresh
                        // spinner is stopped and a failed load-more page is asked for again.
                        dismissProgress();
                        finishRefresh();
                        ToastUtils2.showErrorToast(getContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 创建 MyCommentFragment 实例
     */
    public static MyCommentFragment newInstance() {
        MyCommentFragment fragment = new MyCommentFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadMore() {
        // loadMore and refreshData both request whatever page the base class keeps in pageNumber;
        // this class only ever resets it to 1.
        loadComments(pageNumber);
    }

    @Override
    protected void refreshData() {
        loadComments(pageNumber);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        emptyView.setText("亲，您还没有评论哦");
        adapter = new ChangShaCommentAdapter();
        adapter.setItemClickListener(new ResultCallback<ChangShaMyCommentItemResultBean>() {
            @Override
            public void onResult(ChangShaMyCommentItemResultBean item) {
                NewsNavigator.openNewsItem(getContext(), item.getData());
            }
        });
        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 reloads from page 1, so the next reply replaces the accumulated list.
        if (requestCode == 1) {
            pageNumber = 1;
            loadComments(pageNumber);
        }
    }

    @Override
    protected void loadLazyData() {
        pageNumber = 1;
        loadComments(pageNumber);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onDestroyView() {
        // Clearing before super.onDestroyView keeps pending replies from calling finishRefresh or
        // the adapter once the view is gone.
        disposables.clear();
        super.onDestroyView();
    }
}
