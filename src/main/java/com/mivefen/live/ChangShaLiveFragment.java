/*
 * Shows a paged list of live items for one channel under a skinned header with a search bar; the
 * channel id is fetched first from column 27. loadLazyData fetches the column, stores its channel
 * id and starts a pull refresh. The refresh listener resets paging and calls loadNews, and
 * load-more asks for the next page of 10 while the last response added items. pageIndex, hasMore
 * and newsList are shared between the listener and the response callbacks, which all run on the
 * main thread. Each request's Disposable goes into one CompositeDisposable that onDestroy clears.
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
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.FestivalSkin;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.ChangShaCommonItemResultBean;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.column.ChangShaTabChannelColumn;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLiveNoColumnList;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.live.activity.LiveSearchActivity;
import com.mivefen.live.adapter.changsha.ChangShaLiveNoColumnAdapter;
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
import java.util.List;

/**
 * 直播
 */
public class ChangShaLiveFragment extends LazyFragment {

    /*头部*/
    private SearchLayout searchLayout;
    private RelativeLayout headerLayout;
    private ImageView backgroundImage;
    private View statusBarView;

    private View headerSpacer;// 主要是填充headerLayout

    private TextView emptyView;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private ChangShaLiveNoColumnAdapter adapter;

    /**
     * Items of every page loaded since the last page-1 response. It is replaced with a new list,
     * not cleared, when page 1 arrives, and is handed whole to the adapter after each response.
     */
    private List<ChangShaNewsLiveNoColumnList> newsList;

    private boolean hasMore = true;// 列表是否有分页
    /**
     * Stays empty until loadLazyData's column response fills it; loadNews sends it with every page
     * request.
     */
    private String channelId = "";
    private int pageIndex = 1;// 列表页码

