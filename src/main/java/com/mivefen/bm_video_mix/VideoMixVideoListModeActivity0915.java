/*
 * Shows a paged, pull-to-refresh list of videos that all share one inline player. loadPage fetches
 * 10 items per page on an IO thread and appends them to newsItems, the same list the
 * NewsListAdapter shows. Page 1 clears the list first and, 250 ms later, starts item 0. playAt
 * moves the single VideoView into the matching row's container and records playingPosition. When
 * scrolling settles, the first row whose video area is fully visible is played; a player state of
 * 0 moves playingPosition into pausedPosition, which onResume replays after onPause stopped
 * playback.
 */
package com.mivefen.bm_video_mix;

import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.helper.RequestHeaders;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.databean.innerbean.AudioVisualBeanList;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.PlayerUtil;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.widget.verticalvideoviewerlayout.RefreshHeader;
import com.mivefen.widget.verticalvideoviewerlayout.VideoControllerLayout;
import com.mivefen.widget.verticalvideoviewerlayout.VideoCacheManager;
import com.mivefen.widget.verticalvideoviewerlayout.VideoTitleView;
import com.mivefen.widget.verticalvideoviewerlayout.list.ItemSpacingDecoration;
import com.mivefen.widget.verticalvideoviewerlayout.list.ListPlayerComponent;
import com.mivefen.widget.verticalvideoviewerlayout.list.NewsListAdapter;
import com.mivefen.widget.verticalvideoviewerlayout.list.NewsVideoViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import refreshapi.RefreshLayout;

import refreshlistener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import navigation.ActivityNavigator;
import navigation.SafeClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.doikki.videoplayer.player.VideoView;

public class VideoMixVideoListModeActivity0915 extends ButterKnifeActivity {


