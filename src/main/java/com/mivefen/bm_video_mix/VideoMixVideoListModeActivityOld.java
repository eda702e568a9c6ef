/*
 * Shows a paged, refreshable list of news items and moves a single shared video player into
 * whichever row is chosen for playback. initData sets up the title bar, adapter, row listeners and
 * refresh layout. initViews creates the player and starts the first load through refresh() and
 * loadPage. loadPage fetches ten items per page off the main thread and applies them on it,
 * replacing the list for page 1 and appending for later pages. playVideoAt, playingPosition and
 * savedPosition track which row holds the player: the player's idle state copies playingPosition
 * into savedPosition so onResume can restart that row, and onPause stops playback.
 */
package com.mivefen.bm_video_mix;

import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mivefen.R;
import com.mivefen.R2;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.helper.RequestHeaders;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.databean.innerbean.AudioVisualBeanList;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.PlayerUtil;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.widget.verticalvideoviewerlayout.VideoCacheManager;
import com.mivefen.widget.verticalvideoviewerlayout.RefreshHeader;
import com.mivefen.widget.verticalvideoviewerlayout.VideoTitleView;
import com.mivefen.widget.verticalvideoviewerlayout.VideoControllerLayout;
import com.mivefen.widget.verticalvideoviewerlayout.list.ItemSpacingDecoration;
import com.mivefen.widget.verticalvideoviewerlayout.list.NewsListAdapter;
import com.mivefen.widget.verticalvideoviewerlayout.list.ListPlayerComponent;
import com.mivefen.widget.verticalvideoviewerlayout.list.NewsVideoViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import common.ActivityNavigator;
import common.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.doikki.videocontroller.component.a_2;
import xyz.doikki.videocontroller.component.b_2;
import xyz.doikki.videocontroller.component.c_2;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 视频混剪列表模式
 */
public class VideoMixVideoListModeActivityOld extends ButterKnifeActivity {

    @BindView(R2.id.title_name)
    TextView tv_title; // 标题
    @BindView(R2.id.right_button)
    ImageView right_button; // 右按钮，搜索
    @BindView(R2.id.v_padding)
    View v_padding;
    @BindView(R2.id.btn_return)
    Button btn_return; // 左按钮，返回

    @BindView(R2.id.srl)
    SmartRefreshLayout srl; // 下拉刷新，上拉加载
    @BindView(R2.id.rv)
    RecyclerView rv;

    /**
     * Given newsItems in initData; loadPage changes newsItems and then calls this adapter's notify
     * methods so the list matches.
     */
    private NewsListAdapter adapter;
    /**
     * playVideoAt plays the URL this returns for an item's video URL, not the item's URL directly.
     */
    private VideoCacheManager urlProvider;
    /**
     * Set false at the start of every response and back to true only when a page returns items;
     * onLoadMore checks it before requesting another page.
     */
    private boolean hasMore = true;
    /**
     * 1-based page number: refresh() resets it to 1 and onLoadMore increments it before each
     * request.
     */
    private int page = 1;

    /**
     * One player instance is shared by all rows; playVideoAt adds it to the chosen row's
     * container.
     */
    protected VideoView videoPlayer;
    protected VideoControllerLayout videoController;
    protected VideoTitleView titleComponent; // 视频标题
    protected b_2 completionComponent;
    protected a_2 errorComponent;

    private LinearLayoutManager layoutManager;
    /**
     * Adapter position of the row holding the player, or -1 when none; set by playVideoAt and
     * reset by stopPlayback and by the idle state listener.
     */
    protected int playingPosition = -1;
    /**
     * The playingPosition captured when the player last went idle; resumePlayback replays it, and
     * -1 means nothing to resume.
     */
    protected int savedPosition = -1;
    private List<NewsItemBean> newsItems = new ArrayList<>();

    /**
     * Resets paging so the next response replaces the list; srl.T is called with true here and
     * with false when onLoadMore finds no more pages.
     */
    private void refresh() {
        hasMore = true;
        page = 1;
        srl.T(true);
        loadPage(page);
    }

