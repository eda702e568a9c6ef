/*
 * Shows a paged list of current live videos under a hidden header with a search bar; the header
 * background follows the stored festival skin. loadLazyData resets to page 1 and starts a pull
 * refresh. The refresh listener calls loadNews, and load-more asks for the next page of 10 while
 * the last response added items. pageIndex, hasMore and newsList are shared between the listener
 * and the response callbacks on the main thread. Each request's Disposable goes into one
 * CompositeDisposable cleared in onDestroy.
 */
package com.mivefen.live;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.LazyFragment;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.FestivalSkin;
import com.mivefen.base.model.NowVideoInfo;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.live.adapter.NewsAdapter;
import com.mivefen.live.activity.LiveSearchActivity;
import com.mivefen.widget.searchview.SearchLayout;
import com.mivefen.widget.verticalvideoviewerlayout.RefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import router.ActivityNavigator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播
 */
public class LiveVideoFragment extends LazyFragment {

    /*头部*/
    private SearchLayout searchLayout;
    private RelativeLayout headerLayout;
    private ImageView backgroundImage;
    private View statusBarView;

    private TextView emptyView;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private NewsAdapter adapter;

    /**
     * Items of every page since the last page-1 response, handed whole to the adapter after each
     * successful response.
     */
    private List<NewsItemBean> newsList;

    private boolean hasMore = true;// 列表是否有分页
    private int pageIndex = 1;// 列表页码

    private final CompositeDisposable disposables = new CompositeDisposable();

    private void initViews(View view) {
        statusBarView = view.findViewById(R.id.status_bar_view);
        StatusBarUtils.setupStatusBarView(getContext(), statusBarView);
        headerLayout = view.findViewById(R.id.header_layout);
        backgroundImage = view.findViewById(R.id.header_background);
        // The header height is header_height plus the status bar, with no extra spacer, and the
        // background image is given the same height before the header is hidden.
        headerLayout.getLayoutParams().height = (int) (getResources().getDimension(R.dimen.header_height) + StatusBarUtils.getStatusBarHeight(getContext()));
        backgroundImage.getLayoutParams().height = headerLayout.getLayoutParams().height;
        headerLayout.setVisibility(View.GONE);

        searchLayout = (SearchLayout) view.findViewById(R.id.search_layout);
        // A search opens LiveSearchActivity with no keyword, and the avatar opens the mine screen
        // by class name; neither callback logs a statistic here.
        searchLayout.bindWithMode(
                "搜索你感兴趣的直播",
                "",
                3,
                true,
                new SearchLayout.OnSearchLayoutListener() {
                    @Override
                    public void onAvatarClick(View v) {
                        ActivityNavigator.openActivity(getContext(), "com.mivefen.bm_me.MineActivity");
                    }

                    @Override
                    public void onSearch(String keyword, String type) {
                        Intent intent = new Intent(getActivity(), LiveSearchActivity.class);
                        startActivity(intent);
                    }
                });
        emptyView = view.findViewById(R.id.empty_view);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);

