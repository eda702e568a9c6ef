/*
 * Shows one home channel as a paged news list with inline video, requesting each page by posting
 * the channel ID as a JSON body. The lazy-load hook reads the ID, resets to page 1, creates the
 * subscription container and starts an auto-refresh. The refresh handler loads page 1, and
 * load-more requests the next page while hasMore allows. Each successful response adds that page's
 * frequency items to newsList, which is handed whole to the adapter; page 1 also starts the list
 * afresh and runs channel-set insertion. The popup is disabled during a request and re-enabled 250
 * ms after a success, and playback pauses on pause, on hide, when scrolling settles and on most
 * item clicks.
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
import channel.ChannelConfig;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.bm_home.activity.NewsTypeSearchActivity;
import com.mivefen.widget.recycleview.NewsSetUtils;
import com.mivefen.widget.recycleview.adapter.AutoPlayAdapter;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeChannelFragment2 extends LazyFragment {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private LinearLayoutManager layoutManager;
    private AutoPlayAdapter adapter;
    /**
     * Every item loaded since the last refresh, rebuilt when page 1 arrives; the adapter always
     * receives this whole list.
     */
    private List<NewsItemBean> newsList;

    private SmartRefreshLayout refreshLayout;
    private String channelId;
    /**
     * The 1-based current page: set to 1 on refresh, raised on load-more, and lowered again when
     * that later page fails.
     */
    private int pageIndex;
    /**
     * Created only in loadLazyData, and onSubscribe adds to it without a null check, so requests
     * have to start after that hook.
     */
    private CompositeDisposable disposables;
    private ChannelCallback callback;
    private ChannelConfig channelConfig;
    /**
     * Reopened on refresh, cleared by every response, and set again only by a page with items.
     */
    private boolean hasMore = true;

    /**
     * Posts the channel ID and asks for the given page with 10 items per page, subscribing on IO
     * and handling the reply on the main thread. The parameter is the page this call asked for,
     * and the field is the current page, which a refresh or a later load-more may already have
     * changed.
     */
    private void loadData(int pageIndex) {
        // Keeps the activity's popup, found by the activity's hash code, disabled until a
        // successful page re-enables it.
        if (getActivity() != null && PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
            PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(
                    false);
        }
        // The body is a JSON object with the single key "id" holding the channel ID as a string;
        // the page and page size travel as separate call arguments.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("id", channelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString());
        ApiClient.getApiService(getActivity())
                .getCategories(requestBody, pageIndex, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<HomeChannelInfo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<HomeChannelInfo> result) {
                        finishRefresh();
                        hasMore = false;
                        // A null body or null data returns early with hasMore already false and
                        // the list unchanged.
                        if (result == null || result.getData() == null) return;
                        // A positive result is success and a negative one shows the server's
                        // message; zero changes nothing but hasMore and the refresh animation.
                        if (result.getResult() > 0) {
                            // Load-more is switched off when the server reports zero total pages,
                            // and switched back on below when this page holds items.
                            if (result.getData().getFrequencyPage().getTotalPages() == 0) {
                                refreshLayout.setEnableLoadMore(false);
                            }
                            // A page-1 result starts a new list; for one fixed channel ID an empty
                            // item of type 900 is put first, ahead of the fetched items.
                            if (HomeChannelFragment2.this.pageIndex == 1) {
                                newsList = new ArrayList<>();
                                if (channelId.equals("0d8d78d621234373bd5440d1826b5422")) {
                                    NewsItemBean NewsItemBean = new NewsItemBean();
                                    NewsItemBean.setType(900);
                                    newsList.add(NewsItemBean);
                                }
                                // Channel sets are inserted into the page-1 response before its
                                // items are copied into newsList.
                                NewsSetUtils.insertNewsSetsIntoChannel(
                                        HomeChannelFragment2.this.pageIndex, result.getData());
                            }
                            if (newsList == null) {
                                newsList = new ArrayList<>();
                            }
                            // Only a non-empty page restores hasMore, so one empty page stops
                            // load-more requests until the next refresh.
                            if (result.getData().getFrequencyPage().getFrequencyDTOList().size() > 0) {
                                hasMore = true;
                                refreshLayout.setEnableLoadMore(true);
                                newsList.addAll(
                                        result.getData().getFrequencyPage().getFrequencyDTOList());
                            }

                            adapter.setItems(newsList);

                            // Checks the accumulated list, so an empty later page keeps the
                            // existing items on screen.
                            if (newsList != null && newsList.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            // Page 1 pauses playback before the new items show; both branches
                            // re-enable the popup 250 ms later.
                            if (HomeChannelFragment2.this.pageIndex == 1) {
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
                        } else if (result.getResult() < 0) {
                            ToastUtils2.showCenterToast(getActivity(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        FsLog.logLong("ChannelOtherFragment: " + e.toString());
                        // Example: load-more moved the field from 4 to 5 and page 5 failed, so the
                        // field returns to 4 and the next load-more asks for page 5 again. Page 1
                        // is never rolled back, and nothing is undone when the field has already
                        // moved on.
                        if (pageIndex > 1 && HomeChannelFragment2.this.pageIndex == pageIndex) {
                            HomeChannelFragment2.this.pageIndex--;
                        }
                        finishRefresh();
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
     * The arguments Bundle carries only the channel ID; the config and callback are stored on the
     * instance directly.
     */
    public static HomeChannelFragment2 newInstance(String channelId, ChannelCallback callback,
                                                   ChannelConfig channelConfig) {
        HomeChannelFragment2 fragment = new HomeChannelFragment2();
        fragment.setChannelConfig(channelConfig);
        fragment.setLoadingView(callback);
        Bundle bundle = new Bundle();
        bundle.putString("id", channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private LinearLayout searchLayout;

    /**
     * Binds the fragment_vp_channel views and wires the adapter, refresh and scroll listeners;
     * loadData and loadLazyData rely on the adapter and refreshLayout made here.
     */
    private void initViews(View root) {
        searchLayout = (LinearLayout) root.findViewById(R.id.ll_search);
        ViewGroup.LayoutParams layoutParams = searchLayout.getLayoutParams();
        // The search bar is sized to 50 dp and then hidden.
        layoutParams.height = DensityUtil.dp2px(getActivity(), 50.0F);
        searchLayout.setLayoutParams(layoutParams);
        searchLayout.setVisibility(View.GONE);
        emptyView = (TextView) root.findViewById(R.id.tv_null);
        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.swipe_view);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyc_view);
        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(getActivity()));

        // The adapter's special items are turned off, and its constructor flag is true when
        // AppConfig.spanCount exceeds 1.
        adapter = new AutoPlayAdapter(AppConfig.spanCount > 1);
        adapter.setSpecialEnabled(false);

        // Clicks go through onItemClick so that the pause rule for item types applies.
        adapter.setClickListener(new ResultCallback<NewsItemBean>() {
            @Override
            public void onResult(NewsItemBean newsItemBean) {
                onItemClick(newsItemBean);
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
                // The search bar opens the news-type search screen.
                router.ActivityNavigator.startActivity(getContext(), NewsTypeSearchActivity.class);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (getActivity() != null && PopupWindowManager.getInstance().getPopup(getActivity().hashCode()) != null) {
                    PopupWindowManager.getInstance().getPopup(getActivity().hashCode()).setEnabled(false);
                }
                if (HomeChannelFragment2.this.callback != null)
                    HomeChannelFragment2.this.callback.reset();
                hasMore = true;
                HomeChannelFragment2.this.pageIndex = 1;
                loadData(HomeChannelFragment2.this.pageIndex);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Without hasMore no request is sent, so the load-more animation is ended here
                // instead.
                if (hasMore) {
                    HomeChannelFragment2.this.pageIndex++;
                    loadData(HomeChannelFragment2.this.pageIndex);
                } else {
                    ToastUtils2.showShortToast(getActivity(), R.string.string_no_more_content);
                    finishRefresh();
                }
            }
        });
        // The callback is also a scroll listener, and it is attached only when it was set before
        // the views were built.
        if (this.callback != null)
            recyclerView.addOnScrollListener(this.callback);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, item is 1 when the visible range spans more than two rows
                // and 0 otherwise; for example, first 2 and last 5 give 3 > 1, so position 1 is
                // checked, and if its view is attached all playback pauses.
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
        // Load-more starts disabled; a page with items turns it on.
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
     * Ends both animations since the caller may have been a refresh or a load-more.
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
     * Playback pauses before opening the item unless its type is 3 or 7.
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
        // Disposes any request still pending so its callbacks no longer reach this fragment.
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
        // Resumes visible-video playback 100 ms later, only when the fragment is marked visible to
        // the user and is resumed.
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
        // Expects the arguments set by newInstance. The page reset and the container are set up
        // before autoRefresh, because the refresh handler it fires calls loadData straight away.
        Bundle bundle = getArguments();
        channelId = bundle.getString("id");
        this.pageIndex = 1;
        disposables = new CompositeDisposable();
        refreshLayout.autoRefresh();
    }
}
