/*
 * Shows the news list of one channel, 10 items per page, under a pull-to-refresh layout.
 * loadLazyData reads the channel id from the arguments that newInstance stores, creates the
 * disposables container and triggers an automatic refresh. The refresh listener resets page to 1
 * and calls loadNews, and load-more increments page and calls loadNews again. loadNews converts
 * the response data into list items with ChangShaSwiperItemWrap and hands the accumulated list to
 * the adapter. Playback is paused on pause, on hiding and when the list scrolls back to its top,
 * and the visible video is played again on resume.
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
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemObjectDataBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaSwiperItemWrap;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.widget.recycleview.adapter.ChangShaAutoPlayAdapter;
import com.mivefen.widget.recycleview.adapter.ChangShaNewsAdapter;
import com.mivefen.widget.recycleview.adapter.NewsAdapter;
import com.mivefen.widget.videoitem.PopupWindowManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import channel.ChannelConfig;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Title: 频道 <br>
 */
@SuppressWarnings("FieldCanBeLocal")
public class NewsListFragment extends LazyFragment {

    /**
     * Read from the "id" argument in loadLazyData; loadNews replaces it with "1" when it does not
     * consist only of digits.
     */
    private String channelId;
    /**
     * Last requested page. loadLazyData and each refresh set it to 1, load-more increments it, and
     * a failed request rolls it back.
     */
    private int page;
    /**
     * Channel configuration passed to newInstance and returned by getChannelConfig; nothing else
     * in this class reads it.
     */
    private ChannelConfig host;


    private LinearLayout searchLayout;
    private TextView emptyView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Declared as ChangShaNewsAdapter but created as a ChangShaAutoPlayAdapter in initViews.
     */
    private ChangShaNewsAdapter adapter;
    private LinearLayoutManager layoutManager;

    private List<ChangShaNewsItemResultBean> newsList;
    /**
     * Created in loadLazyData, so it is null before then; onSubscribe and onDestroy check for
     * that, and a subscription made while it is null is not tracked.
     */
    private CompositeDisposable disposables;
    private ChannelCallback callback;
    /**
     * Cleared by every successful response and set again only when that page had items; onLoadMore
     * reads it.
     */
    private boolean hasMore = true;

    /**
     * Fetches one page of 10 items for channelId and merges it into newsList. The page argument is
     * what was requested, while the callbacks read the page field.
     */
    private void loadNews(final int page) {
        if (getActivity() != null && PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
            PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(false);
        }
        // For example, "12" is kept, while "a12" makes this request and every later one use
        // channel "1".
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(channelId);
        if( !isNum.matches() ){
            this.channelId = "1";
        }
        // The subscription is added to disposables, so clearing them in onDestroy cancels this
        // request.
        Observable<? extends ChangShaCommonListResultBean> observable = NewsApiClient.getApiService(getContext()).listNewsOfChannel(channelId, page, 10);

        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<ChangShaCommonListResultBean>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                if (disposables != null) {
                                    disposables.add(d);
                                }
                            }

