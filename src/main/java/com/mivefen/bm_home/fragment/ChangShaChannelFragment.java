/*
 * Shows one channel's news as a paged list with inline video, fetched from an API that takes a
 * numeric channel ID. The lazy-load hook reads the ID and flag from the arguments, resets to page
 * 1, creates the subscription container and starts the refresh layout's auto-refresh. The refresh
 * handler then calls loadData for page 1, and load-more raises pageIndex and calls loadData again.
 * Each response is appended to newsList and the whole list is handed to the adapter, with page 1
 * starting a fresh list. The activity's popup is disabled while a request runs and re-enabled 250
 * ms after a successful page; playback pauses on pause, on hide, when scrolling settles and on
 * most item clicks.
 */
package com.mivefen.bm_home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.LazyFragment;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.DensityUtil;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.ChannelCallback;
import channel.ChannelConfig;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.widget.recycleview.adapter.ChangShaAutoPlayAdapter;
import com.mivefen.widget.recycleview.adapter.NewsAdapter;
import com.mivefen.widget.videoitem.PopupWindowManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Relies on LazyFragment for the shared handler, the userVisible flag and the onReady,
 * loadLazyData and onInvisible hooks.
 */
public class ChangShaChannelFragment extends LazyFragment {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private LinearLayoutManager layoutManager;
    private ChangShaAutoPlayAdapter adapter;
    /**
     * Items from every page loaded since the last refresh, replaced by a new list when page 1
     * arrives and passed whole to the adapter after each response.
     */
    private List<ChangShaNewsItemResultBean> newsList;