        RefreshHeader refreshHeader = new RefreshHeader(getContext());
        refreshHeader.setBackgroundColor(Color.BLACK);
        refreshLayout.setRefreshHeader(refreshHeader);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewsAdapter();
        adapter.setOnItemClickListener(new ResultCallback<NewsItemBean>() {
            @Override
            public void onResult(NewsItemBean newsItemListBean) {
                // The tapped item's id, its type and the video play mode from its extra
                // configuration are passed as named parameters to
                // NewsNavigator.openNewsWithParams.
                Map<String, Object> param = new HashMap<>();
                param.put("newsId", newsItemListBean.getId());
                param.put("newsType", newsItemListBean.getType());
                param.put("live_video_type", newsItemListBean.getNewsExtraConfigure().getVideoPlayMode());
                NewsNavigator.openNewsWithParams(getContext(), param);
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1 and re-allows paging.
                hasMore = true;
                pageIndex = 1;
                loadNews(pageIndex);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // hasMore is false after any response that added no items. In that case load-more
                // stops with a toast and disables itself instead of sending a request.
                if (hasMore) {
                    pageIndex++;
                    loadNews(pageIndex);
                } else {
                    ToastUtils2.showShortToast(getActivity(), R.string.no_more_data);
                    finishRefresh();
                    LiveVideoFragment.this.refreshLayout.setEnableLoadMore(false);
                }
            }

        });
        this.loadSkin();
    }

    private void loadNews(int pageIndex) {
        // Requests page pageIndex of 10 current videos with a null first argument. The work runs
        // on the IO scheduler, and results arrive on the main thread.
        ApiClient.getService(getActivity().getApplicationContext())
                .getNowVideos(
                        null,
                        pageIndex,
                        10
                )
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<NowVideoInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<NowVideoInfo> retsultBean) {
                        finishRefresh();
                        // Cleared on every response and set again only when this page adds items.
                        hasMore = false;
                        if (retsultBean != null && retsultBean.getData() != null) {
                            // A positive result code means success. A negative code shows the
                            // server's message and leaves the list alone, and zero changes nothing
                            // beyond stopping the spinners.
                            if (retsultBean.getResult() > 0) {
                                // A total count of 0 disables load-more and shows the empty view;
                                // any other total hides the empty view, before this page's items
                                // are even checked.
                                if (retsultBean.getData().getTotalCount() == 0) {
                                    refreshLayout.setEnableLoadMore(false);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                                // Page 1, or a page with no list before it, starts a fresh list;
                                // any later page is appended to the existing one.
                                if (LiveVideoFragment.this.pageIndex == 1 || newsList == null) {
                                    newsList = new ArrayList<>();
                                }
                                if (retsultBean.getData().getResult().size() > 0) {
                                    newsList.addAll(retsultBean.getData().getResult());
                                    refreshLayout.setEnableLoadMore(true);
                                    hasMore = true;
                                }
                                // The adapter receives the list after every successful response,
                                // even when this page added nothing.
                                adapter.setItems(newsList);
                            } else if (retsultBean.getResult() < 0) {
                                ToastUtils2.showCenterToast(getActivity(), retsultBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the empty view is shown even over earlier items, and the page
                        // number steps back so the next load-more retries the same page. For
                        // example, if page 3 fails, pageIndex goes back to 2 and the next
                        // load-more asks for 3 again; page 1 stays 1.
                        emptyView.setVisibility(View.VISIBLE);
                        if (LiveVideoFragment.this.pageIndex > 1) {
                            LiveVideoFragment.this.pageIndex--;
                        }
                        finishRefresh();
                        ToastUtils2.showShortToastText(getActivity(), getResources().getString(R.string.request_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * - 加载背景皮肤
     */
    private void loadSkin() {
        FestivalSkin festivalSkin = AppConfig.getFestivalSkin(getContext());
        this.applySkin(festivalSkin);
    }

    /**
     * Stops both the pull-refresh and the load-more spinners, since either one may have started
     * the request.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void applySkin(FestivalSkin festivalSkin) {
        // A skin image is loaded into the header background, sized to the layout params that
        // initViews has already set. Without an image, the background is cleared to white. The
        // header keeps its fixed height either way.
        if (!TextUtils.isEmpty(festivalSkin.getBgImg())) {
            BaseRequestOptions<RequestOptions> option = new RequestOptions();
            option.transform(AppConfig.getDefaultOptions());
            option.override(backgroundImage.getLayoutParams().width, backgroundImage.getLayoutParams().height);
            ImageLoader2.load(getContext(), festivalSkin.getBgImg()).apply(option).into(backgroundImage);
        } else {
            backgroundImage.setImageBitmap(null);
            backgroundImage.setBackgroundColor(0xFFFFFFFF);
        }
        statusBarView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Views are wired here, but no data is requested; loading starts from loadLazyData.
        View view = inflater
                .inflate(R.layout.fragment_live_video, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Disposes every pending request so no callback touches the views after the fragment is
        // destroyed.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void loadLazyData() {
        // Restarts from page 1; autoRefresh runs the onRefresh listener, which calls loadNews with
        // page 1.
        pageIndex = 1;
        refreshLayout.autoRefresh();
    }

    @Override
    public void onInvisible() {

    }
}
