/*
 * Shows one video news item: a collapsing top area holds the cover and the player, a bottom
 * toolbar handles like, collect, comment and share, and a list below pages in recommended videos.
 * initViews reads the news id from a deep link or the intent extra and builds the views, hiding
 * the page behind a loading dialog. setupListeners then requests the detail. Its success fills the
 * header, sizes the player, queries follow, collect and like state, and loads the first recommend
 * page. The player is looked up in PlayerManager by this context's hash code, and verticalOffset
 * and needReloadRecommend decide when list playback switches or stops.
 */
package com.mivefen.bm_home.activity;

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

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.martin.ads.vrlib.ui.Pano360ConfigBundle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mivefen.R;
import com.mivefen.base.dialog.MessageDialog;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.helper.NewsInteractHelper;
import com.mivefen.base.helper.ShenCeStatistics;
import com.mivefen.base.model.AddChanelInfo;
import com.mivefen.base.model.FSNewsMediaParam;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.databean.MediaStatus;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.model.databean.innerbean.NewsVideoList;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.base.tool.EventPoster;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.tool.NewsStatistics;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.MediaParamLoader;
import com.mivefen.base.tool.LoadingDialog;
import com.mivefen.base.widget.DescLayout;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.bm_attention.activity.AttentionInformationActivity;
import com.mivefen.bm_home.activity.changsha.ChangShaCommentHotNewActivity;
import com.mivefen.bm_home.weight.photoview.ShowWebImageActivity;
import com.mivefen.main_activity.LoginActivity;
import com.mivefen.player.BasePlayerActivity;
import com.mivefen.player.PlayerManager;
import com.mivefen.player.widget.VideoPlayerController;
import com.mivefen.push.PushHelper;
import com.mivefen.share.ShareDetailPopup;
import com.mivefen.widget.bottomtoolbar.BottomToolBar;
import com.mivefen.widget.dialog.CommentInputDialog;
import com.mivefen.widget.dialog.changsha.ChangShaSimpleCommentDialog;
import com.mivefen.widget.recycleview.BaseNewsHolder;
import com.mivefen.widget.videoitem.VideoItemAdapter;
import com.mivefen.widget.videoitem.VideoItemHolder;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.SocializeUtils;

import callback.ResultCallback;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情播放页
 */
public class VideoActivity extends BasePlayerActivity implements View.OnClickListener, VideoPlayerController.PlayerListener {

    // ========== UI 组件 ==========
    private AppBarLayout appBarLayout;              // 视频层折叠布局
    /**
     * Hidden in initPageViews and made visible on each outcome handled in loadNewsDetail: success,
     * a non-positive result, or a network error.
     */
    private CoordinatorLayout contentLayout;

    /**
     * Page title, set in loadNewsDetail either to a fixed marker text or to the generic detail
     * title.
     */
    private TextView titleNameText;
    private View headView;

    /**
     * Created on the first share and reused for later shares.
     */
    private ShareDetailPopup shareHelper;

    // 视频作者/标题信息
    private TextView titleText;
    /**
     * nameText shows the author name and opens that author's page on click for logged-in users;
     * timeText shows the relative creation time.
     */
    private TextView  nameText, timeText;

    // 封面图控件
    private ImageView coverImage, backButton, shareButton;
    /**
     * Shown with coverImage while the top container is not playing; both are hidden when the cover
     * is tapped or the player reports progress.
     */
    private ImageView playButton;

    // 底部工具条
    private BottomToolBar bottomToolBar;
    /**
     * A CommentInputDialog opened by the toolbar's gift button; it is built lazily with type 1 and
     * then reused.
     */
    private CommentInputDialog shareDialog;

    // 推荐视频列表
    private RecyclerView recommendRecyclerView;     // 推荐列表视图
    /**
     * Items here do not autoplay; the scroll listener in initRecommendList picks which holder
     * becomes the playing one.
     */
    private VideoItemAdapter recommendAdapter;
    /**
     * Vertical layout manager, also read by both scroll listeners to find the visible and
     * completely visible positions.
     */
    private LinearLayoutManager layoutManager;

    // ========== 数据/状态 ==========
    private MessageDialog loadingDialog;
    /**
     * A LoadingDialog built in initPageViews and closed through SocializeUtils in onResume.
     */
    private ProgressDialog progressDialog;

    private ArrayList<String> imagePaths = new ArrayList<String>();

    private boolean myloading = false;
    /**
     * Created with the activity on the main thread, so the delayed load-more runnable also runs on
     * the main thread.
     */
    private Handler loadMoreHandler = new Handler();

