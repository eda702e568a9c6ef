/*
 * Lists news items the user has liked, ten per page, through NewsListAdapter with
 * BaseListFragment's refresh and load-more. loadLikes calls getFrequencyStarList on the IO
 * scheduler and handles the reply on the main thread. Every subscription goes into disposables,
 * which loadLazyData creates and onDestroyView clears. A long press stores the item's id and asks
 * for confirmation; confirming posts a cancel request and, on success, reloads from page 1. A tap
 * opens the news item according to its type.
 */
package com.mivefen.bm_me.like;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.BaseListFragment;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.OnlyInfo;
import com.mivefen.base.model.databean.CollectInfo;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.DialogFactory;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.bm_me.adapter.NewsListAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeFragment extends BaseListFragment implements
        View.OnClickListener {

    private Dialog deleteDialog;

    /**
     * Pages accumulated so far; the adapter receives this same list on every update.
     */
    private List<NewsItemBean> items;

    private NewsListAdapter adapter;

    /**
     * Id of the long-pressed item, sent as frequencyId when the like is cancelled.
     */
    private String selectedId;

    /**
     * Null until loadLazyData runs, so every load and cancel must come after it. Because
     * onDestroyView uses clear rather than dispose, the set stays usable for later subscriptions.
     */
    private CompositeDisposable disposables;

    public static LikeFragment newInstance() {
        LikeFragment fragment = new LikeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadLikes(int page) {
        // The page size is fixed at 10; the response carries both a total count and the items of
        // this page.
        ApiClient.getService(this.getContext()).getFrequencyStarList(
                page, 10).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CollectInfo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CollectInfo> result) {
                        finishRefresh();
                        hasMore = false;
                        dismissProgress();
                        if (result != null && result.getData() != null) {
                            if (result.getResult() > 0) {
                                // The empty view follows the server's total count rather than the
                                // local list, and is decided before the list is updated. Example:
                                // a totalCount of 0 shows it even on a later page, while a
                                // totalCount of 25 with an empty page hides it.
                                if (result.getData().getTotalCount() == 0) {
                                    setEmptyViewVisible(true);
                                } else {
                                    setEmptyViewVisible(false);
                                }
                                // Page 1 starts a new list. A non-empty page appends and keeps
                                // load-more open; an empty one leaves hasMore false.
                                if (pageNumber == 1 || items == null) {
                                    items = new ArrayList<NewsItemBean>();
                                }
                                if (result.getData().getResult().size() > 0) {
                                    items.addAll(result.getData().getResult());
                                    finishLoadMore(true);
                                    hasMore = true;
                                }
                                adapter.setNewsItems(items);
                            } else if (result.getResult() < 0) {
                                ToastUtils2.showCenterToast(getContext(),
                                        result.getMsg());
                                setEmptyViewVisible(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        pageFailed(page);
                        dismissProgress();
                        finishRefresh();
                        ToastUtils2.showShortToastText(getContext(),
                                getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void cancelLike() {
        // The request body names the item by frequencyId and sends a fixed platform value of "2".
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("frequencyId", selectedId);
            jobj.put("platform", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jobj.toString());
        ApiClient.getService(this.getContext()).cancelNewsLike(requestBody)
                .subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Observer<OnlyInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(OnlyInfo onlyInfo) {
                finishRefresh();
                dismissProgress();
                // A positive result reloads page 1 so the removed item disappears, then toasts the
                // server's message; a negative one toasts the error text. A null payload only
                // finishes the indicators.
                if (onlyInfo != null && onlyInfo.getData() != null) {
                    if (onlyInfo.getResult() > 0) {
                        pageNumber = 1;
                        loadLikes(pageNumber);
                        ToastUtils2.showCenterToast(getContext(),
                                onlyInfo.getData().getMessage());
                    } else if (onlyInfo.getResult() < 0) {
                        ToastUtils2.showCenterToast(getContext(),
                                onlyInfo.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network or parse failure leaves the list as it is and shows a generic error
                // toast.
                dismissProgress();
                finishRefresh();
                ToastUtils2.showShortToastText(getContext(),
                        getResources().getString(R.string.erroe_data));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void showDeleteDialog() {
        // The dialog is built once with this fragment as its listener; later calls only show it
        // again.
        if (deleteDialog == null) {
            deleteDialog = new DialogFactory().createTitleDialog(getContext(),
                    getString(R.string.string_notice_delete_collect), this);
        }
        deleteDialog.show();
    }

    @Override
    protected void loadMore() {
        this.loadLikes(this.pageNumber);
    }

    @Override
    protected void refreshData() {
        this.loadLikes(this.pageNumber);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        this.emptyView.setText("亲，您还没有对新闻点赞哦");
        adapter = new NewsListAdapter(getContext());
        // A tap opens the item, and a long press starts the cancel flow.
        adapter.setOnItemClickListener(new NewsListAdapter.OnNewsItemClickListener() {
            @Override
            public void onItemClick(NewsItemBean newsItemBean) {
                LikeFragment.this.openNews(newsItemBean);
            }

            @Override
            public void onItemLongClick(NewsItemBean newsItemBean, int position) {
                LikeFragment.this.onItemLongClick(newsItemBean);
            }
        });
        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            pageNumber = 1;
            loadLikes(pageNumber);
        }
    }

    @Override
    public void onClick(View v) {
        // Confirming closes the dialog and cancels the like for selectedId; cancelling only closes
        // it. Both expect showDeleteDialog to have created the dialog.
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            deleteDialog.dismiss();
        } else if (id == R.id.tv_sure) {
            deleteDialog.dismiss();
            cancelLike();
        }
    }

    public void openNews(NewsItemBean item) {
        // NewsNavigator picks the screen to open from the item's type.
        NewsNavigator.openNewsItemByType(this.getContext(), item);
    }

    /**
     * Returns false for every item, and the adapter callback above discards the value.
     */
    public boolean onItemLongClick(
            NewsItemBean item) {
        selectedId = item.getId();
        showDeleteDialog();
        return false;
    }


    @Override
    protected void loadLazyData() {
        // Each lazy load starts a new CompositeDisposable before requesting page 1.
        disposables = new CompositeDisposable();
        this.pageNumber = 1;
        this.loadLikes(this.pageNumber);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onDestroyView() {
        // The null check covers a view destroyed before loadLazyData created the set; clear
        // cancels pending requests before the view goes away.
        if (disposables != null) {
            disposables.clear();
        }
        super.onDestroyView();
    }
}
