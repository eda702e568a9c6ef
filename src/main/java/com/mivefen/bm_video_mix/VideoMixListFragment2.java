/*
 * Shows a paged news list for one category, with videos that play inline, inside a RecyclerView
 * wrapped by a SmartRefreshLayout. Pages of ten items are fetched on an IO thread, then appended
 * to newsItems on the main thread and announced to NewsListAdapter. A tap on a row opens its
 * detail; a tap on its video, or a scroll that stops with a video fully visible, calls startPlay.
 * All rows share one VideoView and controller: startPlay moves the player into the chosen row's
 * container, and stopPlayback, row detachment and the idle-state listener free it and reset
 * playingPosition. A pull-down or an EventBus refresh message clears the list and reloads page
 * one.
 */
package com.mivefen.bm_video_mix;

import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.LazyFragment;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.helper.RequestHeaders;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.PlayerUtil;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.helper.NewsItemConverter;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.widget.verticalvideoviewerlayout.RefreshHeader;
import com.mivefen.widget.verticalvideoviewerlayout.VideoCacheManager;
import com.mivefen.widget.verticalvideoviewerlayout.VideoControllerLayout;
import xyz.doikki.videocontroller.component.TitleView;
import com.mivefen.widget.verticalvideoviewerlayout.list.ItemSpacingDecoration;
import com.mivefen.widget.verticalvideoviewerlayout.list.ListPlayerComponent;
import com.mivefen.widget.verticalvideoviewerlayout.list.NewsListAdapter;
import com.mivefen.widget.verticalvideoviewerlayout.list.NewsVideoViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * LazyFragment's hooks drive this class: lazyLoad does the first load, onLazyReady resumes
 * playback, onUserVisible registers with EventBus and onUserInvisible pauses.
 */
