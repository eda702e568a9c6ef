/*
 * Shows a paged, auto-playing news feed for one channel, whose id comes from the newInstance
 * arguments, under a search title bar that opens NewsTypeSearchActivity. SmartRefreshLayout drives
 * paging: a pull refresh sets page to 1, and load-more advances it while hasMore holds, both
 * through loadPage. loadPage disables the activity's popup window and posts the channel id with
 * the page and size 10 to getCategories. It then rebuilds or extends newsList and re-enables the
 * popup 250 ms after a positive response. Playback is paused on pause, when hidden, on most item
 * clicks and under a scroll-idle check, and the visible video restarts 100 ms after resume.
 */
package com.mivefen.bm_nearby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.ChannelCallback;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.bm_home.activity.NewsTypeSearchActivity;
import com.mivefen.widget.recycleview.adapter.AutoPlayAdapter;
import com.mivefen.widget.titlelayout.NormalSearchTitleWidget;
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

import router.ActivityNavigator;
import listener.SafeClickListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyFragment extends LazyFragment {


    /**
     * Top spacer that StatusBarUtils pads to the status bar height in initViews.
     */
    private View paddingView;


    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;

    private LinearLayoutManager layoutManager;
    private AutoPlayAdapter adapter;
    private List<NewsItemBean> newsList;
    /**
     * Current page: onRefresh sets it to 1, onLoadMore advances it, and onError steps a failed
     * later page back. onNext tests this field, not the requested page, to decide whether to
     * replace the list.
     */
    private int page;

    private NormalSearchTitleWidget titleWidget;

    /**
     * Channel id read from the "id" argument in loadLazyData and sent as the body of every page
     * request.
     */
    private String channelId;
    /**
     * Cleared at the start of each response and set again only when a page returns items.
     * onLoadMore will not request while it is false.
     */
    private boolean hasMore = true;
    /**
     * Cleared in onDestroyView, which cancels in-flight requests but keeps the container usable if
     * the view is recreated.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private void loadPage(int nowpage) {
        // The activity's popup, looked up by the activity's hashCode, is disabled while the
        // request runs. It is re-enabled 250 ms after a positive response.
        if (getActivity() != null && PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
            PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(false);
        }
        JSONObject json = new JSONObject();
        try {
            // The body carries only the channel id; the page number and a page size of 10 go as
            // separate arguments.
            json.put("id", channelId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        ApiClient.getService(getActivity()).getCategories(
                requestBody,
                nowpage,
                10
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<HomeChannelInfo>>() {

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(FSNewsResultBaseBean<HomeChannelInfo> resultBean) {
                // Indicators close and hasMore drops before the body is checked, so null or
                // non-positive results stop paging until the next refresh.
                finishRefresh();
                hasMore = false;
                if (resultBean != null && resultBean.getData() != null) {
                    if (resultBean.getResult() > 0) {
                        // Zero total pages turns load-more off, but a page that still returns
                        // items turns it back on just below.
                        if (resultBean.getData().getFrequencyPage().getTotalPages() == 0) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        // On page 1 earlier items are discarded. The null check that follows
                        // covers a later page that arrives with no list yet.
                        if (page == 1) {
                            //更换新闻列表 重新设置数据
                            newsList = new ArrayList<NewsItemBean>();
                        }
                        if (newsList == null) {
                            newsList = new ArrayList<>();
                        }
                        // Example: page 1 with 10 items sets hasMore, enables load-more and lists
                        // 10. Page 2 with 0 items keeps the 10, and the next load-more only shows
                        // the no-more-content toast.
                        if (resultBean.getData().getFrequencyPage().getFrequencyDTOList().size() > 0) {
                            hasMore = true;
                            refreshLayout.setEnableLoadMore(true);
                            newsList.addAll(resultBean.getData().getFrequencyPage().getFrequencyDTOList());
                        }
                        adapter.setItems(newsList);
                        // After every positive response the empty view follows the list, so it
                        // hides once any page has items.
                        if (newsList != null && newsList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }

                        // A new first page pauses playback of the replaced items before the popup
                        // is re-enabled.
                        if (page == 1) {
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
                    } else if (resultBean.getResult() < 0) {
                        // A negative result only shows the server message; the list and the empty
                        // view are left as they were.
                        ToastUtils2.showCenterToast(getActivity(), resultBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                //网络请求失败
                FsLog.logLong("ChannelOtherFragment: " + error.toString());
                // A failed request shows the empty view even if items are already listed; a
                // failed later page steps page back so it is requested again.
                if (nowpage > 1 && page == nowpage) {
                    page = nowpage - 1;
                }
                emptyView.setVisibility(View.VISIBLE);
                finishRefresh();
                ToastUtils2.showShortToastText(getActivity(), getResources().getString(R.string.erroe_data));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Stores the channel id under "id" for loadLazyData to read.
     */
    public static NearbyFragment newInstance(String columnId) {
        NearbyFragment fragment = new NearbyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", columnId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * loadLazyData and every response callback use the views found here, so they rely on
     * onCreateView having run.
     */
    private void initViews(View view) {
        paddingView = view.findViewById(R.id.v_padding);
        StatusBarUtils.setStatusBarPadding(getContext(), paddingView);
        titleWidget = view.findViewById(R.id.nstw);
        titleWidget.setTitle("身边视频");
        titleWidget.setSearchClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "3");
                bundle.putString("recommendationType", "3");
                ActivityNavigator.openActivity(getContext(), NewsTypeSearchActivity.class, bundle);
            }
        });
        emptyView = view.findViewById(R.id.tv_null);
        refreshLayout = view.findViewById(R.id.swipe_view);
        recyclerView = view.findViewById(R.id.recyc_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        adapter = new AutoPlayAdapter(AppConfig.SCREEN_TYPE > 1);
        adapter.setSpecialEnabled(false);
        adapter.setClickListener(new ResultCallback<NewsItemBean>() {
            @Override
            public void onResult(NewsItemBean data) {
                NearbyFragment.this.onItemClick(data);
            }
        });
        recyclerView.setAdapter(adapter);

        // Refresh disables the popup, resets the loading view and paging state, and requests page
        // 1. Load-more requests page + 1 only while hasMore holds; otherwise it shows a toast and
        // just closes the indicators.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (getActivity() != null && PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
                    PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(false);
                }

                if (loadingView != null) {
                    loadingView.reset();
                }
                hasMore = true;
                page = 1;
                loadPage(page);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (hasMore) {
                    page = page + 1;
                    loadPage(page);
                } else {
                    ToastUtils2.showShortToast(getActivity(), R.string.string_no_more_content);
                    finishRefresh();
                }
            }
        });

        // loadingView is attached as a scroll listener only if setLoadingView ran before the views
        // were built.
        if (loadingView != null) {
            recyclerView.addOnScrollListener(loadingView);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling settles with children laid out, centerIndex is 1 if at least
                // three positions are visible and 0 otherwise; for example, first 0 and last 3
                // give 1. That index is an adapter position, and playback pauses only if that
                // position still has a view.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager.getChildCount() > 0) {//如果可见的框大于0
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();//找到第一个

                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();//找到最后一个

                        int centerIndex = 0;
                        if (lastVisibleItemPosition - firstVisibleItemPosition > 1) {//最后一个-第一个>1  数量大于1
                            centerIndex = 1;
                        }
                        View centerView = layoutManager.findViewByPosition(centerIndex);
                        if (centerView != null) {
                            adapter.pauseAll();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean canScroll = recyclerView.canScrollVertically(1);
            }
        });
        // Load-more stays off until a response with items turns it on.
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * True only for type 14.
     */
    private boolean isVideoItem(NewsItemBean data) {
        boolean result = false;
        if (data.getType() == 14) {
            result = true;
        }
        return result;
    }

    /**
     * Ends both the refresh and the load-more animations, whichever one started the request.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void setLoadingView(ChannelCallback loadingView) {
        // Stored for onRefresh, which resets it, and for initViews, which attaches it as a scroll
        // listener.
        this.loadingView = loadingView;
    }

    @Override
    public void onInvisible() {
        // The adapter exists only after onCreateView, hence the null check.
        if (adapter != null) {
            adapter.pauseAll();
        }
    }

    public void onItemClick(NewsItemBean data) {

        int type = data.getType();
        // Items of type 3 or 7 keep playing; every other type pauses all playback before
        // navigating.
        if (type != 3 && type != 7) {
            adapter.pauseAll();
        }
        NewsNavigator.openNewsItemFiltered(getContext(), data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pauseAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only when the fragment is both user-visible and resumed is the visible video started,
        // 100 ms later, through the inherited handler.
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
    protected void loadLazyData() {
        // The arguments come from newInstance. autoRefresh triggers onRefresh, which makes the
        // actual page-1 request.
        channelId = getArguments().getString("id");
        page = 1;
        refreshLayout.autoRefresh();
    }

    @Override
    protected void lazyLoad() {
    }
}
