/*
 * Runs a full-screen portrait live-stream page that plays the stream and overlays the title,
 * viewer and like counts, tab buttons, a goods card, a chat list and a bottom toolbar. initViews
 * resolves the live id (from the "pullID" extra or, for an ACTION_VIEW intent, from a push bean
 * obtained by reflection) and calls bindViews; setupListeners then shows the progress dialog and
 * calls loadLiveDetail. When the detail arrives, it fills liveInfo and newsItem, then calls
 * bindLiveInfo (cover, counters, player, playback) and buildTabs (tab views and the goods
 * request), and starts chat loading and 15-second polling only when a "chat" column exists. Until
 * that response, liveInfo and newsItem are null, so the comment, collect, share and like actions
 * return early or show a wait toast. The hit-count and chat runnables re-post themselves on their
 * own handlers, and onDestroy removes both.
 */
package com.mivefen.live.activity.changsha;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.mivefen.live.R;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.dialog.TextInputDialog;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.helper.ShenCeStatistics;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.JPushMessageBean;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.model.databean.innerbean.LiveDetailTabs;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.LoadingDialog;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.CountFormatter;
import com.mivefen.base.tool.NetworkUtils;
import com.mivefen.base.tool.NewsStatistics;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.interfacetoolkit.model.ChangShaCommonItemResultBean;
import com.mivefen.interfacetoolkit.model.FeiHongResultBean;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveChatRoomChatListResultBean;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveChatRoomMessageBean;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveGoodsAndCJItemBean;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveGoodsAndCJResultBean;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveViewHitCountBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLive;
import com.mivefen.interfacetoolkit.model.normal.ChangShaUserNormalOperatorResultBean;
import com.mivefen.live.adapter.changsha.ChangShaLiveChatAdapter;
import com.mivefen.live.helper.FrameAnimationFactory;
import com.mivefen.live.helper.ViewAnimationHelper;
import com.mivefen.live.widget.LiveLoopAnimationLayout;
import com.mivefen.live.widget.VerticalLiveBottomToolbar;
import com.mivefen.live.widget.changsha.ChangShaLiveGoodsListPopLayout;
import com.mivefen.live.widget.changsha.ChangShaLiveRecommendationGoodsItemLayout;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.interfacetoolkit.helper.InteractionApiHelper;
import com.mivefen.interfacetoolkit.share.NewsSharePopup;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.player.BasePlayerActivity;
import com.mivefen.player.PlayerManager;
import com.mivefen.player.widget.VideoPlayerController;
import com.mivefen.push.PushHelper;
import com.mivefen.widget.recycleview.VerticalSpaceDecoration;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.SocializeUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import callback.ResultCallback;
import listener.SafeClickListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播详情竖屏页面
 */
public class ChangShaLiveDetailVerticalActivity extends BasePlayerActivity implements View.OnClickListener {

    /**
     * Live id sent to the detail, hit-count, like and collect-points requests.
     */
    private String pullId;

    /**
     * Copied into playUrl by bindLiveInfo only when it is non-empty.
     */
    private String videoUrl;//视频直播地址
    /**
     * The URL that playVideo passes to the player. Only bindLiveInfo assigns it, so a non-empty
     * value means liveInfo is already loaded, which onClick relies on.
     */
    private String playUrl;//当前播放地址
    private TextView viewCountText;//直播房间点击量（观看人数）
    private TextView likeCountText;//直播被点赞数
    private TextView titleText;//直播标题
    private ImageView coverImage;//视频封面
    private LinearLayout coverLayout;
    private LinearLayout loadingLayout;
    private LinearLayout topBarLayout;
    private LinearLayout bottomBarLayout;
    private LinearLayout controlsLayout;
    private FrameLayout playerContainer;
    /**
     * Created in bindViews and passed to SocializeUtils.safeCloseDialog on each onResume; the
     * progress shown by showProgress and dismissProgress elsewhere comes from inherited methods,
     * not from this field.
     */
    private ProgressDialog loadingDialog;
    private ImageView backButton;
    /**
     * Built on first use by showWifiDialog and reused for every later prompt.
     */
    private Dialog wifiDialog;
    /**
     * Title, message and button labels for the non-Wi-Fi playback prompt.
     */
    private static final String DIALOG_TITLE = "提示";
    private static final String WIFI_PLAY_MESSAGE = "非Wifi状态下是否播放直播？";
    private static final String CONFIRM_LABEL = "确定";
    private static final String CANCEL_LABEL = "取消";
    private SmartRefreshLayout refreshLayout;//聊天列表刷新布局
    private RecyclerView chatList;//聊天列表
    /**
     * One-based chat page counter. It is reset to 1 by pull-down refresh, the polling runnable and
     * the first detail load, incremented by load-more, and moved back by one when a later page
     * fails. loadGoodsList also passes it as its page number.
     */
    private int chatPage = 1;//聊天翻页（默认显示第一页）
    /**
     * loadChatPage clears this at the start of every response and sets it again only when the
     * returned page has at least one item; load-more reads it to decide between fetching and
     * showing the no-more toast.
     */
    private boolean hasMoreChat = true;//是否有更多聊天数据
    /**
     * Handed to the adapter once in bindViews. Later pages are appended to this same list, and
     * page 1 clears it first, each time followed by notifyDataSetChanged.
     */
    private List<ChangShaLiveChatRoomMessageBean> chatMessages = new ArrayList<>();//聊天消息列表
    private com.google.gson.Gson gson = new com.google.gson.Gson();
    private ChangShaLiveChatAdapter chatAdapter;//聊天列表适配器
    private LinearLayout tabsLayout;
    private LinearLayout tabsContainer;
    private ChangShaLiveRecommendationGoodsItemLayout goodsLayout;
    /**
     * Set to 50dp in initViews. It becomes the toolbar's bottom margin while the player's controls
     * are visible and the player is not locked; otherwise the margin is 0.
     */
    private int toolbarMargin = 0;
    private VerticalLiveBottomToolbar bottomToolbar;
    /**
     * Starts false. addLocalComment builds a local comment only while it is true.
     */
    private boolean hasPendingComment = false;
    /**
     * Last text submitted from the comment dialog. It is stored before the login check, so it is
     * kept even when the user is sent to log in.
     */
    private String commentText = "";
    private NewsItemBean newsItem;//直播对应的新闻条目
    /**
     * Starts from the detail's all-hit count in bindLiveInfo and is replaced by each successful
     * hit-count response.
     */
    private int viewCount = 0;//当前直播房间观看人数
    private TextInputDialog commentDialog;//留言的公共弹窗
    private String unusedText;//暂未使用
    /**
     * Calls fetchHitCount again. It is posted 30 seconds after each successful hit-count response,
     * so polling continues only while responses succeed with data.
     */
    private Runnable hitCountRunnable = new Runnable() {
        @Override
        public void run() {
            fetchHitCount();
        }
    };
    /**
     * Kept apart from chatHandler so onDestroy can remove exactly this runnable.
     */
    private Handler hitCountHandler = new Handler();
    private CompositeDisposable requests = new CompositeDisposable();//详情和点击量请求，onDestroy时取消
    /**
     * Starts as virtual plus real agree count, is replaced by each hit-count response's all-agree
     * count, and goes up by one locally after a successful like.
     */
    private int likeCount = 0;//当前直播被喜欢点击量
    private ChangShaNewsLive liveInfo;//直播信息
    /**
     * Set from getCanCommentLiveContent in bindLiveInfo. Whether the toolbar allows commenting is
     * decided by the presence of a "chat" column in loadLiveDetail instead.
     */
    private int commentEnabled;//是否允许留言
    private NewsSharePopup shareHelper;
    /**
     * 15000 ms is 15 s. The first poll runs 15 s after the first chat page is requested, then
     * every 15 s until onDestroy.
     */
    private int refreshIntervalMs = 15000;//直播详情页刷新直播聊天评论间隔
    private Handler chatHandler = new Handler();
    /**
     * Created on the first tab click that has no URL, bound to the liveInfo and newsItem of that
     * moment, and reused by the buy, shop and introduce tabs, which only change the selected item.
     */
    private ChangShaLiveGoodsListPopLayout liveTabPopup;//直播商品列表弹框