    // 分页
    private boolean pageLoading = false;
    /**
     * Next recommend page to request. It starts at 1 and advances only after a response that
     * contains items.
     */
    private int page = 1;
    /**
     * Accumulates every loaded page; the whole list is handed to the adapter again after each
     * append.
     */
    private List<NewsItemBean> recommendItems = new ArrayList<NewsItemBean>();

    /**
     * Null until the detail request succeeds. After that it is the source for the title, sharing,
     * like, collect, comments and statistics.
     */
    private NewsItemBean newsItem;

    // 评论
    private String newsId;
    /**
     * Stays 1 in this class and is forwarded as the type extra to the comment screen.
     */
    private int commentType = 1;

    /**
     * Set by adjustPlayerSize: the width is the screen width and the height follows the media
     * aspect ratio.
     */
    private int videoWidth = 0;          // 视频宽度
    private int videoHeight = 0;
    /**
     * Set whenever the app bar leaves offset 0. It is cleared when the bar returns to 0 and list
     * playback is stopped, or when an item reports focus while the bar is expanded.
     */
    private boolean needReloadRecommend; // 需要重新加载推荐标识
    /**
     * Mirrors the AppBarLayout offset: 0 when fully expanded, growing more negative as it
     * collapses, down to minus the total scroll range.
     */
    private int verticalOffset;           // 垂直偏移
    /**
     * Set before a like or unlike request and cleared in its callback, so taps made while a
     * request is pending are ignored.
     */
    private boolean likeInProgress = false;

