/*
 * Fetches all live messages for `newsId` in one request, sorts them by time and shows them 20 at a
 * time in a `ListView` with pull-to-refresh and load-more. `onCreate` reads the arguments,
 * including a `NewsItemBean`, `onCreateView` builds the views through `initViews`, and
 * `onViewCreated` creates the lists and calls `loadData`. The first response sets the sort
 * direction and may add a `HighlightLayout` header. Each response fills `messages`, and `loadPage`
 * copies the next slice into `displayedMessages`. The order button re-sorts the loaded data and
 * restarts paging, but is refused while a refresh runs. Image and video taps open the preview or
 * `LiveVideoActivity`.
 */
package com.mivefen.live.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.live.LiveMessageComparator;
import com.mivefen.live.R;
import com.mivefen.live.activity.LiveVideoActivity;
import com.mivefen.live.adapter.LiveMessageAdapter2;
import com.mivefen.widget.highlightlayout.HighlightLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("ValidFragment")
public class LiveNewsFragment extends Fragment {

    private String newsId;
    /**
     * Created and added as a list header at most once, on the first response.
     */
    private HighlightLayout highlightHeader;
    //List
    private ListView listView;
    private TextView emptyView;
    private TextView orderButton;
    //刷新 Refresh
    private SmartRefreshLayout refreshLayout;
    /**
     * Set again by every `loadPage` call and read by `onLoadMore`.
     */
    private boolean hasMore = true;

    /**
     * Passed to the adapter through `setKeyword`; it is not sent with the request.
     */
    private String category = "";//关键字

    //宽度和高度 Width and height
    private float itemWidth;
    private float itemHeight;

    //时间Comparator
    private static LiveMessageComparator comparator = new LiveMessageComparator();
    /**
     * Set from the server's `order` on the first response, and flipped by the order button after
     * that.
     */
    private boolean ascending;//true 正序排列 false 倒序排列
    /**
     * Position in `messages` of the next item to show.
     */
    private int loadIndex = 0;//加载到的位置 Load to the location

    /**
     * Every message from the last response, unfiltered and sorted.
     */
    private List<LiveMessageBean> messages;
    /**
     * The leading part of `messages` that is shown. A fresh load replaces this list object.
     */
    private List<LiveMessageBean> displayedMessages;

    private LiveMessageAdapter2 adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Read on the first response to decide whether to add the header. It must be non-null by then.
     */
    private NewsItemBean newsItem;
    /**
     * Passed to the adapter through `setActionMode`.
     */
    private int displayMode;

    /**
     * Used only to post `delayedTask` from `loadPage`.
     */
    private Handler handler = new Handler();
    private Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * The framework uses this constructor when it recreates the fragment. Values then come from
     * the restored arguments.
     */
    public LiveNewsFragment() {
    }

    /**
     * The scroll listener argument is not stored. `bean` decides on the first response whether the
     * highlight header is added. The values are kept in the arguments, so a fragment the system
     * recreates has them too.
     */
    public LiveNewsFragment(String newsId, RecyclerView.OnScrollListener scrollListener, int displayMode, String category, NewsItemBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("newsItem", bean);
        args.putString("newsId", newsId);
        args.putString("category", category);
        args.putInt("displayMode", displayMode);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the serialized bean stored by the other constructor.
        this.newsItem = (NewsItemBean) getArguments().getSerializable("newsItem");
        this.newsId = getArguments().getString("newsId");
        this.category = getArguments().getString("category");
        this.displayMode = getArguments().getInt("displayMode");
    }

