/*
 * Shows a paged, pull-to-refresh list of news for one channel and opens an item when it is tapped.
 * The channel id travels in the fragment arguments and is read in onCreate. onCreateView builds
 * the RecyclerView and adapter, and onViewCreated creates the disposable container and requests
 * the first page. The base class's refresh and load-more hooks, loadData and loadMore, both call
 * loadNews with its current pageIndex, and loadNews merges each result into newsItems and updates
 * hasMore and the empty view.
 */
package com.mivefen.live.fragment.changsha;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.PagedRefreshFragment;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.live.R;
import com.mivefen.live.adapter.changsha.ChangShaNewsAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表fragment
 */
@SuppressLint("ValidFragment")
public class ChangShaNewsListFragment extends PagedRefreshFragment {

    private ChangShaNewsAdapter adapter;

    private CompositeDisposable disposables;

    private List<ChangShaNewsItemResultBean> newsItems;

    private String channelId;

    private TextView emptyView;

    public ChangShaNewsListFragment() {
    }

    /**
     * The argument becomes the channel whose news list is requested. It is kept in the arguments,
     * so a fragment the system recreates has it too.
     */
    public ChangShaNewsListFragment(String emptyChannelId) {
        super();
        Bundle args = new Bundle();
        args.putString("channelId", emptyChannelId);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the channel the one-argument constructor stored in the arguments.
        this.channelId = getArguments().getString("channelId");
    }

    private void initRecyclerView(View rootView) {
        emptyView = rootView.findViewById(R.id.empty_view);
        // Stays hidden until a load leaves the list with no items.
        emptyView.setVisibility(View.GONE);

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this.getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(this.getActivity()));
        adapter = new ChangShaNewsAdapter();
        adapter.setOnItemClickListener(new ResultCallback<ChangShaNewsItemResultBean>() {
            @Override
            public void onResult(ChangShaNewsItemResultBean data) {
                // The cast holds for items loaded here, because loadNews fills the list only with
                // ChangShaNewsItem objects.
                ChangShaNewsItem item = (ChangShaNewsItem) data;
                NewsNavigator.openNewsItem(getContext(), item);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void loadNews(final int pageIndex) {
        // Requests 10 items per page. Network work runs on the io scheduler and results are
        // delivered on the main thread so views can be updated. The subscription is added to
        // disposables, so clearing them in onDestroy cancels a request still in flight.
        NewsApiClient.getApiService(getContext()).listLiveRelatedNews(channelId, pageIndex, 10).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ChangShaCommonListResultBean<ChangShaNewsItem>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaNewsItem> changShaCommonListResultBean) {
                // hasMore is reset to false first and set true only when a page brings items, so
                // an empty or null result stops further paging.
                finishLoading();
                hasMore = false;
                if (changShaCommonListResultBean == null) {
                    return;
                }
                // This reads the fragment's pageIndex field, not the parameter. A request for page
                // 1 starts a fresh list, so a refresh replaces the old items instead of adding to
                // them.
                if (ChangShaNewsListFragment.this.pageIndex == 1 || newsItems == null) {
                    newsItems = new ArrayList<>();
                }
                // Example: page 1 returns 10 items, so the list holds 10 and hasMore is true. If
                // page 2 then returns none, hasMore turns false while the 10 items stay shown.
                if (changShaCommonListResultBean.getData().size() > 0) {
                    newsItems.addAll(changShaCommonListResultBean.getData());
                    finishRefresh(true);
                    hasMore = true;
                }
                adapter.setItems(newsItems);
                // The empty view appears only when the whole list, not just this page, has no
                // items.
                if (newsItems.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    finishRefresh(false);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Here pageIndex is the method parameter, which shadows the field, so the base
                // class is told which requested page failed.
                pageFailed(pageIndex);
                finishLoading();
                ToastUtils2.showShortToastText(getActivity(), getResources().getString(R.string.load_failed));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_list, container, false);
        initRecyclerView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes every subscription added in onSubscribe.
        disposables.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before loadNews runs, because onSubscribe adds the request's Disposable to
        // it.
        disposables = new CompositeDisposable();

        loadNews(this.pageIndex);
    }

    @Override
    protected void loadMore() {
        loadNews(this.pageIndex);
    }

    @Override
    protected void loadData() {
        loadNews(this.pageIndex);
    }

    @Override
    protected int getRefreshLayoutId() {
        return R.id.refresh_layout;
    }
}