    /**
     * Status-bar spacer, tinted with color_21 in initData.
     */
    @BindView(R2.id.v_padding)
    View v_padding;//状态栏

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_video_mix_video_list_mode;
    }


    @BindView(R2.id.srl)
    SmartRefreshLayout srl;
    @BindView(R2.id.rv)
    RecyclerView rv;
    @BindView(R2.id.tv_key)
    TextView tv_key;          //搜索
    @BindView(R2.id.iv_app_icon)        //logo
            ImageView iv_app_icon;
    @BindView(R2.id.iv_right_button)      //我的
            ImageView iv_right_button;
    /**
     * Cleared whenever a page reply arrives and set again only if that reply has items; onLoadMore
     * checks it before asking for the next page.
     */
    private boolean hasMore = true;
    /**
     * Last page requested; onLoadMore increments it and onError rolls it back.
     */
    private int page = 1;
    private LinearLayoutManager layoutManager;

    private NewsListAdapter adapter;

    /**
     * One VideoView shared by every row: playAt detaches it from its old row before adding it to a
     * new one.
     */
    protected VideoView player;
    /**
     * Maps each item's video URL to the proxy URL that playAt hands to the player.
     */
    private VideoCacheManager urlResolver;
    protected VideoControllerLayout videoController;
    protected xyz.doikki.videocontroller.component.b_2 controlComponent;
    protected xyz.doikki.videocontroller.component.a_2 statusComponent;
    protected VideoTitleView titleComponent;

    /**
     * -1 means no row is playing. playFullyVisibleItem compares rows against it so the same item
     * is not restarted.
     */
    protected int playingPosition = -1;
    /**
     * Set from playingPosition when the player reports state 0. resumePlayer replays it, and -1
     * means there is nothing to resume.
     */
    protected int pausedPosition = -1;

    private RequestOptions requestOptions;

    @Override
    protected void initViews() {
        // Both urlResolver and the player must exist before refresh, because page 1's reply
        // schedules playAt(0), which uses them.
        urlResolver = VideoCacheManager.getInstance(asContext());

        initPlayer();

        refresh();


    }

    @Override
    protected void initData() {
        EventBus.f().v(this);
        //状态栏
        StatusBarUtils.applyStatusBarPadding(asContext(), v_padding);
        v_padding.setBackgroundColor(getColor(R.color.color_21));


        // Must be built before loadHeadImage, which applies it to both the resource and the URL
        // load.
        requestOptions = new RequestOptions();
        requestOptions.J0(AppConfig.toTransformation(new RoundedCornersTransformation(asContext(), 100)));
        requestOptions.x(R.mipmap.ic_mini_user_center);
        loadHeadImage();


        tv_key.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

                // Opens the search screen by class name with the hint string and two type extras,
                // both "3".
                Bundle bundle = new Bundle();
                bundle.putString("searchHint", getString(R.string.string_search_lemon_video));
                bundle.putString("type", "3");
                bundle.putString("recommendationType", "3");
                ActivityNavigator.openWithBundle(asContext(), "com.mivefen.bm_home.activity.NewsTypeSearchActivity", bundle);
            }
        });


        iv_app_icon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                exitToMain();
            }
        });
        iv_right_button.setVisibility(View.VISIBLE);
        iv_right_button.setImageResource(R.mipmap.ic_search);
        iv_right_button.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ActivityNavigator.open(asContext(), "com.mivefen.bm_me.MineActivity");
            }
        });


        layoutManager = new LinearLayoutManager(asContext());
        rv.setLayoutManager(layoutManager);
        ItemSpacingDecoration itemDecoration = new ItemSpacingDecoration(asContext());
        rv.h(itemDecoration);

        // The adapter gets the same newsItems instance that loadPage fills, so later appends show
        // once the notify calls run.
        adapter = new NewsListAdapter();
        adapter.setItems(newsItems);
        adapter.setOnItemClickCallback(new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer position) {
                // position indexes newsItems, and the item is opened according to its type.
                NewsNavigator.openNewsItemByType(asContext(), newsItems.get(position));
            }
        });
        adapter.setOnPlayClickCallback(new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer integer) {
                playAt(integer);
            }
        });
        rv.setAdapter(adapter);
        // If the given row's player container has the shared player as its first child and
        // player.g() returns false, stopPlayback runs and clears playingPosition. playAt always
        // inserts the player at child index 0, which is what this check looks for.
        rv.j(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void b(View view) {
                FrameLayout playerContainer = view.findViewById(R.id.fl_player_container);
                View v = playerContainer.getChildAt(0);
                if (v != null && v == player && !player.g()) {
                    stopPlayback();
                }
            }

            @Override
            public void d(View view) {

            }
        });
        rv.l(new RecyclerView.OnScrollListener() {

            // 播放第一个完整可见的视频
            private void playFullyVisibleItem(RecyclerView rv) {
                // Scans attached rows from top to bottom. If the playing row is reached before any
                // fully visible one, playback stays where it is. Otherwise the first row whose
                // video container is fully visible is played.
                if (rv == null) {
                    return;
                }
                int visibleCount = rv.getChildCount();
                for (int i = 0; i < visibleCount; i++) {
                    View itemView = rv.getChildAt(i);
                    if (itemView == null) {
                        continue;
                    }
                    // The cast relies on every row's tag being a NewsVideoViewHolder.
                    NewsVideoViewHolder holder = (NewsVideoViewHolder) itemView.getTag();
                    if (playingPosition == holder.b()) {
                        return;
                    }
                    Rect rect = new Rect();
                    holder.getVideoContainer().getLocalVisibleRect(rect);
                    int height = holder.getVideoContainer().getHeight();
                    // A container of height 400 is fully visible only when its local visible rect
                    // runs from 0 to 400; a top of 120 means it is clipped and it is skipped.
                    if (rect.top == 0 && rect.bottom == height) {
                        playAt(holder.b());
                        return;
                    }
                }
            }

            @Override
            public void a(RecyclerView rv, int newState) {
                super.a(rv, newState);
                // Only acts once scrolling has settled, so rows passing by during a fling do not
                // start playback.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playFullyVisibleItem(rv);
                }
            }
        });
        RefreshHeader header = new RefreshHeader(asContext());
        header.setBackgroundColor(getColor(R.color.color_2c));
        srl.w(header);

        srl.n0(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                srl.T(true);
                refresh();
            }

            @Override
            public void onLoadMore(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                // For example, with page 3 loaded this requests page 4; if that request fails,
                // onError sets page back to 3.
                if (hasMore) {
                    page++;
                    loadPage(page);
                } else {
                    ToastUtils2.showShortToast(asContext(), R.string.string_no_more_content);
                    finishRefresh();
                    srl.T(false);
                }

            }
        });

    }


    /**
     * Resets paging and reloads from page 1. Items from the page-1 reply replace newsItems.
     */
    private void refresh() {
        hasMore = true;
        page = 1;
        loadPage(page);
    }


    private List<NewsItemBean> newsItems = new ArrayList<>();

    /**
     * 加载
     */
    private void loadPage(final int page) {
        // Ten items per page; results are observed on the main thread because the adapter and
        // toasts are touched.
        ApiClient.getService(asContext()).getAudioVisualList(page, 10, "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<AudioVisualBeanList>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull FSNewsResultBaseBean<AudioVisualBeanList> o) {
                        finishRefresh();
                        // Stays false unless this reply carries at least one item, so an empty
                        // page stops further load-more requests.
                        hasMore = false;
                        if (o != null && o.getData() != null) {
                            // A result above 0 is handled as success and one below 0 shows the
                            // server's message; 0 changes nothing except hasMore.
                            if (o.getResult() > 0) {
                                if (newsItems == null) {
                                    newsItems = new ArrayList<NewsItemBean>();
                                }
                                // Page 1 replaces the list, so it is cleared and the adapter
                                // notified before new items are appended.
                                if (page == 1) {
                                    newsItems.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                // The size before appending is where the inserted range starts.
                                // With 10 items and 10 new ones, rows 10 to 19 are inserted; an
                                // empty page inserts a range of 0.
                                int position = newsItems.size();
                                if (o.getData().getResult().size() > 0) {
                                    hasMore = true;
                                    newsItems.addAll(o.getData().getResult());
                                } else {
                                    if (page != 0) {
                                        ToastUtils2.showCenterToast(asContext(), getString(R.string.string_no_more_content));
                                    }
                                }
                                adapter.notifyItemRangeInserted(position, newsItems.size() - position);

                                if (page == 1) {
                                    // The 250 ms delay lets the RecyclerView lay out the new rows
                                    // first, since playAt only finds rows that are already
                                    // attached.
                                    new Handler().postDelayed(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        playAt(0);
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            }, 250
                                    );
                                }
                            } else if (o.getResult() < 0) {
                                ToastUtils2.showCenterToast(asContext(), o.getMsg());
                            }

                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        finishRefresh();
                        // Rolls page back so the next load-more retries the page that failed; page
                        // 1 is left unchanged.
                        if (page > 1) {
                            VideoMixVideoListModeActivity0915.this.page = page - 1;
                        }
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    private void finishRefresh() {
        srl.A();
        srl.a0();
    }

    /**
     * Searches only the attached rows for the one bound to position; if that row is not attached,
     * nothing plays and playingPosition is unchanged.
     */
    private void playAt(int position) {
        int visibleCount = rv.getChildCount();
        for (int i = 0; i < visibleCount; i++) {
            View itemView = rv.getChildAt(i);
            NewsVideoViewHolder holder = (NewsVideoViewHolder) itemView.getTag();
            if (holder.b() == position) {
                player.z();
                // A view can have only one parent, so the shared player must be detached from its
                // previous row before addView.
                PlayerUtil.removeFromParent(player);

                NewsItemBean itemBean = newsItems.get(position);

                String url = urlResolver.getProxyUrl(itemBean.getVideoUrl());
                FsLog.debug("startPlay: position: " + position + "  url: " + url);
                // Plays the proxied URL with the headers from RequestHeaders.
                player.F(
                        url, RequestHeaders.getHeaders()
                );
                titleComponent.setTitle(itemBean.getName());
                videoController.h(holder.getPrepareView(), true);
                // Inserted at index 0, which the child-state listener's getChildAt(0) check relies
                // on.
                holder.getVideoContainer().addView(player, 0);
                player.start();
                playingPosition = position;
                break;
            }
        }
    }

    protected void initPlayer() {
        // The state listener below detaches the player when the state is 0 and saves the position
        // for resumePlayer.
        player = new VideoView<>(asContext());
        player.setOnStateChangeListener(new VideoView.b_2() {
            @Override
            public void a(int playState) {
                //播放器空闲时，重置状态
                if (playState == 0) {
                    PlayerUtil.removeFromParent(player);
                    pausedPosition = playingPosition;
                    playingPosition = -1;
                }
            }
        });
        videoController = new VideoControllerLayout(asContext());
        controlComponent = new xyz.doikki.videocontroller.component.b_2(asContext());
        videoController.j(controlComponent);

        statusComponent = new xyz.doikki.videocontroller.component.a_2(asContext());
        videoController.j(statusComponent);

        // Kept in a field so playAt can set each item's name as the title.
        titleComponent = new VideoTitleView(asContext());
        videoController.j(titleComponent);

        videoController.j(new ListPlayerComponent(asContext()));

        videoController.j(new xyz.doikki.videocontroller.component.c_2(asContext()));
        // Orientation switching is enabled, which is why stopPlayback forces portrait again.
        videoController.setEnableOrientation(true);

        player.setVideoController(videoController);
    }


    protected void pausePlayer() {
        stopPlayback();
    }

    protected void resumePlayer() {
        // Nothing was playing before the pause, so there is nothing to restart.
        if (pausedPosition == -1) {
            return;
        }
        playAt(pausedPosition);
    }

    private void stopPlayback() {
        player.z();
        if (player.g()) {
            player.j();
        }

        // Returns to portrait if any other orientation is requested when playback stops.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        playingPosition = -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.f().A(this);
    }

    @Override
    public void onPause() {
        // Leaving the screen stops playback; the position was saved earlier only if the player had
        // reported state 0.
        super.onPause();
        pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePlayer();
    }

    /**
     * 加载头像
     */
    private void loadHeadImage() {
        // Reads the avatar URL from the "headImg" preference; an empty value shows the default
        // icon.
        String headImage = PreferenceStore.getInstance(asContext()).getString("headImg", "");
        if (TextUtils.isEmpty(headImage)) {
            ImageLoader2.loadResource(asContext(), R.mipmap.ic_mini_user_center)
                    .a(requestOptions)
                    .i1(iv_right_button);
        } else {
            ImageLoader2.loadUrl(asContext(), headImage)
                    .a(requestOptions).i1(iv_right_button);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage eventMessage) {

        int code = eventMessage.getCode();

        // Account and profile changes reload the avatar; only an account change reloads the list
        // from page 1.
        if (code == EventMessage.CODE_ACCOUNT_CHANGED || code == EventMessage.CODE_PROFILE_CHANGED) {
            loadHeadImage();
        }

        if (code == EventMessage.CODE_ACCOUNT_CHANGED) {
            refresh();
        }
    }

}