    // Load page
    private void loadPage(int loadIndex) {
        //无更多数据 No more data
        if (loadIndex > messages.size()) {
            // Only a start strictly past the end counts as exhausted here. A start equal to the
            // size falls through, adds nothing and clears `hasMore` below.
            refreshLayout.setEnableLoadMore(false);
            hasMore = false;
            ToastUtils2.showShortToast(getContext(), R.string.srl_footer_nothing);
            finishRefresh();
            return;
        } else {
            // Any call that has items to page re-enables load-more.
            hasMore = true;
            refreshLayout.setEnableLoadMore(true);
        }
        // Page size is 20, clamped to the list end.
        int end = loadIndex + 20;
        if (end > messages.size()) {
            end = messages.size();
        }
        for (int i = loadIndex; i < end; i++) {
            displayedMessages.add(messages.get(i));
        }
        adapter.setMessages(displayedMessages);
        this.loadIndex = end;
        finishRefresh();
        //无更多数据 No more data
        if (loadIndex == messages.size()) {
            hasMore = false;
        }
        // Posts the task only when the page ends at or before index 20, i.e. after a first page.
        // Example: 45 messages post it after the call that ends at 20, but not after the one that
        // ends at 40.
        if (this.loadIndex <= 20) {
            handler.postDelayed(delayedTask, 500);
        }
    }