    /**
     * 添加关注
     */
    private void addAttention() {
        if (newsItem == null) {
            return;
        }
        FsLog.logError("","addAttention="+newsItem.getNewUserId());
        JSONObject json = new JSONObject();
        try {
            json.put("id", newsItem.getNewUserId());
            json.put("platform", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        // The request runs on the io scheduler and the callbacks run on the main thread, so onNext
        // can update the label directly.
        apiService.followAttentionMore(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<AddChanelInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<AddChanelInfo> result) {
                        // A null body or missing data is ignored without any message.
                        if (result != null && result.getData() != null) {
                            if (result.getResult() > 0) {
                                if (result.getData().isStatus()) {
                                    attentionText.setText(getString(R.string.text_is_follow));
                                    ToastUtils2.showCenterToast(asContext(), result.getData().getMessage());
                                    PointTaskManager.getInstance().doMemberPoint(asContext(), 6, new TaskSubmitInfo(newsItem.getNewUserId()));
                                } else {
                                    attentionText.setText(getString(R.string.text_follow));
                                    ToastUtils2.showCenterToast(asContext(), result.getData().getMessage());
                                }
                                EventPoster.postEvent();
                            } else if (result.getResult() < 0) {
                                ToastUtils2.showCenterToast(asContext(), result.getMsg());
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the label keeps its current text and only a generic data
                        // error toast appears.
                        dismissProgress();
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Top container that receives the player view when the cover is tapped. adjustPlayerSize sizes
     * it, and findPlayerContainer hands it to the base class.
     */
    private FrameLayout playerContainer;            // 播放器容器
    private View paddingView;
    /**
     * Holds the abstract with the intro label in front, plus the moderator suffix added in
     * loadNewsDetail.
     */
    private DescLayout descLayout;
    /**
     * Follow label, set from getMediaStatus and again from each follow response.
     */
    private TextView attentionText;

    /**
     * 初始化页面视图（布局、点击、监听等）
     */
    private void initPageViews() {
        contentLayout = findViewById(R.id.cl);
        contentLayout.setVisibility(View.INVISIBLE);
        loadingDialog = new MessageDialog(asContext());
        loadingDialog.show();

        titleNameText = findViewById(R.id.tv_title_name);
        paddingView = findViewById(R.id.v_padding);
        StatusBarUtils.setStatusBarPadding(asContext(), paddingView);

        playerContainer = findViewById(R.id.fl_player_parent);
        descLayout = findViewById(R.id.dl_desc);
        attentionText = findViewById(R.id.tv_attention);
        titleText = findViewById(R.id.tv_title);
        nameText = findViewById(R.id.tv_name);
        timeText = findViewById(R.id.tv_time);
        coverImage = findViewById(R.id.iv_video);
        playButton = (ImageView) findViewById(R.id.iv_play_video);
        backButton = findViewById(R.id.iv_video_back);
        shareButton = findViewById(R.id.iv_video_share);
        bottomToolBar = findViewById(R.id.btb);
        bottomToolBar.setLikeEnable(true);
        bottomToolBar.setBottomToolBarListener(new BottomToolBar.BottomToolBarListener() {
            @Override
            public void onGiftClick() {
                showShareDialog();
            }

            @Override
            public void onLikeClick() {
                // Like requires login; a logged-out tap opens the login screen and sends no
                // request.
                if (!LoginHelper.isLoggedIn(asContext())) {
                    LoginHelper.openLoginActivity(asContext());
                } else {
                    if (likeInProgress) {
                        return;
                    }
                    likeInProgress = true;
                    if (newsItem != null) {
                        // isStar picks the direction: an unstarred item is liked and a starred one
                        // is unliked, both through toggleStar.
                        if (!newsItem.isStar()) {
                            // 点赞
                            NewsInteractHelper.toggleStar(asContext(), newsItem,new ResultCallback<Object>() {
                                @Override
                                public void onFailure(Object action) {
                                    // Failure only clears the guard; the toolbar state and the
                                    // count stay as they were.
                                    likeInProgress = false;
                                }

                                @Override
                                public void onSuccess(Object data) {
                                    bottomToolBar.setLike(true);
                                    // Count and flag change locally only after the server
                                    // succeeds, e.g. a count of 10 becomes 11 on like and returns
                                    // to 10 on unlike.
                                    newsItem.setStarCount(newsItem.getStarCount() + 1);
                                    newsItem.setStar(true);
                                    likeInProgress = false;
                                    // 用户积分
                                    PointTaskManager.getInstance().doMemberPoint(asContext(), 3, new TaskSubmitInfo(newsItem.getId()));
                                    // The event carries the news id, this activity's hash code as
                                    // a string, and the new like state.
                                    EventPoster.postFlaggedEvent(newsItem.getId(), String.valueOf(VideoActivity.this.hashCode()),true);
                                }
                            });
                        } else {
                            // 取消点赞
                            NewsInteractHelper.toggleStar(asContext(), newsItem,new ResultCallback<Object>() {
                                @Override
                                public void onFailure(Object action) {
                                    likeInProgress = false;
                                }

                                @Override
                                public void onSuccess(Object data) {
                                    bottomToolBar.setLike(false);
                                    newsItem.setStarCount(newsItem.getStarCount() - 1);
                                    newsItem.setStar(false);
                                    likeInProgress = false;
                                    EventPoster.postFlaggedEvent(newsItem.getId(), String.valueOf(VideoActivity.this.hashCode()),false);
                                }
                            });
                        }

                    }
                }
            }

            @Override
            public void onCollectClick() {
                if (!LoginHelper.isLoggedIn(asContext())) {
                    LoginHelper.openLoginActivity(asContext());
                } else {
                    // newsItem is assigned only after the detail request succeeds.
                    if (newsItem == null) {
                        return;
                    }
                    // Collect and cancel use separate helper calls. Unlike the like handler, this
                    // path has no in-progress flag.
                    if (!newsItem.isCollection()) {
                        NewsInteractHelper.collect(asContext(), newsItem,new ResultCallback<Object>() {
                            @Override
                            public void onFailure(Object action) {
                            }

                            @Override
                            public void onSuccess(Object data) {
                                bottomToolBar.setCollect(true);
                                // 收藏成功
                                newsItem.setCollection(true);
                                // The count moves by one after success, e.g. 4 becomes 5 on
                                // collect and returns to 4 on cancel.
                                newsItem.setCollectionCount(newsItem.getCollectionCount() + 1);
                                // 用户积分
                                PointTaskManager.getInstance().doMemberPoint(asContext(), 3, new TaskSubmitInfo(newsItem.getId()));
                                // 发广播通知其他的更新状态
                                EventPoster.postEvent(newsItem.getId(), String.valueOf(VideoActivity.this.hashCode()), true);
                            }
                        });
                    } else {
                        NewsInteractHelper.cancelCollect(asContext(), newsItem,new ResultCallback<Object>() {
                            @Override
                            public void onFailure(Object action) {
                            }

                            @Override
                            public void onSuccess(Object data) {
                                bottomToolBar.setCollect(false);
                                newsItem.setCollection(false);
                                newsItem.setCollectionCount(newsItem.getCollectionCount() - 1);
                                EventPoster.postEvent(newsItem.getId(),String.valueOf(VideoActivity.this.hashCode()),false);
                            }
                        });
                    }
                }
            }

            @Override
            public void onShareClick() {
                shareVideo();
            }

            @Override
            public void onCommentClick() {
                // Login here is read from the isLogin preference, while like and collect ask
                // LoginHelper.
                if (!preferences.getBoolean("isLogin", false)) {
                    router.ActivityNavigator.startActivity(asContext(), "com.mivefen.main_activity.LoginActivity");
                } else {
                    Intent intent = new Intent(asContext(), ChangShaCommentHotNewActivity.class);
                    // The news url and comment bundle are added only once the detail has loaded;
                    // itemId and type are always sent.
                    if (newsItem != null){
                        intent.putExtra("newsUrl", newsItem.getShareLink());
                        intent.putExtras(ChangShaSimpleCommentDialog.CommentAssistBean.exchangeBundle(newsItem.getId(), newsItem.getName(), newsItem.getUrl(), FSMediaStatisticHelper.CONTENT_TYPE.VIDEO.value()));
                    }
                    intent.putExtra("itemId", newsId);
                    intent.putExtra("type", commentType);
                    startActivity(intent);
                }
            }
        });

        // 返回按钮
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        attentionText.setOnClickListener(this);
        nameText.setOnClickListener(this);

        progressDialog = new LoadingDialog(this, R.style.NewCustomDialog);
        // 切换控制条可见性
        playerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inverts the current control visibility of the player registered under this
                // context's hash code.
                PlayerManager.getInstance().getPlayer(asContext().hashCode()).setControlsVisible(!PlayerManager.getInstance().getPlayer(asContext().hashCode()).isControlsVisible());
            }
        });
        // 初始化推荐列表
        initRecommendList();
    }

    /**
     * 上报新闻阅读数据
     */
    private void reportNewsRead() {
        // Called once for each successful detail load, after the loading dialog closes. It records
        // the read and the page view from newsItem and stamps startTime, which onStop uses for the
        // page-leave event.
        NewsStatistics.recordReadWithTask(asContext(), (newsItem.exchangeNewsReadNewsParams()));
        ShenCeStatistics.trackPageView(newsItem.exchangeShenCeBean());
        startTime = System.currentTimeMillis();
    }

    /**
     * 分享视频
     */
    private void shareVideo() {
        if(shareHelper == null){
            shareHelper = new ShareDetailPopup(asContext());
        }
        // The popup is anchored to the player container and shows the current newsItem.
        shareHelper.showNews(playerContainer,newsItem,true);
    }

    /**
     * 加载新闻详情
     */
    private void loadNewsDetail(String id) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        // This call takes its service from ApiClient, while addAttention uses apiService; results
        // arrive on the main thread.
        ApiClient.getService(asContext())
                .getNewsDetail(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<NewsItemBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<NewsItemBean> result) {
                        // Only a positive result counts as success. Zero or negative closes the
                        // loading dialog, reveals the page and shows the server message.
                        if (result.getResult() > 0) {
                            newsItem = result.getData();
                            // A name containing the marker text shows just that text, and any
                            // other non-empty name shows the generic detail title. An empty name
                            // is passed to setText unchanged.
                            String model = newsItem.getName();
                            if(!TextUtils.isEmpty(model)){
                                if (model.contains("这里是佛山")){
                                    model = "这里是佛山";
                                }else{
                                    model = getString(R.string.title_detail);
                                }
                            }
                            titleNameText.setText(model);
                            nameText.setText(newsItem.getNewUserName());
                            titleText.setText(newsItem.getName());
                            String abstractStr = newsItem.getAbstractText();
                            String moderator = newsItem.getModeratorName();
                            // The description is shown only when there is an abstract, with the
                            // intro label placed before it.
                            if (!TextUtils.isEmpty(abstractStr)){
                                descLayout.setVisibility(View.VISIBLE);
                                descLayout.setText("视频简介："+newsItem.getAbstractText());
                            }else{
                                descLayout.setVisibility(View.GONE);
                            }
                            // desc is read back from the layout, so the moderator suffix is built
                            // on whatever text the layout holds, even when it stayed hidden
                            // because the abstract was empty.
                            String desc = descLayout.getText();
                            if (!TextUtils.isEmpty(moderator)){
                                // 两种括号都按原简介文本截取，后者优先
                                String trimmed = desc;
                                if (desc.contains("（记者：")){
                                    trimmed = desc.substring(0,desc.indexOf("（记者："));
                                }
                                if (desc.contains("(记者：")){
                                    trimmed = desc.substring(0,desc.indexOf("(记者："));
                                }
                                // The moderator replaces any existing reporter suffix, e.g. text
                                // ending in （记者：A） with moderator B ends in （记者：B） instead.
                                StringBuilder builder = new StringBuilder(trimmed);
                                builder.append("（记者：").append(moderator).append("）");
                                descLayout.setText(builder.toString());
                            }
                            String newsTime = TimeFormatter2.formatRelativeDateTimeHm(newsItem.getCreateTime());
                            timeText.setText(newsTime);
                            // Both locals hold the video url; media parameters are fetched only
                            // when it is non-empty.
                            String coverUrl = newsItem.getVideoUrl();
                            String audioUrl = newsItem.getVideoUrl();

                            if (!TextUtils.isEmpty(audioUrl)){
                                // Fetches the media size. On failure the player keeps its current
                                // size, and both outcomes reveal the page and report the read.
                                MediaParamLoader.loadMediaParam(asContext(), audioUrl, new ResultCallback<FSNewsMediaParam>() {
                                    @Override
                                    public void onFailure(FSNewsMediaParam action) {
                                        loadingDialog.dismiss();
                                        contentLayout.setVisibility(View.VISIBLE);
                                        reportNewsRead();
                                    }

                                    @Override
                                    public void onSuccess(FSNewsMediaParam data) {
                                        adjustPlayerSize(data);
                                        loadingDialog.dismiss();
                                        contentLayout.setVisibility(View.VISIBLE);
                                        reportNewsRead();
                                    }
                                });
                            }else{
                                // With no url, adjustPlayerSize gets a fresh param and replaces
                                // any zero width or height with the screen width.
                                FSNewsMediaParam param = new FSNewsMediaParam();
                                param.setUrl(coverUrl);
                                adjustPlayerSize(param);
                                loadingDialog.dismiss();
                                contentLayout.setVisibility(View.VISIBLE);
                                reportNewsRead();
                            }
                            // 查询关注、收藏与点赞状态
                            ApiClient.getService(asContext()).getMediaStatus(newsItem.getId())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<FSNewsResultBaseBean<MediaStatus>>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(FSNewsResultBaseBean<MediaStatus> result) {
                                            if (result != null && result.getData() != null) {
                                                if (result.getData().isFollow()) {
                                                    attentionText.setText(getString(R.string.text_is_follow));
                                                } else {
                                                    attentionText.setText(getString(R.string.text_follow));
                                                }
                                                bottomToolBar.setCollect(result.getData().isCollect());
                                                bottomToolBar.setLike(result.getData().isStar());
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A failure leaves the follow label and toolbar as
                                            // they were and shows a generic error toast.
                                            dismissProgress();
                                            ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.erroe_data));
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });

                            // Uses displayOptions, which initViews sets through initImageOptions
                            // before any request starts.
                            imageLoader.displayImage(newsItem.getCoverImage(), coverImage, displayOptions);

                            // The first recommend page is requested only after a successful
                            // detail, because it needs newsItem's id and name.
                            loadRecommendVideos();

                        } else {
                            loadingDialog.dismiss();
                            contentLayout.setVisibility(View.VISIBLE);
                            ToastUtils2.showCenterToast(asContext(),result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error also reveals the page, which then shows with newsItem
                        // still null.
                        loadingDialog.dismiss();
                        contentLayout.setVisibility(View.VISIBLE);
                        dismissProgress();
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    /**
     * 弹出键盘
     */
    private void toggleKeyboard() {
        // A new Timer is created on each call, and its task runs on that timer's own thread after
        // 200 ms.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    /**
     * Requests recommend page `page` for the current video. The marker model is sent only when the
     * name contains it, and a null frequency id is sent as an empty string. On a positive result
     * the current video is dropped from the page, the rest are appended and page advances.
     * newsItem must be non-null.
     */
    private void loadRecommendVideos() {
        String name = newsItem.getName();
        String frequencyId = newsItem.getFrequencyCategoryId();
        if (frequencyId == null){
            frequencyId = "";
        }
        String model = "";
        if (!TextUtils.isEmpty(name) && name.contains("这里是佛山")){
            model = "这里是佛山";
        }

        ApiClient.getService(asContext()).getVideos(page, model, newsItem.getId(),frequencyId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<NewsVideoList>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(FSNewsResultBaseBean<NewsVideoList> result) {
                // A null body or data returns before the footer or flags are touched, so a pending
                // pageLoading stays set.
                if (result == null || result.getData() == null) {
                    return;
                }
                // The footer shows on any response and is hidden again only for a positive result,
                // so it stays visible after a zero or negative one.
                footText.setVisibility(View.VISIBLE);
                if (result.getResult() > 0) {
                    List<NewsItemBean> dataList = result.getData().getFrequencyPage().getFrequencyDTOList();
                    if (dataList != null && dataList.size() > 0) {
                        // 去除当前视频
                        for (int i = dataList.size() - 1; i > -1; i--) {
                            if (TextUtils.equals(dataList.get(i).getId(), newsItem.getId())){
                                dataList.remove(i);
                                break;
                            }
                        }
                        // page and pageLoading change only for a non-empty page. An empty page
                        // leaves pageLoading true, so the scroll listener posts no further
                        // requests.
                        page++;
                        recommendItems.addAll(dataList);
                        recommendAdapter.setItems(recommendItems);
                        pageLoading = false;
                    }
                    footText.setVisibility(View.GONE);
                } else if (result.getResult() < 0){
                    FsLog.logLong(result.getMsg());
                }
                myloading = false;
            }

            @Override
            public void onError(Throwable e) {
                // An error leaves page and pageLoading as they were and keeps the footer visible.
                myloading = false;
                footText.setVisibility(View.VISIBLE);
                FsLog.logLong(e.toString());
                ToastUtils2.showShortToastText(asContext(), asContext().getResources().getString(R.string.erroe_data));
            }

            @Override
            public void onComplete() {

            }
        });

    }

    // ========== 图片加载配置 ==========
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;

    /**
     * 封面图加载配置
     */
    private void initImageOptions() {
        // Empty or failed cover urls show the error image. Memory caching is off, disk caching is
        // on, and decoding samples down by powers of two.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.ic_erroe)
                .showImageOnFail(R.mipmap.ic_erroe)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
        imageLoader = ImageLoader.getInstance();
    }

    // ========== 一些特殊视图/控件 ==========
    private TextView footText;


    // ========== 初始化与列表填充 ==========

    /**
     * 初始化推荐列表
     */
    private void initRecommendList() {
        // 初始化列表数据
        headView = findViewById(R.id.v_head);
        // The footer starts invisible; it appears while a page request is pending and after an
        // error or a non-positive result.
        footText = (TextView) findViewById(R.id.tv_foot);
        footText.setVisibility(View.INVISIBLE);
        recommendRecyclerView = (RecyclerView) findViewById(R.id.rv_recommend);
        recommendAdapter = new VideoItemAdapter();
        // When an item reports focus, the top cover and play button are shown again. If the app
        // bar is fully expanded, the pending list stop is cancelled.
        recommendAdapter.setFocusListener(new BaseNewsHolder.ItemListener() {
            @Override
            public void onItemAction(Object data) {
                playButton.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.VISIBLE);
                if (verticalOffset == 0){
                    needReloadRecommend = false;
                }
            }
        });
        recommendAdapter.setAutoPlay(false);
        layoutManager = new LinearLayoutManager(asContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recommendRecyclerView.setLayoutManager(layoutManager);
        recommendRecyclerView.setAdapter(recommendAdapter);
        recommendRecyclerView.addItemDecoration(new DividerItemDecoration(asContext()));

        // 滚动停止时切换播放目标
        recommendRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滚动停止且顶部视频层已折叠超过三分之一时，决定是否切换当前播放 holder
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.getChildCount() > 0) {
                    // Acts only when the app bar is collapsed by more than a third of its range,
                    // e.g. with a range of 900 the offset must be below -300.
                    if (Math.abs(verticalOffset) > appBarLayout.getTotalScrollRange() / 3){

                        // Any child in the top container means the top player is in use, so it is
                        // paused and its cover shown before a list item becomes the playing
                        // holder.
                        int childCount = playerContainer.getChildCount();
                        if (childCount > 0) {
                            releasePlayer();
                            playButton.setVisibility(View.VISIBLE);
                            coverImage.setVisibility(View.VISIBLE);
                        }
                        int focusPosition = 0;
                        // 可见项跨度大于一且顶部折叠较深时，选择第二项
                        boolean checkIndex = layoutManager.findLastVisibleItemPosition()-layoutManager.findFirstVisibleItemPosition() > 1 && verticalOffset < -1200 ;
                        if(checkIndex){
                            focusPosition = 1;
                        }
                        // findViewByPosition returns null when that position has no laid-out view,
                        // and in that case nothing changes.
                        View focusView = layoutManager.findViewByPosition(focusPosition);
                        if (focusView != null){
                            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(focusView);//根据itemView获取Holder
                            if (holder != recommendAdapter.playingVideoHolder) {//防止重复播放了同一个item
                                recommendAdapter.stopPlayback();
                            }
                            // Only a VideoItemHolder becomes the adapter's playing holder; any
                            // other holder leaves the previous one in place.
                            if (holder instanceof VideoItemHolder) {
                                recommendAdapter.playingVideoHolder = (VideoItemHolder) holder;
                            }
                        }
                    }
                }

            }
        });

        recommendRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 根据滚动位置触发加载更多
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Matches when the last item is completely visible. With an empty list both sides
                // are -1, so that case matches as well.
                if (manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
                    // pageLoading blocks further posts until a non-empty page arrives; the request
                    // itself waits 500 ms.
                    if (!pageLoading) {
                        pageLoading = true;
                        loadMoreHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadMoreRecommend();
                            }
                        }, 500);
                    }
                }
            }
        });

        appBarLayout = (AppBarLayout) findViewById(R.id.abl_top);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Stores the offset for the scroll listener and the item focus listener.
                VideoActivity.this.verticalOffset = verticalOffset;
                if (verticalOffset == 0){
                    // Back at full expansion, list playback is stopped once, but only if the top
                    // container is empty and the player widget shows no popup.
                    if (needReloadRecommend && playerContainer.getChildCount() < 1 && !getPlayerWidget().isPopupShowing()){
                        needReloadRecommend = false;
                        recommendAdapter.stopPlayback();
                    }
                }else{
                    needReloadRecommend = true;
                }
            }
        });
    }

    /**
     * 分页触发加载更多
     */
    private void loadMoreRecommend() {
        // The footer is shown before the request; loadRecommendVideos clears myloading in its
        // response handlers.
        myloading = true;
        footText.setVisibility(View.VISIBLE);
        // 请求下一页，完成后重置标志
        loadRecommendVideos();
    }

    /**
     * 弹出底部工具条对应的对话框
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new CommentInputDialog(asContext());
            shareDialog.setType(1);
        }
        // Nothing is shown before the detail loads, because the dialog needs the news id and share
        // link.
        if (newsItem != null) {
            shareDialog.showForItem(newsItem.getId(), newsItem.getShareLink());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_pop_video_play;
    }

    @Override
    protected ViewGroup findPlayerContainer() {
        // Null until initPageViews has run.
        return this.playerContainer;
    }

    /**
     * 根据视频宽高调整播放容器与封面尺寸
     */
    private void adjustPlayerSize(FSNewsMediaParam param) {
        // Zero sizes fall back to the screen width, e.g. width 0 and height 0 on a 1080 px screen
        // become 1080 by 1080.
        if (param.getWidth() == 0){
            param.setWidth(ScreenUtils.getScreenWidth(asContext()));
        }
        if (param.getHeight() == 0){
            param.setHeight(ScreenUtils.getScreenWidth(asContext()));
        }

        videoWidth = ScreenUtils.getScreenWidth(asContext());
        // Height keeps the aspect ratio with integer division, e.g. 1920 by 1080 media on a 1080
        // px screen gives 1080 * 1080 / 1920 = 607.
        videoHeight = videoWidth * param.getHeight() / param.getWidth();
        playerContainer.getLayoutParams().width = videoWidth;
        playerContainer.getLayoutParams().height = videoHeight;

        coverImage.getLayoutParams().width = videoWidth;
        coverImage.getLayoutParams().height = videoHeight;

        // The player widget is fitted to the resized container before requestLayout applies the
        // new sizes.
        getPlayerWidget().adjustToContainer(playerContainer);

        playerContainer.requestLayout();
    }

    @Override
    public void onProgress(Bundle bundle) {
        // On each progress callback the player is given the current newsItem, and the cover and
        // play button are hidden.
        PlayerManager.getInstance().getPlayer(asContext().hashCode()).setNewsItem(newsItem);
        coverImage.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setupListeners() {
        // Configures the player widget and hides its controls, then starts the detail request with
        // the newsId set in initViews.
        getPlayerWidget().setProgressVisible(true);
        getPlayerWidget().setPlayerListener(VideoActivity.this);
        PlayerManager.getInstance().getPlayer(asContext().hashCode()).setControlsVisible(false);
        loadNewsDetail(newsId);
    }

    /**
     * The remaining player callbacks do nothing in this activity.
     */
    @Override
    public void onLoading() {}

    @Override
    public void onWarning() {}

    @Override
    public void onPlayEnd() {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onNetError() {}

    @Override
    protected void initViews() {
        // Image options come first because the detail callback displays the cover with them.
        initImageOptions();
        // 通过链接打开时从链接中解析新闻 id
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // A deep link takes the id from the fsn link and sets toMainOnFinish; a normal launch
            // reads the id extra and clears it.
            newsId = PushHelper.parseDeepLink(this,"fsn://fsnewsvideo?").getNewsId();
            toMainOnFinish = true;
        } else {
            // 接收跳转信息
            newsId = getIntent().getStringExtra("id");
            toMainOnFinish = false;
        }

        // 初始化视图
        initPageViews();
    }

    /**
     * 暂停播放
     */
    public void releasePlayer() {
        // Only pauses playback, and does nothing once the activity is finishing or when no player
        // is registered for this context.
        if (!isFinishing()) {
            if (PlayerManager.getInstance().getPlayer(asContext().hashCode()) != null){
                PlayerManager.getInstance().getPlayer(asContext().hashCode()).pausePlay();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so share flows started from this page receive their
        // callbacks.
        UMShareAPI.get(asContext()).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_get_photo:
                Intent intent = new Intent(this, ShowWebImageActivity.class);
                intent.putExtra("image", imagePaths.get(0));
                startActivity(intent);
                break;
            case R.id.iv_video_share:
                shareVideo();
                break;
            case R.id.iv_video_back:
                finishWithAnimation();
                break;
            case R.id.tv_attention:
                // Following requires the isLogin preference; without it, a login prompt toast
                // appears and the login screen opens.
                if (preferences.getBoolean("isLogin", false)){
                    // The page also shows after a failed detail load; then there is no author.
                    if (newsItem == null) {
                        break;
                    }
                    FsLog.logLong("addAttention="+newsItem.getNewUserId());
                    addAttention();
                }else{
                    ToastUtils2.showCenterToastRes(VideoActivity.this, R.string.string_please_login);
                    Intent loginIntent = new Intent(VideoActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.tv_name:
                // The author page opens only for logged-in users and only once newsItem has
                // loaded.
                if (preferences.getBoolean("isLogin", false)){
                    if (newsItem != null) {
                        Intent userIntent = new Intent(VideoActivity.this, AttentionInformationActivity.class);
                        userIntent.putExtra("newUserId", newsItem.getNewUserId());
                        startActivity(userIntent);
                    }
                }else{
                    ToastUtils2.showCenterToastRes(VideoActivity.this, R.string.string_please_login);
                    Intent loginIntent = new Intent(VideoActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.iv_delete:
                imagePaths.clear();
                break;
            case R.id.iv_video:
                if (newsItem == null){
                    return;
                }
                // 全景视频
                if (newsItem.getType() == 7){
                    final String tempFilePath = newsItem.getVideoUrl();
                    Pano360ConfigBundle mPano360ConfigBundle = Pano360ConfigBundle.newInstance()
                            .setFilePath(tempFilePath)
                            .setImageModeEnabled(false)
                            .setPlaneModeEnabled(false)
                            .setRemoveHotspot(false)
                            .setVideoHotspotPath(null);
                    mPano360ConfigBundle
                            .startEmbeddedActivity(VideoActivity.this, getString(R.string.string_panoramic_video));
                    finish();

                    return;
                }
                // 播放视频
                playButton.setVisibility(View.GONE);
                coverImage.setVisibility(View.GONE);
                // 停止正在播放的
                recommendAdapter.stopPlayback();
                // 将播放视图移至顶部播放容器
                PlayerManager.getInstance().getPlayer(asContext().hashCode()).getContainer().removeView(PlayerManager.getInstance().getPlayerView(asContext().hashCode()));
                PlayerManager.getInstance().getPlayer(asContext().hashCode()).adjustToContainer(playerContainer);
                PlayerManager.getInstance().getPlayer(asContext().hashCode()).showAll();
                playerContainer.addView(PlayerManager.getInstance().getPlayerView(asContext().hashCode()));
                // The container, tag and listener are updated so later callbacks such as
                // onProgress reach this activity for the top player.
                PlayerManager.getInstance().getPlayer(asContext().hashCode()).setContainer(playerContainer);
                playerContainer.setTag(newsItem);
                PlayerManager.getInstance().getPlayer(asContext().hashCode()).setPlayerListener(this);
                String url = newsItem.getVideoUrl();
                // With an empty url the view is moved but nothing starts playing.
                if (!TextUtils.isEmpty(url)){
                    PlayerManager.getInstance().getPlayer(asContext().hashCode()).playUrl(url);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK first, then the player registered for this context.
        UMShareAPI.get(this).release();
        PlayerManager.getInstance().releasePlayer(asContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the page leaves the foreground; onResume does not restart it.
        this.releasePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes progressDialog if it is showing, then calls the refreshOnResume hook.
        SocializeUtils.safeCloseDialog(progressDialog);
        refreshOnResume();
    }

    @Override
    protected void onStop() {
        // The page-leave event is sent only when the detail has loaded, using the startTime set in
        // reportNewsRead.
        super.onStop();
        /********* 神策统计 *********/
        if(newsItem!=null)
            ShenCeStatistics.trackPageLeave(newsItem.exchangeShenCeBean(),startTime);
    }

    /**
     * Empty hook called from onResume after the progress dialog is closed.
     */
    public void refreshOnResume()
    {
    }
}
