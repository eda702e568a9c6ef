/*
 * Shows one channel of a special subject as a paged news list with pull-to-refresh and load-more.
 * newInstance stores the special and channel ids in the arguments, and loadLazyData reads them
 * back and calls autoRefresh, whose onRefresh handler sets page to 1 and calls loadData. loadData
 * posts the ids as a JSON body together with the page number and a page size of 10. Its observer
 * rebuilds or extends newsItems, hands the list to the adapter and toggles the empty view. The
 * activity's popup from PopupWindowManager is disabled while a request runs and enabled again 250
 * ms after an answer with a positive result.
 */
package com.mivefen.bm_home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import channel.ChannelConfig;

import com.mivefen.R;
import com.mivefen.base.LazyFragment;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.HomeChannelInfo;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.ChannelCallback;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.widget.recycleview.adapter.AutoPlayAdapter;
import com.mivefen.widget.recycleview.adapter.NewsAdapter;
import com.mivefen.widget.videoitem.PopupWindowManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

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

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SpecialChannelFragment extends LazyFragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private TextView emptyView;
    /**
     * Gate for onLoadMore. Every answer first clears it, and only a page that brought items sets
     * it again, so an empty page stops further requests until the next refresh.
     */
    private boolean hasMore = true;
    /**
     * Page most recently requested, counting from 1. onRefresh sets it to 1, onLoadMore increments
     * it before loading, and onError of a later page steps it back.
     */
    private int page;
    private SmartRefreshLayout refreshLayout;
    private String specialId;
    private String channelId;
    private AutoPlayAdapter adapter;
    private ChannelCallback pageListener;
    private ChannelConfig channelListener;
    /**
     * Items gathered across pages. It is replaced with a fresh list when an answer arrives while
     * page is 1, and extended otherwise.
     */
    private List<NewsItemBean> newsItems;
    /**
     * Holds each request subscription. onDestroy clears it, which disposes pending requests so
     * their answers no longer reach the observer.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public SpecialChannelFragment() {
    }

    /**
     * The ids go into the arguments Bundle, where loadLazyData reads them. The listener is set
     * directly on the new instance.
     */
    public static SpecialChannelFragment newInstance(String specialId, String channelId, ChannelConfig listener) {
        SpecialChannelFragment fragment = new SpecialChannelFragment();
        fragment.setChannelListener(listener);
        Bundle bundle = new Bundle();
        bundle.putString("specialId", specialId);
        bundle.putString("channelId", channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The parameter is the page sent to the server. The observer reads the field page to tell a
     * first page from a later one, and onError compares the two to see whether this request is
     * still the latest.
     */
    private void loadData(final int page) {
        if (getActivity() != null && PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
            PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(false);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("specialId", specialId);
            jsonObject.put("channelId", channelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the two ids go into the JSON body. The page and the page size of 10 are separate
        // arguments to the service call.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        ApiClient.getService(getActivity()).getSpecialChannelNewsList(
                body,
                page,
                10
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<HomeChannelInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<HomeChannelInfo> result) {
                        // Both spinners are stopped before the early return below, so a null
                        // answer or one without data still ends the animation.
                        finishRefresh();
                        // Example: page 3 comes back with an empty list, so hasMore stays false,
                        // and the next load-more gesture only shows the no-more-content toast.
                        hasMore = false;
                        if (result == null || result.getData() == null) return;
                        if (result.getResult() > 0) {
                            // A total page count of zero turns load-more off. A non-empty list in
                            // the same answer turns it back on a few lines below.
                            if (result.getData().getFrequencyPage().getTotalPages() == 0) {
                                refreshLayout.setEnableLoadMore(false);
                            }
                            if (SpecialChannelFragment.this.page == 1) {
                                newsItems = new ArrayList<>();
                                // For one fixed channel id, the fresh list starts with a bare item
                                // of type 900 ahead of the server items.
                                if (channelId.equals("0d8d78d621234373bd5440d1826b5422")) {
                                    NewsItemBean item = new NewsItemBean();
                                    item.setType(900);
                                    newsItems.add(item);
                                }
                            }
                            // Covers a later page arriving before any list exists. Example: page 1
                            // failed, leaving hasMore true, so load-more asked for page 2 while
                            // newsItems was still null.
                            if (newsItems == null) {
                                newsItems = new ArrayList<>();
                            }
                            if (result.getData().getFrequencyPage().getFrequencyDTOList().size() > 0) {
                                hasMore = true;
                                refreshLayout.setEnableLoadMore(true);
                                newsItems.addAll(result.getData().getFrequencyPage().getFrequencyDTOList());
                            }
                            adapter.setItems(newsItems);
                            // The empty view appears only when the whole gathered list is empty,
                            // so an empty later page keeps earlier items on screen. For the fixed
                            // channel, the type-900 item keeps the size at least 1.
                            if (newsItems != null && newsItems.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            // On page 1 all playback is paused first. Both branches enable the
                            // popup again after 250 ms, and they look up the activity once more at
                            // that time because it may be gone by then.
                            if (SpecialChannelFragment.this.page == 1) {
                                adapter.pauseAll();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FsLog.logLong("------------run:" + userVisible);
                                        if (getActivity() != null && PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
                                            PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(true);
                                        }
                                    }
                                }, 250);
                            } else {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getActivity() != null && PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
                                            PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(true);
                                        }
                                    }
                                }, 250);

                            }
                        } else if (result.getResult() < 0) {
                            // A negative result shows the server's message. A result of zero does
                            // nothing beyond stopping the spinners.
                            ToastUtils2.showCenterToast(getActivity(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        FsLog.logLong("ChannelOtherFragment: " + e.toString());
                        finishRefresh();
                        // A failed later page steps page back, so the next load-more asks for it
                        // again.
                        if (page > 1 && SpecialChannelFragment.this.page == page) {
                            SpecialChannelFragment.this.page--;
                        }
                        ToastUtils2.showShortToastText(getActivity(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Builds the list, adapter and refresh listener from onCreateView. loadLazyData calls
     * refreshLayout.autoRefresh, so it needs this to have run first.
     */
    private void initViews(View view) {

        emptyView = (TextView) view.findViewById(R.id.tv_null);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipe_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyc_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));

        // The adapter is built with the AppConfig.mode above 1 test. initIndicator in
        // VideoSubjectFragment uses the same test to pick its tab colours.
        adapter = new AutoPlayAdapter(AppConfig.mode > 1);
        adapter.setSpecialEnabled(false);
        adapter.setClickListener(new ResultCallback<NewsItemBean>() {
            @Override
            public void onResult(NewsItemBean itemBean) {
                onItemClick(itemBean);
            }
        });

        // The adapter's action callback scrolls the list back to the top.
        adapter.setCallback(new NewsAdapter.NewsAdapterCallback() {
            @Override
            public void onAction() {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (getActivity() != null && PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
                    PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(false);
                }
                if (pageListener != null) {
                    pageListener.reset();
                }
                // hasMore is set again so that load-more works after a refresh, even if the last
                // page came back empty.
                hasMore = true;
                page = 1;
                loadData(page);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No request is made when the last answer brought no items. The spinners are
                // stopped here, because no answer will arrive to stop them.
                if (hasMore) {
                    page++;
                    loadData(page);
                } else {
                    ToastUtils2.showShortToast(getActivity(), R.string.string_no_more_content);
                    finishRefresh();
                }
            }
        });

        // The page listener is added as a scroll listener only if setLoadingView ran before the
        // views were built. A listener set later is stored but never added.
        if (pageListener != null) {
            recyclerView.addOnScrollListener(pageListener);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 新状态为停止滚动状态
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (layoutManager.getChildCount() > 0)) {
                    // When at most two rows are visible the target is position 0, otherwise 1, and
                    // playback is paused only if that position's view is on screen. Example: first
                    // 0 and last 5 give target 1, which is shown, so all videos pause. First 7 and
                    // last 8 give target 0, which is off screen, so nothing happens.
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    int targetItemPosition;

                    if (lastVisiblePosition - firstVisiblePosition <= 1) {
                        targetItemPosition = 0;
                    } else {
                        targetItemPosition = 1;
                    }
                    View view = layoutManager.findViewByPosition(targetItemPosition);
                    if (view != null) {
                        adapter.pauseAll();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recyclerView.canScrollVertically(1);
            }
        });
    }

    private boolean isVideoItem(NewsItemBean item) {
        return item.getType() == 14;
    }


    /**
     * Stops both the refresh and the load-more animation, because the same answer path serves both
     * gestures.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void setLoadingView(ChannelCallback callback) {
        pageListener = callback;
    }

    public ChannelConfig getChannelListener() {
        return channelListener;
    }

    @Override
    public void onInvisible() {
        if (adapter != null) adapter.pauseAll();
    }

    /**
     * Items of type 3 or 7 open without pausing playback. Every other type pauses all videos
     * first.
     */
    public void onItemClick(NewsItemBean item) {
        int type = item.getType();
        if (type != 3 && type != 7) {
            adapter.pauseAll();
        }
        NewsNavigator.openNewsItemFiltered(getContext(), item);
    }

    public void setChannelListener(ChannelConfig channelListener) {
        this.channelListener = channelListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_subject_channle_home, container, false);
        initViews(v);
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) adapter.pauseAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }


    @Override
    public void onResume() {
        super.onResume();
        // When the fragment is visible and resumed, the adapter is asked to play the visible video
        // 100 ms later on the handler.
        if (getUserVisibleHint() && isResumed() && adapter != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.playVisibleVideo(getActivity(), recyclerView);
                }
            }, 100);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Reads the ids saved by newInstance. autoRefresh goes through onRefresh, so the first page is
     * loaded there and not here.
     */
    @Override
    protected void loadLazyData() {
        Bundle bundle = getArguments();
        specialId = bundle.getString("specialId");
        channelId = bundle.getString("channelId");
        page = 1;
        refreshLayout.autoRefresh();
    }
}
