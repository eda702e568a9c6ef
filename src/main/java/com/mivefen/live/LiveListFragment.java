/*
 * Shows a pull-to-refresh list of current live videos, loaded page by page, under a skinnable
 * header with a search bar. onCreateView runs initView, which wires the header, search bar,
 * adapter and refresh listener and applies the festival skin. loadLazyData later sets page 1 and
 * starts an automatic refresh, whose listener calls loadData. Refresh and load-more gestures share
 * the page, hasMore and newsList fields with the response handlers, which replace or extend the
 * list and hand it to the adapter. Request subscriptions are collected so that onDestroy can
 * dispose them.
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
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.live.activity.LiveSearchActivity;
import com.mivefen.widget.searchview.SearchLayout;
import com.mivefen.widget.verticalvideoviewerlayout.RefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import router.ActivityNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveListFragment extends LazyFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private com.mivefen.live.adapter.NewsAdapter adapter;
    /**
     * Rows gathered across loaded pages. It is null until the first successful response, is
     * rebuilt for page 1, grows on later pages, and is handed whole to the adapter each time.
     */
    private List<NewsItemBean> newsList;
    /**
     * Gates load-more. Each response sets it false, and only a page that brings at least one item
     * sets it back to true, so an empty page stops further paging.
     */
    private boolean hasMore = true;
    /**
     * One-based number of the page last requested. Refresh resets it to 1, load-more increments it
     * before requesting, and a failed later page decrements it back.
     */
    private int page = 1;
    /**
     * Holds every request subscription so onDestroy can dispose those still running. clear leaves
     * the container usable afterwards.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private TextView emptyView;
    private SearchLayout searchLayout;
    private ImageView bgImage;
    private View statusBarView;
    private View spacerView;
    private RelativeLayout headerLayout;

    private void initView(View view) {
        statusBarView = view.findViewById(R.id.status_bar_view);
        // Fits the status bar placeholder view before the header heights are computed in
        // applySkin.
        StatusBarUtils.setupStatusBarView(getContext(), statusBarView);
        headerLayout = view.findViewById(R.id.header_layout);
        bgImage = view.findViewById(R.id.header_bg_image);
        headerLayout.setVisibility(View.VISIBLE);
        spacerView = view.findViewById(R.id.header_spacer);
        searchLayout = view.findViewById(R.id.search_layout);
        // The avatar opens the profile screen by class name through the router. A search action
        // ignores the keyword and type it receives and only opens LiveSearchActivity, where the
        // query is typed.
        searchLayout.bindWithMode("搜索你感兴趣的直播",
                "",
                3,
                true,
                new SearchLayout.OnSearchLayoutListener() {
                    @Override
                    public void onAvatarClick(View view) {
                        ActivityNavigator.openActivity(getContext(),"com.mivefen.bm_me.MineActivity");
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
        // A white header is set as the refresh header, so the pull-down area stays white whatever
        // skin is applied to the page header.
        RefreshHeader refreshHeader = new RefreshHeader(getContext());
        refreshHeader.setBackgroundColor(Color.WHITE);
        refreshLayout.setRefreshHeader(refreshHeader);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new com.mivefen.live.adapter.NewsAdapter();
        // Tapping a row opens its detail page. The id, type and the video play mode from the
        // item's extra configuration go in a map, and the navigator chooses the screen by type.
        adapter.setOnItemClickListener(new ResultCallback<NewsItemBean>() {
            @Override
            public void onResult(NewsItemBean result) {
                Map<String, Object> newsParam = new HashMap<String, Object>();
                newsParam.put("newsId", result.getId());
                newsParam.put("newsType", result.getType());
                newsParam.put("live_video_type", result.getNewsExtraConfigure().getVideoPlayMode());
                NewsNavigator.openNewsDetailByType(getContext(), newsParam, 0);
            }
        });
        recyclerView.setAdapter(adapter);
        // Both gestures end in loadData; they differ only in how they set page first.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Resetting page to 1 before the request makes the response handler rebuild the
                // list instead of appending to stale rows.
                hasMore = true;
                page = 1;
                loadData(page);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // When the last response brought no items, no request is made. The indicator is
                // stopped and load-more is disabled until a later non-empty page turns it back on.
                if (hasMore) {
                    page++;
                    loadData(page);
                } else {
                    ToastUtils2.showToast(getActivity(), R.string.no_more_data);
                    finishRefresh();
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        });
        // Runs last because applySkin reads bgImage's layout size and setHeaderHeight resizes the
        // spacer and header found above.
        loadSkin();
    }

    /**
     * Requests ten items of the given page on the io scheduler and handles the result on the main
     * thread. The parameter shadows the field: it is the page this request asked for, while the
     * field may have moved on. Example: refresh requests 1, two load-mores request 2 and 3; if 3
     * fails, the field drops back to 2, so the next load-more asks for 3 again.
     */
    private void loadData(final int page) {
        ApiClient.getApiService(getActivity().getApplicationContext())
                .getNowVideos(null, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<NowVideoInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so a request still running when the fragment is destroyed is
                        // disposed and its callbacks do not touch released views.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<NowVideoInfo> data) {
                        // Both indicators stop first. hasMore is cleared here and restored only by
                        // a non-empty page further down.
                        finishRefresh();
                        hasMore = false;
                        if (data != null && data.getData() != null) {
                            // A positive result is success and a negative one shows the server
                            // message. A result of zero changes neither the list nor the views.
                            if (data.getResult() > 0) {
                                // A total count of zero means nothing to show: load-more is turned
                                // off and the empty view is shown. Any other count hides it.
                                if (data.getData().getTotalCount() == 0) {
                                    refreshLayout.setEnableLoadMore(false);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                                // This reads the field, not the parameter of the same name. Page 1
                                // replaces the list and later pages append to it; a later page
                                // with no list before it creates one.
                                if (LiveListFragment.this.page == 1 || newsList == null) {
                                    newsList = new ArrayList<>();
                                }
                                // Example: page 1 brings 10 items, then page 2 brings 10 more, so
                                // the list grows from 10 to 20 and hasMore is true. If page 3 then
                                // brings 0, hasMore stays false and the next load-more shows the
                                // no-more toast.
                                if (data.getData().getResult().size() > 0) {
                                    newsList.addAll(data.getData().getResult());
                                    refreshLayout.setEnableLoadMore(true);
                                    hasMore = true;
                                }
                                // The adapter gets the list even when the page added nothing, so a
                                // page-1 response with no items shows an empty list.
                                adapter.setItems(newsList);
                            } else if (data.getResult() < 0) {
                                ToastUtils2.showMessage(getActivity(), data.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The empty view is shown on any failure, even when rows from earlier
                        // pages are still listed.
                        emptyView.setVisibility(View.VISIBLE);
                        // Rolls back only a later page that is still the current one. If a refresh
                        // has already reset the field to 1, an older failing page leaves it
                        // untouched.
                        if (page > 1 && LiveListFragment.this.page == page) {
                            LiveListFragment.this.page--;
                        }
                        finishRefresh();
                        ToastUtils2.showError(getActivity(), getResources().getString(R.string.request_failed));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void loadSkin() {
        // Reads the stored festival skin and applies it. applySkin calls getBgImg on it directly,
        // so it must not be null.
        applySkin(AppConfig.getFestivalSkin(getContext()));
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned view itself. initView must run here because it needs the inflated children.
        View view = inflater.inflate(R.layout.fragment_live_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void lazyLoad() {

    }

    /**
     * The spacer takes the extra offset. The header height is the header_bar_height dimension plus
     * that offset plus the status bar height, and the background image takes the same height.
     * Example: a 120px dimension, a 0 offset and a 60px status bar give 180px.
     */
    private void setHeaderHeight(int statusBarHeight) {
        spacerView.getLayoutParams().height = statusBarHeight;
        headerLayout.getLayoutParams().height = (int) (getResources().getDimension(R.dimen.header_bar_height) + statusBarHeight + StatusBarUtils.getStatusBarHeight(getContext()));
        bgImage.getLayoutParams().height = headerLayout.getLayoutParams().height;
        headerLayout.getLayoutParams().height = headerLayout.getLayoutParams().height;
    }

    /**
     * Ends both the refresh and the load-more indicator, so callers need not track which gesture
     * started the request.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void applySkin(FestivalSkin festivalSkin) {
        // With a background image, Glide loads it at bgImage's layout size as it stands before
        // setHeaderHeight below changes it. The header then gets an extra 43dp offset. With no
        // image, the background is cleared to white and the offset is 0.
        if (!TextUtils.isEmpty(festivalSkin.getBgImg())) {
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
            requestOptions.transform(AppConfig.getSkinImageOption());
            requestOptions.override(bgImage.getLayoutParams().width,
                    bgImage.getLayoutParams().height);
            ImageLoader2.load(getContext(),
                    festivalSkin.getBgImg()).apply(requestOptions).
                    into(bgImage);

            setHeaderHeight(ScreenUtils.dpToPx(getContext(), 43));
        } else {
            bgImage.setImageBitmap(null);
            bgImage.setBackgroundColor(Color.WHITE);
            setHeaderHeight(0);
        }
        // Made transparent in both branches so the header background shows behind the status bar.
        statusBarView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onDestroy() {
        // Disposes pending requests before the base teardown so no response arrives for a
        // destroyed fragment.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Does nothing before the view exists, when refreshLayout is still null, or while a refresh is
     * running, so repeated calls do not stack requests.
     */
    public void refreshIfNeeded() {
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void loadLazyData() {
        // autoRefresh animates the header and fires onRefresh, which resets page again and calls
        // loadData(1).
        page = 1;
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onInvisible() {
    }
}
