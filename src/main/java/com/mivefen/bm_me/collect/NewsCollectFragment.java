/*
 * Lists the user's collected news as a paged list, and a long press can remove an entry after
 * confirmation. loadCollects requests ten items per page. Its reply shows or hides the empty view
 * from the server's total count, then starts or extends newsList and hands it to NewsListAdapter.
 * The disposables set is created only in loadFirstPage, and both loading and deleting add to it,
 * so loadFirstPage must run before either. A long press stores the item id and opens a confirm
 * dialog. Confirming posts the id to the removal endpoint, and on success the list reloads from
 * page 1.
 */
package com.mivefen.bm_me.collect;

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

public class NewsCollectFragment extends BaseListFragment implements View.OnClickListener {

    private List<NewsItemBean> newsList;
    private NewsListAdapter adapter;

    /**
     * Created in loadFirstPage rather than here; a subscribe that runs before then finds it null.
     */
    private CompositeDisposable disposables;
    private Dialog deleteDialog;


    private void loadCollects(int pageNumber) {
        // Unlike the loaders in the other collect screens, this sends the parameter itself as the
        // page.
        ApiClient.getService(getContext()).getCollectionList(pageNumber, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CollectInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CollectInfo> bean) {
                        finishRefresh();
                        hasMore = false;
                        dismissProgress();
                        if (bean != null && bean.getData() != null) {
                            if (bean.getResult() > 0) {
                                // The empty view follows the server's total count, not the size of
                                // the local list. For example, a total of 0 shows it, and any
                                // later page with a non-zero total hides it, even when that page
                                // is empty.
                                if (bean.getData().getTotalCount() == 0) {
                                    setEmptyViewVisible(true);
                                } else {
                                    setEmptyViewVisible(false);
                                }
                                // This checks the fragment's field, not the parameter. Page 1
                                // starts a fresh list, and other pages append to it.
                                if (NewsCollectFragment.this.pageNumber == 1 || newsList == null) {
                                    newsList = new ArrayList<>();
                                }
                                // getData().getResult() is the list of news items. It is not the
                                // status code bean.getResult() checked above.
                                if (bean.getData().getResult().size() > 0) {
                                    newsList.addAll(bean.getData().getResult());
                                    finishLoadMore(true);
                                    hasMore = true;
                                }
                                // The same list instance is passed to the adapter after every
                                // page.
                                adapter.setNewsItems(newsList);
                            } else if (bean.getResult() < 0) {
                                ToastUtils2.showCenterToast(getContext(), bean.getMsg());
                                setEmptyViewVisible(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // pageFailed receives the page that was requested.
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

    public static NewsCollectFragment newInstance() {
        Bundle args = new Bundle();
        NewsCollectFragment fragment = new NewsCollectFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onRetry() {

    }

    @Override
    protected void loadMore() {
        loadCollects(pageNumber);
    }

    @Override
    protected void refreshData() {
        loadCollects(pageNumber);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        emptyView.setText("亲，您还没有收藏哦");
        adapter = new NewsListAdapter(getContext());
        adapter.setOnItemClickListener(new NewsListAdapter.OnNewsItemClickListener() {
            @Override
            public void onItemClick(NewsItemBean newsItemBean) {
                openNews(newsItemBean);
            }

            @Override
            public void onItemLongClick(NewsItemBean newsItemBean, int itemType) {
                // The qualified call is needed because this anonymous listener has its own
                // two-argument onItemLongClick. It reaches the fragment's one-argument method, and
                // the item type is dropped.
                NewsCollectFragment.this.onItemLongClick(newsItemBean);
            }
        });
        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            pageNumber = 1;
            loadCollects(pageNumber);
        }
    }

    @Override
    protected void onViewDestroyed() {
        // The null check covers a view destroyed before loadFirstPage created the set.
        if (disposables != null) {
            disposables.clear();
        }
    }

    private void deleteCollect() {
        JSONObject json = new JSONObject();
        try {
            // The server identifies the item to remove by the id chosen on the long press, sent
            // under this key together with a fixed platform value.
            json.put("frequencyId", selectedId);
            json.put("platform", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        ApiClient.getService(getContext()).removeCollection(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OnlyInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The removal request joins the same set, so destroying the view also
                        // cancels it.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(OnlyInfo bean) {
                        finishRefresh();
                        dismissProgress();
                        // Removal counts as done only when data is present and the result is
                        // positive. A missing data object produces no message at all.
                        if (bean != null && bean.getData() != null) {
                            if (bean.getResult() > 0) {
                                // Reloading from page 1 replaces the list, so the removed item
                                // disappears.
                                pageNumber = 1;
                                loadCollects(pageNumber);
                                // The success message comes from the data object, while the
                                // failure message below comes from the top-level msg.
                                ToastUtils2.showCenterToast(getContext(), bean.getData().getMessage());
                            } else if (bean.getResult() < 0) {
                                ToastUtils2.showCenterToast(getContext(), bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // pageFailed is not called here, because no page was being loaded.
                        dismissProgress();
                        finishRefresh();
                        ToastUtils2.showShortToastText(getContext(), getResources().getString(R.string.erroe_data));

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showDeleteDialog() {
        // The dialog is built once with this fragment as its listener, so its buttons are handled
        // in onClick.
        if (deleteDialog == null) {
            DialogFactory dialogFactory = new DialogFactory();
            deleteDialog = dialogFactory.createTitleDialog(getContext(), getString(R.string.string_notice_delete_collect), this);
        }
        deleteDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                deleteDialog.dismiss();
                break;
            case R.id.tv_sure:
                deleteDialog.dismiss();
                deleteCollect();
                break;
            default:
                return;
        }
    }

    public void openNews(NewsItemBean newsItemBean) {
        NewsNavigator.openNewsItemByType(getContext(), newsItemBean);
    }

    /**
     * Holds the id chosen by the last long press until the user confirms the removal.
     */
    private String selectedId;

    public boolean onItemLongClick(NewsItemBean newsItemBean) {
        selectedId = newsItemBean.getId();
        showDeleteDialog();
        // The adapter's listener ignores this return value.
        return false;
    }


    @Override
    protected void loadFirstPage() {
        // Each first-page load creates a new set, and every later load and delete subscribes into
        // it.
        disposables = new CompositeDisposable();
        pageNumber = 1;
        loadCollects(pageNumber);
    }
}
