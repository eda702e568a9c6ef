/*
 * Fetches the live messages for `newsId` in one request, keeps only those with `isimportant` > 0,
 * sorts them by time and shows them 20 at a time in a `RecyclerView` with pull-to-refresh and
 * load-more. `onCreate` reads the arguments, `onCreateView` builds the views and listeners through
 * `initViews`, and `onViewCreated` creates the lists and the `CompositeDisposable` before calling
 * `loadData`. `loadData` fills and sorts `messages`, then `loadPage` copies the next slice into
 * `displayedMessages` and advances `loadIndex`. The order button and refresh both restart paging
 * from index 0. Tapping an item's images opens a full-screen preview, and tapping its video opens
 * `LiveVideoActivity`.
 */
package com.mivefen.live.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import preview.ImageLongClickListener;

import cc.shinichi.library.bean.ImageInfo;

import com.mivefen.base.common.FSNewsImagePreview;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.LiveMessageDetailInfo;
import com.mivefen.base.model.databean.innerbean.LiveMessageBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.live.LiveMessageComparator;
import com.mivefen.live.R;
import com.mivefen.live.activity.LiveVideoActivity;
import com.mivefen.live.adapter.LiveMessageAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("ValidFragment")
public class LiveImportantFragment extends Fragment {

    /**
     * Used both as the request key in `loadData` and as an adapter constructor argument.
     */
    private String newsId;
    //重要重要
    private RecyclerView recyclerView;
    private TextView emptyView;
    private TextView orderButton;
    //刷新 Refresh
    private SmartRefreshLayout refreshLayout;
    /**
     * Stays null on a fragment built with the no-argument constructor, so no listener is attached
     * then.
     */
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Checked by `onLoadMore`; it turns false once `loadPage` finds no items left after
     * `loadIndex`.
     */
    private boolean hasMore = true;

    private float itemWidth;//宽度 width
    private float itemHeight;//高度 高度
    /**
     * Passed to the adapter as its search keyword; it is not sent with the request.
     */
    private String channelId = "";//搜索关键字 关键词

    //时间Comparator
    private static LiveMessageComparator comparator = new LiveMessageComparator();
    /**
     * Set from the server's `order` on the first response, and flipped by the order button after
     * that.
     */
    private boolean ascending;//true 正序排列 false 倒序排列
    /**
     * Position in `messages` of the next item to show. While paging from 0 it equals
     * `displayedMessages.size()`.
     */
    private int loadIndex = 0;//加载到的位置 加载到的位置

    /**
     * All important messages from the last response, in sorted order. `updateEmptyState` looks at
     * this list, not the displayed one.
     */
    private List<LiveMessageBean> messages;
    /**
     * The leading part of `messages` that is currently shown. The same list instance is handed to
     * the adapter on every page.
     */
    private List<LiveMessageBean> displayedMessages;
    private LiveMessageAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Passed to the adapter through `setCommentMode`.
     */
    private int displayMode;

    /**
     * The framework uses this constructor when it recreates the fragment. `onCreate` then reads
     * the values from the restored arguments.
     */
    public LiveImportantFragment() {
    }

    /**
     * The values are kept in the arguments, so a fragment the system recreates has them too; the
     * scroll listener cannot be, and a recreated fragment has none.
     */
    public LiveImportantFragment(String newsId, RecyclerView.OnScrollListener scrollListener, int displayMode, String channelId) {
        Bundle args = new Bundle();
        args.putString("newsId", newsId);
        args.putString("channelId", channelId);
        args.putInt("displayMode", displayMode);
        setArguments(args);
        this.scrollListener = scrollListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments to have been set. `getArguments()` is dereferenced without a
        // check.
        this.newsId = getArguments().getString("newsId");
        this.channelId = getArguments().getString("channelId");
        this.displayMode = getArguments().getInt("displayMode");
    }