    /**
     * Collects every request subscription so onDestroy can dispose them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Must run before any load, because the refresh callbacks and loadLazyData use refreshLayout,
     * adapter and emptyView set here.
     */
    private void initViews(View view) {
        statusBarView = view.findViewById(R.id.status_bar_view);
        StatusBarUtils.setupStatusBarView(getContext(), statusBarView);
        headerLayout = view.findViewById(R.id.header_layout);
        backgroundImage = view.findViewById(R.id.header_background);
        // The header is made visible here; its height is set later, when applySkin calls
        // setHeaderHeight at the end of this method.
        headerLayout.setVisibility(View.VISIBLE);
        headerSpacer = view.findViewById(R.id.header_spacer);
        searchLayout = (SearchLayout) view.findViewById(R.id.search_layout);
        // Both callbacks ignore what the search bar passes. The avatar opens the mine screen by
        // class name and logs a tap for the live page, and a search opens LiveSearchActivity with
        // no keyword.
        searchLayout.bindWithMode(
                "搜索你感兴趣的直播",
                "",
                3,
                true,
                new SearchLayout.OnSearchLayoutListener() {
                    @Override
                    public void onAvatarClick(View v) {
                        ActivityNavigator.openActivity(getContext(), "com.mivefen.bm_me.MineActivity");
                        FSMediaStatisticHelper.trackHomeMyAccountClick(getContext(), FSMediaStatisticHelper.PAGE_NAME.LIVE.value());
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
        refreshHeader.setBackgroundColor(Color.WHITE);
        refreshLayout.setRefreshHeader(refreshHeader);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChangShaLiveNoColumnAdapter();
        // A tapped row is handed whole to NewsNavigator.openLive.
        adapter.setOnItemClickListener(new ResultCallback<ChangShaNewsLiveNoColumnList>() {
            @Override
            public void onResult(ChangShaNewsLiveNoColumnList newsItemListBean) {
                NewsNavigator.openLive(getContext(), newsItemListBean);
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1 and re-allows paging, whatever the last
                // page returned.
                hasMore = true;
                pageIndex = 1;
                loadNews(pageIndex);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // hasMore is false while a page is in flight, after a failed page, and after a
                // page that added nothing. In those cases load-more stops with a toast and
                // disables itself instead of sending a request.
                if (hasMore) {
                    // The field is bumped before the call, e.g. from 2 to 3, and onNext later
                    // reads this field to tell page 1 from later pages.
                    pageIndex++;
                    loadNews(pageIndex);
                } else {
                    ToastUtils2.showShortToast(getActivity(), R.string.no_more_data);
                    finishRefresh();
                    ChangShaLiveFragment.this.refreshLayout.setEnableLoadMore(false);
                }
            }

        });
        this.loadSkin();
    }

    private void loadNews(int pageIndex) {
        // Cleared up front and set again only by a response with at least one item, so an empty
        // page or a failure ends paging until the next refresh.
        hasMore = false;
        // Asks for 10 items of the stored channel, with an empty first argument. The work runs on
        // the IO scheduler, and results come back on the main thread, where views are touched.
        NewsApiClient.getApiService(getActivity().getApplicationContext())
                .searchLiveList("", channelId, pageIndex, 10)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaNewsLiveNoColumnList>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaNewsLiveNoColumnList> result) {
                        // The spinners stop on any response, even one with null data.
                        finishRefresh();
                        // A null result or null data changes nothing else: the list, the adapter
                        // and the empty view stay as they were.
                        if (result != null && result.getData() != null) {
                            if (result.getData().size() == 0) {
                                refreshLayout.setEnableLoadMore(false);
                            }
                            // This reads the field, not the parameter, so the list is rebuilt only
                            // when the latest requested page is 1. For example, a refresh response
                            // replaces the old items, while page 2 is appended.
                            if (ChangShaLiveFragment.this.pageIndex == 1) {
                                newsList = new ArrayList<>();
                            }
                            if (result.getData().size() > 0) {
                                newsList.addAll(result.getData());
                                refreshLayout.setEnableLoadMore(true);
                                hasMore = true;
                            }
                            // The adapter gets the current list after every response with data,
                            // including an empty list after a page-1 response with no items, which
                            // then shows the empty view.
                            adapter.setData(newsList);

                            if (newsList != null && newsList.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failure keeps the items already shown; the empty view appears only if
                        // nothing has been loaded.
                        finishRefresh();
                        ToastUtils2.showShortToastText(getActivity(), getResources().getString(R.string.request_failed));
                        if (newsList != null && newsList.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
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
        // Reads the stored festival skin and applies it; in this class it is called only at the
        // end of initViews.
        FestivalSkin festivalSkin = AppConfig.getFestivalSkin(getContext());
        this.applySkin(festivalSkin);
    }

    /**
     * 设置顶部整个布局的高度
     */
    private void setHeaderHeight(int height) {
        // The spacer takes the extra height, and the header and its background grow to
        // header_height plus that extra plus the status bar. For example, with header_height 48px,
        // an extra of 129px (43dp at density 3) and a 72px status bar, the header becomes 249px;
        // the float sum is truncated by the cast.
        this.headerSpacer.getLayoutParams().height = height;
        headerLayout.getLayoutParams().height = (int) (getResources().getDimension(R.dimen.header_height) + height + StatusBarUtils.getStatusBarHeight(getContext()));
        backgroundImage.getLayoutParams().height = headerLayout.getLayoutParams().height;
        headerLayout.getLayoutParams().height = headerLayout.getLayoutParams().height;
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
        // A skin with a background image gets it loaded into the header and gets a 43dp spacer.
        // The image size is taken from the background view's layout params before setHeaderHeight
        // changes them. Without an image, the background is plain white and the spacer collapses
        // to 0.
        if (!TextUtils.isEmpty(festivalSkin.getBgImg())) {
            BaseRequestOptions<RequestOptions> option = new RequestOptions();
            option.transform(AppConfig.getDefaultOptions());
            option.override(backgroundImage.getLayoutParams().width, backgroundImage.getLayoutParams().height);
            ImageLoader2.load(getContext(), festivalSkin.getBgImg()).apply(option).into(backgroundImage);
            setHeaderHeight(ScreenUtils.dpToPx(getContext(), 43.0F));
        } else {
            backgroundImage.setImageBitmap(null);
            backgroundImage.setBackgroundColor(0xFFFFFFFF);
            setHeaderHeight(0);
        }
        // In both branches the status bar view is made transparent.
        statusBarView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Views are wired here, but no data is requested; loading starts from loadLazyData.
        View view = inflater
                .inflate(R.layout.fragment_changsha_live, container, false);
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

    /**
     * Does nothing; this fragment loads through loadLazyData and onReady.
     */
    @Override
    protected void lazyLoad() {

    }


    /**
     * 该页面滑动到当前页面之后进行加载
     */
    @Override
    public void onReady() {
        // Skipped while a refresh is running, so reaching the page mid-refresh does not start a
        // second column request.
        if (!refreshLayout.isRefreshing()) {
            // 要滚回到顶部
            this.recyclerView.smoothScrollToPosition(0);
            loadLazyData();
        }
    }

    @Override
    protected void loadLazyData() {
        // Load-more stays off until the channel id is known, so no next page is asked for an
        // empty channel.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        // Column 27 is fetched on every call, so the channel id is read again each time the page
        // reloads.
        NewsApiClient.getApiService(getActivity().getApplicationContext())
                .getColumnDetail(27)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonItemResultBean<ChangShaTabChannelColumn>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonItemResultBean<ChangShaTabChannelColumn> retsultBean) {
                        if (retsultBean != null) {
                            if (retsultBean.getData() != null) {
                                // 主要是对对应的栏目赋值
                                channelId = retsultBean.getData().getDocumentNewsChannelId();
                                // An empty channel id leaves load-more disabled and nothing loaded,
                                // with no message shown.
                                if (!TextUtils.isEmpty(channelId)) {
                                    // autoRefresh runs the onRefresh listener, which resets
                                    // hasMore and loads page 1 of the new channel.
                                    refreshLayout.setEnableLoadMore(true);
                                    pageIndex = 1;
                                    refreshLayout.autoRefresh();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed column request shows the empty view even over an older list,
                        // and channelId keeps its previous value.
                        emptyView.setVisibility(View.VISIBLE);
                        finishRefresh();
                        ToastUtils2.showShortToastText(getActivity(), getResources().getString(R.string.request_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onInvisible() {

    }
}