public class VideoMixListFragment2 extends LazyFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NewsListAdapter adapter;
    private LinearLayoutManager layoutManager;

    private VideoCacheManager cacheManager;
    /**
     * The one player that every row shares. It is built in initPlayer and then added to whichever
     * row container startPlay picks.
     */
    protected VideoView player;
    /**
     * Holds the shared controls; startPlay also adds the target row's prepare view to it on each
     * play.
     */
    protected VideoControllerLayout videoController;
    // 标题
    protected TitleView titleComponent;
    /**
     * Holds an ErrorView component that initPlayer adds to the controller once.
     */
    protected xyz.doikki.videocontroller.component.ErrorView prepareComponent;
    protected xyz.doikki.videocontroller.component.CompleteView completeComponent;

    private boolean hasMore = true;//是否有更多
    /**
     * The page most recently requested. onLoadMore raises it, onError steps it back when it is
     * above 1, and refreshData resets it to 1.
     */
    private int page = 1;

    /**
     * Adapter position of the row that holds the player, or -1 when no row does; checkVisibleVideo
     * compares against it so it does not restart a row that is already playing.
     */
    protected int playingPosition = -1;
    /**
     * Copied from playingPosition when the player reaches state 0; resumePlaying restarts this
     * row, and -1 means there is nothing to resume.
     */
    protected int lastPlayedPosition = -1;

    /**
     * Handed to the adapter in initViews. loadPage appends to it and refreshData clears it, and
     * each change is followed by an adapter notify call.
     */
    private List<ChangShaNewsItem> newsItems = new ArrayList<>();

    // 分类id
    private int categoryId = 0;

    /**
     * Stores categoryId in the arguments bundle, where onCreateView reads it back; index goes to
     * setIndex.
     */
    public static VideoMixListFragment2 newInstance(int index, int categoryId) {
        VideoMixListFragment2 fragment = new VideoMixListFragment2();
        fragment.setIndex(index);
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Gets the VideoCacheManager that startPlay uses to turn each video URL into a proxy URL, then
     * builds the player.
     */
    private void initVideoCache() {
        cacheManager = VideoCacheManager.getInstance(getContext());
        initPlayer();
    }

    private void initViews(View root) {
        refreshLayout = root.findViewById(R.id.srl);
        recyclerView = root.findViewById(R.id.rv);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        ItemSpacingDecoration itemSpacingDecoration = new ItemSpacingDecoration(getContext());
        recyclerView.addItemDecoration(itemSpacingDecoration);
        adapter = new NewsListAdapter();
        adapter.setItems(newsItems);
        adapter.setOnItemClickListener(new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer position) {
                // The position comes from the adapter and must be within newsItems, or get throws.
                ChangShaNewsItem item = newsItems.get(position);
                NewsNavigator.openNewsItemAsDetail(getContext(), item);
            }
        });
        adapter.setOnVideoClickListener(new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer position) {
                startPlay(position);
            }
        });
        recyclerView.setAdapter(adapter);
        //给recyclerview的child view设置监听
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // 该item持有播放器且不是全屏时，停止视频播放
                View v = view.findViewById(R.id.video_container);
                // The view's video_container is cast to FrameLayout without a check, so every
                // row layout must contain one. Child 0 is where startPlay inserts the player.
                View playerContainer = ((FrameLayout) v).getChildAt(0);
                // Compares against the shared player by identity, so rows that leave the screen
                // without the player do nothing; a player in fullscreen keeps playing.
                if (playerContainer != null && playerContainer == player) {
                    if (!player.isFullScreen()) {
                        stopPlayback();
                    }

                }
            }

            @Override
            public void onChildViewAttachedToWindow(View view) {

            }
        });
        //给recyclerview设置scroll listener
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Walks the attached children in layout order and starts the first one whose video
            // container is fully shown. Reaching the row that is already playing ends the walk.
            private void checkVisibleVideo(RecyclerView recyclerView) {
                if (recyclerView == null) return;
                int childCount = recyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = recyclerView.getChildAt(i);
                    if (child == null) continue;
                    // Every child's tag must be a NewsVideoViewHolder; any other tag fails the
                    // cast.
                    NewsVideoViewHolder holder = (NewsVideoViewHolder) child.getTag();

                    // 根据position判断是不是当前已经播放的item
                    if (playingPosition == holder.getPosition()) return;

                    Rect rect = new Rect();
                    // 判断itemView的位置是不是全部展示的状态
                    holder.getVideoContainer().getLocalVisibleRect(rect);
                    int videoViewHeight = holder.getVideoContainer().getHeight();
                    // getLocalVisibleRect gives the visible part in the container's own
                    // coordinates. A 400-pixel container with 50 pixels clipped at the top gives
                    // top 50 and is skipped; only top 0 and bottom 400 count.
                    if (rect.top == 0 && rect.bottom == videoViewHeight) {
                        // 开始播放
                        startPlay(holder.getPosition());
                        break;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only SCROLL_STATE_IDLE is handled, so the visibility check runs once when
                // scrolling stops, not on every frame.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://滚动停止
                        checkVisibleVideo(recyclerView);
                        break;
                }
            }
        });
        //设置刷新的监听
        RefreshHeader refreshHeader = new RefreshHeader(getContext());
        // getActivity is dereferenced directly, so the fragment must be attached, as it is during
        // onCreateView.
        refreshHeader.setBackgroundColor(getActivity().getColor(R.color.color_2c));
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                /*
                 * 下拉刷新 重置页码并重新加载第一页
                 * */
                refreshData();
            }


            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                /*
                 * 上拉 加载下一页数据
                 * */
                if (hasMore) {
                    // page is raised before the request and is rolled back when onError runs, so
                    // the next load-more retries that page.
                    page++;
                    loadPage(page);
                } else {
                    //没有更多数据
                    ToastUtils2.showShortToast(getContext(), R.string.string_no_more_content);
                    // With no pages left, the animation is stopped and load-more is switched off
                    // until refreshData turns it back on.
                    finishRefresh();
                    VideoMixListFragment2.this.refreshLayout.setEnableLoadMore(false);
                }
            }
        });
    }

    /**
     * 停止播放
     */
    private void stopPlayback() {
        // Only playingPosition is reset here; lastPlayedPosition is left to the state listener set
        // up in initPlayer.
        player.release();
        if (player.isFullScreen()) {
            player.stopFullScreen();
        }
        // Portrait is requested only when the current request differs from it.
        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        playingPosition = -1;
    }

    /**
     * 完成刷新动画
     */
    private void finishRefresh() {
        // Ends both the pull-down and the pull-up animation, so loadPage's callbacks need not know
        // which one started the load.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * 开始播放
     *
     */
    private void startPlay(int position) {
        // Searches only the attached children for the holder at position, so a row that has
        // scrolled out of view is not started and the call does nothing.
        View itemView;
        NewsVideoViewHolder holder;
        for (int i = 0, j = recyclerView.getChildCount(); i < j; i++) {
            itemView = recyclerView.getChildAt(i);
            holder = (NewsVideoViewHolder) itemView.getTag();
            if (holder.getPosition() != position) continue;
            // Ends the previous playback before the same VideoView takes the new URL and is added
            // to another row.
            player.release();
            PlayerUtil.releasePlayer(player);
            ChangShaNewsItem item = newsItems.get(position);
            // Plays through the cache manager's proxy URL instead of the item's own URL, and sends
            // the headers from RequestHeaders.
            String proxyUrl = cacheManager.getProxyUrl(item.getVideoUrl());
            FsLog.logLong("startPlay: position: " + position + "  url: " + proxyUrl);
            player.setUrl(proxyUrl, RequestHeaders.getHeaders());
            titleComponent.setTitle(item.getDocumentNewsTitle());
            // 把控制ControllerView添加给itemView
            videoController.addControlComponent(holder.getPrepareView(), true);
            // 把播放器加在itemView
            holder.getVideoContainer().addView(player, 0);
            // 开始播放
            player.start();
            // Set after start, so that scroll checks and row detachment can find the row holding
            // the player.
            playingPosition = position;
            break;
        }
    }

    @Override
    protected void lazyLoad() {
        // Runs on first visibility, and page one's onNext schedules startPlay(0). Until that
        // happens playingPosition is 1, so checkVisibleVideo stops when it reaches the row at
        // position 1.
        playingPosition = 1;
        loadPage(1);
    }

    @Override
    public void onLazyReady() {
        super.onLazyReady();
        // Calls onResume directly, which runs resumePlaying and restarts the last played row if
        // one is recorded.
        onResume();
    }

    /**
     * 加载数据
     *
     */
    private void loadPage(final int page) {
        //获得新闻列表
        NewsApiClient.getApiService(this.getContext())
                .listClientColumnContent(
                        categoryId,
                        page,
                        10
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaNewsItemResultBean>>() {
                    // The page parameter shadows the field, so these callbacks read the page that
                    // was requested, not any later value of the field.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }
                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaNewsItemResultBean> baseResultBean) {
                        // Stops the animation first and assumes there are no more pages; hasMore
                        // becomes true again only when the data is non-empty.
                        finishRefresh();
                        hasMore = false;
                        // A null body or null data ends the call here, with hasMore false and no
                        // adapter change.
                        if (baseResultBean == null || baseResultBean.getData() == null) {
                            return;
                        }
                        if (newsItems == null) {
                            newsItems = new ArrayList<>();
                        }
                        // The old size is read before appending, so the insert notification covers
                        // only the new rows.
                        int size = newsItems.size();
                        //加载内容
                        if (baseResultBean.getData().size() > 0) {
                            hasMore = true;
                            newsItems.addAll(NewsItemConverter.toNewsItems(baseResultBean.getData()));
                        } else if (page != 0) {
                            ToastUtils2.showCenterToast(VideoMixListFragment2.this.getContext(), getString(R.string.string_no_more_content));
                        }
                        // After page one, startPlay(0) runs 250 ms later on the main looper, once
                        // row 0 has had time to lay out. Any exception there is caught, so a
                        // missing row just means no autoplay.
                        if (page == 1) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        startPlay(0);
                                    } catch (Exception e) {
                                    }
                                }
                            }, 250);
                        }
                        // Notifies an insert from the old size onward. If 10 rows existed and 10
                        // were added, the call is (10, 10).
                        adapter.notifyItemRangeInserted(size, newsItems.size() - size);
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The field is stepped back only for pages above 1. For example, a failed
                        // page 3 leaves the field at 2, and a failed page 1 leaves it at 1.
                        finishRefresh();
                        if (page > 1) {
                            VideoMixListFragment2.this.page = page - 1;
                        }
                        ToastUtils2.showShortToastText(VideoMixListFragment2.this.getContext(), VideoMixListFragment2.this.getResources().getString(R.string.erroe_data));

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 初始化播放器
     */
    protected void initPlayer() {
        // Builds the one shared VideoView and its controller. Components are added once here;
        // startPlay adds only the current row's prepare view.
        player = new VideoView(getContext());
        // 监听播放器的状态
        player.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // 0: 空闲状态
                if (playState == 0) {
                    // In state 0 the player is released, the current row is saved as
                    // lastPlayedPosition for resumePlaying, and no row is marked as playing.
                    PlayerUtil.releasePlayer(player);
                    lastPlayedPosition = playingPosition;
                    playingPosition = -1;
                }
            }
        });
        // 创建ControllerView
        videoController = new VideoControllerLayout(getContext());
        prepareComponent = new xyz.doikki.videocontroller.component.ErrorView(getContext());
        videoController.addControlComponent(prepareComponent);
        completeComponent = new xyz.doikki.videocontroller.component.CompleteView(getContext());
        videoController.addControlComponent(completeComponent);
        // 标题view
        titleComponent = new TitleView(getContext());
        videoController.addControlComponent(titleComponent);
        // 添加其他的view
        videoController.addControlComponent(new ListPlayerComponent(getContext()));
        videoController.addControlComponent(new xyz.doikki.videocontroller.component.GestureView(getContext()));
        // 设置是否是监听设备方向传感器来切换屏幕方向
        videoController.setEnableOrientation(true);
        // The controller is attached only after all of its components are in place.
        player.setVideoController(videoController);
    }

    @Override
    protected void onInvisible() {

    }

    public void refresh() {

    }

    /**
     * 暂停播放
     */
    protected void pausePlaying() {
        // Releases playback fully instead of pausing it. resumePlaying later calls startPlay on
        // lastPlayedPosition, which sets the URL and starts again.
        stopPlayback();
    }

    /**
     * 恢复播放
     */
    protected void resumePlaying() {
        // Does nothing when no row is recorded, and startPlay also needs that row to still be
        // attached.
        int pos = lastPlayedPosition;
        if (pos == -1) return;
        startPlay(pos);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_mix_video_list_mode, container, false);
        // getArguments must not be null, so the fragment should be built with newInstance.
        categoryId = getArguments().getInt("categoryId");
        initViews(view);
        // The list views and the player both exist before any click, scroll or refresh callback
        // can use them.
        initVideoCache();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onUserVisible.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground stops playback through stopPlayback.
        pausePlaying();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts lastPlayedPosition if one is set; onLazyReady also reaches this method.
        resumePlaying();
    }

    /**
     * Delivered on the main thread while the fragment is registered; messages of other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage msg) {
        if (msg.getType() == EventMessage.REFRESH_TYPE) {
            //刷新数据
            refreshData();
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        //加载数据
        hasMore = true;
        // Resets paging to the first page. The list is cleared here, so results replace the
        // existing items.
        page = 1;
        // Turns load-more back on, because onLoadMore switches it off once no pages remain.
        refreshLayout.setEnableLoadMore(true);
        // The list is emptied and the adapter notified before the request, so the old rows
        // disappear while page one loads.
        newsItems.clear();
        adapter.notifyDataSetChanged();
        loadPage(page);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // When the fragment becomes visible to the user, this registers with EventBus;
        // onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // Hiding the fragment runs onPause, which stops playback just as a real pause would.
        onPause();
    }
}