    /**
     * Reloads chat page 1 and then re-posts itself whatever the outcome, so polling runs until
     * onDestroy removes it. Because page 1 clears the list, extra pages loaded by pull-up are
     * dropped at the next poll: after loading pages 1–3 (30 messages), the poll leaves only the
     * newest 10.
     */
    private Runnable chatRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            chatPage = 1;
            hasMoreChat = true;
            loadChatPage(chatPage);
            // 继续定时执行
            chatHandler.postDelayed(this, refreshIntervalMs);
        }
    };

    //发送聊天留言，可附带一张图片
    private void sendComment(String text, Photo photo) {
        // newsItem is created only in loadLiveDetail's success path, right after liveInfo is set,
        // so passing this guard also means liveInfo.getChatRoomId() below has a detail to read.
        if (newsItem == null) {
            ToastUtils2.showShortToastText(asContext(), "正在获取数据中,请稍后再试...");
            return;
        }
        showProgress();
        // A text-only comment goes to uploadChatText; a comment with a photo goes to
        // uploadChatPhotos as a one-element list. Both send the nickname from preferences (empty
        // if none is stored). The dialog is reset only on success, so on failure the typed text
        // stays in the dialog for a retry.
        if (photo == null) {
            InteractionApiHelper.uploadChatText(asContext(), liveInfo.getChatRoomId(), preferences.getString("nickname", ""), text, new ResultCallback<Object>() {
                @Override
                public void onFailure(Object result) {
                    dismissProgress();
                }

                @Override
                public void onSuccess(Object responses) {
                    dismissProgress();
                    commentDialog.reset();
                }
            });
        } else {
            List<Photo> photos = new ArrayList<>();
            photos.add(photo);
            InteractionApiHelper.uploadChatPhotos(asContext(), liveInfo.getChatRoomId(), preferences.getString("nickname", ""), text, photos, new ResultCallback<Object>() {
                @Override
                public void onFailure(Object result) {
                    dismissProgress();
                }

                @Override
                public void onSuccess(Object responses) {
                    dismissProgress();
                    commentDialog.reset();
                }
            });
        }
    }


    private RequestOptions coverOptions;

    /**
     * Called once from initViews after pullId is set. It finds and configures every view used
     * later, so all other view access depends on this running first.
     */
    private void bindViews() {
        loadingDialog = new LoadingDialog(this, R.style.progressDialog);
        playerContainer = (FrameLayout) findViewById(R.id.playerContainer);
        backButton = (ImageView) findViewById(R.id.backButton);
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finishWithAnimation();
            }
        });
        loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
        loadingLayout.setVisibility(View.GONE);

        // Sizes the player container to the full screen width and height, so the video sits behind
        // every overlay in portrait.
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(asContext());
        playerContainer.getLayoutParams().width = screenWidth;
        playerContainer.getLayoutParams().height = screenHeight;

        // Default options applied to the cover-bitmap load in bindLiveInfo.
        coverOptions = new RequestOptions();

        //布局延伸到状态栏下方
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        coverLayout = (LinearLayout) findViewById(R.id.coverLayout);
        titleText = (TextView) findViewById(R.id.titleText);
        // A TextView must be selected for a marquee ellipsis from the layout to scroll.
        titleText.setSelected(true);
        coverImage = (ImageView) findViewById(R.id.coverImage);
        // Temporary scale type. bindLiveInfo replaces it once the cover bitmap's shape is known.
        coverImage.setScaleType(ImageView.ScaleType.CENTER);
        // 初始隐藏控制组件
        controlsLayout = (LinearLayout) findViewById(R.id.controlsLayout);
        // The overlay stays hidden until the player area is tapped; onClick toggles it.
        controlsLayout.setVisibility(View.INVISIBLE);
        topBarLayout = (LinearLayout) findViewById(R.id.topBarLayout);
        bottomBarLayout = (LinearLayout) findViewById(R.id.bottomBarLayout);
        // The cover layout stays hidden until the bitmap is ready, and the goods card and tab row
        // below start hidden too. Tabs become visible only through showTabsAnimation.
        coverLayout.setVisibility(View.GONE);

        viewCountText = (TextView) findViewById(R.id.viewCountText);//直播房间点击量（观看人数）
        likeCountText = (TextView) findViewById(R.id.likeCountText);//直播房间点赞量（被喜欢点击量）
        tabsLayout = (LinearLayout) findViewById(R.id.tabsLayout);
        tabsContainer = (LinearLayout) findViewById(R.id.tabsContainer);
        goodsLayout = (ChangShaLiveRecommendationGoodsItemLayout) findViewById(R.id.goodsLayout);
        goodsLayout.setVisibility(View.INVISIBLE);
        tabsContainer.setVisibility(View.GONE);

        bottomToolbar = (VerticalLiveBottomToolbar) findViewById(R.id.bottomToolbar);
        bottomToolbar.setLiveBottomToolBarListener(new VerticalLiveBottomToolbar.ToolbarListener() {
            @Override
            public void onCommentClick() {
                // The dialog and its listener are created on the first tap and reused, so later
                // taps only show it again.
                if (commentDialog == null) {
                    commentDialog = new TextInputDialog(asContext());
                    commentDialog.setListener(new TextInputDialog.InputListener() {
                        @Override
                        public void onInput(String text) {
                            // When the user is logged in, the dialog is dismissed at once and
                            // sendComment shows progress until the upload callback. When not
                            // logged in, the dialog stays open and the login screen is opened on
                            // top of it.
                            commentText = text;
                            //已登录才提交留言
                            if (LoginHelper.isLoggedIn(asContext())) {
                                showProgress();
                                sendComment(text, null);
                                commentDialog.dismiss();
                            } else {
                                ToastUtils2.showCenterToastRes(asContext(), R.string.pleaseLogin);
                                LoginHelper.openLoginActivity(asContext());
                            }

                        }
                    });
                }
                commentDialog.show();

            }

            @Override
            public void onLikeClick() {
                //点赞当前直播
                agreeLive();
            }

            @Override
            public void onCollectClick() {
                //先判断当前用户是否已收藏
                if (LoginHelper.isLoggedIn(asContext())) {
                    // The toolbar's collected flag is seeded from getHasFavorite in bindLiveInfo
                    // and updated by the collect and cancel success callbacks, so it picks which
                    // of the two requests to send.
                    if (!bottomToolbar.isCollected()) {
                        //收藏
                        collectLive();
                    } else {
                        //取消收藏这个直播
                        cancelCollect();
                    }
                } else {
                    ToastUtils2.showCenterToastRes(asContext(), R.string.pleaseLogin);
                    LoginHelper.openLoginActivity(asContext());
                }

            }

            @Override
            public void onShareClick() {
                //分享
                shareLive();
            }

            @Override
            public void onGoodsClick() {
            }
        });

        // The activity itself handles this click. onClick matches the playerContainer id to toggle
        // the overlay and player controls.
        playerContainer.setOnClickListener(this);


        //聊天列表相关
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        chatList = (RecyclerView) findViewById(R.id.chatList);
        // 直播评论列表初始化
        LinearLayoutManager layoutManager = new LinearLayoutManager(asContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Lays items out from the bottom edge, so a short chat list sits just above the toolbar
        // instead of at the top of its area.
        layoutManager.setStackFromEnd(true);
        chatList.setLayoutManager(layoutManager);
        // 设置列表项之间的垂直间距
        chatList.addItemDecoration(new VerticalSpaceDecoration(ScreenUtils.dpToPx(asContext(), 3)));
        // The chat area is 30% of the screen height; for example, a 2340 px screen gives
        // (int)(2340 × 0.3) = 702 px.
        chatList.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(asContext()) * 0.3);
        //列表适配器初始化
        chatAdapter = new ChangShaLiveChatAdapter();
        chatList.setAdapter(chatAdapter);
        chatAdapter.setItems(chatMessages);

        refreshLayout.setRefreshHeader(new MaterialHeader(asContext()));//设置下拉刷新（刷新页面聊天）
        refreshLayout.setRefreshFooter(new com.scwang.smartrefresh.layout.footer.BallPulseFooter(asContext()).setSpinnerStyle(SpinnerStyle.Scale));//设置上拉加载
        // Pull-down always reloads page 1 and re-enables load-more. Pull-up fetches the next page
        // only while hasMoreChat is set; otherwise it shows a toast, stops the footer and turns
        // load-more off until the next pull-down.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                //上拉加载下一页
                if (hasMoreChat) {
                    chatPage++;
                    loadChatPage(chatPage);
                } else {
                    ToastUtils2.showShortToast(asContext(), R.string.noMoreData);
                    finishRefreshing();

                    refreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                hasMoreChat = true;
                chatPage = 1;//下拉刷新就是刷新第一页数据
                loadChatPage(chatPage);
                refreshLayout.setEnableLoadMore(true);//打开上拉加载
            }
        });
    }

    //隐藏加载弹窗
    private void dismissLoading() {
        // Only forwards to the inherited dismissProgress.
        dismissProgress();
    }

    //隐藏加载弹窗并重置留言弹窗
    private void hideLoadingAndDismissComment() {
        // commentDialog must already exist; it is created only on the first comment tap.
        dismissProgress();
        commentDialog.reset();
    }

    //播放视频
    private void playVideo() {
        // A play is recorded in statistics only once the detail has built newsItem. Playback
        // itself starts with whatever playUrl holds.
        if (newsItem != null) {
            NewsStatistics.recordVideoPlay(asContext(), newsItem.exchangeNewsReadNewsParams());
        }
        getPlayerWidget().playUrl(playUrl);
    }

    //底部toolbar中显示的获取直播房间点击量（观看人数）和被喜欢点击量
    private void fetchHitCount() {
        // Fetches current viewer and like totals for pullId and reschedules itself 30 s after each
        // good response. bindLiveInfo calls it once for each enabled counter, and each successful
        // call posts the same runnable again, so both flags on means two calls and two scheduled
        // repeats. The subscription is added to requests so onDestroy can cancel it.
        NewsApiClient.getApiService(asContext())
                .getLiveHitCount(pullId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonItemResultBean<ChangShaLiveViewHitCountBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        requests.add(d);
                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonItemResultBean<ChangShaLiveViewHitCountBean> result) {
                        // A null body or null data returns without posting the runnable, so
                        // polling stops here just as it does on error.
                        if (result == null || result.getData() == null) return;
                        // Both texts are updated even when bindLiveInfo hid one of them;
                        // visibility is not changed on success. For example, a count of 1234
                        // becomes CountFormatter's text followed by "人观看".
                        viewCount = result.getData().getAllHitCount();
                        viewCountText.setText(CountFormatter.formatLongCount(viewCount) + "人观看");
                        //直播被喜欢数
                        likeCount = result.getData().getAllAgreeCount();
                        likeCountText.setText(CountFormatter.formatLongCount(likeCount) + "人喜欢");
                        // 30秒后再次更新
                        hitCountHandler.postDelayed(hitCountRunnable, 30000L);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure both counters are hidden and nothing is rescheduled, so the
                        // numbers stay hidden for the rest of the visit.
                        viewCountText.setVisibility(View.GONE);
                        likeCountText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 加载聊天列表指定页数的聊天记录
     */
    private void loadChatPage(int page) {
        // Requests one page of 10 messages from the live's chat room and merges it into
        // chatMessages on the main thread. Page 1 replaces the list and later pages are appended;
        // the refresh layout is hidden while the merged list is empty. liveInfo must be set,
        // because its chat room id is read when the request is built.
        NewsApiClient.getApiService(asContext())
                .listChatRoomChats(liveInfo.getChatRoomId(), page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FeiHongResultBean<ChangShaLiveChatRoomChatListResultBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull FeiHongResultBean<ChangShaLiveChatRoomChatListResultBean> result) {
                        // Cleared first and set back only when this page has items. For example,
                        // if page 3 returns an empty list, the next pull-up shows the no-more
                        // toast instead of asking for page 4.
                        hasMoreChat = false;
                        finishRefreshing();
                        if (result != null && result.getData() != null) {
                            // Tests the chatPage field rather than the page argument. A page-1
                            // load clears old messages and scrolls to the top before the new ones
                            // are added.
                            if (chatPage == 1) {
                                chatMessages.clear();
                                // 回到第一条
                                chatList.scrollToPosition(0);
                            }
                            // A null or empty list leaves the existing messages unchanged; it only
                            // affects the hasMoreChat flag above.
                            if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                                chatMessages.addAll(result.getData().getList());
                                chatAdapter.notifyDataSetChanged();
                                setLoadMoreEnabled(true);//打开上拉
                                hasMoreChat = true;
                            }
                        }
                        // This final check decides from the whole list and overrides the load-more
                        // setting made above. For example, if page 2 comes back empty while 10
                        // messages are shown, load-more stays enabled and the list stays visible,
                        // but hasMoreChat is false.
                        if(chatMessages.size() == 0){
                            setLoadMoreEnabled(false);//关闭上拉
                            refreshLayout.setVisibility(View.GONE);//列表隐藏
                        }else{
                            setLoadMoreEnabled(true);//打开上拉
                            refreshLayout.setVisibility(View.VISIBLE);//列表显示
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Rolls back the counter only if a later page failed and no refresh has
                        // reset chatPage meanwhile. For example, if page 2 fails, chatPage returns
                        // to 1 and the next pull-up asks for page 2 again; a failed page 1 keeps
                        // chatPage at 1.
                        if (page > 1 && chatPage == page) {
                            chatPage--;
                        }
                        finishRefreshing();
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.requestFailed));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //加载直播商品列表
    private void loadGoodsList() {
        // The tab row is shown before the goods check; the buttons inside it still appear only
        // through showTabsAnimation.
        tabsLayout.setVisibility(View.VISIBLE);
        List<LiveDetailTabs> liveDetailTabs = liveInfo.getCustomColumnList();
        boolean hasGoods = false;
        if (liveDetailTabs != null) {
            // Scans every column without stopping early; any column of type "buy" is enough to
            // request goods.
            for (int i = 0; i < liveDetailTabs.size(); i++) {
                String type = liveDetailTabs.get(i).getType();
                if (TextUtils.equals("buy", type)) {
                    hasGoods = true;
                }
            }
        }
        // Without a "buy" column no request is sent, and hideGoodsPanel animates in whatever tab
        // buttons buildTabs adds.
        if (!hasGoods) {
            hideGoodsPanel();
            return;
        }
        // The page number is the shared chat counter, with 10 items per page. The response is
        // handled on the main thread after buildTabs has returned, so the tab views it checks
        // below already exist.
        NewsApiClient.getApiService(asContext())
                .listLiveRelatedGoods(liveInfo.getLiveId(), "1", chatPage, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FeiHongResultBean<ChangShaLiveGoodsAndCJResultBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull FeiHongResultBean<ChangShaLiveGoodsAndCJResultBean> result) {
                        List<ChangShaLiveGoodsAndCJItemBean> goods = null;
                        if (result != null && result.getData() != null
                                && result.getData().getList() != null && result.getData().getList().size() > 0) {
                            try {
                                // Iterates from the end so removing item i never shifts an item
                                // that has not been checked yet. For example, with items [A, B, C]
                                // where B is out of range, C is checked first, then B is removed,
                                // leaving [A, C] and A still at index 0.
                                goods = result.getData().getList();
                                // 只保留当前时间在有效期内的商品
                                for (int i = goods.size() - 1; i >= 0; i--) {
                                    ChangShaLiveGoodsAndCJItemBean goodsItem = goods.get(i);
                                    String start = goodsItem.getStartFullDate();
                                    String end = goodsItem.getEndFullDate();
                                    if (!TimeFormatter2.isNowInRange(start, end)) {
                                        goods.remove(i);
                                    }
                                }
                                // Binds the first item still in its time range. If every item was
                                // removed, get(0) throws, the catch swallows it, and goods stays
                                // an empty list, which leads to hideGoodsPanel below.
                                goodsLayout.bindGoods(goods.get(0), newsItem.getShareLink(), "", "");
                            } catch (Exception ex) {
                            }
                        }
                        // Runs only when tab views exist. With at least one valid item, the goods
                        // card plays before the tabs; otherwise the tabs animate in directly. With
                        // no tab views, neither the card nor the tabs are shown.
                        if (tabsContainer.getChildCount() > 0) {
                            if (goods != null && goods.size() > 0) {
                                playGoodsAnimation();
                            } else {
                                hideGoodsPanel();
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure only the refresh indicators stop. The tab row stays GONE
                        // because showTabsAnimation is never reached.
                        finishRefreshing();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //加载详情页直播内容
    private void loadLiveDetail() {
        // Requests the live detail for pullId; this is the only place liveInfo and newsItem are
        // assigned. The subscription goes into requests so onDestroy can cancel it. Everything
        // that needs data—playback, counters, tabs, goods and chat—starts from this response.
        NewsApiClient.getApiService(asContext())
                .getLiveDetail(pullId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonItemResultBean<ChangShaNewsLive>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        requests.add(d);
                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonItemResultBean<ChangShaNewsLive> result) {
                        // The progress dialog opened in setupListeners is closed on any response,
                        // including one with no data, in which case the page stays without content
                        // and no toast is shown.
                        dismissProgress();
                        if (result != null && result.getData() != null) {
                            liveInfo = result.getData();
                            // 设置渲染模式
                            getPlayerWidget().setRenderMode(liveInfo.getRenderMode());
                            // Builds a news bean from the detail for statistics, sharing and the
                            // goods popup. The collection flag is true only when getHasFavorite
                            // returns 1.
                            newsItem = new NewsItemBean();
                            newsItem.setSharedescription(liveInfo.getLiveIntro());
                            newsItem.setType(16000);
                            newsItem.setId(liveInfo.getLiveId());
                            newsItem.setLiveId(liveInfo.getLiveId());
                            newsItem.setStatus(liveInfo.getLiveState());
                            newsItem.setName(liveInfo.getLiveTitle());
                            newsItem.setCoverImage(liveInfo.getTitlePic1UploadFilePath());
                            //设置当前视频直播内容是否收藏
                            newsItem.setCollection(liveInfo.getHasFavorite() == 1);
                            newsItem.setPosterImage(liveInfo.getSharePicUploadFilePath());
                            newsItem.setShareLink(liveInfo.getShareUrl());
                            // Clears the news item on the player registered under this context's
                            // hash code, the same key setupListeners and onClick use to reach it.
                            PlayerManager.getInstance().getPlayer(asContext().hashCode()).setChangShaNewsItem(null);
                            NewsStatistics.recordReadWithTask(asContext(), newsItem.exchangeNewsReadNewsParams());

                            FSMediaStatisticHelper.trackInfoPageWithContent(asContext(), pullId, newsItem.getName(), FSMediaStatisticHelper.CONTENT_TYPE.LIVE.value(), newsItem.getShareLink());
                            // 神策 统计页面
                            ShenCeStatistics.trackPageView(newsItem.exchangeShenCeBean());
                            // The start of the view, which onStop passes when it records the page
                            // leave.
                            startTime = System.currentTimeMillis();
                            // bindLiveInfo ends by calling setCanComment(false), so the chat check
                            // below must run after it for the comment button to be enabled.
                            bindLiveInfo();
                            buildTabs();

                            List<LiveDetailTabs> customColumnList = liveInfo.getCustomColumnList();
                            boolean hasFeiHong = false;
                            // The null check sits in the loop condition, and the loop stops at the
                            // first "chat" column.
                            for (int i = 0; customColumnList != null && i < customColumnList.size(); i++) {
                                String title = customColumnList.get(i).getTitle();
                                String type = customColumnList.get(i).getType();
                                if(TextUtils.equals("chat", type)){//先判断是否存在飞虹聊天室
                                    hasFeiHong = true;
                                    break;
                                }
                            }
                            // With a chat column: enable commenting, show the list, load page 1 at
                            // once and start polling 15 s later. Without one, the list is
                            // invisible and no chat request or poll is ever made.
                            if (hasFeiHong) {
                                bottomToolbar.setCanComment(true);
                                refreshLayout.setVisibility(View.VISIBLE);

                                //首先获取第一页数据
                                hasMoreChat = true;
                                chatPage = 1;
                                loadChatPage(chatPage);

                                // 启动定时请求，延迟 refreshIntervalMs 后执行
                                chatHandler.postDelayed(chatRefreshRunnable, refreshIntervalMs);

                            } else {
                                bottomToolbar.setCanComment(false);
                                refreshLayout.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure liveInfo and newsItem stay null, so the guarded actions keep
                        // returning early and nothing plays.
                        dismissProgress();
                        ToastUtils2.showShortToastText(ChangShaLiveDetailVerticalActivity.this, ChangShaLiveDetailVerticalActivity.this.getResources().getString(R.string.requestFailed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    //加载视频直播标签按钮及动画等
    private void buildTabs() {
        // loadGoodsList is called first, but its response is delivered later on the main thread,
        // after the loop below has filled tabsContainer. The goods logic depends on that child
        // count.
        goodsLayout.setVisibility(View.GONE);
        loadGoodsList();
        if(liveInfo == null || liveInfo.getCustomColumnList() == null) return;
        // Holds only the columns that got a tab, in the same order as the tab views. The click
        // handlers search it to find the popup index.
        liveInfo.setCurrentCustomColumnList(new ArrayList());

        // Removes old tab views so a rebuild does not duplicate buttons.
        tabsContainer.removeAllViews();

        // One params object is shared by every tab view added in the loop.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        for (int i = 0; i < liveInfo.getCustomColumnList().size(); i++) {
            LiveDetailTabs column = liveInfo.getCustomColumnList().get(i);
            String title = column.getTitle();
            String type = column.getType();
            // 只显示 buy、shop、introduce 三类标签
            if (!TextUtils.equals("buy", type) && !TextUtils.equals("shop", type)
                    && !TextUtils.equals("introduce", type)) {
                continue;
            }
            // The view is added before it is configured; only buy, shop and introduce columns get
            // here, so "chat" and other types never get a button.
            LiveLoopAnimationLayout tabView = new LiveLoopAnimationLayout(asContext());
            tabsContainer.addView(tabView, lp);
            switch (type) {
                case "buy"://抢购
                    tabView.setIconImageDrawable(FrameAnimationFactory.createRefreshAnimation(asContext()));
                    // An empty server title falls back to a string resource; the same fallback
                    // applies in each branch.
                    if (TextUtils.isEmpty(title)) {
                        title = getString(R.string.liveTabBuy);
                    }

                    // The first "buy" column with a non-empty URL opens an H5 page and returns.
                    // Without such a URL, the shared goods popup opens at the buy tab's position.
                    tabView.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            List<LiveDetailTabs> customColumnList = liveInfo.getCustomColumnList();
                            if (customColumnList != null) {
                                for (int i = 0; i < customColumnList.size(); i++) {
                                    String columnType = customColumnList.get(i).getType();
                                    //有链接则打开链接
                                    if (TextUtils.equals("buy", columnType)) {
                                        String url = customColumnList.get(i).getUrl();
                                        if (!TextUtils.isEmpty(url)) {
                                            NewsNavigator.openSimpleH5(asContext(), url, "");
                                            return;
                                        }
                                    }
                                }
                            }
                            //否则弹出底部商品弹窗
                            if (liveTabPopup == null) {
                                // The popup is bound once to the liveInfo and newsItem of the
                                // first click; later clicks reuse it.
                                liveTabPopup = new ChangShaLiveGoodsListPopLayout(asContext());
                                liveTabPopup.bindData(0, liveInfo, newsItem);
                            }
                            // Finds the first "buy" entry among the displayed tabs, or uses 0 if
                            // none is found. For example, with displayed tabs [introduce, buy],
                            // index 1 is selected.
                            int tabIndex = 0;
                            for (; tabIndex < liveInfo.getCurrentCustomColumnList().size(); tabIndex++) {
                                String tabType = liveInfo.getCurrentCustomColumnList().get(tabIndex).getType();
                                if (TextUtils.equals(tabType, "buy")) {
                                    break;
                                }
                            }
                            if (tabIndex >= liveInfo.getCurrentCustomColumnList().size()) {
                                tabIndex = 0;
                            }
                            liveTabPopup.selectItem(tabIndex);
                            liveTabPopup.showAtLocation(tabsContainer, Gravity.BOTTOM, 0, 0);
                        }
                    });
                    break;
                case "shop"://商圈
                    // Same flow as the buy tab, but it matches "shop" entries and uses a
                    // frame-animation icon padded by 7dp.
                    tabView.setIconPadding(ScreenUtils.dpToPx(asContext(), 7));
                    tabView.setIconImageDrawable(FrameAnimationFactory.createLoadingAnimation(asContext()));
                    if (TextUtils.isEmpty(title)) {
                        title = getString(R.string.liveTabShop);
                    }
                    tabView.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            List<LiveDetailTabs> customColumnList = liveInfo.getCustomColumnList();
                            if (customColumnList != null) {
                                for (int i = 0; i < customColumnList.size(); i++) {
                                    String columnType = customColumnList.get(i).getType();
                                    //有链接则打开链接
                                    if (TextUtils.equals("shop", columnType)) {
                                        String url = customColumnList.get(i).getUrl();
                                        if (!TextUtils.isEmpty(url)) {
                                            NewsNavigator.openSimpleH5(asContext(), url, "");
                                            return;
                                        }
                                    }
                                }
                            }
                            //否则弹出底部商品弹窗
                            if (liveTabPopup == null) {
                                liveTabPopup = new ChangShaLiveGoodsListPopLayout(asContext());
                                liveTabPopup.bindData(0, liveInfo, newsItem);
                            }
                            int tabIndex = 0;
                            for (; tabIndex < liveInfo.getCurrentCustomColumnList().size(); tabIndex++) {
                                String tabType = liveInfo.getCurrentCustomColumnList().get(tabIndex).getType();
                                if (TextUtils.equals(tabType, "shop")) {
                                    break;
                                }
                            }
                            if (tabIndex >= liveInfo.getCurrentCustomColumnList().size()) {
                                tabIndex = 0;
                            }
                            liveTabPopup.selectItem(tabIndex);
                            liveTabPopup.showAtLocation(tabsContainer, Gravity.BOTTOM, 0, 0);
                        }
                    });
                    break;
                case "introduce"://简介
                    if (TextUtils.isEmpty(title)) {
                        title = getString(R.string.liveTabIntroduce);
                    }
                    tabView.setIconPadding(ScreenUtils.dpToPx(asContext(), 7));
                    // The only tab whose icon comes from the column's own image instead of a frame
                    // animation.
                    tabView.setIconImage(column.getImage());
                    tabView.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            List<LiveDetailTabs> customColumnList = liveInfo.getCustomColumnList();
                            if (customColumnList != null) {
                                for (int i = 0; i < customColumnList.size(); i++) {
                                    String type = customColumnList.get(i).getType();
                                    //有链接则打开链接
                                    if (TextUtils.equals("introduce", type)) {
                                        String url = customColumnList.get(i).getUrl();
                                        if (!TextUtils.isEmpty(url)) {
                                            NewsNavigator.openSimpleH5(asContext(), url, "");
                                            return;
                                        }
                                    }
                                }
                            }
                            //否则弹出底部商品弹窗
                            if (liveTabPopup == null) {
                                liveTabPopup = new ChangShaLiveGoodsListPopLayout(asContext());
                                liveTabPopup.bindData(0, liveInfo, newsItem);
                            }
                            int tabIndex = 0;
                            for (; tabIndex < liveInfo.getCurrentCustomColumnList().size(); tabIndex++) {
                                String tabType = liveInfo.getCurrentCustomColumnList().get(tabIndex).getType();
                                if (TextUtils.equals(tabType, "introduce")) {
                                    break;
                                }
                            }
                            if (tabIndex >= liveInfo.getCurrentCustomColumnList().size()) {
                                tabIndex = 0;
                            }
                            liveTabPopup.selectItem(tabIndex);
                            liveTabPopup.showAtLocation(tabsContainer, Gravity.BOTTOM, 0, 0);
                        }
                    });
                    break;
            }
            // Set after the switch so the fallback title is used. Adding the column here keeps its
            // index in the current list equal to the tab's child index.
            tabView.setTitle(title);
            liveInfo.getCurrentCustomColumnList().add(column);
        }
        // The weight is set on the shared params object after every tab was added with it, and
        // only when more than two tabs exist; for example, three tabs get it and two do not.
        if (liveInfo.getCurrentCustomColumnList().size() > 2) {
            lp.weight = 1;
        }
    }

    //初始化播放器
    private void setupPlayer() {
        // Runs from bindLiveInfo before playback starts. It hides the player's built-in controls,
        // applies the status-based progress bar and lock, and switches cover and loading
        // visibility from player callbacks.
        getPlayerWidget().setControlsVisible(false);
        getPlayerWidget().setContainerWidth(-1);
        // 根据直播状态调整进度条和底部工具栏
        setupPlayerBottomMargin();
        // 监听播放状态
        getPlayerWidget().setPlayerListener(new VideoPlayerController.PlayerListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onProgress(Bundle data) {
                // The first progress callback means frames are arriving, so the cover and loading
                // indicator are hidden. A warning or the end of play shows the cover again.
                coverImage.setVisibility(View.GONE); // 隐藏封面图
                loadingLayout.setVisibility(View.GONE); // 隐藏加载图标
            }

            @Override
            public void onWarning() {
                coverImage.setVisibility(View.VISIBLE); // 重新显示封面图
            }

            @Override
            public void onPrepared() {
            }

            @Override
            public void onNetError() {
            }

            @Override
            public void onPlayEnd() {
                coverImage.setVisibility(View.VISIBLE); // 重新显示封面图
            }
        });

    }

    /**
     * 本地构建用户评论
     */
    private void addLocalComment() {
        // Builds a comment bean only while hasPendingComment is true. The text comes from
        // commentText, the avatar and nickname from preferences (empty strings when unset), and
        // the time from the current time formatted to the minute.
        if (hasPendingComment) {
            CommentaryDTOListBean local = new CommentaryDTOListBean();
            local.setTextContent(commentText);
            local.setAvatar(preferences.getString("avatar", ""));
            local.setCreateTime(TimeFormatter2.formatMinute(System.currentTimeMillis()));

            local.setAuthorName(preferences.getString("nickname", ""));
        }
    }

    //播放，需要时先弹出网络提示
    private void playOrConfirmWifi() {
        // Playback starts directly on Wi-Fi. Otherwise the user must confirm in the dialog, and
        // playVideo runs only on confirm.
        if (NetworkUtils.isWifiConnected(asContext())) {
            playVideo();
        } else {
            showWifiDialog();
        }
    }

    //取消收藏这个直播
    private void cancelCollect() {
        // Sends the un-collect request for the live id. A non-null success response flips the
        // toolbar to uncollected and records the cancel event; a null response or failure only
        // closes the progress dialog, leaving the toolbar unchanged.
        if (newsItem == null) {
            ToastUtils2.showShortToastText(asContext(), "正在获取数据中,请稍后再试...");
            return;
        }
        showProgress();
        InteractionApiHelper.fetchOperatorTypeTen(asContext(), newsItem.getLiveId(), new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
            @Override
            public void onFailure(ChangShaUserNormalOperatorResultBean result) {
                dismissProgress();
            }

            @Override
            public void onSuccess(ChangShaUserNormalOperatorResultBean response) {
                dismissProgress();
                if (response == null) return;
                bottomToolbar.setCollect(false);

                // 神策 取消收藏统计
                FSMediaStatisticHelper.trackCancelCollectionClick(asContext(), newsItem.getLiveId(), newsItem.getName(), FSMediaStatisticHelper.CONTENT_TYPE.LIVE.value());
            }
        });

    }

    //隐藏商品信息，显示标签按钮
    private void hideGoodsPanel() {
        // Posts to the inherited handler, so the hiding runs after the current main-thread work.
        // Both the goods card and the tab row are hidden, and the tab row animates back in only if
        // tab views exist.
        handler.post(new Runnable() {
            @Override
            public void run() {
                goodsLayout.setVisibility(View.GONE);
                tabsContainer.setVisibility(View.GONE);
                if (tabsContainer.getChildCount() > 0) {
                    showTabsAnimation();
                }
            }
        });

    }

    //收藏直播
    private void collectLive() {
        // Sends the collect request for the live id. A non-null success response marks the toolbar
        // as collected, submits member-point task 3 with pullId, and records the collect event;
        // failure only closes the progress dialog.
        if (newsItem == null) {
            ToastUtils2.showShortToastText(asContext(), "正在获取数据中,请稍后再试...");
            return;
        }
        showProgress();
        InteractionApiHelper.querySiteOperatorTypeTen(asContext(), newsItem.getLiveId(), new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
            @Override
            public void onFailure(ChangShaUserNormalOperatorResultBean result) {
                dismissProgress();
            }

            @Override
            public void onSuccess(ChangShaUserNormalOperatorResultBean response) {
                dismissProgress();
                if (response == null) return;
                bottomToolbar.setCollect(true);
                PointTaskManager.getInstance().doMemberPoint(asContext(), 3, new TaskSubmitInfo(pullId));

                // 神策 收藏统计
                FSMediaStatisticHelper.trackCollectionClick(asContext(), newsItem.getLiveId(), newsItem.getName(), FSMediaStatisticHelper.CONTENT_TYPE.LIVE.value());
            }
        });
    }

    //根据直播状态设置进度条和底部工具栏边距
    private void setupPlayerBottomMargin() {
        // Live state 2 shows the player's progress bar. Any other state hides it and locks the
        // player, which makes onControlsToggled and onClick leave the controls alone. Both
        // branches set the margin to 0, and with no detail the params are reapplied unchanged.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomToolbar.getLayoutParams();
        if (liveInfo != null) {
            if (liveInfo.getLiveState() == 2) {
                getPlayerWidget().setProgressVisible(true);
                params.bottomMargin = 0;
            } else {
                getPlayerWidget().setProgressVisible(false);
                getPlayerWidget().setLocked(true);
                params.bottomMargin = 0;
            }
        }

        bottomToolbar.setLayoutParams(params);
    }

    /**
     * 分享直播
     */
    private void shareLive() {
        // The newsItem guard also ensures liveInfo is set. The share popup is created once,
        // anchored to the title, and fed the item built by liveInfo.exchangeChangShaNewsItem()
        // rather than newsItem.
        if (newsItem == null) {
            ToastUtils2.showShortToastText(asContext(), "正在获取数据中,请稍后再试...");
            return;
        }
        if (shareHelper == null) {
            shareHelper = new NewsSharePopup(asContext());
        }
        shareHelper.showForNews(titleText, liveInfo.exchangeChangShaNewsItem());

    }

    /**
     * Stops both the header and the footer, so callers need not know which gesture started the
     * load.
     */
    protected void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Like setLoadMoreEnabled below, this toggles load-more, not pull-down refresh.
     */
    protected void setRefreshEnabled(boolean isEnable) {
        refreshLayout.setEnableLoadMore(isEnable);
    }

    protected void setLoadMoreEnabled(boolean isEnable) {
        refreshLayout.setEnableLoadMore(isEnable);
    }

    /**
     * Forwards the result to UMShareAPI so share flows started from the share popup receive their
     * result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    //显示WiFi提示弹窗
    private void showWifiDialog() {
        // Confirm starts playback; cancel only closes the prompt, leaving the cover shown and
        // nothing playing.
        if (wifiDialog == null) {
            wifiDialog = new AlertDialog.Builder(asContext())
                    .setTitle(DIALOG_TITLE)
                    .setMessage(WIFI_PLAY_MESSAGE)
                    .setPositiveButton(CONFIRM_LABEL, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            playVideo();
                        }
                    })
                    .setNegativeButton(CANCEL_LABEL, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
        }
        if (wifiDialog != null) {
            wifiDialog.show();
        }
    }

    //播放标签按钮显示动画
    private void showTabsAnimation() {
        // Hides the goods card and builds the enter animation for the tab row. The row becomes
        // visible only when the animation starts.
        goodsLayout.setVisibility(View.GONE);
        AnimatorSet set = ViewAnimationHelper.createEnterAnimation(tabsContainer);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                tabsContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();
    }

    // 动画 商品信息区域
    private void playGoodsAnimation() {

        // Sequence: wait 1 s, show the goods card (only if tab views exist) and slide it in; when
        // that ends, wait 3 s and play the exit animation; when that ends, animate the tab row in.
        // The listener is attached right after postDelayed and before the delayed start, so it
        // sees the slide-in end.
        AnimatorSet set = ViewAnimationHelper.createSlideInFromLeftAnimation(goodsLayout);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tabsContainer.getChildCount() > 0) {
                    goodsLayout.setVisibility(View.VISIBLE);
                }
                set.start();
            }
        }, 1000);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // 商品显示3秒后退出，再显示标签按钮的动画
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The exit listener is attached right after start(); only its end callback
                        // is used, to bring the tab buttons in.
                        AnimatorSet exitAnimation = ViewAnimationHelper.createExitAnimation(goodsLayout);
                        exitAnimation.start();
                        exitAnimation.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                showTabsAnimation();
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                    }
                }, 3 * 1000);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    //直播点赞成功后数量加一
    private void increaseLikeCount() {
        // Local increment after a successful like. The next hit-count response replaces it with
        // the server's all-agree total.
        likeCount++;
        likeCountText.setText(CountFormatter.formatLongCount(likeCount) + "人喜欢");
    }

    //点赞直播
    private void likeItem() {
        // Posts {"itemId": pullId} as a JSON body. A positive result marks newsItem starred,
        // submits member-point task 2 and toasts the server message. Other results and null data
        // are ignored, and errors show the request-failed toast.
        if (newsItem == null) {
            return;
        }
        FsLog.logError("11111111111111", "userLike=" + newsItem.getId());
        FsLog.logError("11111111111111", "userLike=" + pullId);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("itemId", pullId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody reLoginBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        ApiClient.getApiService(asContext()).starAudioVisualFrequency(reLoginBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<Object> result) {
                        if (result != null && result.getData() != null) {

                            if (result.getResult() > 0) {
                                newsItem.setStar(true);
                                PointTaskManager.getInstance().doMemberPoint(asContext(), 2, new TaskSubmitInfo(newsItem.getId()));

                                ToastUtils.getInstance().showToastText(asContext(), result.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.getInstance().showToastText(asContext(), asContext().getResources().getString(R.string.requestFailed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //提交直播点赞
    private void agreeLive() {
        // Returns when the detail is missing or hasAgree is already 1. After a non-null success,
        // hasAgree is set to 1 locally, so later taps return here without sending. A failure is
        // silent and leaves the like available.
        if (liveInfo == null || liveInfo.getHasAgree() == 1) {
            return;
        }
        InteractionApiHelper.sendOperatorTypeTen(asContext(), liveInfo.getLiveId(), new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
            @Override
            public void onSuccess(ChangShaUserNormalOperatorResultBean result) {
                if (result == null) return;
                // Marks the like locally, submits member-point task 2 for the live id, records the
                // thumb-up event, then raises the shown count by one.
                newsItem.setStar(true);
                liveInfo.setHasAgree(1);
                PointTaskManager.getInstance().doMemberPoint(asContext(), 2, new TaskSubmitInfo(liveInfo.getLiveId()));

                //App-点赞统计
                FSMediaStatisticHelper.trackThumbUpClick(asContext(), liveInfo.getLiveId(), liveInfo.getLiveTitle(), FSMediaStatisticHelper.CONTENT_TYPE.LIVE.value());
                increaseLikeCount();
            }

            @Override
            public void onFailure(ChangShaUserNormalOperatorResultBean result) {
            }
        });
    }

    @Override
    protected ViewGroup findPlayerContainer() {
        return playerContainer;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chang_sha_live_detail_vertical;
    }

    @Override
    protected void setupListeners() {

        getPlayerWidget().updateConfig();
        // 请求直播详情信息
        showProgress();//先显示加载弹窗
        loadLiveDetail();

        // 设置播放状态监听器
        PlayerManager.getInstance().getPlayer(asContext().hashCode()).setPlayStateListener(new VideoPlayerController.PlayStateListener() {

            @Override
            public void onControlsToggled(boolean visible) {
                if (!getPlayerWidget().isLocked()) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomToolbar.getLayoutParams();
                    if (visible) {
                        lp.bottomMargin = toolbarMargin;
                    } else {
                        lp.bottomMargin = 0;
                    }
                    bottomToolbar.setLayoutParams(lp);
                }
            }

            @Override
            public void onResumed() {
            }

            @Override
            public void onPause() {
            }
        });
    }

    @Override
    protected void initViews() {
        // Read here and again in the else branch below; the ACTION_VIEW branch replaces it with
        // the push bean's news id.
        pullId = getIntent().getStringExtra("pullID");

        // 50dp in pixels, used as the toolbar margin while player controls are visible.
        toolbarMargin = ScreenUtils.dpToPx(asContext(), 50);

        // 处理推送跳转意图
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // For a view intent, a static PushHelper method is looked up by name and invoked with
            // this activity and a URL prefix. If reflection fails, the bean stays the freshly
            // created one, and pullId takes whatever its getNewsId returns.
            JPushMessageBean bean = new JPushMessageBean();
            try {
                Method method = PushHelper.class.getMethod("getJPushMessageBeanByClickPushMessage", Activity.class, String.class);
                bean = (JPushMessageBean) method.invoke(null, this, "fsn://fsnewslive?");
            } catch (Exception e) {
                e.printStackTrace();
            }
            pullId = bean.getNewsId();//liveId当前直播ID
            // The inherited toMainOnFinish flag is set to true only for the view-intent path.
            toMainOnFinish = true;
        } else {
            pullId = getIntent().getStringExtra("pullID");
            toMainOnFinish = false;
        }
        // Runs after pullId is resolved so every view exists before setupListeners starts the
        // detail request.
        bindViews();
    }


    /**
     * Requires liveInfo; it is called only from loadLiveDetail's success path. It loads the cover,
     * seeds and shows the counters, sets up the player, starts playback if there is a URL, and
     * seeds the toolbar.
     */
    public void bindLiveInfo() {
        // 绑定数据
        commentEnabled = liveInfo.getCanCommentLiveContent();
        String imageUrl = liveInfo.getTitlePic1UploadFilePath();
        // The loading layout shows while the bitmap loads. When it arrives, the cover is sized
        // from the bitmap's shape and the loading layout is hidden.
        ImageLoader2.loadBitmap(asContext(), imageUrl)
                .apply(coverOptions) // 应用配置
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                  @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {

                        // resource 就是下载好的位图
                        if (resource != null) {
                            coverImage.setImageBitmap(resource);

                            // 获取原始位图尺寸
                            int imageWidth = resource.getWidth();
                            int imageHeight = resource.getHeight();

                            // 获取屏幕尺寸
                            int targetWidth = ScreenUtils.getScreenWidth(asContext());
                            int targetHeight = ScreenUtils.getScreenHeight(asContext());

                            // The width/height ratio picks the layout. For example, on a 1080 ×
                            // 2340 screen a 1920 × 1080 cover fits the width with wrapped height,
                            // a square cover becomes 1080 × 1080, and a portrait cover is
                            // center-cropped to 1080 × 2340.
                            if (imageWidth > imageHeight) {
                                coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                coverImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            } else if (imageWidth == imageHeight) {
                                coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                coverImage.getLayoutParams().height = targetWidth;
                            } else {
                                coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                coverImage.getLayoutParams().height = targetHeight;
                            }
                            coverImage.getLayoutParams().width = targetWidth;
                            coverLayout.setVisibility(View.VISIBLE);
                            loadingLayout.setVisibility(View.GONE); // 隐藏加载图标

                        }
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        loadingLayout.setVisibility(View.VISIBLE); // 显示加载图标
                        coverLayout.setVisibility(View.GONE);
                    }
                });

        //底部toolbar中显示的直播房间点击量和被喜欢点击量，需判断是否设置进行展示
        //是否显示点击量
        if (liveInfo.getIsShowHitCount() > 0) {
            try {
                // Shows the detail's total first, then asks for fresh numbers; a flag of 0 or less
                // hides the counter and skips this request.
                viewCount = liveInfo.getAllHitCount();
                viewCountText.setText(CountFormatter.formatLongCount(viewCount) + "人观看");
                viewCountText.setVisibility(View.VISIBLE);
                fetchHitCount();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {//否则隐藏
            viewCountText.setVisibility(View.GONE);
        }
        //是否显示喜欢量（点赞数）
        if (liveInfo.getIsShowAgreeCount() > 0) {
            try {
                // The shown like total is virtual plus real likes; for example, 500 virtual and 23
                // real show 523 followed by "人喜欢". This branch calls fetchHitCount again,
                // separately from the one above.
                likeCount = liveInfo.getVirtualAgreeCount() + liveInfo.getAgreeCount();
                likeCountText.setText(CountFormatter.formatLongCount(likeCount) + "人喜欢");
                likeCountText.setVisibility(View.VISIBLE);
                fetchHitCount();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {//否则隐藏
            likeCountText.setVisibility(View.GONE);
        }
        videoUrl = liveInfo.getVideoUrl();

        titleText.setText(liveInfo.getLiveTitle());

        setupPlayer();
        // With no video URL, playUrl stays null and nothing plays; the cover stays visible.
        if (!TextUtils.isEmpty(videoUrl)) {
            playUrl = videoUrl;
            playOrConfirmWifi();
        }
        // Commenting is disabled here and re-enabled by loadLiveDetail only when a chat column
        // exists. Collect and like are on only when their flags equal 1.
        bottomToolbar.setCanComment(false);
        bottomToolbar.setCollect(liveInfo.getHasFavorite() == 1);
        bottomToolbar.setCanLike(liveInfo.getCanAgreeLive() == 1);
    }

    @Override
    public void onClick(View v) {
        // Taps on the player area toggle the overlay. For a loaded live whose state is not 0, the
        // tap also toggles the player's own controls, unless the player is locked.
        int id = v.getId();
        if (id == R.id.shareButton) {//分享
            shareLive();
        } else if (id == R.id.returnButton) {//返回按钮点击
            finishWithAnimation();
        } else if (id == R.id.playerContainer) {//视频区域点击
            // Because playUrl is set only inside bindLiveInfo, either condition means liveInfo is
            // non-null for the getLiveState call.
            if (!TextUtils.isEmpty(playUrl) || liveInfo != null) {
                if (liveInfo.getLiveState() == 0) {
                    // 控制 UI 显示或隐藏
                    if (controlsLayout.getVisibility() == View.VISIBLE) {
                        controlsLayout.setVisibility(View.INVISIBLE);
                    } else {
                        controlsLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // setupPlayerBottomMargin locks the player for every state other than 2, so
                    // the player's controls follow the overlay only for state 2, unless the player
                    // is locked another way.
                    if (controlsLayout.getVisibility() == View.VISIBLE) {
                        controlsLayout.setVisibility(View.INVISIBLE);
                        if (!PlayerManager.getInstance().getPlayer(asContext().hashCode()).isLocked()) {
                            PlayerManager.getInstance().getPlayer(asContext().hashCode()).setControlsVisible(false);
                        }
                    } else {
                        controlsLayout.setVisibility(View.VISIBLE);
                        if (!PlayerManager.getInstance().getPlayer(asContext().hashCode()).isLocked()) {
                            PlayerManager.getInstance().getPlayer(asContext().hashCode()).setControlsVisible(true);
                        }
                    }
                }
            } else {
                // 控制 UI 显示或隐藏
                if (controlsLayout.getVisibility() == View.VISIBLE) {
                    // Before the detail loads, only the overlay toggles.
                    controlsLayout.setVisibility(View.INVISIBLE);
                } else {
                    controlsLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both repeating runnables are removed, and the detail and hit-count requests that would
        // post them again are cancelled, before the activity is torn down, so neither polls nor
        // touches views afterwards.
        requests.clear();
        hitCountHandler.removeCallbacks(hitCountRunnable);
        chatHandler.removeCallbacks(chatRefreshRunnable);
        super.onDestroy();
        // Pairs with the UMShareAPI.get(this) call in onActivityResult, releasing it for this
        // activity after the base teardown.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onPause() {
        // The page-leave statistics call runs on each pause, after the base class has paused.
        super.onPause();
        // 神策 页面离开
        FSMediaStatisticHelper.trackInfoPage();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the loading dialog to SocializeUtils.safeCloseDialog on every resume, including
        // when returning from a share or login screen.
        SocializeUtils.safeCloseDialog(loadingDialog);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Records the page leave with the start time set when the detail loaded; it is skipped if
        // the detail never arrived.
        if (newsItem != null)
            ShenCeStatistics.trackPageLeave(newsItem.exchangeShenCeBean(), startTime);
    }


}
