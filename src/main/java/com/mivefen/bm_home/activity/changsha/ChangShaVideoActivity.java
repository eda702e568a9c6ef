/*
 * Shows one video news item on a collapsing page, with a player at the top and a paged list of
 * related videos below. initViews takes the news id from a deep link or the "id" extra and builds
 * the views, and setupListeners starts loadNewsDetail. That load fills the header, sizes the
 * player, reveals the page and then asks for the next recommend page. Like, favourite and follow
 * taps send requests, and only their success callbacks change newsItem's flags and counts. Tapping
 * the cover moves the shared player into the header and plays. Collapsing the app bar or scrolling
 * the list pauses it and passes playback among list items.
 */
package com.mivefen.bm_home.activity.changsha;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mivefen.R;
import com.mivefen.base.dialog.MessageDialog;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.FSNewsMediaParam;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.tool.EventPoster;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.LoadingDialog;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.MediaParamLoader;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.base.widget.DescLayout;
import com.mivefen.bm_attention.activity.AttentionInformationActivity;
import com.mivefen.bm_home.weight.photoview.ShowWebImageActivity;
import com.mivefen.interfacetoolkit.helper.ChangShaNewsReadHelper;
import com.mivefen.interfacetoolkit.helper.InteractionApiHelper;
import com.mivefen.interfacetoolkit.model.ChangShaCommonItemResultBean;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.normal.ChangShaUserNormalOperatorResultBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.interfacetoolkit.share.NewsSharePopup;
import com.mivefen.main_activity.LoginActivity;
import com.mivefen.player.BasePlayerActivity;
import com.mivefen.player.PlayerManager;
import com.mivefen.player.widget.VideoPlayerController;
import com.mivefen.push.PushHelper;
import com.mivefen.widget.bottomtoolbar.BottomToolBar;
import com.mivefen.widget.dialog.changsha.ChangShaSimpleCommentDialog;
import com.mivefen.widget.pageviewslayout.PageViewsLayout;
import com.mivefen.widget.recycleview.BaseNewsHolder;
import com.mivefen.widget.videoitem.changsha.ChangShaVideoAdapter;
import com.mivefen.widget.videoitem.changsha.ChangShaVideoViewHolder;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.SocializeUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import callback.ResultCallback;
import router.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the header views (back, share, cover, source name, follow). It
 * also acts as the listener of the per-context player, whose onProgress hides the cover and play
 * button once playback reports progress.
 */
public class ChangShaVideoActivity extends BasePlayerActivity implements View.OnClickListener, VideoPlayerController.PlayerListener {

    /**
     * Latest AppBarLayout offset. It is 0 when fully expanded and grows more negative as the
     * header collapses. The scroll listeners compare it against fractions of the scroll range and
     * against -1200.
     */
    private int verticalOffset;
    /**
     * Set by any nonzero app bar offset. It is cleared when the bar is back at 0 and the list
     * items have been paused, or when a list item acts while the bar is expanded.
     */
    private boolean recommendNeedsRefresh;

    private String newsId;

    private AppBarLayout appBarLayout;

    private ImageView backButton;
    private ImageView shareButton;
    private CoordinatorLayout coordinatorLayout;
    private FrameLayout playerContainer;
    private View paddingView;
    private TextView titleView;
    private TextView sourceNameView;
    private PageViewsLayout pageViewsLayout;
    private TextView toolbarTitle;
    private TextView timeView;
    private DescLayout descLayout;
    private NewsSharePopup shareHelper;
    private ImageView coverImage;
    private ImageView playButton;
    private ProgressDialog progressDialog;
    private ChangShaNewsItem newsItem;
    /**
     * Set before a like or unlike request and cleared in both of its callbacks, so taps during a
     * request are ignored.
     */
    private boolean likeInProgress = false;
    private TextView attentionView;
    private ChangShaSimpleCommentDialog commentDialog;
    private BottomToolBar bottomToolBar;
    /**
     * Sent as the "type" extra when opening the comment list activity.
     */
    private int itemType = 1;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    private MessageDialog loadingDialog;

    /**
     * Passed to the recommend list query. loadNewsDetail sets it from the title, and it stays ""
     * unless the title contains the fixed phrase checked there.
     */
    private String keyword = "";