    private void initViews(View rootView) {
        emptyView = rootView.findViewById(R.id.message_empty_view);
        // Hidden from the start, and nothing in this class shows it again.
        emptyView.setVisibility(View.GONE);

        orderButton = rootView.findViewById(R.id.order_by_date_button);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        listView = rootView.findViewById(R.id.listview);

        layoutManager = new LinearLayoutManager(getActivity());

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Item width is the screen width minus 43dp and 16dp. Example: 1080px at density 3 gives
        // 1080 − 129 − 48 = 903px, and the height is 903 × 9 / 16 = 507.9375px.
        itemWidth = dm.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 43, dm) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm);
        itemHeight = itemWidth * 9 / 16;
        adapter = new LiveMessageAdapter2(getContext(), listView, itemWidth, itemHeight, newsId);
        adapter.setKeyword(category);
        adapter.setActionMode(displayMode);
        listView.setAdapter(adapter);

        adapter.setItemListener(new LiveMessageAdapter2.OnItemActionListener() {
            @Override
            public void onItemAction(int selectedIndex, int imgIndex) {
                ArrayList<String> imgURL = new ArrayList<>();
                // The index is looked up in `messages`, whose order matches the shown list from
                // position 0.
                for (int i = 0; i < messages.get(selectedIndex).getMediaImg().size(); i++) {
                    imgURL.add(messages.get(selectedIndex).getMediaImg().get(i).getUrl());
                }
                List<ImageInfo> dataList = new ArrayList<>();

                //加载的数据集合 Loaded dataset
                for (int i = 0; i < imgURL.size(); i++) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setOriginUrl(imgURL.get(i));
                    imageInfo.setThumbnailUrl(imgURL.get(i));
                    dataList.add(imageInfo);
                }

                // Opens the preview at the tapped image, with the download button hidden and long
                // presses returning true.
                FSNewsImagePreview.getInstance().setShowDownButton(false)
                        .setContext(getContext())
                        .setImageLongClickListener(new ImageLongClickListener() {
                            @Override
                            public boolean onLongClick(Activity activity, View view, int position) {
                                return true;
                            }
                        })
                        .setIndex(imgIndex)  // 第一张显示的图片索引位置 //The index position of the first displayed image
                        .setFolderName("FSNews") // 保存的文件夹的名称 //The name of the folder to save
                        .setImageInfoList(dataList)  // 数据List集合 //Data List Collection
                        .start();
            }

            @Override
            public void onImageClick(int selectedIndex) {
                Intent intent = new Intent(getActivity(), LiveVideoActivity.class);
                // Plays the first video of the message. The list is indexed at 0 without a size
                // check.
                String video = messages.get(selectedIndex).getMediaVideo().get(0).getUrl();
                intent.putExtra("videoUrl", video);
                startActivity(intent);
            }
        });

        orderButton.setOnClickListener(v -> {
            // The toggle is refused with a toast while a refresh is running, since that refresh's
            // response clears and refills `messages`.
            if (refreshLayout.isRefreshing()) {
                ToastUtils2.showShortToastText(getContext(), "正在刷新，请稍候再试.");
                return;
            }
            ascending = !ascending;
            String orderButtonText = ascending ? getString(R.string.order_by_date_reverse) : getString(R.string.order_by_date);
            orderButton.setText(orderButtonText);
            comparator.setAscending(ascending);
            // Re-sorts the data already loaded without a request, then pages again from 0.
            Collections.sort(messages, comparator);
            displayedMessages.clear();
            loadIndex = 0;
            loadPage(loadIndex);
            // Jumps the list back to its first row.
            listView.setSelection(0);
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                hasMore = true;
                refreshLayout.setEnableLoadMore(true);
                // Resetting `loadIndex` to 0 makes the response clear the old data before adding
                // the new.
                loadIndex = 0;
                loadData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh) {
                // The footer is closed in both branches.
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

    private void loadData() {
        // The request arguments besides `newsId` are constants, so each refresh repeats the same
        // request.
        ApiClient.getService(getActivity().getApplicationContext()).getLiveNewsList(this.newsId, 1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<LiveMessageDetailInfo>>() {

                    // The subscription is not kept, which is why both `onNext` and `onError` check
                    // `isAdded()` before using the fragment's context or resources.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<LiveMessageDetailInfo> result) {
                        // Closes the animations before any early return below.
                        finishRefresh();

                        if (result == null || result.getData() == null) {
                            return;
                        }
                        // Stops once the fragment is detached, because `getContext()` and
                        // `getString` would need a host.
                        if (!isAdded()) {
                            return;
                        }

                        if (firstLoad) {
                            // The header is added only for item type 12 with a non-empty
                            // video-play-mode block.
                            boolean hasBlock = newsItem.getType() == 12 && !TextUtils.isEmpty(newsItem.getNewsExtraConfigure().getVideoPlayModeBlock());
                            if (hasBlock) {
                                highlightHeader = new HighlightLayout(getContext());
                                listView.addHeaderView(highlightHeader);
                                highlightHeader.setData(newsItem);
                            }
                            String order = result.getData().getOrder();
                            // Descending is the default. An empty order or `"desc"` gives
                            // `ascending` = false, and anything else gives true.
                            ascending = !(TextUtils.isEmpty(order) || order.equals("desc"));
                            firstLoad = false;
                        }
                        orderButton.setVisibility(View.VISIBLE);
                        String orderButtonText = ascending ? getString(R.string.order_by_date_reverse) : getString(R.string.order_by_date);
                        orderButton.setText(orderButtonText);
                        // An empty result list leaves the current data shown and gives no message.
                        if (result.getData().getResult() == null || result.getData().getResult().size() <= 0) {
                            return;
                        }

                        emptyView.setVisibility(View.GONE);

                        for (LiveMessageBean bean : result.getData().getResult()) {
                            bean.setTransit(result.getData().getTransit());
                        }
                        // On a fresh load the old shown list is replaced by a new object, which
                        // `loadPage` then hands to the adapter.
                        if (loadIndex == 0) {
                            messages.clear();
                            displayedMessages = new ArrayList<>();
                        }
                        // Unlike a filtered list, every returned message is kept.
                        messages.addAll(result.getData().getResult());
                        comparator.setAscending(ascending);
                        // The comparator is static and shared, so its direction is set right
                        // before sorting.
                        Collections.sort(messages, comparator);
                        loadPage(loadIndex);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The animations are closed first, and the toast is shown only while the
                        // fragment is attached.
                        finishRefresh();
                        if (!isAdded()) {
                            return;
                        }
                        // 网络错误提示 Network error toast
                        ToastUtils2.showShortToastText(getActivity(), getResources().getString(R.string.base_error_tips_network_no));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * True until the first non-null response from an attached fragment.
     */
    private boolean firstLoad = true;

    /**
     * Ends whichever animation is running, the header's or the footer's.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fsnews_live_tab_time_layout, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only resets the paging position. A pending request is not cancelled here.
        loadIndex = 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fresh lists are created for each new view, and the first request follows immediately.
        messages = new ArrayList<>();
        displayedMessages = new ArrayList<>();
        loadIndex = 0;
        loadData();
    }
}
