/*
 * Presents one news video in a full-screen popup by moving the shared player view out of its
 * current parent into this popup's container, with the title, source, description, follow, like
 * and collect controls and a paged list of related videos below it. showNews binds the header,
 * resizes the container to the video's aspect ratio and attaches the player. It then shows the
 * popup, requests the first page and swaps in this object as the player listener. Scroll listeners
 * pause the popup player, choose the list holder that owns playback and schedule the next page. On
 * dismiss, the player view goes back to its original parent, paging is reset and the earlier
 * listener is restored. All player access goes through PlayerManager keyed by context.hashCode(),
 * and initData must have located the views before showNews runs.
 */
package com.mivefen.widget.videoitem;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.databean.MediaStatus;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.EventPoster;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.DescLayout;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.interfacetoolkit.helper.ChangShaNewsReadHelper;
import com.mivefen.interfacetoolkit.helper.InteractionApiHelper;
import com.mivefen.interfacetoolkit.model.ChangShaCommonItemResultBean;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.normal.ChangShaUserNormalOperatorResultBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.interfacetoolkit.share.NewsSharePopup;
import com.mivefen.player.PlayerManager;
import com.mivefen.player.widget.VideoPlayerController;
import com.mivefen.widget.R;
import com.mivefen.widget.bottomtoolbar.BottomToolBar;
import com.mivefen.widget.dialog.changsha.ChangShaSimpleCommentDialog;
import com.mivefen.widget.pageviewslayout.PageViewsLayout;
import com.mivefen.widget.recycleview.BaseNewsHolder;
import com.mivefen.widget.videoitem.changsha.ChangShaVideoAdapter;
import com.mivefen.widget.videoitem.changsha.ChangShaVideoViewHolder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import callback.ResultCallback;
import router.ActivityNavigator;
import listener.SafeClickListener;

/**
 * Acts as the click listener for the top share and close icons and, only while shown, as the
 * player's PlayerListener. Every PlayerManager call uses context.hashCode() as the key, so the
 * popup always drives the player belonging to its hosting context rather than holding a player of
 * its own.
 */
public class VideoItemPopup extends BasePopupWindow implements View.OnClickListener, VideoPlayerController.PlayerListener {

    // region UI Components

    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private RecyclerView recyclerView;

    private ImageView shareButton;      // Top share button
    private ImageView closeButton;      // Top close button

    private TextView titleView;         // Video title
    private TextView fullTitleView;
    private TextView sourceView;        // Source name
    private TextView dateView;          // Publish date
    private TextView followButton;      // Follow / Subscribe button

    private PageViewsLayout pageViewsLayout; // Page view count

    private DescLayout descLayout;      // Video description

    private BottomToolBar bottomToolBar; // Bottom toolbar (comment, like, collect, share)

    private ImageView playIconView;     // Play icon on restore button
    private ImageView restoreButton;    // Cover over video; click restores playback

    private FrameLayout playerContainer; // Player container
    /**
     * Captured in showNews as the player view's parent just before the view is detached. onDismiss
     * re-adds the view here, and both share actions use it as the anchor view for the share popup.
     */
    private ViewGroup originalParent;    // Original parent of player

    private TextView loadingView;        // Bottom loading indicator

    private View contentView;
    private View statusBarView;

    // endregion

    // region Data / Adapter

    private ChangShaVideoAdapter videoAdapter;
    private ChangShaNewsItem newsItem;               // Current selected news item
    /**
     * Grows by one page per non-empty response, and the whole list is handed to the adapter again
     * after each append. onDismiss clears it so the next showing starts from an empty list.
     */
    private List<ChangShaNewsItem> newsList = new ArrayList<>(); // Related video list
    private RequestOptions requestOptions;           // Glide options for cover
    private BaseNewsHolder.ItemListener adapterCallback;
    /**
     * Read from the player in showNews before this popup installs itself, and put back at the end
     * of every onDismiss path so the previous owner receives player callbacks again.
     */
    private VideoPlayerController.PlayerListener previousPlayerCallback; // Player listener restored on dismiss
    /**
     * Invoked from onDismiss when the login state changed while shown, when the player returns
     * home but is not playing, or when the player view had already left the popup container.
     */
    private VideoPlayerController.ActionCallback dismissListener;
    private VideoPlayerController.PlayStateListener playerEventListener;

    private NewsSharePopup shareHelper;             // Share helper
    private ChangShaSimpleCommentDialog commentDialog;        // Comment dialog

    /**
     * Created on the thread that builds the popup, which is the UI thread for a popup. It delays
     * the next-page load by 500 ms after the list bottom is reached.
     */
    private Handler handler = new Handler();

    // endregion

    // region Scroll / Paging