    /**
     * 关注媒体
     */
    private void subscribeSourceHost() {
        // showProgress and dismissProgress bracket the request. Both callbacks dismiss, so a
        // failure only removes the progress and leaves the follow state unchanged.
        showProgress();
        InteractionApiHelper.fetchSourceHostOperator(asContext(), newsItem.getSourceHostId(), new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
            @Override
            public void onFailure(ChangShaUserNormalOperatorResultBean object) {
                dismissProgress();
            }

            @Override
            public void onSuccess(ChangShaUserNormalOperatorResultBean info) {
                dismissProgress();
                // Button text, newsItem's flag and the event are updated only after the server
                // confirms. The flag is what onClick reads to choose between follow and unfollow
                // on the next tap.
                attentionView.setText(getString(R.string.text_is_follow));
                newsItem.setHasSubscribedSourceHost(1);
                PointTaskManager.getInstance().doMemberPoint(asContext(), 6, new TaskSubmitInfo(newsItem.getSourceHostId()));
                EventPoster.postEvent();
            }
        });

    }

    /**
     * 取消关注媒体
     */
    private void unsubscribeSourceHost() {
        // Mirror of subscribeSourceHost. It sets the flag to 0 and the text back to "follow", but
        // awards no member points.
        showProgress();
        InteractionApiHelper.queryOperatorBySourceHost(asContext(), newsItem.getSourceHostId(), new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
            @Override
            public void onFailure(ChangShaUserNormalOperatorResultBean object) {
                dismissProgress();
            }

            @Override
            public void onSuccess(ChangShaUserNormalOperatorResultBean info) {
                dismissProgress();
                attentionView.setText(getString(R.string.text_follow));
                newsItem.setHasSubscribedSourceHost(0);
                EventPoster.postEvent();
            }
        });
    }

    private void initPageViews() {
        coordinatorLayout = findViewById(R.id.cl);
        // Content stays hidden and the loading dialog stays up until loadNewsDetail's media-size
        // callbacks or its onError reveal the page.
        coordinatorLayout.setVisibility(View.INVISIBLE);

        loadingDialog = new MessageDialog(this.asContext());
        loadingDialog.show();

        toolbarTitle = (TextView) findViewById(R.id.tv_title_name);
        paddingView = findViewById(R.id.v_padding);
        StatusBarUtils.setStatusBarPadding(this.asContext(), paddingView);

        playerContainer = (FrameLayout) findViewById(R.id.fl_player_parent);

        descLayout = (DescLayout) findViewById(R.id.dl_desc);
        attentionView = (TextView) findViewById(R.id.tv_attention);
        titleView = (TextView) findViewById(R.id.tv_title);
        sourceNameView = (TextView) findViewById(R.id.tv_name);
        pageViewsLayout = (PageViewsLayout) findViewById(R.id.pvl);
        timeView = (TextView) findViewById(R.id.tv_time);
        coverImage = (ImageView) findViewById(R.id.iv_video);
        playButton = (ImageView) findViewById(R.id.iv_play_video);
        backButton = (ImageView) findViewById(R.id.iv_video_back);
        shareButton = (ImageView) findViewById(R.id.iv_video_share);

        bottomToolBar = (BottomToolBar) findViewById(R.id.btb);
        bottomToolBar.setLikeEnable(true);
        // Like and favourite need LoginHelper's login check, while the comment-list action checks
        // the "isLogin" preference. Every server-side toggle changes local state only in its
        // onSuccess.
        bottomToolBar.setBottomToolBarListener(new BottomToolBar.BottomToolBarListener() {
            @Override
            public void onCommentClick() {
                // 显示评论文本框
                showCommentDialog();
            }

            @Override
            public void onLikeClick() {
                // Not logged in: open the login screen and drop the tap. No request is sent and
                // likeInProgress is untouched.
                if (!LoginHelper.isLoggedIn(asContext())) {
                    LoginHelper.openLoginActivity(asContext());
                    return;
                }
                if (likeInProgress) {
                    return;
                }
                likeInProgress = true;
                if (ChangShaVideoActivity.this.newsItem != null) {
                    // hasAgree above 0 means the item is already liked, so this tap cancels the
                    // like. For example, hasAgree 1 and agreeCount 5 become 0 and 4 on success.
                    if (ChangShaVideoActivity.this.newsItem.getHasAgree() > 0) {
                        // 取消点赞
                        InteractionApiHelper.queryOperatorStatusTypeOne(asContext(), newsItem.getDocumentNewsId(), new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                            @Override
                            public void onFailure(ChangShaUserNormalOperatorResultBean object) {
                                likeInProgress = false;
                            }

                            @Override
                            public void onSuccess(ChangShaUserNormalOperatorResultBean info) {
                                bottomToolBar.setLike(false);
                                ChangShaVideoActivity.this.newsItem.setAgreeCount(ChangShaVideoActivity.this.newsItem.getAgreeCount() - 1);
                                ChangShaVideoActivity.this.newsItem.setHasAgree(0);
                                likeInProgress = false;
                                // The event is tagged with this activity's hash code as a string
                                // and a true or false liked flag.
                                EventPoster.postFlaggedEvent(newsItem.getDocumentNewsId(), String.valueOf(ChangShaVideoActivity.this.hashCode()), false);
                                FSMediaStatisticHelper.trackThumbUpCancelClick(ChangShaVideoActivity.this.asContext(), newsItem.getDocumentNewsId(), newsItem.getDocumentNewsTitle(), FSMediaStatisticHelper.CONTENT_TYPE.VIDEO.value());
                                FSMediaStatisticHelper.trackThumbUpCancelClick(ChangShaVideoActivity.this.asContext(), newsItem.getDocumentNewsId(), newsItem.getDocumentNewsTitle(), FSMediaStatisticHelper.resolveContentTypeFromInt(newsItem.getClientDetailShowType()));
                            }
                        });
                    } else {
                        // 点赞
                        InteractionApiHelper.sendOperatorTypeOne(asContext(), newsItem.getDocumentNewsId(), new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                            @Override
                            public void onFailure(ChangShaUserNormalOperatorResultBean object) {
                                likeInProgress = false;
                            }

                            @Override
                            public void onSuccess(ChangShaUserNormalOperatorResultBean info) {
                                bottomToolBar.setLike(true);
                                ChangShaVideoActivity.this.newsItem.setAgreeCount(ChangShaVideoActivity.this.newsItem.getAgreeCount() + 1);
                                ChangShaVideoActivity.this.newsItem.setHasAgree(1);
                                likeInProgress = false;
                                PointTaskManager.getInstance().doMemberPoint(asContext(), 3, new TaskSubmitInfo(newsItem.getDocumentNewsId()));
                                EventPoster.postFlaggedEvent(newsItem.getDocumentNewsId(), String.valueOf(ChangShaVideoActivity.this.hashCode()), true);
                                FSMediaStatisticHelper.trackThumbUpClick(ChangShaVideoActivity.this.asContext(), newsItem.getDocumentNewsId(), newsItem.getDocumentNewsTitle(), FSMediaStatisticHelper.CONTENT_TYPE.VIDEO.value());
                                FSMediaStatisticHelper.trackThumbUpClick(ChangShaVideoActivity.this.asContext(), newsItem.getDocumentNewsId(), newsItem.getDocumentNewsTitle(), FSMediaStatisticHelper.resolveContentTypeFromInt(newsItem.getClientDetailShowType()));
                            }
                        });
                    }
                }
            }

            @Override
            public void onCollectClick() {
                // 收藏
                if (!LoginHelper.isLoggedIn(asContext())) {
                    LoginHelper.openLoginActivity(asContext());
                    return;
                }
                // The favourite toggle has no in-flight guard, so quick repeat taps can send
                // duplicate requests. It does nothing until the detail has loaded.
                if (newsItem == null) {
                    return;
                }
                // hasFavorite at 0 or below takes the add path; anything above 0 removes. The
                // count moves by one in step with the flag, for example from 7 to 8 on add.
                if (newsItem.getHasFavorite() <= 0) {
                    // 收藏
                    InteractionApiHelper.querySiteOperatorTypeTwo(asContext(), newsItem.getDocumentNewsId(), new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                        // A failed favourite request changes nothing: no flag, count or toolbar
                        // update.
                        @Override
                        public void onFailure(ChangShaUserNormalOperatorResultBean object) {
                        }

                        @Override
                        public void onSuccess(ChangShaUserNormalOperatorResultBean info) {
                            bottomToolBar.setCollect(true);
                            newsItem.setHasFavorite(1);
                            newsItem.setFavoriteCount(newsItem.getFavoriteCount() + 1);
                            PointTaskManager.getInstance().doMemberPoint(asContext(), 3, new TaskSubmitInfo(newsItem.getDocumentNewsId()));
                            EventPoster.postEvent(newsItem.getDocumentNewsId(), String.valueOf(ChangShaVideoActivity.this.hashCode()), true);
                        }
                    });
                } else {
                    // 取消收藏
                    InteractionApiHelper.queryOperatorTypeTwo(asContext(), newsItem.getDocumentNewsId(), new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                        @Override
                        public void onFailure(ChangShaUserNormalOperatorResultBean object) {

                        }

                        @Override
                        public void onSuccess(ChangShaUserNormalOperatorResultBean info) {
                            bottomToolBar.setCollect(false);
                            newsItem.setHasFavorite(0);
                            newsItem.setFavoriteCount(newsItem.getFavoriteCount() - 1);
                            EventPoster.postEvent(newsItem.getDocumentNewsId(), String.valueOf(ChangShaVideoActivity.this.hashCode()), false);
                        }
                    });
                }
            }

            // Despite its name, this toolbar action opens the share popup, the same one as the
            // header share button.
            @Override
            public void onGiftClick() {
                // 分享
                showShareDialog();
            }

            // Despite its name, this action opens the comment list activity. Without a loaded
            // newsItem, only the news id and itemType are passed, and the URL and comment bundle
            // are left out.
            @Override
            public void onShareClick() {
                //查看更多评论
                if (!preferences.getBoolean("isLogin", false)) {
                    ActivityNavigator.startActivity(asContext(), "com.mivefen.main_activity.LoginActivity");
                    return;
                }
                Intent intent = new Intent(asContext(), ChangShaCommentHotNewActivity.class);
                if (newsItem != null) {
                    intent.putExtra("newsUrl", newsItem.getDocumentNewsUrl());
                    // The title is passed for both of the first two bundle arguments, and the
                    // content type is always video on this screen.
                    intent.putExtras(ChangShaSimpleCommentDialog.CommentAssistBean.exchangeBundle(newsItem.getDocumentNewsTitle(), newsItem.getDocumentNewsTitle(), newsItem.getDocumentNewsUrl(), FSMediaStatisticHelper.CONTENT_TYPE.VIDEO.value()));
                }
                intent.putExtra("itemId", newsId);
                intent.putExtra("type", itemType);
                startActivity(intent);
            }
        });

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        attentionView.setOnClickListener(this);
        sourceNameView.setOnClickListener(this);

        progressDialog = new LoadingDialog(this, R.style.NewCustomDialog);

        // Tapping the player area flips the control bar of the player kept for this context.
        // PlayerManager keys that player by asContext().hashCode() here and everywhere else in
        // this class.
        playerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerManager.getInstance().getPlayer(asContext().hashCode()).setControlsVisible(!PlayerManager.getInstance().getPlayer(asContext().hashCode()).isControlsVisible());
            }
        });

        // The recommend list, its scroll listeners and appBarLayout are set up here, before any
        // detail load can call loadRecommendList.
        initRecommendList();
    }

    /**
     * onNews item read
     */
    private void reportNewsRead() {
        // Needs newsItem to be loaded. It is only called from the media-size callbacks inside
        // loadNewsDetail's onNext, after newsItem is assigned. It also stores the current time in
        // startTime.
        ChangShaNewsReadHelper.readNews(asContext(), this.newsItem.exchangeNewsReadNewsParams(1));
        startTime = System.currentTimeMillis();
    }

    private void showShareDialog() {
        // The popup is created once and reused, anchored to the player container, with newsItem as
        // it is at tap time.
        if (shareHelper == null) {
            shareHelper = new NewsSharePopup(asContext());
        }
        shareHelper.showForNewsWithFlag(playerContainer, this.newsItem, true);
    }

    private void loadNewsDetail(String newsId) {
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // every view update in onNext and onError runs on the UI thread.
        NewsApiClient.getApiService(asContext()).getNewsDetail(newsId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ChangShaCommonItemResultBean<ChangShaNewsItem>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonItemResultBean<ChangShaNewsItem> resultBean) {
                        // An empty result returns early, without touching the loading dialog or
                        // the hidden content.
                        if (resultBean == null || resultBean.getData() == null) {
                            return;
                        }
                        newsItem = resultBean.getData();

                        FSMediaStatisticHelper.trackInfoPageWithContent(asContext(), newsId, newsItem.getDocumentNewsTitle(),
                                FSMediaStatisticHelper.CONTENT_TYPE.VIDEO.value(), newsItem.getDocumentNewsUrl());

                        String newsTitle = newsItem.getDocumentNewsTitle();

                        // 设置标题
                        if (!TextUtils.isEmpty(newsTitle)) {
                            if (newsTitle.contains("这里是佛山")) {
                                newsTitle = "这里是佛山";
                                keyword = "这里是佛山";
                            } else {
                                newsTitle = getString(R.string.title_detail);
                                keyword = "";
                            }
                        }

                        toolbarTitle.setText(newsTitle);
                        sourceNameView.setText(newsItem.getSourceName());
                        titleView.setText(newsItem.getDocumentNewsTitle());
                        pageViewsLayout.setData(newsItem.getHit());
                        String desc = newsItem.getDocumentNewsIntro();
                        String reporter = newsItem.getVideoAuthor();
                        if (!TextUtils.isEmpty(desc)) {
                            descLayout.setVisibility(View.VISIBLE);
                            descLayout.setText("视频简介：" + newsItem.getDocumentNewsIntro());
                        } else {
                            descLayout.setVisibility(View.GONE);
                        }
                        // Read back from descLayout so that the reporter suffix is appended to the
                        // text just set, or to whatever the layout already held if the intro was
                        // empty.
                        String desc_str = descLayout.getText();
                        // 拼接记者名称
                        if (!TextUtils.isEmpty(reporter)) {
                            // both cuts are taken from the original text
                            String fullText = desc_str;
                            // Example: with "Intro A（记者：B）" and reporter C, the cut keeps "Intro
                            // A", then "（记者：C）" is appended. If both bracket styles appear, the
                            // half-width cut runs second and wins.
                            if (fullText.contains("（记者：")) {
                                desc_str = fullText.substring(0, fullText.indexOf("（记者："));
                            }
                            if (fullText.contains("(记者：")) {
                                desc_str = fullText.substring(0, fullText.indexOf("(记者："));
                            }
                            StringBuilder sb = new StringBuilder(desc_str);

                            // 追加记者信息
                            sb.append("（记者：").append(reporter).append("）");
                            // 设置记者名称到 descLayout
                            descLayout.setText(sb.toString());
                        }
                        // The relative date string is formatted from the item's full show date.
                        String time = TimeFormatter2.formatRelativeDateTimeHm(newsItem.getShowFullDate());
                        timeView.setText(time);

                        //设置视频地址
                        String video = newsItem.getVideoUrl();

                        String media_url = newsItem.getVideoUrl();
                        // If the URL is non-empty, its width and height are fetched first. Both
                        // callbacks then dismiss the dialog, reveal the page and report the read.
                        // On failure setPlayerSize is skipped, so the container keeps its layout
                        // size.
                        if (!TextUtils.isEmpty(media_url)) {
                            MediaParamLoader.loadMediaParam(asContext(), media_url, new ResultCallback<FSNewsMediaParam>() {
                                @Override
                                public void onFailure(FSNewsMediaParam object) {
                                    loadingDialog.dismiss();
                                    coordinatorLayout.setVisibility(View.VISIBLE);
                                    reportNewsRead();
                                }

                                @Override
                                public void onSuccess(FSNewsMediaParam info) {
                                    setPlayerSize(info);
                                    loadingDialog.dismiss();
                                    coordinatorLayout.setVisibility(View.VISIBLE);
                                    reportNewsRead();
                                }
                            });
                        } else {
                            // If the URL is empty, a param with no size is used. setPlayerSize
                            // then defaults both sides to the screen width, which gives a square
                            // player.
                            FSNewsMediaParam param = new FSNewsMediaParam();
                            param.setUrl(video);
                            setPlayerSize(param);
                            loadingDialog.dismiss();
                            coordinatorLayout.setVisibility(View.VISIBLE);
                            reportNewsRead();
                        }
                        updateFollowState(newsItem);
                        // 设置点赞和收藏状态
                        bottomToolBar.setCollect(newsItem.getHasFavorite() > 0);
                        bottomToolBar.setLike(newsItem.getHasAgree() > 0);
                        // imageLoader and displayOptions come from initImageLoader, which
                        // initViews runs before any detail load.
                        imageLoader.displayImage(newsItem.getTitlePic1UploadFilePath(), coverImage, displayOptions);
                        //查询推荐
                        loadRecommendList();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The loading dialog shown at start is dismissed and the content revealed
                        // after a failed detail load.
                        dismissProgress();
                        loadingDialog.dismiss();
                        coordinatorLayout.setVisibility(View.VISIBLE);
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showSoftInput() {
        // A new Timer is created per call. The toggle runs 200 ms later on the Timer's thread, not
        // the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    /**
     * Next page of recommendations to request. It starts at 1 and advances only when a non-empty
     * page arrives.
     */
    private int pageNo = 1;
    private boolean isLoadingMore = false;
    private TextView footView;
    private LinearLayoutManager recommendLayoutManager;
    private RecyclerView recommendList;
    private ChangShaVideoAdapter recommendAdapter;
    private View headView;
    /**
     * Created on the thread that builds the activity and used to post the delayed loadMore calls.
     */
    private Handler loadMoreHandler = new Handler();
    private ArrayList<String> selectedImages = new ArrayList<>();
    private List<ChangShaNewsItem> recommendItems = new ArrayList<>();
    /**
     * Set when the list reaches its last item, so a scroll fires only one delayed loadMore. It is
     * cleared only by a non-empty page, so after an empty page or an error, scrolling no longer
     * triggers loads.
     */
    private boolean isBottomLoadTriggered = false;

    private void loadRecommendList() {
        // Asks for 10 videos of the item's channel, leaving out the item itself by id, filtered by
        // keyword, at the current pageNo. It needs newsItem to be loaded.
        NewsApiClient.getApiService(asContext()).
                listVideoNewsOfChannel(newsItem.getChannelId(), newsItem.getDocumentNewsId(), keyword, this.pageNo, 10).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaNewsItem>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaNewsItem> newsItemCommonListResultBean) {
                        if (newsItemCommonListResultBean == null || newsItemCommonListResultBean.getData() == null) {
                            return;
                        }
                        // A non-empty page is appended to the same list the adapter already holds,
                        // and the paging flags are reset. For example, page 1 with 10 items moves
                        // pageNo to 2. The footer is hidden after either outcome.
                        if (newsItemCommonListResultBean.getData().size() > 0) {
                            footView.setVisibility(View.VISIBLE);
                            pageNo += 1;
                            recommendItems.addAll(newsItemCommonListResultBean.getData());
                            recommendAdapter.setItems(recommendItems);
                            isBottomLoadTriggered = false;
                            isLoadingMore = false;
                        }
                        footView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On error pageNo is not advanced, so the next load asks for the same page
                        // again. isBottomLoadTriggered stays set.
                        isLoadingMore = false;
                        footView.setVisibility(View.VISIBLE);
                        FsLog.logLong(e.toString());
                        ToastUtils2.showShortToastText(asContext(), asContext().getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void updateFollowState(ChangShaNewsItem item) {
        // Order matters: updateSourceVisibility runs second, so its show or hide of attentionView
        // decides the view's final visibility over updateFollowButton's.
        updateFollowButton(item);
        updateSourceVisibility(item);
    }

    private void updateFollowButton(ChangShaNewsItem item) {
        // With the follow button enabled, the text reflects hasSubscribedSourceHost (above 0 means
        // following). Otherwise the view is made invisible but still takes up its space.
        if (item.isShowMediaFollowButton()) {
            attentionView.setVisibility(View.VISIBLE);
            if (item.getHasSubscribedSourceHost() > 0) {
                attentionView.setText(getString(R.string.text_is_follow));
            } else {
                attentionView.setText(getString(R.string.text_follow));
            }
        } else {
            attentionView.setVisibility(View.INVISIBLE);
        }
    }

    private void updateSourceVisibility(ChangShaNewsItem item) {
        String sourceName = item.getSourceName();
        // getIsShowSource above 0 shows attentionView, and 0 or below removes it from the layout.
        // sourceName is read but not used.
        if (item.getIsShowSource() > 0) {
            attentionView.setVisibility(View.VISIBLE);
        } else {
            attentionView.setVisibility(View.GONE);
        }
    }

    private void initImageLoader() {
        // Empty or failed URLs show the error mipmap. Images are cached on disk but not in memory
        // and decoded at power-of-two sample sizes.
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.ic_erroe)
                .showImageOnFail(R.mipmap.ic_erroe)
                .cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();

        imageLoader = ImageLoader.getInstance();
    }

    private void initRecommendList() {
        headView = findViewById(R.id.v_head);
        footView = findViewById(R.id.tv_foot);
        footView.setVisibility(View.INVISIBLE);

        recommendList = findViewById(R.id.rv_recommend);
        recommendAdapter = new ChangShaVideoAdapter();
        recommendAdapter.setItemListener(new BaseNewsHolder.ItemListener() {
            @Override
            public void onItemAction(Object o) {
                // Any list item action brings back the header's cover and play button. If the app
                // bar is fully expanded, it also clears the pending pause flag.
                playButton.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.VISIBLE);
                if (verticalOffset == 0) {
                    recommendNeedsRefresh = false;
                }
            }
        });

        recommendAdapter.setPopupEnabled(false);
        recommendLayoutManager = new LinearLayoutManager(asContext());
        recommendLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recommendList.setLayoutManager(recommendLayoutManager);
        recommendList.setAdapter(recommendAdapter);
        recommendList.addItemDecoration(new DividerItemDecoration(asContext()));

        recommendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops with at least one row laid out and the header collapsed by
                // over a third of its range, the header player is paused. For example, with a 900
                // px range, an offset of -400 passes (400 > 300).
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int count = recommendLayoutManager.getChildCount();
                    if (count > 0 && Math.abs(verticalOffset) > appBarLayout.getTotalScrollRange() / 3) {
                        int playerContainerChildCount = playerContainer.getChildCount();
                        if (playerContainerChildCount > 0) {
                            stopPlayback();
                            playButton.setVisibility(View.VISIBLE);
                            coverImage.setVisibility(View.VISIBLE);
                        }

                        int index;
                        // A later list item becomes the playing candidate only when more than two
                        // rows are visible and the header is collapsed past 1200 px. For example,
                        // first 0, last 3 and offset -1300 give index 1; otherwise it is 0.
                        if (recommendLayoutManager.findLastVisibleItemPosition() - recommendLayoutManager.findFirstVisibleItemPosition() > 1 && verticalOffset < -1200) {
                            index = 1;
                        } else {
                            index = 0;
                        }

                        View view = recommendLayoutManager.findViewByPosition(index);
                        if (view != null) {
                            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                            // If the candidate row differs from the current playing holder, all
                            // list items are paused. Only video holders are stored as the new
                            // playing holder.
                            if (holder != recommendAdapter.playingVideoHolder) {
                                recommendAdapter.pauseAll();
                            }
                            if (holder instanceof ChangShaVideoViewHolder) {
                                recommendAdapter.playingVideoHolder = (ChangShaVideoViewHolder) holder;
                            }
                        }
                    }
                }
            }
        });

        recommendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Fires when the last item is fully visible. With an empty list, both sides are
                // -1, so this also fires. The load is delayed by 500 ms.
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1) { // 到了以后继续滑动
                    if (!isBottomLoadTriggered) {
                        isBottomLoadTriggered = true;
                        loadMoreHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadMore();
                            }
                        }, 500);
                    }
                }
            }
        });

        appBarLayout = findViewById(R.id.abl_top);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                ChangShaVideoActivity.this.verticalOffset = verticalOffset;
                // Offset 0 means the header is fully expanded again. If it was collapsed before
                // and the header player is neither attached nor playing, the list items are paused
                // once.
                if (verticalOffset == 0) {
                    if (recommendNeedsRefresh) {
                        if (playerContainer.getChildCount() < 1 && !ChangShaVideoActivity.this.getPlayerWidget().isPlaying()) {
                            recommendNeedsRefresh = false;
                            recommendAdapter.pauseAll();
                        }
                    }
                } else {
                    recommendNeedsRefresh = true;
                }
            }
        });
    }

    private void loadMore() {
        // Sets the loading flag and shows the footer, then loads the current pageNo. The page
        // number itself only advances in loadRecommendList's onNext.
        isLoadingMore = true;
        footView.setVisibility(View.VISIBLE);
        loadRecommendList();
    }

    /**
     * 显示评论文本框
     */
    private void showCommentDialog() {
        // The comment box is built from the loaded detail, so it opens only once that has loaded.
        if (newsItem == null) {
            return;
        }
        // The dialog is created once with content type 1. A fresh assist bean carrying the current
        // id, title, URL and video type is set before each show.
        if (commentDialog == null) {
            commentDialog = new ChangShaSimpleCommentDialog(asContext());
            commentDialog.setContentType(1);
        }
        ChangShaSimpleCommentDialog.CommentAssistBean assistBean = new ChangShaSimpleCommentDialog.CommentAssistBean();
        assistBean.setId(newsItem.getDocumentNewsId());
        assistBean.setTitle(newsItem.getDocumentNewsTitle());
        assistBean.setUrl(newsItem.getDocumentNewsUrl());
        assistBean.setCommentType(FSMediaStatisticHelper.CONTENT_TYPE.VIDEO.value());
        commentDialog.setAssistBean(assistBean);
        commentDialog.showWithComment(newsItem.getDocumentNewsId(), newsItem.getDocumentNewsUrl());
    }

    private int screenWidth = 0;
    private int playerHeight = 0;

    private void setPlayerSize(final FSNewsMediaParam param) {
        // A missing width or height becomes the screen width. The height is then scaled to the
        // screen width with integer division. Example: 1920x1080 on a 1080 px screen gives
        // 1080*1080/1920 = 607 px. If both are 0, the player is square.
        if (param.getWidth() == 0) {
            param.setWidth(ScreenUtils.getScreenWidth(asContext()));
        }
        if (param.getHeight() == 0) {
            param.setHeight(ScreenUtils.getScreenWidth(asContext()));
        }
        this.screenWidth = ScreenUtils.getScreenWidth(asContext());
        this.playerHeight = screenWidth * param.getHeight() / param.getWidth();

        playerContainer.getLayoutParams().width = screenWidth;
        playerContainer.getLayoutParams().height = playerHeight;

        coverImage.getLayoutParams().width = screenWidth;
        coverImage.getLayoutParams().height = playerHeight;

        // Cover and container get the same size, so the cover fully overlays the player area. The
        // player widget is then fitted to the container before relayout.
        getPlayerWidget().adjustToContainer(playerContainer);
        playerContainer.requestLayout();
    }

    @Override
    public void onProgress(Bundle bundle) {
        // The loaded item is attached to the player when progress is first reported. At that point
        // the cover and play button are hidden, not removed, so onItemAction and the scroll
        // listener can show them again.
        PlayerManager.getInstance().getPlayer(asContext().hashCode()).setChangShaNewsItem(this.newsItem);
        coverImage.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setupListeners() {
        // The per-context player starts with its controls hidden, and this activity is its
        // listener. The detail load starts only after these are in place.
        getPlayerWidget().setProgressVisible(true);

        getPlayerWidget().setPlayerListener(this);

        PlayerManager.getInstance().getPlayer(asContext().hashCode()).setControlsVisible(false);

        loadNewsDetail(newsId);
    }

    @Override
    protected ViewGroup findPlayerContainer() {
        return playerContainer;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_pop_video_play;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);

        initImageLoader();

        // A VIEW intent is treated as a deep link: the news id is parsed with the given prefix and
        // toMainOnFinish is set. Otherwise the id comes from the "id" extra.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            this.newsId = PushHelper.parseDeepLink(ChangShaVideoActivity.this, "fsn://fsnewsvideo?").getNewsId();
            toMainOnFinish = true;
        } else {
            this.newsId = getIntent().getStringExtra("id");
            toMainOnFinish = false;
        }
        // newsId must be set before this point, since setupListeners later passes it to
        // loadNewsDetail.
        initPageViews();
    }

    public void stopPlayback() {
        // Does nothing while finishing, and skips the pause when PlayerManager has no player for
        // this context.
        if (!isFinishing()) {
            if (PlayerManager.getInstance().getPlayer(asContext().hashCode()) != null) {
                PlayerManager.getInstance().getPlayer(asContext().hashCode()).pausePlay();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share SDK so it can finish flows that it started through
        // other activities.
        UMShareAPI.get(asContext()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                selectedImages.clear();
                break;
            case R.id.iv_get_photo:
                Intent imageIntent = new Intent(this, ShowWebImageActivity.class);
                // Needs at least one selected image, because get(0) on an empty list throws.
                imageIntent.putExtra("image", selectedImages.get(0));
                startActivity(imageIntent);
                break;
            case R.id.iv_video_back:
                finishWithAnimation();
                break;
            case R.id.iv_video_share:
                showShareDialog();
                break;
            case R.id.tv_name:
                if (preferences.getBoolean("isLogin", false)) {
                    if (newsItem != null) {
                        Intent intent = new Intent(ChangShaVideoActivity.this, AttentionInformationActivity.class);
                        intent.putExtra("newUserId", newsItem.getSourceHostId());
                        startActivity(intent);
                    }
                } else {
                    ToastUtils2.showCenterToastRes(ChangShaVideoActivity.this, R.string.string_please_login);
                    startActivity(new Intent(ChangShaVideoActivity.this, LoginActivity.class));
                }
                break;
            case R.id.tv_attention:
                // The follow toggle uses the "isLogin" preference. Logged out, it shows a toast
                // and opens the login screen, and no request is sent.
                if (preferences.getBoolean("isLogin", false)) {
                    // The page also shows after a failed detail load; then there is no source.
                    if (newsItem == null) {
                        break;
                    }
                    FsLog.logLong("addAttention=" + newsItem.getSourceHostId());
                    // The cached hasSubscribedSourceHost flag picks the request. The subscribe and
                    // unsubscribe callbacks flip it, so repeated taps alternate.
                    if (newsItem.getHasSubscribedSourceHost() > 0) {
                        unsubscribeSourceHost();
                    } else {
                        subscribeSourceHost();
                    }
                } else {
                    ToastUtils2.showCenterToastRes(ChangShaVideoActivity.this, R.string.string_please_login);
                    startActivity(new Intent(ChangShaVideoActivity.this, LoginActivity.class));
                }
                break;
            case R.id.iv_video:
                if (newsItem == null) {
                    return;
                }
                // Playing the header video first hides its cover and play button and pauses every
                // list item, so only one video plays.
                playButton.setVisibility(View.GONE);
                coverImage.setVisibility(View.GONE);
                recommendAdapter.pauseAll();

                String videoUrl = newsItem.getVideoUrl();
                // The shared player view is removed from its previous container before it is added
                // here, since an Android view can have only one parent. The player is then pointed
                // at this container and this listener.
                PlayerManager.getInstance().getPlayer(asContext().hashCode()).getContainer().removeView(PlayerManager.getInstance().getPlayerView(asContext().hashCode()));
                PlayerManager.getInstance().getPlayer(asContext().hashCode()).adjustToContainer(playerContainer);
                PlayerManager.getInstance().getPlayer(asContext().hashCode()).showAll();
                playerContainer.addView(PlayerManager.getInstance().getPlayerView(asContext().hashCode()));
                PlayerManager.getInstance().getPlayer(asContext().hashCode()).setContainer(playerContainer);
                // The container is tagged with the loaded item. Nothing plays when the video URL
                // is empty, but the player is still moved here.
                playerContainer.setTag(newsItem);
                PlayerManager.getInstance().getPlayer(asContext().hashCode()).setPlayerListener(this);
                if (!TextUtils.isEmpty(videoUrl)) {
                    // 开始播放
                    PlayerManager.getInstance().getPlayer(asContext().hashCode()).playUrl(videoUrl);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the share SDK, then the player kept for this context, and unregisters from the
        // EventBus that initViews registered with.
        UMShareAPI.get(this).release();

        PlayerManager.getInstance().releasePlayer(asContext());
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses the header player through stopPlayback.
        this.stopPlayback();

        FSMediaStatisticHelper.ignoreEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the loading dialog created in initPageViews if it is still showing when the
        // activity returns to the foreground.
        SocializeUtils.safeCloseDialog(progressDialog);
        resumePlayerView();
    }

    public void resumePlayerView() {

    }

    @Override
    public void onPlayEnd() {
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onWarning() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onNetError() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage msg) {
        // Only a successful login event reacts here. The detail is reloaded so the like, favourite
        // and follow state set in onNext is refreshed, and another recommend page is requested.
        if (msg.getCode() == EventMessage.LOGIN_EVENT_CODE && msg.isSuccess()) {
            dismissProgress();
            loadNewsDetail(newsId);
        }
    }
}