    private void loadPage(int loadIndex) {
        // A start at or past the end means everything is shown. Example: with 45 messages, calls
        // starting at 0, 20 and 40 add 20, 20 and 5 items, and the call starting at 45 lands here.
        if (loadIndex >= messages.size()) {
            // No more items to load
            refreshLayout.setEnableLoadMore(false);
            hasMore = false;
            // An empty list gets no toast, because `updateEmptyState` shows the empty view
            // instead.
            if (messages.size() != 0) {
                ToastUtils2.showShortToast(getContext(), R.string.srl_footer_nothing);
            }
            finishRefresh();
            updateEmptyState();
            return;
        }
        // Page size is 20, clamped to the list end, so the last page can be shorter.
        int end = loadIndex + 20;
        if (end > messages.size()) {
            end = messages.size();
        }

        for (int i = loadIndex; i < end; i++) {
            displayedMessages.add(messages.get(i));
        }
        // Stores the end of this page in the field. The parameter shadows it, so the `this.`
        // prefix is required.
        this.loadIndex = end;
        adapter.setMessages(displayedMessages);
        finishRefresh();
        updateEmptyState();
    }

    /**
     * Must run before `loadData`, because the response handlers and `loadPage` use
     * `refreshLayout`, `adapter`, `orderButton` and `emptyView`.
     */
    private void initViews(View rootView) {
        emptyView = rootView.findViewById(R.id.message_empty_view);
        orderButton = rootView.findViewById(R.id.order_by_date_button);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerview);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Item width is the screen width minus 43dp and 10dp. Example: a 1080px-wide screen at
        // density 3 gives 1080 − 129 − 30 = 921px.
        itemWidth = dm.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 43, dm) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        // Height follows a 16:9 ratio, e.g. 921 × 9 / 16 = 518.0625px.
        itemHeight = itemWidth * 9 / 16;
        adapter = new LiveMessageAdapter(getContext(), recyclerView, itemWidth, itemHeight, newsId);
        adapter.setSearchKeyword(channelId);
        adapter.setCommentMode(displayMode);
        recyclerView.setAdapter(adapter);

        adapter.setListener(new LiveMessageAdapter.LiveAdapterListener() {
            @Override
            public void onItemChanged(int selectedIndex, int imgIndex) {
                ArrayList<String> imgURL = new ArrayList<>();
                // `selectedIndex` is looked up in `messages`. Both lists are filled in the same
                // order starting at 0, so a row's position in the shown list is also its position
                // in `messages`.
                for (int i = 0; i < messages.get(selectedIndex).getMediaImg().size(); i++) {
                    imgURL.add(messages.get(selectedIndex).getMediaImg().get(i).getUrl());
                }
                List<ImageInfo> dataList = new ArrayList<>();

                //加载的数据集合 加载的数据集合
                for (int i = 0; i < imgURL.size(); i++) {
                    ImageInfo imageInfo = new ImageInfo();
                    // The same URL serves as both the original and the thumbnail.
                    imageInfo.setOriginUrl(imgURL.get(i));
                    imageInfo.setThumbnailUrl(imgURL.get(i));
                    dataList.add(imageInfo);
                }

                // Opens the preview on image `imgIndex` of the tapped message, with the download
                // button hidden.
                FSNewsImagePreview.getInstance().setShowDownButton(false)
                        .setContext(getContext())
                        .setImageLongClickListener(new ImageLongClickListener() {
                            @Override
                            public boolean onLongClick(Activity activity, View view, int position) {
                                return true;
                            }
                        })
                        .setIndex(imgIndex)  // 第一张显示的图片索引位置
                        .setFolderName("FSNews") // 保存的文件夹名称
                        .setImageInfoList(dataList)  // 数据List集合 数据List集合
                        .start();
            }

            @Override
            public void onImageClick(int selectedIndex) {
                Intent intent = new Intent(getActivity(), LiveVideoActivity.class);
                // Plays only the first video of the message. The list is indexed at 0 without a
                // size check.
                intent.putExtra("videoUrl", messages.get(selectedIndex).getMediaVideo().get(0).getUrl());
                startActivity(intent);
            }
        });

        orderButton.setOnClickListener(v -> {
            // The toggle re-sorts the data already loaded and makes no request. The button text is
            // chosen by the new direction.
            ascending = !ascending;
            String orderButtonText = ascending ? getString(R.string.order_by_date_reverse) : getString(R.string.order_by_date);
            orderButton.setText(orderButtonText);
            comparator.setAscending(ascending);
            Collections.sort(messages, comparator);
            // The shown list is cleared and paging restarts at 0, so the new order starts with the
            // first page.
            displayedMessages.clear();
            loadIndex = 0;
            hasMore = true;
            // Load-more is re-enabled, because reaching the end earlier switched it off.
            refreshLayout.setEnableLoadMore(true);
            loadPage(loadIndex);
            recyclerView.scrollToPosition(0);
        });
        //添加滚动监听 Add scroll listener
        if (scrollListener != null) {
            // Lets the caller observe this list's scrolling.
            recyclerView.addOnScrollListener(scrollListener);
        }
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                // Resetting `loadIndex` to 0 makes the response handler clear both lists before
                // refilling them.
                loadIndex = 0;
                hasMore = true;
                refreshLayout.setEnableLoadMore(true);
                loadData();
                recyclerView.scrollToPosition(0);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                // The footer is closed in both branches, so the load-more animation never stays
                // open.
                if (hasMore) {
                    loadPage(loadIndex);
                } else {
                    ToastUtils2.showShortToast(getActivity(), R.string.srl_footer_nothing);
                    refreshLayout.setEnableLoadMore(false);
                    finishRefresh();
                }
            }
        });
    }

    /**
     * Visibility depends on whether any important message was loaded. The order button is hidden
     * whenever the empty view shows.
     */
    private void updateEmptyState() {
        if (messages.size() > 0) {
            emptyView.setVisibility(View.GONE);
            orderButton.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            orderButton.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        // The request arguments besides `newsId` are constants, so every call repeats the same
        // request. The 20-item paging happens locally over what it returns.
        ApiClient.getService(getActivity().getApplicationContext()).getShareWebContent(this.newsId, "fsnews", "get_news", 1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<LiveMessageDetailInfo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that `onDestroy` can dispose of a pending request.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<LiveMessageDetailInfo> result) {
                        // Closes the refresh and load-more animations before any early return
                        // below.
                        finishRefresh();
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        if (firstLoad) {
                            String order = result.getData().getOrder();
                            // Descending is the default. Example: `"asc"` gives `ascending` =
                            // true, while an empty order or `"desc"` gives false.
                            ascending = !(TextUtils.isEmpty(order) || order.equals("desc"));
                            firstLoad = false;
                        }
                        // The button is shown on any non-null response. `updateEmptyState` hides
                        // it again if no important message remains.
                        orderButton.setVisibility(View.VISIBLE);
                        String orderButtonText = ascending ? getString(R.string.order_by_date_reverse) : getString(R.string.order_by_date);
                        orderButton.setText(orderButtonText);
                        if (result.getData().getResult() != null && result.getData().getResult().size() > 0) {

                            for (LiveMessageBean bean : result.getData().getResult()) {
                                // Each message gets the response's `transit` value before it is
                                // filtered.
                                bean.setTransit(result.getData().getTransit());
                            }
                            // A fresh load replaces the data. Items are appended only when
                            // `loadIndex` is not 0.
                            if (loadIndex == 0) {
                                messages.clear();
                                displayedMessages.clear();
                            }
                            // If no item has `isimportant` > 0, `messages` stays empty and
                            // `loadPage` shows the empty view without a toast.
                            for (LiveMessageBean bean : result.getData().getResult()) {
                                //只加载isimportant>0 只加载isimportant>0
                                if (bean.getIsimportant() > 0) {
                                    messages.add(bean);
                                }
                            }
                            // The comparator is static and shared, so its direction is set again
                            // right before each sort.
                            comparator.setAscending(ascending);
                            Collections.sort(messages, comparator);
                            loadPage(loadIndex);
                        } else {
                            // An empty result list leaves the current lists and views as they are
                            // and shows the server's message.
                            ToastUtils2.showCenterToast(getActivity(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The animations are closed on failure too, otherwise the refresh header
                        // would keep spinning.
                        finishRefresh();
                        // 网络错误提示 网络错误提示
                        ToastUtils2.showShortToastText(getActivity(), getResources().getString(R.string.base_error_tips_network_no));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * True until the first non-null response sets the initial sort direction.
     */
    private boolean firstLoad = true;

    /**
     * Ends whichever animation is running, the header's or the footer's.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Created in `onViewCreated` before the first request and cleared in `onDestroy`.
     */
    private CompositeDisposable disposables;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fsnews_live_tab_hot_layout, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes of any request in flight, so its callbacks no longer reach this
        // fragment's views.
        disposables.clear();
        loadIndex = 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before `loadData`, because `onSubscribe` adds to it.
        disposables = new CompositeDisposable();
        // Fresh lists are created each time the view is created, and the first request follows
        // immediately.
        messages = new ArrayList<>();
        displayedMessages = new ArrayList<>();
        loadIndex = 0;
        loadData();
    }
}