    private LinearLayoutManager layoutManager;       // For vertical scroll
    /**
     * Set to true by the offset listener whenever the app bar leaves the top. It is cleared when
     * the bar returns to offset 0 with no player in the container, or by an item action while the
     * bar is already at the top.
     */
    private boolean autoPlayPending = false;           // Whether to auto start play when back to top
    /**
     * Keeps one delayed load per bottom hit. It becomes true when a load is scheduled and false
     * again only when a page arrives with items, so an empty page or an error leaves automatic
     * loading switched off.
     */
    private boolean scrollLoadPending = false;        // Whether bottom loading callback is pending
    /**
     * Holds the last AppBarLayout offset: 0 when fully expanded and increasingly negative as it
     * collapses. The idle-scroll listener compares its absolute value with a third of the total
     * scroll range.
     */
    private int scrollOffset;                        // AppBarLayout vertical offset
    private boolean loadingMore = false;             // Whether currently loading more
    /**
     * Starts at 1, advances only after a page that contains items, and is reset to 1 on dismiss.
     */
    private int pageIndex = 1;            // Next page index to request
    /**
     * Chosen in showNews from the news title and sent with every related-list request.
     */
    private String keyword = "";

    // endregion

    // region State

    private boolean enabled = true;                  // Whether popup is allowed to be shown
    private boolean likeInProgress = false;          // Guard for like request
    /**
     * Snapshot of the stored "isLogin" flag taken in showNews. onDismiss compares it with the
     * current value to choose its cleanup path.
     */
    private boolean wasLoggedIn = false;             // Login state when popup shown
    private long createTime;

    /**
     * Holds the video's reported size when read in showNews, then resizePlayer replaces it with
     * the on-screen container width.
     */
    private int playerWidth = 0;                     // Prepared player width
    private int playerHeight = 0;                    // Prepared player height

    // Preference store
    protected PreferenceStore prefs;

    // endregion

