/*
 * Shows one news channel as a pull-to-refresh list that loads pages of ten items, keyed by the
 * channel id, and hands them to an auto-playing video adapter. The views are built in onCreateView
 * and must exist before loadLazyData, which reads the id and calls autoRefresh. That fires
 * onRefresh, which resets pageIndex to 1 and calls requestNews; onLoadMore steps pageIndex up
 * while hasMore holds. Successful responses rebuild or extend newsItems, and the whole list goes
 * to the adapter each time. The activity's popup from PopupWindowManager is disabled for each
 * request and re-enabled 250 ms after a successful one, and playback stops on pause, on
 * invisibility and on some clicks.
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
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.HomeChannelInfo;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.DensityUtil;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.ChannelCallback;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.bm_home.activity.NewsTypeSearchActivity;
import com.mivefen.widget.recycleview.NewsSetUtils;
import com.mivefen.widget.recycleview.adapter.AutoPlayAdapter;
import com.mivefen.widget.recycleview.adapter.NewsAdapter;
import com.mivefen.widget.videoitem.PopupWindowManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import channel.ChannelConfig;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import router.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelOtherFragment extends LazyFragment {

    private AutoPlayAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private String channelId;
    private CompositeDisposable disposables;
    /**
     * 1-based number of the last requested page: reset to 1 on refresh, raised before each
     * load-more and stepped back when a later page fails.
     */
    private int pageIndex;
    /**
     * Gates load-more. Each onNext sets it false first and sets it back to true only for a page
     * that holds items, so an empty page or missing data ends paging.
     */
    private boolean hasMore = true;
    private TextView emptyView;
    /**
     * Accumulated list given to the adapter whole; page 1 recreates it and later pages append to
     * it.
     */
    private List<NewsItemBean> newsItems;
    private LinearLayout searchLayout;
    /**
     * Optional callback; it is reset on every refresh and also added as a scroll listener on the
     * list.
     */
    private ChannelCallback pageListener;


    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private ChannelConfig channelInfo;

    public ChannelConfig getChannelInfo() {
        return channelInfo;
    }

    @Override
    public void setLoadingView(ChannelCallback pageLoadListener) {
        this.pageListener = pageLoadListener;
    }

    @Override
    protected void loadLazyData() {
        // Needs the arguments bundle set by newInstance, and refreshLayout must already come from
        // initViews, so onCreateView has to run before this.
        channelId = getArguments().getString("id");
        pageIndex = 1;
        disposables = new CompositeDisposable();
        // autoRefresh triggers onRefresh, which sends the page-1 request; disposables is created
        // just above so that request's subscription can be added to it.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Only the id goes into the arguments bundle; the callback and channel config are held in
     * plain fields.
     */
    public static ChannelOtherFragment newInstance(String id, ChannelCallback loadingView, ChannelConfig channelBean) {
        ChannelOtherFragment fragment = new ChannelOtherFragment();
        fragment.setChannelInfo(channelBean);
        fragment.setLoadingView(loadingView);
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onInvisible() {
        // adapter is null until onCreateView has run.
        if (adapter != null) {
            adapter.stopPlayback();
        }
    }



    // 加载View
    private void initViews(View rootView) {
        // The search bar is forced to 50 dp and then hidden, yet it keeps a click handler that
        // opens the search screen.
        searchLayout = rootView.findViewById(R.id.ll_search);
        ViewGroup.LayoutParams layoutParams = searchLayout.getLayoutParams();
        layoutParams.height = DensityUtil.dp2px(getActivity(), 50.0F);
        searchLayout.setLayoutParams(layoutParams);

        searchLayout.setVisibility(View.GONE);

        emptyView = (TextView) rootView.findViewById(R.id.tv_null);


        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.swipe_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyc_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));

        // Passes true to the adapter only when AppConfig.playMode is above 1.
        adapter = new AutoPlayAdapter(AppConfig.playMode > 1 ? true : false);
        adapter.setSpecialEnabled(true);
        adapter.setClickListener(new ResultCallback<NewsItemBean>() {
            @Override
            public void onResult(NewsItemBean item) {
                onItemClick(item);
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

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(getContext(), NewsTypeSearchActivity.class);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The popup stays disabled until a successful response re-enables it.
                if (getActivity() != null && PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
                    PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(false);
                }
                // Clears the paging callback's state along with hasMore and pageIndex, so a
                // refresh always starts again from page 1.
                if (pageListener != null)
                    pageListener.reset();
                hasMore = true;
                pageIndex = 1;
                requestNews(pageIndex);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (hasMore) {
                    pageIndex++;
                    requestNews(pageIndex);
                } else {
                    // Nothing is requested here, so finishRefresh is needed to end the load-more
                    // spinner.
                    ToastUtils2.showShortToast(getActivity(), R.string.string_no_more_content);
                    finishRefresh();
                }
            }
        });
        if (pageListener != null)
            recyclerView.addOnScrollListener(pageListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                boolean canPlay = true;
                // When scrolling stops with children laid out, checks position 1, or position 0
                // when at most two rows are visible. If that position has a view, playback stops.
                // Example: first 0, last 3 gives a difference of 3, so position 1 is checked; it
                // is on screen and playback stops. First 8, last 9 gives 1, so position 0 is
                // checked; it has no view and playback continues.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.getChildCount() > 0) {
                    int bottomFirstItem = layoutManager.findFirstVisibleItemPosition();
                    int partialLastItem = layoutManager.findLastVisibleItemPosition();
                    if (partialLastItem - bottomFirstItem <= 1) canPlay = false;
                    int playPosition = canPlay ? 1 : 0;
                    if (layoutManager.findViewByPosition(playPosition) != null) {
                        adapter.stopPlayback();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                recyclerView.canScrollVertically(1);
            }


        });

        // Load-more starts off; a response whose page holds items turns it on.
        refreshLayout.setEnableLoadMore(false);
    }

    public void onItemClick(NewsItemBean newsItem) {
        int viewType = newsItem.getType();
        // Items of type 3 or 7 keep playback running when opened; every other type stops it first.
        if (viewType != 3 && viewType != 7) {
            adapter.stopPlayback();
        }

        NewsNavigator.openNewsItemFiltered(getContext(), newsItem);
    }


    // 网络请求相关的:
    private void requestNews(final int pageIndex) {

        // Any popup for this activity is disabled for the duration of the request.
        if (getActivity() != null && PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
            PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(false);
        }


        // The body carries only {"id": channelId}; the page number and page size 10 are passed as
        // separate arguments.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", channelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // Network work runs on the io scheduler and results arrive on the main thread; each
        // subscription joins disposables, which onDestroy clears.
        ApiClient.getService(getActivity())
                .getCategories(body, pageIndex, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<HomeChannelInfo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<HomeChannelInfo> newsResultBaseBean) {
                        // Spinners stop for every response, including one with no data.
                        finishRefresh();
                        hasMore = false;
                        if (newsResultBaseBean == null || newsResultBaseBean.getData() == null) {
                            return;
                        }
                        // A positive result is success, and a negative one shows the server
                        // message. A result of 0 only stops the spinners and leaves hasMore false.
                        if (newsResultBaseBean.getResult() > 0) {

                            // 结果返回
                            int allPage = newsResultBaseBean.getData().getFrequencyPage().getTotalPages();

                            if (allPage == 0) {
                                refreshLayout.setEnableLoadMore(false);
                            }


                            // Reads the field rather than the parameter, so it reflects the most
                            // recently requested page.
                            if (ChannelOtherFragment.this.pageIndex == 1) {
                                newsItems = new ArrayList<>();

                                // 指定频道在首位插入一条类型为 900 的条目
                                if (channelId.equals("0d8d78d621234373bd5440d1826b5422")){
                                    NewsItemBean item = new NewsItemBean();
                                    item.setType(900);
                                    newsItems.add(item);
                                }

                                // Runs on the page-1 data before its item list is copied into
                                // newsItems.
                                NewsSetUtils.insertNewsSetsIntoChannel(ChannelOtherFragment.this.pageIndex,
                                        newsResultBaseBean.getData());
                            }

                            // Covers a later page arriving before any page-1 list exists.
                            if (newsItems == null) {
                                newsItems = new ArrayList<>();
                            }
                            // Example: page 3 returns ten items, so hasMore becomes true; page 4
                            // returns none, so hasMore stays false and the next load-more only
                            // shows the no-more toast.
                            if (newsResultBaseBean.getData().getFrequencyPage().getFrequencyDTOList().size() > 0) {
                                hasMore = true;
                                refreshLayout.setEnableLoadMore(true);
                                List<NewsItemBean> listItem = newsResultBaseBean.getData().getFrequencyPage().getFrequencyDTOList();
                                newsItems.addAll(listItem);
                            }
                            adapter.setItems(newsItems);

                            // The empty view shows only for an empty list; in the channel that
                            // gets the type-900 item, page 1 always has at least one entry.
                            if (newsItems != null && newsItems.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }

                            // Both branches re-enable the popup after 250 ms; only page 1 also
                            // stops current playback, because the list was replaced.
                            if (ChannelOtherFragment.this.pageIndex == 1) {
                                adapter.stopPlayback();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FsLog.debug("------------run:" + userVisible);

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

                        } else if (newsResultBaseBean.getResult() < 0) {
                            // Shows the message that came with the response.
                            ToastUtils2.showCenterToast(getActivity(), newsResultBaseBean.getMsg());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        FsLog.debug("ChannelOtherFragment: " + e.toString());
                        finishRefresh();
                        // Any network or parse error ends both refresh and load-more and shows one
                        // generic message; hasMore keeps its value and a failed later page steps
                        // pageIndex back, so the next load-more asks for the failed page again.
                        if (pageIndex > 1 && ChannelOtherFragment.this.pageIndex == pageIndex) {
                            // Pairs with the increment in onLoadMore, so the page that failed is
                            // requested again.
                            ChannelOtherFragment.this.pageIndex--;
                        }
                        ToastUtils2.showShortToastText(getActivity(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;


        // Inflates without attaching to the container; initViews then wires every view used by the
        // loading code.
        rootView = inflater.inflate(R.layout.fragment_vp_channel, container, false);
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // disposables stays null if loadLazyData never ran.
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Ends both the refresh and the load-more animation, whichever is active.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private boolean isVideoItem(NewsItemBean itemBean) {
        // True only for items of type 14.
        return itemBean.getType() == 14;
    }

    public void setChannelInfo(ChannelConfig channelInfo) {
        this.channelInfo = channelInfo;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (adapter != null) {
            adapter.stopPlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Autoplay is scheduled only when the fragment is marked user-visible, is resumed and has
        // an adapter; playVisibleVideo then runs 100 ms later.
        if (!getUserVisibleHint() || !isResumed() || null == adapter) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.playVisibleVideo(getActivity(), recyclerView);
            }
        }, 100);
    }
}