    /**
     * The parameter shadows the page field, so inside the observer page is the page that was
     * requested, not the field's current value.
     */
    private void loadPage(int page) {
        ApiClient
                .getService(asContext())
                .getNewsList(page, 10, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<AudioVisualBeanList>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull FSNewsResultBaseBean<AudioVisualBeanList> fsNewsResultBaseBean) {
                        // Indicators are finished before any check, so they end even for a null or
                        // unsuccessful response.
                        finishRefreshing();
                        // Example: page 4 returns an empty list, hasMore stays false, and the next
                        // pull-up shows the no-more toast without sending a request.
                        hasMore = false;
                        if (fsNewsResultBaseBean == null || fsNewsResultBaseBean.getData() == null) {
                            return;
                        }
                        // A result above 0 is treated as success and below 0 shows the server
                        // message; exactly 0 only finishes the indicators.
                        if (fsNewsResultBaseBean.getResult() > 0) {
                            if (newsItems == null) {
                                newsItems = new ArrayList<>();
                            }
                            // Page 1 clears the list before appending, so a refresh replaces the
                            // old items instead of adding to them.
                            if (page == 1) {
                                newsItems.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // The size before appending is where the inserted range starts: 20
                            // existing items plus 10 new gives notifyItemRangeInserted(20, 10),
                            // and an empty page gives a count of 0.
                            int size = newsItems.size();
                            // A non-empty page turns hasMore back on; an empty page shows the
                            // no-more-content toast and leaves hasMore false.
                            if (fsNewsResultBaseBean.getData().getResult().size() > 0) {
                                hasMore = true;
                                newsItems.addAll(fsNewsResultBaseBean.getData().getResult());
                            } else {
                                if (page != 0)
                                    ToastUtils2.showCenterToast(asContext(), getString(R.string.string_no_more_content));
                            }
                            adapter.notifyItemRangeInserted(size, newsItems.size() - size);
                            // playVideoAt only searches rows currently attached to rv, so autoplay
                            // of row 0 runs 250 ms later, after the inserted rows can be laid out;
                            // any exception it throws is ignored and the loaded list stays as it
                            // is.
                            if (page == 1) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            playVideoAt(0);
                                        } catch (Exception ignore) {
                                        }
                                    }
                                }, 250);
                            }
                        } else if (fsNewsResultBaseBean.getResult() < 0) {
                            ToastUtils2.showCenterToast(asContext(), fsNewsResultBaseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        finishRefreshing();
                        // Example: a failed loadPage(3) sets the field back to 2, and a failed
                        // page 1 leaves it at 1.
                        if (page > 1) {
                            VideoMixVideoListModeActivityOld.this.page = page - 1;
                        }
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.erroe_data));
                    }


                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Orientation is forced back to portrait if anything changed it, and clearing playingPosition
     * lets the scroll handler start another row.
     */
    private void stopPlayback() {
        videoPlayer.z();
        if (videoPlayer.g()) {
            videoPlayer.j();
        }
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        playingPosition = -1;
    }

    /**
     * Called after every response and error, and when no more pages remain, so the refresh layout
     * never stays in a loading state.
     */
    private void finishRefreshing() {
        srl.A();
        srl.a0();
    }

    /**
     * Scans only rows attached to rv and picks the first whose holder's getViewType() equals
     * position; if no such row is attached, nothing plays and playingPosition keeps its value.
     * Each child's tag must be a NewsVideoViewHolder.
     */
    private void playVideoAt(int position) {
        int count = rv.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = rv.getChildAt(i);
            NewsVideoViewHolder holder = (NewsVideoViewHolder) view.getTag();
            if (holder.getViewType() != position) continue;
            videoPlayer.z();
            PlayerUtil.stopOtherPlayers(videoPlayer);
            NewsItemBean bean = newsItems.get(position);
            // The item's video URL is passed through the cache manager and the returned URL is
            // what gets played and logged.
            String proxyUrl = urlProvider.getCachedUrl(bean.getVideoUrl());
            FsLog.logLong("startPlay: position: " + position + "  url: " + proxyUrl);
            videoPlayer.F(proxyUrl, RequestHeaders.getHeaders());
            titleComponent.setTitle(bean.getName());
            videoController.showPrepareView(holder.getPrepareView(), true);
            // Index 0 puts the player under the container's other children in drawing order, so
            // the prepare view shown above can cover it.
            holder.getVideoContainer().addView(videoPlayer, 0);
            videoPlayer.start();
            playingPosition = position;
            break;
        }
    }

    @Override
    protected void initViews() {
        // The URL provider and player are created before refresh(), because first-page autoplay
        // uses both.
        urlProvider = VideoCacheManager.getInstance(asContext());
        initPlayer();
        refresh();
    }

    @Override
    protected void initData() {
        // EventBus.f().v(this) here is matched by EventBus.f().A(this) in onDestroy, so
        // onStringEvent receives messages only between these two calls.
        EventBus.f().v(this);
        tv_title.setText("视频");
        StatusBarUtils.setStatusBarPadding(asContext(), v_padding);
        v_padding.setBackgroundColor(getColor(R.color.color_2c));
        btn_return.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                exitToMain();
            }
        });
        right_button.setVisibility(View.VISIBLE);
        right_button.setImageResource(R.mipmap.ic_search);
        right_button.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("searchHint", "搜索你关心的柠檬视频");
                bundle.putString("type", "3");
                bundle.putString("recommendationType", "3");
                // The search screen is opened by its class name, with the hint and type values
                // passed in the bundle.
                ActivityNavigator.navigate(asContext(), "com.mivefen.bm_home.activity.NewsTypeSearchActivity", bundle);
            }
        });

        layoutManager = new LinearLayoutManager(asContext());
        rv.setLayoutManager(layoutManager);
        ItemSpacingDecoration decoration = new ItemSpacingDecoration(asContext()); // 给item设置间距
        rv.h(decoration);
        adapter = new NewsListAdapter();
        adapter.setData(newsItems);
        // The adapter reports a position, which indexes newsItems to open that item or to play its
        // video.
        adapter.setItemClickListener(new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                NewsNavigator.openNewsItemByType(asContext(), newsItems.get(result));
            }
        });
        adapter.setVideoClickListener(new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                playVideoAt(result);
            }
        });
        rv.setAdapter(adapter);
        // In b, if the row's player container holds the shared player as its first child and
        // videoPlayer.g() returns false, playback stops and playingPosition is cleared.
        rv.j(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void b(View view) {
                FrameLayout frameLayout = view.findViewById(R.id.fl_player_container);
                View v = frameLayout.getChildAt(0);
                if (v != null && v == videoPlayer && !videoPlayer.g()) {
                    stopPlayback();
                }
            }

            @Override
            public void d(View view) {
            }
        });
        // When scrolling comes to rest, plays the first attached row whose video container is
        // fully visible.
        rv.l(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playFullyVisibleItem(recyclerView);
                }
            }

            private void playFullyVisibleItem(RecyclerView rv) {
                if (rv == null) return;
                int count = rv.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = rv.getChildAt(i);
                    if (view == null) continue;
                    NewsVideoViewHolder holder = (NewsVideoViewHolder) view.getTag();
                    // Reaching the row that is already playing ends the search, so rows after it
                    // in child order are not started even if fully visible.
                    if (playingPosition == holder.getViewType()) return;
                    // Example: for a container 300 px tall, the local visible rect is top 0 and
                    // bottom 300 only when it is fully shown; a container clipped at the top gets
                    // a top above 0 and is skipped.
                    Rect rect = new Rect();
                    holder.getVideoContainer().getLocalVisibleRect(rect);
                    int height = holder.getVideoContainer().getHeight();
                    if (rect.top == 0 && rect.bottom == height) { // 播放器容器完全可见时才开始播放
                        playVideoAt(holder.getViewType());
                        return;
                    }
                }
            }
        });

        // The header uses the same background colour as the status bar padding.
        RefreshHeader refreshHeader = new RefreshHeader(asContext());
        refreshHeader.setBackgroundColor(getColor(R.color.color_2c));
        srl.w(refreshHeader);
        srl.n0(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh(); // 下拉刷新
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is increased before the request and is decreased again if the request fails,
                // so the next pull-up retries that page.
                if (hasMore) {
                    page++;
                    loadPage(page); // 上拉加载
                } else {
                    // When no pages remain, the indicators are finished and srl.T(false) is
                    // called; a later refresh() calls srl.T(true) again.
                    ToastUtils2.showShortToast(asContext(), R.string.string_no_more_content);
                    finishRefreshing();
                    srl.T(false);
                }
            }
        });
    }

    /**
     * Builds the player and its controller once. The state listener is what records savedPosition:
     * on idle it copies playingPosition there and clears playingPosition. The controller
     * components are added in the order shown.
     */
    protected void initPlayer() {
        videoPlayer = new VideoView<>(asContext());
        videoPlayer.setOnStateChangeListener(new VideoView.b_2() {
            @Override
            public void a(int playState) {
                if (playState == VideoView.STATE_IDLE) {
                    PlayerUtil.stopOtherPlayers(videoPlayer);
                    savedPosition = playingPosition;
                    playingPosition = -1;
                }
            }
        });
        videoController = new VideoControllerLayout(asContext());
        completionComponent = new b_2(asContext());
        videoController.addComponent(completionComponent);
        errorComponent = new a_2(asContext());
        videoController.addComponent(errorComponent);
        titleComponent = new VideoTitleView(asContext());
        videoController.addComponent(titleComponent);
        videoController.addComponent(new ListPlayerComponent(asContext()));
        videoController.addComponent(new c_2(asContext()));
        videoController.setEnableOrientation(true);

        videoPlayer.setVideoController(videoController);
    }

    /**
     * stopPlayback clears playingPosition but not savedPosition, so only the idle listener decides
     * which row onResume restarts.
     */
    protected void pausePlayback() {
        stopPlayback();
    }

    protected void resumePlayback() {
        // -1 means no row was recorded; otherwise the saved row plays again, but only if it is
        // still attached to rv.
        if (savedPosition == -1) return;
        int position = savedPosition;
        playVideoAt(position);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_video_mix_video_list_mode;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.f().A(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePlayback();
    }

    /**
     * ThreadMode.MAIN delivers the message on the main thread, so refresh() can touch the views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage message) {
        // Any REFRESH event reloads from page 1. The current newsItems are replaced when the
        // first page arrives.
        if (message.getType() == EventMessage.REFRESH) {
            refresh();
        }
    }
}