    private SmartRefreshLayout refreshLayout;
    private String channelId;
    /**
     * The 1-based page last requested: set to 1 on refresh, raised by one on load-more, and
     * lowered by one when a later page fails so the next load-more asks for that page again.
     */
    private int pageIndex;
    /**
     * Holds request subscriptions so onDestroy can cancel them; it is null until loadLazyData
     * creates it.
     */
    private CompositeDisposable disposables;
    private ChannelCallback callback;
    private ChannelConfig channelConfig;
    /**
     * Gate for load-more. Any response clears it, and it is set again only when that page has at
     * least one item, so after an empty page the next pull shows the no-more-content toast instead
     * of sending a request.
     */
    private boolean hasMore = true;
    /**
     * Copied from the arguments in loadLazyData and passed to the adapter's special-item switch.
     */
    private boolean isFirst = true;
    /**
     * 加载列表数据
     *
     * @param pageIndex 当前页数
     */
    private void loadData(int pageIndex) {
        // The popup is found by the activity's hash code and kept disabled while the request is in
        // flight.
        if (getActivity() != null && PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
            PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(false);
        }
        //传入的ID不一定为数字
        if (!Pattern.compile("[0-9]+").matcher(channelId).matches()) {
            channelId = "1";
        }
        NewsApiClient.getApiService(getContext())
                .listClientColumnContent(Integer.parseInt(channelId), pageIndex, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonListResultBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The null check covers a load that starts before loadLazyData has created
                        // the container.
                        if (disposables != null) disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean result) {
                        finishRefresh();
                        // Assumes no further pages until this response shows otherwise; a null
                        // body or null data returns here with hasMore still false and the list
                        // unchanged.
                        hasMore = false;
                        if (result == null || result.getData() == null) return;
                        // A positive code is success and a negative one is an error whose code is
                        // shown; zero does nothing beyond ending the refresh animation.
                        if (result.getCode() > 0) {
                            if (result.getData().size() == 0) {
                                refreshLayout.setEnableLoadMore(false);
                            }
                            // Checks the field, not the parameter, so a page-1 result discards all
                            // pages held before it.
                            if (ChangShaChannelFragment.this.pageIndex == 1) {
                                newsList = new ArrayList<>();
                            }
                            if (newsList == null) {
                                newsList = new ArrayList<>();
                            }
                            if (result.getData().size() > 0) {
                                hasMore = true;
                                refreshLayout.setEnableLoadMore(true);
                                newsList.addAll(result.getData());
                            }

                            // The adapter gets the same accumulated list each time, even after an
                            // empty page, so the empty view below reflects the total and not just
                            // this page.
                            adapter.setItems(newsList);

                            recyclerView.setVisibility(View.VISIBLE);
                            if (newsList != null && newsList.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            // On page 1 any playing video is paused before the new list shows; in
                            // both branches the popup is re-enabled 250 ms later.
                            if (ChangShaChannelFragment.this.pageIndex == 1) {
                                adapter.pauseAll();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FsLog.logLong("------------run:" + userVisible);
                                        if (getActivity() != null
                                                && PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
                                            PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(
                                                    true);
                                        }
                                    }
                                }, 250);
                            } else {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getActivity() != null
                                                && PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
                                            PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(
                                                    true);
                                        }
                                    }
                                }, 250);
                            }
                        } else if (result.getCode() < 0) {
                            // Example: load-more raised pageIndex from 2 to 3 and page 3 came back
                            // with an error code, so the field drops back to 2. If a refresh has
                            // already reset the field to 1, the values differ and nothing is
                            // undone.
                            if (pageIndex > 1 && ChangShaChannelFragment.this.pageIndex == pageIndex) {
                                ChangShaChannelFragment.this.pageIndex--;
                            }
                            ToastUtils2.showCenterToast(getActivity(), result.getCode() + "");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        finishRefresh();
                        // The same rollback applies to a network or parsing failure, followed by a
                        // generic error toast.
                        if (pageIndex > 1 && ChangShaChannelFragment.this.pageIndex == pageIndex) {
                            ChangShaChannelFragment.this.pageIndex--;
                        }
                        ToastUtils2.showShortToastText(
                                getActivity(),
                                getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Only the channel ID and isFirst go into the arguments Bundle; the config and callback are
     * set directly on the new instance.
     */
    public static ChangShaChannelFragment newInstance(String channelId, boolean isFirst, ChannelCallback callback,
                                                      ChannelConfig channelConfig) {
        ChangShaChannelFragment fragment = new ChangShaChannelFragment();
        fragment.setChannelConfig(channelConfig);
        fragment.setLoadingView(callback);
        Bundle bundle = new Bundle();
        bundle.putString("id", channelId);
        bundle.putBoolean("isFirst", isFirst);
        fragment.setArguments(bundle);
        return fragment;
    }

    private LinearLayout searchLayout;

    /**
     * Binds the views of fragment_vp_channel and wires the adapter, refresh and scroll listeners;
     * loadData and loadLazyData use the adapter and refreshLayout created here.
     */
    private void initViews(View root) {
        searchLayout = (LinearLayout) root.findViewById(R.id.ll_search);
        // The search bar is given a 50 dp height and then hidden.
        ViewGroup.LayoutParams layoutParams = searchLayout.getLayoutParams();
        layoutParams.height = DensityUtil.dp2px(getActivity(), 50.0F);
        searchLayout.setLayoutParams(layoutParams);
        searchLayout.setVisibility(View.GONE);
        emptyView = root.findViewById(R.id.tv_null);
        refreshLayout = root.findViewById(R.id.swipe_view);
        recyclerView = root.findViewById(R.id.recyc_view);
        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(getActivity()));

        // The constructor flag is true when AppConfig.spanCount is greater than 1.
        adapter = new ChangShaAutoPlayAdapter(AppConfig.spanCount > 1);
        adapter.setSpecialEnabled(isFirst);

        // Item clicks go straight to the interface-toolkit navigator with the result bean, not
        // through onItemClick.
        adapter.setClickListener(new ResultCallback<ChangShaNewsItemResultBean>() {
            @Override
            public void onResult(ChangShaNewsItemResultBean newsItemBean) {
                com.mivefen.interfacetoolkit.NewsNavigator.openNewsResult(getContext(), newsItemBean);
            }
        });

        adapter.setCallback(new NewsAdapter.NewsAdapterCallback() {
            @Override
            public void onAction() {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        recyclerView.setAdapter(adapter);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.mivefen.interfacetoolkit.NewsNavigator.openNewsTypeSearch(getContext(), "1", "", "", 0, 1);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (getActivity() != null && PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
                    PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(false);
                }
                if (ChangShaChannelFragment.this.callback != null)
                    ChangShaChannelFragment.this.callback.reset();
                hasMore = true;
                ChangShaChannelFragment.this.pageIndex = 1;
                loadData(ChangShaChannelFragment.this.pageIndex);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // When hasMore is false no request is made, so the load-more animation has to be
                // ended here.
                if (hasMore) {
                    ChangShaChannelFragment.this.pageIndex++;
                    loadData(ChangShaChannelFragment.this.pageIndex);
                } else {
                    ToastUtils2.showShortToast(getActivity(), R.string.string_no_more_content);
                    finishRefresh();
                }
            }
        });
        // The channel callback doubles as a scroll listener, and it is attached only if it was set
        // before the views were built, as newInstance does.
        if (this.callback != null)
            recyclerView.addOnScrollListener(this.callback);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling settles, item is 1 if the last and first visible positions differ
                // by more than 1 and 0 otherwise; for example, first 4 and last 7 differ by 3,
                // giving 1. If the view at that adapter position is attached, all playback pauses.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager.getChildCount() > 0) {
                        int item = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() > 1 ? 1 : 0;
                        View centerView = layoutManager.findViewByPosition(item);
                        if (centerView != null) {
                            adapter.pauseAll();
                        }
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recyclerView.canScrollVertically(1);
            }
        });
        // Load-more stays off until a page arrives with items.
        refreshLayout.setEnableLoadMore(false);
    }

    private boolean isSpecialType(NewsItemBean newsListBean) {
        if (newsListBean.getType() == 14) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Ends both animations because one response may answer either a refresh or a load-more.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void setLoadingView(ChannelCallback channelCallback) {
        callback = channelCallback;
    }

    public ChannelConfig getChannelConfig() {
        return channelConfig;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onInvisible() {
        if (adapter != null) adapter.pauseAll();
    }

    /**
     * Playback pauses before navigating unless the item type is 3 or 7.
     */
    public void onItemClick(NewsItemBean newsBean) {
        int type = newsBean.getType();
        if (type != 3
                && type != 7
        ) {
            adapter.pauseAll();
        }
        NewsNavigator.openNewsItemFiltered(getContext(), newsBean);
    }

    public void setChannelConfig(ChannelConfig channelConfig) {
        this.channelConfig = channelConfig;
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vp_channel, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes pending requests so their callbacks no longer reach this fragment's
        // views.
        if (disposables != null) disposables.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) adapter.pauseAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visible-video playback starts 100 ms later through the shared handler, and only when the
        // fragment is both marked visible to the user and resumed.
        if (getUserVisibleHint() && isResumed()) {
            if (adapter != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.playVisibleVideo(getActivity(), recyclerView);
                    }
                }, 100);
            }
        }
    }

    @Override
    public void onReady() {
        // Starts a refresh only when none is running, so repeated ready calls do not stack
        // requests.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void loadLazyData() {
        // Expects arguments set by newInstance. pageIndex and the subscription container are set
        // before autoRefresh because the refresh handler it triggers calls loadData straight away.
        Bundle bundle = getArguments();
        channelId = bundle.getString("id");
        isFirst = bundle.getBoolean("isFirst");
        adapter.setSpecialEnabled(isFirst);
        this.pageIndex = 1;
        disposables = new CompositeDisposable();
        refreshLayout.autoRefresh();
    }
}
