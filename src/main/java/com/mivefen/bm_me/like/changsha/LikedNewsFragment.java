/*
 * Shows the current user's liked news as a paged list in the BaseListFragment scaffold, asking
 * listUserAgreeLogs for ten items per page. Lazy loading, an activity result with request code 1,
 * and the refreshData and loadMore overrides all go through loadNews, which reads the inherited
 * pageNumber. Page 1 replaces the list and later pages append to it. Responses arrive on the main
 * thread and update the adapter and the empty view. Their subscriptions are collected so onDestroy
 * can cancel them.
 */
package com.mivefen.bm_me.like.changsha;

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

public class LikedNewsFragment extends BaseListFragment {

    /**
     * Holds the items from every page loaded so far. Page 1 replaces it, and after each positive
     * response the whole list goes to the adapter, not just the newest page.
     */
    private List<ChangShaNewsItemResultBean> newsList;
    private ChangShaNewsAdapter newsAdapter;
    /**
     * Collects each request subscription from onSubscribe, so onDestroy can drop responses that
     * arrive after the fragment is torn down.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Attaches an empty argument bundle, since the fragment takes no parameters.
     */
    public static LikedNewsFragment newInstance() {
        LikedNewsFragment fragment = new LikedNewsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 加载点赞列表（按当前 pageNumber 请求）
     */
    private void loadNews(int page) {
        // The request uses the pageNumber field, so callers must set pageNumber before calling;
        // page, the same value, only goes to pageFailed. Each request asks for 10 items.
        NewsApiClient.getApiService(getContext()).listUserAgreeLogs(pageNumber,10).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ChangShaCommonListResultBean<ChangShaNewsItemResultBean>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaNewsItemResultBean> resultBean) {
                // The refresh is finished and hasMore is cleared before the body is read, so only
                // a positive page with items turns paging back on. For example, a page-2 response
                // with zero items leaves hasMore false and newsList unchanged.
                finishRefresh();
                hasMore = false;
                dismissProgress();
                if (resultBean != null) {
                    if (resultBean.getCode() > 0) {
                        // A null list is also rebuilt here, which covers a later page that arrives
                        // before any page-1 list exists.
                        if (pageNumber == 1 || newsList == null) {
                            newsList = new ArrayList<>();
                        }
                        if (resultBean.getData().size() > 0) {
                            newsList.addAll(resultBean.getData());
                            finishLoadMore(true);
                            hasMore = true;
                        }
                        newsAdapter.setItems(newsList);
                    } else if (resultBean.getCode() < 0) {
                        // A negative code shows the server message. The empty view set here is
                        // hidden again just below if earlier pages are still listed.
                        ToastUtils2.showCenterToast(getContext(), resultBean.getErrorMessage());
                        setEmptyViewVisible(true);
                    }
                }
                // The final empty-view state depends only on the accumulated list, so a null body
                // or a zero code, which pass both branches, still end in a consistent state.
                if (newsList == null || newsList.size()==0){
                    setEmptyViewVisible(true);
                }else {
                    setEmptyViewVisible(false);
                }

            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Passes the requested page to BaseListFragment's pageFailed, then closes the
                // progress and refresh indicators.
                pageFailed(page);
                //网络请求失败
                dismissProgress();
                finishRefresh();
                ToastUtils2.showShortToastText(getContext(), getResources().getString(R.string.erroe_data));
            }

            @Override
            public void onComplete() {

            }

        });


    }

    @Override
    protected void loadMore() {
        // Requests whatever pageNumber holds right now; unlike lazy loading and activity results,
        // this hook does not reset it.
        loadNews(pageNumber);
    }

    @Override
    protected void refreshData() {
        loadNews(pageNumber);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // emptyView must already exist when the adapter is created, because its text is set here.
        emptyView.setText("亲，您还没有点赞哦");
        newsAdapter = new ChangShaNewsAdapter();
        newsAdapter.setMainEnabled(false);
        newsAdapter.setClickListener(new ResultCallback<ChangShaNewsItemResultBean>() {
            @Override
            public void onResult(ChangShaNewsItemResultBean data) {
                // Tapping an item opens it through NewsNavigator with the full bean.
                NewsNavigator.openNewsResult(getContext(), data);
            }
        });
        return newsAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 reloads from page 1 whatever the resultCode is.
        if (requestCode==1){
            pageNumber=1;
            loadNews(pageNumber);
        }
    }

    @Override
    protected void loadLazyData() {
        //加载点赞网络列表
        pageNumber = 1;
        loadNews(pageNumber);
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }


    @Override
    protected void lazyLoad() {

    }

}