                            @Override
                            public void onNext(@NonNull ChangShaCommonListResultBean response) {
                                finishRefresh();
                                hasMore = false;
                                if (response != null && response.getData() != null) {
                                    if (response.getCode() > 0) {
                                        // An empty page turns load-more off.
                                        if (response.getData().size() == 0) {
                                            refreshLayout.setEnableLoadMore(
                                                    false);

                                        }

                                        // Page one starts a new list, so a refresh replaces the
                                        // old items; later pages append to it.
                                        if (NewsListFragment.this.page
                                                == 1) {
                                            newsList = new ArrayList<>();
                                        }
                                        if (newsList == null) {
                                            newsList = new ArrayList<>();
                                        }
                                        if (response.getData().size() > 0) {
                                            hasMore = true;
                                            refreshLayout.setEnableLoadMore(
                                                    true);
                                            // The raw data is converted into adapter items before
                                            // being appended.
                                            newsList.addAll(ChangShaSwiperItemWrap.toChangShaNewsItemResultBeanList(response.getData()));
                                        }


                                        // The empty label shows only when no item has been loaded
                                        // at all.
                                        adapter.setItems(newsList);
                                        if (null != newsList && newsList.size() == 0) {
                                            emptyView.setVisibility(View.VISIBLE);
                                        } else {
                                            emptyView.setVisibility(View.GONE);
                                        }
                                        // Both branches re-enable the popup 250 ms later; page one
                                        // also pauses all playback first and logs the inherited
                                        // userVisible flag.
                                        if(NewsListFragment.this.page == 1) {
                                            adapter.pauseAll();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    FsLog.logLong("------------run:"+userVisible);
                                                    if(getActivity() != null && PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
                                                        PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(true);
                                                    }
                                                }
                                            }, 250);
                                        }else{
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(getActivity() != null && PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
                                                        PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(true);
                                                    }
                                                }
                                            }, 250);
                                        }
                                    } else if (response.getCode() < 0) {
                                        // A negative code is shown as the toast text itself.
                                        ToastUtils2.showCenterToast(getActivity(), response.getCode() + "");
                                    }
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable err) {
                                // The rollback is skipped when the field no longer holds the
                                // requested number. For example, if a page 4 request fails after a
                                // refresh has set the field to 1, the field stays at 1.
                                if (page > 1 && NewsListFragment.this.page == page) {
                                    NewsListFragment.this.page--;
                                }
                                finishRefresh();
                                ToastUtils2.showShortToastText(getActivity(), getResources().getString(R.string.erroe_data));
                            }

                            @Override
                            public void onComplete() {
                            }
                        }
                )
        ;
    }

    /**
     * 获取Fragment
     */
    public static NewsListFragment newInstance(String id, ChannelCallback callback, ChannelConfig host) {
        NewsListFragment fragment = new NewsListFragment();
        fragment.setHost(host);
        fragment.setLoadingView(callback);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * loadLazyData calls refreshLayout.autoRefresh, so these views must exist before it runs.
     */
    private void initViews(View rootView) {
        searchLayout = rootView.findViewById(R.id.ll_search);
        ViewGroup.LayoutParams params = searchLayout.getLayoutParams();
        params.height = DensityUtil.dp2px(getActivity(), 50.0F);
        searchLayout.setLayoutParams(params);
        searchLayout.setVisibility(View.GONE);
        emptyView = rootView.findViewById(R.id.tv_null);
        refreshLayout = rootView.findViewById(R.id.swipe_view);
        recyclerView = rootView.findViewById(R.id.recyc_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        adapter = new ChangShaAutoPlayAdapter(AppConfig.screenType > 1);

        adapter.setSpecialEnabled(true);

        adapter.setClickListener(new ResultCallback<ChangShaNewsItemResultBean>() {
            @Override
            public void onResult(ChangShaNewsItemResultBean itemResultBean) {
                // Only items that carry an object payload open anything; other item kinds, and
                // null, are ignored on click.
                if (itemResultBean != null && itemResultBean instanceof ChangShaNewsItemObjectDataBaseBean) {
                    ChangShaNewsItemObjectDataBaseBean bean = (ChangShaNewsItemObjectDataBaseBean) itemResultBean;
                    com.mivefen.interfacetoolkit.NewsNavigator.openNewsItem(getContext(), bean.getData());
                }
            }
        });
        // Through this callback the adapter can ask the list to scroll smoothly back to the first
        // item.
        adapter.setCallback(new NewsAdapter.NewsAdapterCallback() {
            @Override
            public void onAction() {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        recyclerView.setAdapter(adapter);
        // The search bar is hidden, and its click does nothing.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                if(getActivity() != null && PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
                    PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(false);
                }
                if (callback != null) {
                    callback.reset();
                }
                hasMore = true;
                // A refresh reloads only page one of this channel, with no extra requests before
                // it.
                page = 1;
                loadNews(page);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (hasMore) {
                    // page is incremented before the request and is rolled back when the
                    // request fails, so the failed page is requested again.
                    NewsListFragment.this.page++;
                    loadNews(page);
                } else {
                    // This branch leaves the load-more setting as it is; it only shows the toast
                    // and stops the indicator.
                    ToastUtils2.showShortToast(getActivity(), R.string.string_no_more_content);
                    finishRefresh();
                }
            }
        });
        if (callback != null) {
            recyclerView.addOnScrollListener(this.callback
            );
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //滑动停止时暂停当前播放
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Checks position 1, or position 0 when at most two rows are visible, once
                // scrolling stops. For example, with rows 2 and 3 visible, position 0 is not laid
                // out and playback continues.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager.getChildCount() > 0) {
                        int lastItemPosition = 1;
                        if (layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() <= 1) {
                            lastItemPosition = 0;
                        }
                        if (layoutManager.findViewByPosition(lastItemPosition) != null) {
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
        refreshLayout.setEnableLoadMore(false);
    }


    private boolean isSpecialType(NewsItemBean newsItemBean) {
        return newsItemBean.getType() == 14;
    }


    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void loadLazyData() {
        // The arguments come from newInstance; autoRefresh then runs the first load through the
        // onRefresh listener, with page already at 1.
        this.channelId = getArguments().getString("id");
        this.page = 1;
        disposables = new CompositeDisposable();

        refreshLayout.autoRefresh();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void setLoadingView(ChannelCallback view) {
        this.callback = view;
    }

    public ChannelConfig getChannelConfig() {
        return host;
    }

    @Override
    public void onInvisible() {
        if (adapter != null) {
            adapter.pauseAll();
        }
    }

    /**
     * when item click
     */
    public void onItemClick(NewsItemBean itemBean) {
        int type = itemBean.getType();
        if(type != 3 && type != 7) {
            adapter.pauseAll();
        }
        NewsNavigator.openNewsItemFiltered(getContext(), itemBean);

    }

    public void setHost(ChannelConfig host) {
        this.host = host;
    }


    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vp_channel, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.clear();
        }

    }


    @Override
    public void onPause() {
        super.onPause();

        if(adapter != null) {
            adapter.pauseAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the fragment is visible and resumed, the visible item's video is played again 100
        // ms later.
        if (getUserVisibleHint()) {
            if (isResumed() && adapter != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.playVisibleVideo(getActivity(), recyclerView);
                    }
                },100);
            }
        }
    }


}