    public VideoItemPopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated by BasePopupWindow. All views looked up in initData and
        // initViewsAndToolbar must exist in it.
        return R.layout.popup_video_item;
    }

    // region Binding & UI State Helpers

    private void followSource() {
        showProgress();
        InteractionApiHelper.fetchSourceHostOperator(
                context,
                newsItem.getSourceHostId(),
                new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                    @Override
                    public void onFailure(ChangShaUserNormalOperatorResultBean model) {
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(ChangShaUserNormalOperatorResultBean model) {
                        dismissProgress();
                        followButton.setText(context.getString(R.string.followed));
                        newsItem.setHasSubscribedSourceHost(1);

                        TaskSubmitInfo taskSubmitInfo = new TaskSubmitInfo(newsItem.getSourceHostId());
                        PointTaskManager.getInstance().doMemberPoint(context, 6, taskSubmitInfo);
                        EventPoster.postEvent();
                    }
                }
        );
    }

    /**
     * Reverse of followSource for the same source host. On success the subscribed flag returns to
     * 0 and the label to "follow"; no point task is submitted. A failure only hides the progress
     * indicator and leaves the button unchanged.
     */
    private void unfollowSource() {
        showProgress();
        InteractionApiHelper.queryOperatorBySourceHost(
                context,
                newsItem.getSourceHostId(),
                new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                    @Override
                    public void onFailure(ChangShaUserNormalOperatorResultBean model) {
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(ChangShaUserNormalOperatorResultBean model) {
                        dismissProgress();
                        followButton.setText(context.getString(R.string.follow));
                        newsItem.setHasSubscribedSourceHost(0);
                        EventPoster.postEvent();
                    }
                }
        );
    }

    // endregion

    // region Data Loading

    private void loadNewsPage() {
        // Requests page pageIndex of the channel's video list, 10 items per page, passing the
        // current news id and keyword. Work runs on the IO scheduler and results arrive on the
        // main thread. For example, the first call asks for page 1; a response of 10 items leaves
        // newsList at 10 and pageIndex at 2. A null result or null data returns without touching
        // any state.
        NewsApiClient.getApiService(context)
                .listVideoNewsOfChannel(newsItem.getChannelId(),newsItem.getDocumentNewsId(),keyword,pageIndex,10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaNewsItem>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaNewsItem> result) {
                        if (result == null || result.getData() == null) {
                            return;
                        }

                        // Only a non-empty page advances pageIndex and re-arms bottom loading. An
                        // empty page leaves both unchanged, so the list stays as it was and no
                        // further automatic loads are scheduled.
                        if (result.getData().size()>0) {
                            loadingView.setVisibility(View.VISIBLE);
                            pageIndex++;
                            newsList.addAll(result.getData());
                            videoAdapter.setItems(newsList);
                            scrollLoadPending = false;
                            loadingMore = false;
                        }
                        // Hide the loading indicator
                       loadingView.setVisibility(View.GONE);
                    }

                    // On failure the indicator stays visible with a toast. scrollLoadPending is
                    // not cleared here, so later bottom scrolling does not retry by itself.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        loadingMore = false;
                        loadingView.setVisibility(View.VISIBLE);
                        FsLog.logLong(e.toString());
                        ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.request_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Redraws the whole related list and loads the current item's cover into the restore cover.
     * The image is sized by requestOptions, which holds the container size recorded in initData.
     */
    private void refreshCover() {
        videoAdapter.notifyDataSetChanged();
        ImageLoader2
                .load(context, newsItem.getTitlePic1UploadFilePath())
                .apply(requestOptions)
                .into(restoreButton);
    }

    // Load follow, collect and like status
    private void loadMediaStatus() {
        ApiClient.getApiService(context)
                .getMediaStatus(newsItem.getDocumentNewsId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<MediaStatus>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<MediaStatus> result) {
                        // Only the button label and the toolbar states change here. The item's
                        // subscribed, favorite and agree flags are not updated, so the follow,
                        // like and collect clicks still branch on the item's own values.
                        if (result != null && result.getData() != null) {
                            if (result.getData().isFollow()) {
                                followButton.setText(context.getString(R.string.followed));
                            } else {
                                followButton.setText(context.getString(R.string.follow));
                            }
                            bottomToolBar.setCollect(result.getData().isCollect());
                            bottomToolBar.setLike(result.getData().isStar());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.request_failed));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shared by showNews and the login-changed refresh so both paths sync the follow button and
     * source label in the same way.
     */
    private void updateSourceAndFollow(ChangShaNewsItem item) {
        updateFollowButton(item);
        updateSourceVisibility(item);
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the header when following is not
     * offered. The label depends only on whether the subscribed count is positive.
     */
    private void updateFollowButton(ChangShaNewsItem item) {
        if (item.isShowMediaFollowButton()) {
            followButton.setVisibility(View.VISIBLE);
            if (item.getHasSubscribedSourceHost() > 0) {
                followButton.setText(context.getString(R.string.followed));
            } else {
                followButton.setText(context.getString(R.string.follow));
            }
        } else {
            followButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only visibility is decided here; the source text itself is set in showNews. GONE removes the
     * label's space entirely.
     */
    private void updateSourceVisibility(ChangShaNewsItem item) {
        String sourceName = item.getSourceName();
        // The source view is shown only when isShowSource is positive.
        if (item.getIsShowSource() > 0) {
            sourceView.setVisibility(View.VISIBLE);
        } else {
            sourceView.setVisibility(View.GONE);
        }
    }

    // Screen height minus status bar height
    private int computeContentHeight() {
        int screenHeight = ScreenUtils.getScreenHeight(context);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        return screenHeight - statusBarHeight;
    }

    // endregion

    // region Initialization

    private void initRecyclerView() {
        contentView = rootView.findViewById(R.id.layout_video_content);

        loadingView = rootView.findViewById(R.id.tv_load_more);
        loadingView.setVisibility(View.INVISIBLE);
        recyclerView = rootView.findViewById(R.id.rv_related_video);
        videoAdapter = new ChangShaVideoAdapter();
        // An item action puts the cover and play icon back over the popup player. If the app bar
        // is already at the top, autoPlayPending is cleared so the offset listener does not later
        // reset the list holder.
        videoAdapter.setItemListener(new BaseNewsHolder.ItemListener() {
            @Override
            public void onItemAction(Object data) {
                // Show the cover and play icon again
                playIconView.setVisibility(View.VISIBLE);
                restoreButton.setVisibility(View.VISIBLE);

                if (scrollOffset==0) {
                    autoPlayPending = false;
                }
            }
        });
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(
                LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(videoAdapter);

        recyclerView.addItemDecoration(
                new DividerItemDecoration(context)
        );

        // On scroll idle, pause the popup player and track the visible video holder
        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // Get visible items
                            if (layoutManager.getChildCount() > 0) {
                                // Acts only when the bar has collapsed past a third of its range.
                                // For example, with a total range of 900 the threshold is 300, so
                                // an offset of -450 qualifies. The popup player is paused only
                                // when its view is still inside the container.
                                if (Math.abs(scrollOffset) > appBarLayout.getTotalScrollRange() / 3) {
                                    if (playerContainer.getChildCount() > 0) {
                                        // Pause playback when big scroll offset and a player exists
                                        stopPlayback();
                                        playIconView.setVisibility(View.VISIBLE);
                                        restoreButton.setVisibility(View.VISIBLE);
                                    }

                                    // Despite the names, the first variable holds the last visible
                                    // position and the second holds the first visible position.
                                    int firstCompletelyVisible = layoutManager.findLastVisibleItemPosition();
                                    int lastCompletelyVisible = layoutManager.findFirstVisibleItemPosition();

                                    FsLog.logLong(scrollOffset + "-----------" + firstCompletelyVisible + "==========================" + lastCompletelyVisible);

                                    int targetPosition = firstCompletelyVisible;
                                    // If more than one row apart and scrollOffset already very negative, use position 1
                                    if (firstCompletelyVisible - lastCompletelyVisible > 1 && scrollOffset < -1200) {
                                        targetPosition = 1;
                                    } else {
                                        targetPosition = 0;
                                    }
                                    // A holder is adopted only if its view is laid out and it is a
                                    // ChangShaVideoViewHolder. Switching to a different holder
                                    // resets the old one first, and the player's controls are then
                                    // hidden.
                                    View itemView = layoutManager.findViewByPosition(targetPosition);
                                    if (itemView != null) {
                                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);

                                        if (holder instanceof ChangShaVideoViewHolder) {
                                            // If currently active holder differs, reset UI of previous
                                            if (holder != videoAdapter.playingVideoHolder) {
                                                videoAdapter.resetPlayingHolder();
                                            }
                                            videoAdapter.playingVideoHolder = (ChangShaVideoViewHolder) holder;
                                            PlayerManager.getInstance()
                                                    .getPlayer(context.hashCode())
                                                    .setControlsVisible(false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
        );

        // Detect bottom reached to auto load more
        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Fires when the last fully visible row is the adapter's last item. For
                        // example, with 10 items row 9 triggers it. With no items, both sides
                        // equal -1, which is RecyclerView.NO_POSITION, so an empty list also
                        // schedules a load.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // Last visible item position
                        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        if (lastVisibleItemPosition == layoutManager.getItemCount() - 1) {
                            if (!scrollLoadPending) {
                                scrollLoadPending = true;
                                // The 500 ms delay runs loadNextPage on the handler's thread.
                                // Repeated onScrolled calls in that window are ignored because
                                // scrollLoadPending is already true.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadNextPage();
                                    }
                                }, 500);
                            }
                        }
                    }
                }
        );

        appBarLayout = rootView.findViewById(R.id.app_bar_layout);

        appBarLayout.addOnOffsetChangedListener(
                new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // Every offset change is recorded first, because the idle-scroll listener
                        // reads scrollOffset and does not query the bar itself.
                        scrollOffset = verticalOffset;
                        if (verticalOffset == 0) {
                            if (autoPlayPending) {
                                // Back at the top with no player in the container: reset the list holder and show controls
                                if (!(playerContainer.getChildCount() >= 1) && !PlayerManager.getInstance().getPlayer(context.hashCode()).isPopupShowing()) {
                                    videoAdapter.resetPlayingHolder();
                                    PlayerManager.getInstance()
                                            .getPlayer(context.hashCode())
                                            .setControlsVisible(true);
                                    autoPlayPending = false;
                                }
                            }
                        } else {
                            // Scrolled away from top: mark for the next return to top
                            autoPlayPending = true;
                        }
                    }
                }
        );
    }

    /**
     * Relies on contentView and rootView being set. The follow click reads prefs, which initData
     * assigns before any click can arrive. The like, collect and gift actions check login through
     * LoginHelper, while follow checks the stored "isLogin" flag.
     */
    private void initViewsAndToolbar() {
        // Initialize other views under content
        fullTitleView = contentView.findViewById(R.id.tv_full_title);
        pageViewsLayout = contentView.findViewById(R.id.page_views_layout);
        dateView = contentView.findViewById(R.id.tv_date);
        sourceView = contentView.findViewById(R.id.tv_source);
        descLayout = contentView.findViewById(R.id.desc_layout);
        followButton = contentView.findViewById(R.id.tv_follow);
        followButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Users who are not logged in get a toast and the login screen. For logged-in
                // users, the item's subscribed count chooses between unfollow and follow.
                if (prefs.getBoolean("isLogin", false)) {
                    if (newsItem.getHasSubscribedSourceHost() > 0) {
                        unfollowSource();
                    } else {
                        followSource();
                    }
                } else {
                    ToastUtils2.showCenterToastRes(context, R.string.please_login);
                    ActivityNavigator.openActivity(context, "com.mivefen.main_activity.LoginActivity");
                }
            }
        });

        // Bottom toolbar
        bottomToolBar = rootView.findViewById(R.id.bottom_tool_bar);
        bottomToolBar.setLikeEnable(true);
        bottomToolBar.setBottomToolBarListener(new BottomToolBar.BottomToolBarListener() {
            @Override
            public void onCommentClick() {
                // Show comment dialog for current media
                showCommentDialog();
            }

            @Override
            public void onLikeClick() {
                if (!LoginHelper.isLoggedIn(context)) {
                    LoginHelper.openLoginActivity(context);
                } else {
                    // likeInProgress is set before the request and cleared in both callbacks, so
                    // taps made while a request is pending are dropped.
                    if (!likeInProgress) {
                        likeInProgress = true;
                        if (newsItem != null) {
                            // A non-positive agree flag sends a like; anything else sends a
                            // cancel. For example, a count of 12 becomes 13 with the flag set to 1
                            // on success, and a later cancel brings it back to 12 and 0.
                            if (newsItem.getHasAgree() <= 0) {
                                // User has not liked yet: send like request
                                InteractionApiHelper.sendOperatorTypeOne(
                                        context,
                                        newsItem.getDocumentNewsId(),
                                        new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                                            @Override
                                            public void onFailure(ChangShaUserNormalOperatorResultBean model) {
                                                likeInProgress = false;
                                            }

                                            @Override
                                            public void onSuccess(ChangShaUserNormalOperatorResultBean model) {
                                                bottomToolBar.setLike(true);
                                                // Update local like count
                                                newsItem.setAgreeCount(newsItem.getAgreeCount() + 1);
                                                newsItem.setHasAgree(1);
                                                likeInProgress = false;
                                                // Submit point task
                                                TaskSubmitInfo taskSubmitInfo = new TaskSubmitInfo(newsItem.getDocumentNewsId());
                                                PointTaskManager.getInstance().doMemberPoint(context, 3, taskSubmitInfo);
                                                // The posted event carries the news id, this popup's
                                                // hashCode as a string and the new like state.
                                                EventPoster.postFlaggedEvent(newsItem.getDocumentNewsId(), String.valueOf(VideoItemPopup.this.hashCode()), true);
                                            }
                                        });
                            } else {
                                // User already liked: send cancel like request
                                InteractionApiHelper.queryOperatorStatusTypeOne(
                                        context,
                                        newsItem.getDocumentNewsId(),
                                        new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                                            @Override
                                            public void onFailure(ChangShaUserNormalOperatorResultBean model) {
                                                likeInProgress = false;
                                            }

                                            @Override
                                            public void onSuccess(ChangShaUserNormalOperatorResultBean model) {
                                                bottomToolBar.setLike(false);
                                                newsItem.setAgreeCount(newsItem.getAgreeCount() - 1);
                                                newsItem.setHasAgree(0);
                                                likeInProgress = false;
                                                EventPoster.postFlaggedEvent(newsItem.getDocumentNewsId(), String.valueOf(VideoItemPopup.this.hashCode()), false);
                                            }
                                        });
                            }
                        }
                    }
                }
            }

            @Override
            public void onCollectClick() {
                if (!LoginHelper.isLoggedIn(context)) {
                    LoginHelper.openLoginActivity(context);
                } else {
                    // Collect has no in-flight guard, and failures are silent. On success the
                    // favorite flag and count move by one in the same way as likes, and collecting
                    // also submits point task type 3.
                    if (newsItem.getHasFavorite() <= 0) {
                        InteractionApiHelper.querySiteOperatorTypeTwo(
                                context,
                                newsItem.getDocumentNewsId(),
                                new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                                    @Override
                                    public void onFailure(ChangShaUserNormalOperatorResultBean model) {
                                    }

                                    @Override
                                    public void onSuccess(ChangShaUserNormalOperatorResultBean model) {
                                        bottomToolBar.setCollect(true);
                                        newsItem.setHasFavorite(1);
                                        newsItem.setFavoriteCount(newsItem.getFavoriteCount() + 1);

                                        // Submit point task
                                        TaskSubmitInfo taskSubmitInfo = new TaskSubmitInfo(newsItem.getDocumentNewsId());
                                        PointTaskManager.getInstance().doMemberPoint(context, 3, taskSubmitInfo);
                                        EventPoster.postEvent(newsItem.getDocumentNewsId(), String.valueOf(VideoItemPopup.this.hashCode()), true);
                                    }
                                });
                    } else {
                        InteractionApiHelper.queryOperatorTypeTwo(
                                context,
                                newsItem.getDocumentNewsId(),
                                new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                                    @Override
                                    public void onFailure(ChangShaUserNormalOperatorResultBean model) {
                                    }

                                    @Override
                                    public void onSuccess(ChangShaUserNormalOperatorResultBean model) {
                                        bottomToolBar.setCollect(false);
                                        newsItem.setHasFavorite(0);
                                        newsItem.setFavoriteCount(newsItem.getFavoriteCount() - 1);
                                        EventPoster.postEvent(newsItem.getDocumentNewsId(), String.valueOf(VideoItemPopup.this.hashCode()), false);
                                    }
                                });
                    }
                }
            }

            @Override
            public void onShareClick() {
                // Creates the share popup on first use and reuses it afterwards, anchored to the
                // player's original parent.
                if (shareHelper == null) {
                    shareHelper = new NewsSharePopup(context);
                }
                shareHelper.showForNewsWithFlag(originalParent, newsItem, true);
            }

            @Override
            public void onGiftClick() {
                if (!LoginHelper.isLoggedIn(context)) {
                    LoginHelper.openLoginActivity(context);
                    return;
                }
                // Open the comment list page
                VideoItemPopup.this.setAnimationStyle(0);
                VideoItemPopup.this.update();
                Bundle bundle = new Bundle();
                bundle.putString("itemId", newsItem.getDocumentNewsId());
                bundle.putString("type", "1");
                bundle.putString("newsUrl", newsItem.getDocumentNewsUrl());
                ActivityNavigator.startActivity(context, "com.mivefen.bm_home.activity.changsha.ChangShaCommentHotNewActivity", bundle);
            }
        });
    }

    // endregion

    // region Paging / Dialog

    private void loadNextPage() {
        loadingMore = true;
        loadingView.setVisibility(View.VISIBLE);
        loadNewsPage();
    }

    /**
     * One dialog instance is created lazily and reused, but the assist bean is rebuilt on every
     * call so the dialog always targets the current newsItem.
     */
    private void showCommentDialog() {
        if (commentDialog == null) {
            commentDialog = new ChangShaSimpleCommentDialog(context);
        }
        ChangShaSimpleCommentDialog.CommentAssistBean commentAssistBean = new ChangShaSimpleCommentDialog.CommentAssistBean();
        commentAssistBean.setId(newsItem.getDocumentNewsId());
        commentAssistBean.setTitle(newsItem.getDocumentNewsTitle());
        commentAssistBean.setUrl(newsItem.getDocumentNewsUrl());
        commentAssistBean.setCommentType(FSMediaStatisticHelper.CONTENT_TYPE.VIDEO.value());
        commentDialog.setAssistBean(commentAssistBean);
        commentDialog.showWithComment(newsItem.getDocumentNewsId(), newsItem.getDocumentNewsUrl());
    }

    // endregion

    // region Player Binding / Resize

    private void resizePlayer(int videoWidth, int videoHeight) {
        if (videoWidth == 0) {
            videoWidth = ScreenUtils.getScreenWidth(context);
        }
        if (videoHeight == 0) {
            videoHeight = ScreenUtils.getScreenWidth(context);
        }
        playerWidth = ScreenUtils.getScreenWidth(context);
        playerHeight = playerWidth * videoHeight / videoWidth;

        playerContainer.getLayoutParams().width = playerWidth;
        playerContainer.getLayoutParams().height = playerHeight;

        restoreButton.getLayoutParams().width = playerWidth;
        restoreButton.getLayoutParams().height = playerHeight;

        PlayerManager.getInstance()
                .getPlayer(context.hashCode())
                .adjustToContainer(playerContainer);

        playerContainer.requestLayout();
    }

    /**
     * Each progress tick hands the current item to the player and hides the cover, so the cover
     * disappears once playback actually advances.
     */
    @Override
    public void onProgress(Bundle progressInfo) {
        PlayerManager.getInstance().getPlayer(context.hashCode()).setChangShaNewsItem(newsItem);
        restoreButton.setVisibility(View.INVISIBLE);
        playIconView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPlayEnd() {
        restoreButton.setVisibility(View.VISIBLE);
        playIconView.setVisibility(View.VISIBLE);
    }

    // endregion

    // region BasePopupWindow Abstract Method

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        initRecyclerView();
        prefs = PreferenceStore.getInstance(context.getApplicationContext());
        titleView = rootView.findViewById(R.id.tv_title);
        initViewsAndToolbar();

        statusBarView = rootView.findViewById(R.id.view_status_bar);
        StatusBarUtils.setStatusBarPadding(context, statusBarView);

        playerContainer = contentView.findViewById(R.id.fl_player_container);

        coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);
        shareButton = rootView.findViewById(R.id.iv_share);
        shareButton.setOnClickListener(this);
        closeButton = rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        restoreButton = contentView.findViewById(R.id.iv_cover);
        playIconView = contentView.findViewById(R.id.iv_play);

        // Cover takes the container size and starts hidden
        restoreButton.getLayoutParams().width = playerContainer.getLayoutParams().width;
        restoreButton.getLayoutParams().height = playerContainer.getLayoutParams().height;
        restoreButton.setVisibility(View.GONE);
        playIconView.setVisibility(View.GONE);

        // Init cover options
        requestOptions = new RequestOptions();
        requestOptions.override(
                        playerContainer.getLayoutParams().width,
                        playerContainer.getLayoutParams().height
                );

        // Click on player to toggle controls
        playerContainer.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PlayerManager.getInstance()
                                .getPlayer(context.hashCode())
                                .setControlsVisible(
                                        !PlayerManager.getInstance()
                                                .getPlayer(context.hashCode())
                                                .isControlsVisible()
                                );
                    }
                }
        );

        // Restore playback on placeholder click
        restoreButton.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reset previous playing holder UI
                        videoAdapter.resetPlayingHolder();
                        // Move player view back into playerContainer

                        PlayerManager.getInstance()
                                .getPlayer(context.hashCode())
                                .getContainer()
                                .removeView(
                                        PlayerManager.getInstance()
                                                .getPlayerView(context.hashCode())
                                );
                        PlayerManager.getInstance()
                                .getPlayer(context.hashCode())
                                .adjustToContainer(playerContainer);
                        PlayerManager.getInstance()
                                .getPlayer(context.hashCode())
                                .showAll();
                        playerContainer.addView(
                                PlayerManager.getInstance()
                                        .getPlayerView(context.hashCode())
                        );
                        PlayerManager.getInstance()
                                .getPlayer(context.hashCode())
                                .setContainer(playerContainer);
                        // Tags the container with the current item and makes this popup the player
                        // listener again, so onProgress and onPlayEnd drive the cover from now on.
                        playerContainer.setTag(newsItem);

                        PlayerManager.getInstance()
                                .getPlayer(context.hashCode())
                                .setPlayerListener(VideoItemPopup.this);

                        // Play the video url if present
                        String videoUrl = newsItem.getVideoUrl();
                        // With an empty URL, the player is still attached and the cover hidden,
                        // but no playback is started.
                        if (!TextUtils.isEmpty(videoUrl)) {
                            PlayerManager.getInstance()
                                    .getPlayer(context.hashCode())
                                    .playUrl(videoUrl);
                        }
                        restoreButton.setVisibility(
                                View.GONE
                        );
                        playIconView.setVisibility(View.GONE

                        );
                    }
                }
        );

        // Two cleanup paths. If login state changed while shown, the dismiss listener and a
        // login-changed event fire and the player is left where it is; otherwise the player view
        // goes back to originalParent. Both paths reset the list and restore the earlier player
        // listener.
        setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Pairs with setAttached(true) in showNews. Unregistering happens before
                        // the login-changed post below, so this popup never receives its own
                        // event.
                        PopupWindowManager.getInstance().setAttached(false);
                        EventBus.getDefault().unregister(VideoItemPopup.this);

                        // Check whether login state changed while active
                        if (wasLoggedIn !=
                                PreferenceStore.getInstance(context).getBoolean("isLogin", false)
                        ) {
                            if (dismissListener != null) {
                                dismissListener.onAction();
                            }
                            EventMessage msg = new EventMessage(
                                    EventMessage.TYPE_LOGIN_CHANGED
                            );
                            msg.setSuccess(true);
                            EventBus.getDefault().post(msg);
                        } else {
                            // Player container is the popup container
                            if (PlayerManager.getInstance()
                                    .getPlayer(context.hashCode())
                                    .getContainer() == playerContainer) {
                                PlayerManager.getInstance()
                                        .getPlayer(context.hashCode())
                                        .adjustToContainer(originalParent);
                                ((ViewGroup) PlayerManager.getInstance()
                                        .getPlayerView(context.hashCode())
                                        .getParent())
                                        .removeView(
                                                PlayerManager.getInstance()
                                                        .getPlayerView(context.hashCode())
                                        );
                                PlayerManager.getInstance()
                                        .getPlayer(context.hashCode())
                                        .hideAll();
                                originalParent.addView(
                                        PlayerManager.getInstance()
                                                .getPlayerView(context.hashCode())
                                );
                                if (!PlayerManager.getInstance()
                                        .getPlayer(context.hashCode())
                                        .isPlaying()) {
                                    if (dismissListener != null) dismissListener.onAction();
                                }
                            } else {
                                // Player parent is still somewhere else
                                PlayerManager.getInstance()
                                        .getPlayer(context.hashCode())
                                        .adjustToContainer(originalParent);
                                PlayerManager.getInstance()
                                        .getPlayer(context.hashCode())
                                        .hideAll();
                                if (dismissListener != null) dismissListener.onAction();
                            }
                        }

                        // Reset paging and list
                        pageIndex = 1;
                        newsList.clear();
                        videoAdapter.setItems(newsList);

                        // Restore previous player callback
                        PlayerManager.getInstance()
                                .getPlayer(context.hashCode())
                                .setPlayerListener(previousPlayerCallback);
                    }
                }
        );

        // Popup geometry and animation
        setWidth(ScreenUtils.getScreenWidth(context));
        setHeight(ScreenUtils.getScreenHeight(context));
        setAnimationStyle(R.style.popup_animation);
    }

    /**
     * Reports the flag set by setEnabled, which showNews checks first.
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Pauses the shared player for this context, whatever container it is currently in.
     */
    public void stopPlayback() {
        PlayerManager.getInstance().getPlayer(context.hashCode()).pausePlay();
    }

    // endregion

    // region Public Methods

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Stored only and invoked from the dismiss paths; it may stay null, in which case those paths
     * skip it.
     */
    public void setDismissListener(VideoPlayerController.ActionCallback listener) {
        this.dismissListener = listener;
    }

    public void clearPlayback() {
    }

    /**
     * @param item           news item to play
     * @param listener       external play state listener
     * @param clearPrevious  not used
     */
    public void showNews(
            ChangShaNewsItem item,
            VideoPlayerController.PlayStateListener listener,
            boolean clearPrevious
    ) {
        // A disabled popup ignores the call completely: no state is recorded and nothing is shown.
        if (!enabled) {
            return;
        }
        // onDismiss unregisters from EventBus, so a reused popup must register again before it can
        // receive login changes.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        newsItem = item;

        // Report the news as read
        ChangShaNewsReadHelper.readNews(context, newsItem.exchangeNewsReadNewsParams(1));
        createTime = System.currentTimeMillis();
        // The login snapshot is taken here, so onDismiss detects only a change that happens while
        // this showing is open.
        wasLoggedIn = PreferenceStore
                .getInstance(context)
                .getBoolean("isLogin", false);

        playerEventListener = listener;

        PlayerManager.getInstance().getPlayer(context.hashCode()).setPlayStateListener(listener);

        // Bind top header info
        sourceView.setText(newsItem.getSourceName());
        pageViewsLayout.setData(item.getHit());
        dateView.setText(TimeFormatter2.formatRelativeDateTimeHm(newsItem.getShowFullDate()));
        String titleStr = newsItem.getDocumentNewsTitle();
        // If the title contains the fixed literal, both the header title and the related-list
        // keyword become that literal. Any other non-empty title shows the default video title and
        // clears the keyword. A null or empty title is shown as is, and the keyword keeps its
        // value from the previous showing.
        if (!TextUtils.isEmpty(titleStr)) {
            if (titleStr.contains("这里是佛山")) {
                keyword = "这里是佛山";
                titleStr = "这里是佛山";
            } else {
                titleStr = context.getString(R.string.default_video_title);
                keyword = "";
            }
        }
        titleView.setText(titleStr);
        fullTitleView.setText(newsItem.getDocumentNewsTitle());

        String intro = newsItem.getDocumentNewsIntro();
        String reporter = newsItem.getVideoAuthor();
        // The intro is shown with a label prefix. Without an intro the layout is hidden, but its
        // old text is still read below.
        if (!TextUtils.isEmpty(intro)) {
            descLayout.setVisibility(View.VISIBLE);
            descLayout.setText("视频简介：" + newsItem.getDocumentNewsIntro());
        } else {
            descLayout.setVisibility(View.GONE);
        }
        String descText = descLayout.getText();
        // An existing reporter suffix, written with either a full-width or an ASCII opening
        // parenthesis, is cut off before the new full-width suffix is appended. Repeated showings
        // therefore replace the suffix instead of stacking it. If both forms are present, the
        // ASCII cut wins because it runs second on the untrimmed text.
        if (!TextUtils.isEmpty(reporter)) {
            String trimmed = descText;
            if (descText.contains("（记者：")) {
                trimmed = descText.substring(0, descText.indexOf("（记者："));
            }
            if (descText.contains("(记者：")) {
                trimmed = descText.substring(0, descText.indexOf("(记者："));
            }
            trimmed += "（记者：" + reporter + "）";
            descLayout.setText(trimmed);
        }

        // Sync source and follow button state
        updateSourceAndFollow(newsItem);
        // Sync collect and like state
        bottomToolBar.setCollect(newsItem.getHasFavorite() > 0);
        bottomToolBar.setLike(newsItem.getHasAgree() > 0);

        // Move player view from current parent to popup container
        originalParent = (ViewGroup) PlayerManager
                .getInstance()
                .getPlayerView(context.hashCode())
                .getParent();
        if (originalParent != null && originalParent instanceof ViewGroup) {
            originalParent
                    .removeView(
                            PlayerManager
                                    .getInstance()
                                    .getPlayerView(context.hashCode())
                    );
        }

        // Compute player size and adjust container to respect it
        playerWidth = PlayerManager
                .getInstance()
                .getPlayer(context.hashCode())
                .getVideoWidth();

        playerHeight = PlayerManager
                .getInstance()
                .getPlayer(context.hashCode())
                .getVideoHeight();

        resizePlayer(playerWidth, playerHeight);

        PlayerManager.getInstance()
                .getPlayer(context.hashCode())
                .adjustToContainer(playerContainer);

        // Show the overlay UI and attach the player view to the container
        PlayerManager.getInstance().getPlayer(context.hashCode()).showAll();
        // Attaching the view, recording the container on the player and tagging it with the item
        // keeps the player, container and item consistent, as the restore-cover click does.
        playerContainer.addView(
                PlayerManager.getInstance()
                        .getPlayerView(context.hashCode())
        );
        PlayerManager.getInstance()
                .getPlayer(context.hashCode())
                .setContainer(playerContainer);
        playerContainer.setTag(newsItem);
        refreshCover();

        // Show popup window
        showAtLocation((((Activity) context).getWindow().getDecorView()), Gravity.TOP, 0, 0);

        // Load related media / videos
        loadNewsPage();

        PopupWindowManager.getInstance().setAttached(true);
        recyclerView.smoothScrollToPosition(0);

        // The cover and play icon are shown only when the player is idle. A running video stays
        // visible in the popup.
        if (!PlayerManager.getInstance().getPlayer(context.hashCode()).isPlaying()) {
            restoreButton.setVisibility(View.VISIBLE);
            playIconView.setVisibility(View.VISIBLE);
        } else {
            restoreButton.setVisibility(View.GONE);
            playIconView.setVisibility(View.GONE);
        }

        // Keep the previous player listener and listen here while shown
        previousPlayerCallback = PlayerManager
                .getInstance()
                .getPlayer(context.hashCode())
                .getPlayerListener();
        PlayerManager.getInstance()
                .getPlayer(context.hashCode())
                .setPlayerListener(this);

        // Hide player controls while the popup is shown
        PlayerManager.getInstance().getPlayer(context.hashCode()).setControlsVisible(false);

        // Expands the app bar without animation so each showing starts at offset 0, which the
        // scroll and offset listeners treat as the top.
        appBarLayout.setExpanded(true, false);
    }

    // endregion

    // region PlayerListener implementation

    @Override
    public void onPrepared() {

    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onNetError() {
    }

    @Override
    public void onWarning() {
    }

    // endregion

    // region OnClickListener / EventBus callbacks

    @Override
    public void onClick(View v) {
        int id;
        id = v.getId();
        // Top share button
        if (id == R.id.iv_share) {
            if (shareHelper == null) {
                shareHelper = new NewsSharePopup(context);
            }
            shareHelper.showForNewsWithFlag(originalParent,newsItem, true);
        } else
            // Close icon
            if (id == R.id.iv_close) {
                dismiss();
            }
    }

    // Handle login-status changed EventMessage
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage e) {
        if (e.getType() == EventMessage.TYPE_LOGIN_CHANGED) {
            if (e.isSuccess()) {
                if (newsItem != null) {
                    NewsApiClient
                            .getApiService(context)
                            .getNewsDetail(newsItem.getDocumentNewsId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new Observer<ChangShaCommonItemResultBean<ChangShaNewsItem>>() {
                                        @Override
                                        public void onSubscribe(@NonNull Disposable d) {
                                        }

                                        @Override
                                        public void onNext(
                                                @NonNull ChangShaCommonItemResultBean<ChangShaNewsItem> result
                                        ) {
                                            if (result == null || result.getData() == null) {
                                                return;
                                            }

                                            newsItem = result.getData();
                                            updateSourceAndFollow(newsItem);
                                            bottomToolBar.setCollect(newsItem.getHasFavorite() > 0);
                                            bottomToolBar.setLike(newsItem.getHasAgree() > 0);
                                        }

                                        @Override
                                        public void onError(@NonNull Throwable e) {
                                            ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.request_failed));
                                        }

                                        @Override
                                        public void onComplete() {
                                        }
                                    }
                            );
                }
            }
        }
    }

    // endregion
}
