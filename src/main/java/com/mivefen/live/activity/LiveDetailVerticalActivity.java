/*
 * Shows a full-screen vertical live stream page. It loads the stream's detail by the id from the
 * launching intent or from a clicked push message, builds a NewsItemBean from it, binds the cover,
 * title and audience count, and starts playback after a Wi-Fi check. The detail's tab list decides
 * which extras appear. "buy" and "shop" tabs reveal the goods entries and start a background fetch
 * of goods that feeds an animated product card. A "chat" tab turns on a comment list that reloads
 * page 1 every refreshIntervalMs. Most user actions check newsItem first, because it stays null
 * until the detail request succeeds, and onDestroy cancels tracked requests and removes both
 * Handler loops.
 */
package com.mivefen.live.activity;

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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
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
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.mivefen.live.R;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.dialog.CommentInputDialog;
import com.mivefen.base.dialog.TextInputDialog;
import com.mivefen.base.helper.ShenCeStatistics;
import com.mivefen.base.longtime.BackgroundTaskManager;
import com.mivefen.base.longtime.runnable.PhotoCompressTask;
import com.mivefen.base.model.CommentModle;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.FSNewsUploadResultBaseBean;
import com.mivefen.base.model.JPushMessageBean;
import com.mivefen.base.model.LiveDetailInfo;
import com.mivefen.base.model.MediaItemInfo;
import com.mivefen.base.model.NormalResponseInfo;
import com.mivefen.base.model.OnlyInfo;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.databean.MediaStatus;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.model.databean.innerbean.LiveDetailTabs;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.ImageUtils;
import com.mivefen.base.tool.LoadingDialog;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.NetworkUtils;
import com.mivefen.base.tool.NewsStatistics;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.base.tool.ToastUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.tool.UriUtils;
import com.mivefen.base.tool.CountFormatter;
import com.mivefen.live.adapter.CommentaryAdapter;
import com.mivefen.live.helper.FrameAnimationFactory;
import com.mivefen.live.helper.ViewAnimationHelper;
import com.mivefen.live.model.LiveBuyBean;
import com.mivefen.live.widget.LiveGoodsListPopup;
import com.mivefen.live.widget.LiveLoopAnimationLayout;
import com.mivefen.live.widget.LiveRecommendationGoodsItemLayout;
import com.mivefen.live.widget.VerticalLiveBottomToolbar;
import com.mivefen.player.BasePlayerActivity;
import com.mivefen.player.PlayerManager;
import com.mivefen.player.widget.VideoPlayerController;
import com.mivefen.push.PushHelper;
import com.mivefen.share.ShareDetailPopup;
import com.mivefen.widget.recycleview.VerticalSpaceDecoration;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.SocializeUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import listener.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竖版直播详情页
 */
public class LiveDetailVerticalActivity extends BasePlayerActivity implements  View.OnClickListener{

    private ImageView backButton;

    /**
     * Player container returned by findPlayerContainer; setupViews sizes it to the full screen
     * width and height.
     */
    private FrameLayout playerFrame;

    private LinearLayout footerLayout;
    /**
     * Empty Glide RequestOptions applied when bindLiveDetail loads the cover bitmap.
     */
    private RequestOptions requestOptions;
    /**
     * Overlay toggled by taps on the player area in onClick; starts INVISIBLE.
     */
    private LinearLayout controlsLayout;
    private LinearLayout headerLayout;

    /**
     * Shown while the cover image is loading, and hidden once the cover arrives or playback
     * reports progress.
     */
    private LinearLayout placeholderLayout;


    /**
     * Stream address chosen in bindLiveDetail by the frequency type, with spaces stripped; empty
     * means no playback is started.
     */
    private String videoUrl;
    /**
     * Holds a LoadingDialog; onResume closes it through SocializeUtils.safeCloseDialog.
     */
    private ProgressDialog loadingDialog;

    /**
     * Last detail response whose data was non-null. It is assigned before newsItem, so any code
     * that finds newsItem non-null can also read liveDetail.
     */
    private LiveDetailInfo liveDetail;

    private LinearLayout contentLayout;
    private ImageView coverImage;

    /**
     * Holds the comment, collect and goods buttons. Its bottom margin is set by
     * configurePlayerLayout and by the player's controls toggle.
     */
    private VerticalLiveBottomToolbar bottomToolbar;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView commentList;

    /**
     * Displays commentItems, the same list instance that loadComments clears and appends to before
     * calling notifyDataSetChanged.
     */
    private CommentaryAdapter commentAdapter;

    private TextView viewCountText;
    private TextView titleText;

    private LinearLayout buyLayout;
    private LinearLayout goodsEntryLayout;

    /**
     * Product card bound to the first fetched goods item; animateGoodsCycle slides it in and out.
     */
    private LiveRecommendationGoodsItemLayout goodsItemLayout;

    /**
     * Entry shown for the first "buy" tab; tapping it opens goodsListPopup with index 0.
     */
    private LiveLoopAnimationLayout goodsListEntry;
    /**
     * Entry shown for the first "shop" tab; tapping it opens goodsListPopup with index 1.
     */
    private LiveLoopAnimationLayout flashSaleEntry;

    /**
     * Path of the compressed comment photo, kept so the upload callback can delete that file.
     */
    private String photoPath;

    /**
     * Text of the latest submitted comment, read by appendLocalComment.
     */
    private String pendingCommentText = "";

    /**
     * Toolbar bottom margin used while the player controls are shown; initViews sets it to 50 dp
     * converted to pixels.
     */
    private int bottomMarginPx = 0;

    /**
     * Copy of the detail's canComment value, stored by bindLiveDetail.
     */
    private int canComment;

    /**
     * Address of the first "buy" tab. The background task in loadBuyGoods reads it, so each call
     * first resets it to empty.
     */
    private String buyUrl = "";

    /**
     * Comment paging state. currentPage is the last page requested. hasMore is cleared by every
     * comment response and set again only when that page returned items.
     */
    private int currentPage = 1;
    private boolean hasMore = true;
    private List<CommentaryDTOListBean> commentItems = new ArrayList<>();

    // Gson 用于解析购物数据
    private Gson gson = new Gson();

    /**
     * Runs refreshViewCount. That method reposts this runnable 30 seconds after each reply that
     * contains a count, so polling stops after the first failed or unparsable reply.
     */
    private Runnable viewCountRunnable = new Runnable() {
        @Override
        public void run() {
            refreshViewCount();
        }
    };
    private Handler viewCountHandler = new Handler();
    private CompositeDisposable requests = new CompositeDisposable();//详情和观看数请求，onDestroy时取消
    /**
     * Delay in milliseconds between automatic comment reloads, here 15 seconds.
     */
    private int refreshIntervalMs = 15000;

    private Handler commentHandler = new Handler();
    /**
     * Reloads comment page 1 and reschedules itself. Once started by loadLiveDetail it repeats
     * every refreshIntervalMs until onDestroy removes it, and each run also resets any paging done
     * by load-more back to page 1.
     */
    private Runnable commentRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            currentPage = 1;
            hasMore = true;
            loadComments(currentPage);
            commentHandler.postDelayed(this, refreshIntervalMs);
        }
    };
    /**
     * Gate for appendLocalComment; while it is false that method returns at once.
     */
    private boolean appendLocal = false;


    /**
     * Built from the detail's frequency data in loadLiveDetail. It stays null until a detail reply
     * with a positive result arrives, which is why actions that need it show a wait toast first.
     */
    private NewsItemBean newsItem;

    /**
     * Base audience number from the detail, at least 1, added to every polled count.
     */
    private int viewCount = 0;

    /**
     * Created on the first tap of either goods entry, with the liveDetail and newsItem of that
     * moment; setData is not called again afterwards.
     */
    private LiveGoodsListPopup goodsListPopup;
    /**
     * Texts for the confirmation dialog shown before playing on a non-Wi-Fi connection.
     */
    private static final String TIP_TITLE = "提示";
    private static final String NON_WIFI_MESSAGE = "非Wifi状态下是否播放直播？";
    private static final String CONFIRM_LABEL = "确定";
    private static final String CANCEL_LABEL = "取消";



    /**
     * Built once on the first non-Wi-Fi playback attempt and reused after that.
     */
    private Dialog mobileDataDialog;



    /**
     * Stream id from the intent extra "pullID" or from a clicked push message; sent as the id or
     * itemId of most requests on this page.
     */
    private String pullId;
    /**
     * Address handed to the player. It stays null when bindLiveDetail found no video address, and
     * onClick treats that as having no stream.
     */
    private String playUrl;

    /**
     * Created lazily by the toolbar's comment click. finishCommentAction calls reset on it, so it
     * must exist before a comment reply arrives.
     */
    private TextInputDialog commentInputDialog;

    private CommentInputDialog commentDialog;

    private ShareDetailPopup shareDetailPopup;

    /**
     * 发送文本评论
     *
     * @param comment 评论内容
     */
    private void postTextComment(String comment) {

        // newsItem supplies the itemId, so nothing can be posted before the detail has loaded.
        if (newsItem == null) {
            ToastUtils2.showShortToastText(asContext(), "正在获取数据中,请稍后再试...");
            return;
        }

        showProgress();

        JSONObject jo = new JSONObject();

        try {
            jo.put("itemId", newsItem.getId());
            // The comment type is sent as the string "3", while loadComments queries the same
            // stream with the number 3.
            jo.put("type", "3");
            jo.put("textContent", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jo.toString());

        // Posts on the IO scheduler and handles the reply on the main thread; this subscription is
        // not added to requests.
        ApiClient.getService(this.asContext().getApplicationContext())
                .postCommentResult(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<NormalResponseInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<NormalResponseInfo> normalResponseReslut) {
                        // Runs before the null check, so the progress dialog is closed and the
                        // input is reset for every reply, even an empty one.
                        finishCommentAction();

                        if (normalResponseReslut == null) {
                            return;
                        }
                        if (normalResponseReslut.getData() != null) {
                            NormalResponseInfo responseInfo = normalResponseReslut.getData();
                            // A positive result counts as success: task 1 is submitted to
                            // PointTaskManager with pullId and the server message is shown. Any
                            // other result with data shows getMsg instead.
                            if (normalResponseReslut.getResult() > 0) {

                                //评论任务接口
                                PointTaskManager.getInstance().doMemberPoint(asContext(),
                                        1, new TaskSubmitInfo(pullId));
                                // appendLocalComment runs only when the server's isStatus flag
                                // marks the comment as accepted.
                                if (responseInfo.isStatus()) {
                                    // 本地更新
                                    appendLocalComment();
                                }
                                ToastUtils2.showCenterToast(asContext(), responseInfo.getMessage());

                            } else {

                                ToastUtils2.showCenterToast(asContext(), normalResponseReslut.getMsg());

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On failure only the progress dialog closes; the input dialog is not
                        // reset, so the typed text remains.
                        handleCommentError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * 发送带图片的评论
     *
     * @param comment 评论内容
     * @param photo   评论图片
     */
    private void postCommentWithImage(final String comment, final Photo photo) {

        if (newsItem == null) {
            ToastUtils2.showShortToastText(asContext(), "正在获取数据中,请稍后再试...");
            return;
        }

        // Without a photo the comment is sent as text only, through postTextComment.
        if (photo == null) {
            postTextComment(comment);
            return;
        }

        // Three chained steps. The photo is compressed by a BackgroundTaskManager task, the
        // compressed file is uploaded as multipart field "file", and the comment is then posted
        // with the first returned path as "pic".
        BackgroundTaskManager.getInstance().submit(new PhotoCompressTask(this.asContext(), photo, new BackgroundTaskManager.BackgroundTaskCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object newPath) {

                // Compressed file path delivered by PhotoCompressTask; stored in photoPath so the
                // upload reply can delete the file.
                photoPath = (String) newPath;
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                multipartBuilder.setType(MultipartBody.FORM);
                // Pair of image width and height measured from the compressed file; imageInfo stores
                // them but is not sent anywhere in this method.
                Pair imageSize = ImageUtils.getImageSize(photoPath);
                MediaItemInfo imageInfo = new MediaItemInfo();
                imageInfo.setIndex((Integer) imageSize.first);
                imageInfo.setStatus((Integer) imageSize.second);
                File file = UriUtils.getFileFromUri(asContext(), Uri.parse(photoPath));
                RequestBody filePart = RequestBody.create(MediaType.parse(file.getAbsolutePath()), file);
                multipartBuilder.addFormDataPart("file", file.getName(), filePart);

                MultipartBody requestBody = multipartBuilder.build();
                ApiClient.getService(asContext()).uploadImage(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<FSNewsUploadResultBaseBean<String>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(FSNewsUploadResultBaseBean<String> uploadFilesReslut) {

                                // The compressed copy is deleted as soon as the upload replies and
                                // before its paths are checked, so it is removed whether or not a
                                // path came back.
                                File tempFile = new File(photoPath);
                                if (tempFile.isFile()) {
                                    tempFile.delete();
                                }

                                // An upload reply without paths ends the flow here, with only the
                                // progress dialog closed.
                                if (uploadFilesReslut.getPaths() == null || uploadFilesReslut.getPaths().isEmpty()) {
                                    handleCommentError();
                                    return;
                                }
                                FsLog.logLong(uploadFilesReslut.getPaths().get(0) + "******");
                                preferences.getString("nickname", "");
                                String imgUrl = uploadFilesReslut.getPaths().get(0);

                                //发表评论 增加评论记录

                                JSONObject jo = new JSONObject();

                                try {
                                    // Unlike postTextComment, this request sends pullId as the
                                    // itemId.
                                    jo.put("itemId", pullId);
                                    jo.put("pic", imgUrl);
                                    jo.put("textContent", comment);
                                    jo.put("type", "3");
                                } catch (JSONException e) {
                                    handleCommentError();
                                    e.printStackTrace();
                                }
                                RequestBody addCommentBody = RequestBody.create(MediaType.parse("application/json"), jo.toString());

                                ApiClient.getService(asContext().getApplicationContext()).postCommentResult(addCommentBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<FSNewsResultBaseBean<NormalResponseInfo>>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {
                                            }

                                            @Override
                                            public void onNext(FSNewsResultBaseBean<NormalResponseInfo> commentHandleResult) {

                                                // Closes progress and resets the input before any
                                                // result check, as the text-only path does.
                                                finishCommentAction();

                                                if (commentHandleResult == null) {
                                                    return;
                                                }
                                                if (commentHandleResult.getData() != null) {
                                                    NormalResponseInfo responseInfo = commentHandleResult.getData();
                                                    // Same success rule as postTextComment: a positive
                                                    // result submits task 1 and shows the server
                                                    // message. No local append happens on this path.
                                                    if (commentHandleResult.getResult() > 0) {
                                                        //评论任务接口
                                                        PointTaskManager.getInstance().doMemberPoint(asContext(),
                                                                1, new TaskSubmitInfo(pullId));
                                                        responseInfo.isStatus();
                                                        ToastUtils2.showCenterToast(asContext(), responseInfo.getMessage());

                                                    } else {
                                                        ToastUtils2.showCenterToast(asContext(), commentHandleResult.getMsg());

                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                                // A failed comment post closes progress, logs the
                                                // error and shows the network-error toast.
                                                handleCommentError();
                                                FsLog.logLong("addComment：" + e.toString());
                                                ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.network_error));
                                            }

                                            @Override
                                            public void onComplete() {
                                            }
                                        });

                            }

                            @Override
                            public void onError(Throwable t) {
                                dismissProgress();
                            }

                            @Override
                            public void onComplete() {
                            }
                        });


            }

            @Override
            public void onFailure(String msg) {
            }
        }));

    }


    /**
     * Binds every view field, sets the initial visibility, sizes the player and comment list, and
     * wires all click, toolbar and refresh listeners. Parts that depend on data wait for
     * loadLiveDetail.
     */
    private void setupViews() {
        // 初始化等待对话框
        loadingDialog = new LoadingDialog(this, R.style.LoadingDialogStyle);

        // 初始化播放器容器
        playerFrame = (FrameLayout) findViewById(R.id.player_container);
        // 初始化头部控件
        backButton = (ImageView) findViewById(R.id.iv_back);

        // SafeClickListener wraps the click; the back button closes the page through
        // finishWithAnimation.
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finishWithAnimation();
            }
        });

        placeholderLayout = (LinearLayout) findViewById(R.id.ll_placeholder);

        // The placeholder, controls overlay, content area and goods views all start hidden;
        // loadLiveDetail and the cover loader reveal them later.
        placeholderLayout.setVisibility(View.GONE);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this.asContext());

        // The player container takes the whole screen, for example 1080 by 2340 pixels on a screen
        // of that size.
        playerFrame.getLayoutParams().width = screenWidth;
        playerFrame.getLayoutParams().height = screenHeight;

        requestOptions = new RequestOptions();
        // 内容布局延伸到状态栏下方
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        // 初始化简介区域
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        titleText = (TextView) findViewById(R.id.tv_title);
        // TextView needs the selected state for marquee scrolling when the layout enables it.
        titleText.setSelected(true);

        coverImage = (ImageView) findViewById(R.id.iv_cover);

        // Stays CENTER until the cover bitmap arrives; bindLiveDetail then picks FIT_CENTER or
        // CENTER_CROP based on the bitmap's shape.
        coverImage.setScaleType(ImageView.ScaleType.CENTER);

        controlsLayout = (LinearLayout) findViewById(R.id.ll_controls);
        controlsLayout.setVisibility(View.INVISIBLE);

        headerLayout = (LinearLayout) findViewById(R.id.ll_header);
        footerLayout = (LinearLayout) findViewById(R.id.ll_footer);

        // 头图和头部
        contentLayout.setVisibility(View.GONE);

        viewCountText = (TextView) findViewById(R.id.tv_view_count);


        buyLayout = (LinearLayout) findViewById(R.id.ll_buy);
        goodsEntryLayout = (LinearLayout) findViewById(R.id.ll_goods_entry);


        goodsItemLayout = (LiveRecommendationGoodsItemLayout) findViewById(R.id.goods_item_layout);
        goodsItemLayout.setVisibility(View.INVISIBLE);
        goodsEntryLayout.setVisibility(View.GONE);

        goodsListEntry = (LiveLoopAnimationLayout) findViewById(R.id.goods_list_entry);
        flashSaleEntry = (LiveLoopAnimationLayout) findViewById(R.id.flash_sale_entry);
        // Only the flash-sale entry gets the extra 7 dp icon padding.
        flashSaleEntry.setIconPadding(ScreenUtils.dp2px(this.asContext(), 7));

        goodsListEntry.setTitle("商品列表");
        flashSaleEntry.setTitle("抽奖秒杀");

        goodsListEntry.setIconImageDrawable(FrameAnimationFactory.createRefreshAnimation(this.asContext()));
        flashSaleEntry.setIconImageDrawable(FrameAnimationFactory.createLoadingAnimation(this.asContext()));
        goodsListEntry.setVisibility(View.GONE);
        flashSaleEntry.setVisibility(View.GONE);

        goodsListEntry.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

                // One popup is shared by both entries. Each entry passes its own index to
                // selectGoods: 0 for the goods list entry and 1 for the flash-sale entry.
                if (goodsListPopup == null) {
                    goodsListPopup = new LiveGoodsListPopup(asContext());
                    goodsListPopup.setData(0, liveDetail, newsItem);
                }
                goodsListPopup.selectGoods(0);
                // Shown at the bottom of the window, anchored to the tapped entry.
                goodsListPopup.showAtLocation(goodsListEntry, android.view.Gravity.BOTTOM,
                        0, 0);
            }
        });
        flashSaleEntry.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

                if (goodsListPopup == null) {
                    goodsListPopup = new LiveGoodsListPopup(asContext());
                    goodsListPopup.setData(0, liveDetail, newsItem);
                }
                goodsListPopup.selectGoods(1);
                goodsListPopup.showAtLocation(flashSaleEntry, android.view.Gravity.BOTTOM,
                        0, 0);
            }
        });


        bottomToolbar = (VerticalLiveBottomToolbar) this.findViewById(R.id.bottom_toolbar);
        bottomToolbar.setLiveBottomToolBarListener(new VerticalLiveBottomToolbar.ToolbarListener() {
            @Override
            public void onCommentClick() {

                // The input dialog is created once. Its listener refers back to commentInputDialog
                // to dismiss it, so the same instance is reused for later comments.
                if (commentInputDialog == null) {
                    commentInputDialog = new TextInputDialog(asContext());
                    commentInputDialog.setListener(new TextInputDialog.InputListener() {
                        @Override
                        public void onInput(String comment) {
                            // The text is stored before the login check, so pendingCommentText
                            // holds the last submission even when the user is sent to log in.
                            pendingCommentText = comment;
                            // A logged-out user gets a toast and the login screen; the dialog is
                            // not dismissed, so the typed text stays.
                            if (LoginHelper.isLoggedIn(asContext())) {
                                showProgress();
                                postTextComment(comment);
                                commentInputDialog.dismiss();
                            } else {
                                ToastUtils2.showCenterToastRes(asContext(), R.string.please_login);
                                LoginHelper.openLoginActivity(asContext());
                            }
                        }
                    });

                }
                commentInputDialog.show();
            }

            @Override
            public void onLikeClick() {
            }

            @Override
            public void onCollectClick() {

                if (LoginHelper.isLoggedIn(asContext())) {

                    // The toolbar's current state chooses the request: not collected sends
                    // createCollection, collected sends removeCollection. Each updates the toolbar
                    // only after a positive result.
                    if (!bottomToolbar.isCollected()) {
                        collectLive();
                    } else {
                        removeCollect();
                    }
                } else {
                    //跳转登录
                    ToastUtils2.showCenterToastRes(asContext(), R.string.please_login);
                    LoginHelper.openLoginActivity(asContext());
                }
            }

            @Override
            public void onShareClick() {
            }

            @Override
            public void onGoodsClick() {
                // The goods button opens the share popup through openShare.
                openShare();
            }
        });


        // Taps on the player area go to onClick, which toggles the control overlay.
        playerFrame.setOnClickListener(this);


        // 初始化评论工具
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        commentList = (RecyclerView) findViewById(R.id.rv_comment);

        LinearLayoutManager llm = new LinearLayoutManager(this.asContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end keeps the items anchored to the bottom edge while the list is
        // shorter than the view.
        llm.setStackFromEnd(true);
        commentList.setLayoutManager(llm);

        commentList.addItemDecoration(new VerticalSpaceDecoration(ScreenUtils.dp2px(this.asContext(), 3f)));
        int sHeight = ScreenUtils.getScreenHeight(this.asContext());
        // The comment list takes 30 percent of the screen height, for example 600 pixels on a
        // screen 2000 pixels tall.
        commentList.getLayoutParams().height = (int) (sHeight * 0.3);

        commentAdapter = new CommentaryAdapter();
        commentList.setAdapter(commentAdapter);
        // The adapter receives the shared commentItems list, so later changes only need
        // notifyDataSetChanged.
        commentAdapter.setItems(commentItems);


        refreshLayout.setRefreshHeader(new MaterialHeader(this.asContext()));
        com.scwang.smartrefresh.layout.footer.BallPulseFooter footer = new com.scwang.smartrefresh.layout.footer.BallPulseFooter(this.asContext());
        refreshLayout.setRefreshFooter(footer.setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // When more pages exist, the page number advances before loading. When none
                // remain, the footer is finished and load-more stays disabled until the next
                // pull-to-refresh enables it again.
                if (hasMore) {
                    currentPage++;
                    loadComments(currentPage);
                } else {
                    ToastUtils2.showShortToast(asContext(), R.string.no_more_data);
                    finishRefreshing();
                    refreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Pull-to-refresh restarts at page 1 and enables load-more again; loadComments
                // clears the list when the page-1 reply arrives.
                hasMore = true;
                currentPage = 1;
                loadComments(currentPage);

                refreshLayout.setEnableLoadMore(true);

            }
        });

    }

    /**
     * Error path shared by both comment flows; it only closes the progress dialog.
     */
    private void handleCommentError() {

        dismissProgress();
    }

    /**
     * 关闭等待框并重置评论输入框
     */
    private void finishCommentAction() {

        dismissProgress();
        // Clears the input dialog after a server reply. It relies on commentInputDialog having
        // been created by the toolbar's comment click.
        commentInputDialog.reset();
    }


    /**
     * Records a play event when newsItem exists, then hands playUrl to the player. Both
     * playWithNetworkCheck and the confirm button of the mobile-data dialog call this.
     */
    private void startPlayback() {
        if (this.newsItem != null) {
            NewsStatistics.recordVideoPlay(this.asContext(), this.newsItem.exchangeNewsReadNewsParams());
        }
        getPlayerWidget().playUrl(playUrl);
    }


    /**
     * Fetches the current audience number for pullId from a fixed count endpoint as raw text and
     * shows it added to viewCount. The subscription joins requests, so onDestroy can cancel a
     * reply still in flight.
     */
    private void refreshViewCount() {

        String counturl = "http://stats.example/count/clientServer/index.php?r=appcount/getdata&apprid=" + pullId;
        ApiClient.getService(this.getApplicationContext()).getByUrl(counturl).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                requests.add(d);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (responseBody == null) {
                    return;
                }

                // An IOException while reading leaves result empty, so no count is found and no
                // further poll is scheduled.
                String result = "";
                FsLog.logLong("responseBody" + responseBody.toString());
                try {
                    result = responseBody.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // 提取 count 字段值
                Matcher matcher = Pattern.compile("count\":\"(\\d+)").matcher(result);
                // The pattern captures the digits of the quoted value after count. For example, a
                // body containing "count":"42" with viewCount 1 shows 43, formatted by
                // CountFormatter. The group holds only digits, so parseInt fails only on values
                // beyond int range.
                if (matcher.find()) {
                    String count = CountFormatter.formatLongCount(viewCount + Integer.parseInt(matcher.group(1)));
                    viewCountText.setText(count + "人观看");
                    // Reposts only after a match, 30 seconds later; a missing count or an error
                    // ends the polling.
                    viewCountHandler.postDelayed(viewCountRunnable, 30000L);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取评论数据
     *
     * @param currentPageNo 页码
     */
    private void loadComments(int currentPageNo) {

        JSONObject jo = new JSONObject();

        try {
            jo.put("itemId", pullId);
            jo.put("type", 3);
        } catch (
                JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody
                .create(MediaType.parse("application/json"), jo.toString());
        // Requests 10 comments per page. The requested page number is captured by the observer, so
        // onError can compare it with the current page.
        ApiClient.getService(this.asContext()).getCommentaryList(body, currentPageNo, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CommentModle>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CommentModle> commentModleBaseResult) {

                        // hasMore is cleared first and set back to true only if this page brought
                        // items, so an empty page ends load-more. For example, if page 3 returns 0
                        // items, the next pull-up shows the no-more-data toast.
                        hasMore = false;
                        //更新评论列表
                        finishRefreshing();

                        if (commentModleBaseResult == null) {
                            return;
                        }
                        if (commentModleBaseResult.getData() != null) {

                            if (commentModleBaseResult.getResult() > 0) {
                                // Zero total pages hides the whole comment area; any other count
                                // shows it.
                                if (commentModleBaseResult.getData().getTotalPages() == 0) {
                                    refreshLayout.setVisibility(View.GONE);
                                } else {
                                    refreshLayout.setVisibility(View.VISIBLE);
                                }

                                // A page-1 reply replaces the list, so the periodic reload and
                                // pull-to-refresh never duplicate earlier pages.
                                if (currentPageNo == 1) {
                                    commentItems.clear();
                                    commentList.scrollToPosition(0);
                                }
                                if (commentModleBaseResult.getData().getCommentaryDTOList().size() > 0) {
                                    commentItems.addAll(commentModleBaseResult.getData().getCommentaryDTOList());
                                    commentAdapter.notifyDataSetChanged();
                                    // finishLoadMore(true) enables load-more again after a page
                                    // that had items.
                                    finishLoadMore(true);
                                    hasMore = true;
                                }
                            } else if (commentModleBaseResult.getResult() < 0) {

                                // A negative result shows the server message and disables
                                // load-more. A result of 0 changes nothing beyond the cleared
                                // hasMore.
                                ToastUtils2.showCenterToast(asContext(), commentModleBaseResult.getMsg());
                                finishLoadMore(false);
                            }

                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed load-more steps the page back so the next pull-up retries it;
                        // for example, a failing page 3 returns currentPage to 2. This is skipped
                        // for page 1, or when currentPage has already moved on, such as after a
                        // periodic reset to 1.
                        if (currentPageNo > 1 && currentPage == currentPageNo) {
                            currentPage--;
                        }
                        FsLog.logLong("getCommentInfo：" + t.toString());
                        finishRefreshing();
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Finds the first "buy" tab and fetches its address in the background as a JSON list of
     * LiveBuyBean, keeping only items whose time passes TimeFormatter2.isNotFuture. It then binds
     * the first item to the product card and starts the card animation. With no address, the goods
     * views are hidden.
     */
    private void loadBuyGoods() {


        // Reset on each call, so an address from an earlier detail is never reused.
        buyUrl = "";
        // Called by loadLiveDetail after liveDetail, newsItem and the goods entries are set, and
        // onSuccess relies on all three.
        List<LiveDetailTabs> tabListData = liveDetail.getData().getList();

        if (tabListData != null) {
            for (int i = 0; i < tabListData.size(); i++) {
                if (TextUtils.equals(tabListData.get(i).getType(), "buy")) {
                    buyUrl = tabListData.get(i).getUrl();
                    break;
                }
            }
        }


        if (!TextUtils.isEmpty(buyUrl)) {

            buyLayout.setVisibility(View.VISIBLE);
            //从url接口获取商品列表数据
            BackgroundTaskManager.getInstance().submit(new BackgroundTaskManager.BackgroundTask(new BackgroundTaskManager.BackgroundTaskCallback<List<LiveBuyBean>>() {
                @Override
                public void onFailure(String msg) {

                    // On failure only the refresh and load-more animations are finished; the goods
                    // views keep their current state.
                    finishRefreshing();
                }

                @Override
                public void onSuccess(List<LiveBuyBean> liveBuyBeans) {


                    // A null list, for example when the fetched body parsed to null, leaves every
                    // goods view as it was.
                    if (liveBuyBeans == null) {
                        return;
                    }


                    int size = liveBuyBeans.size();

                    if (liveBuyBeans.size() > 0) {

                        // The card title falls back to the live_tab_buy string when the first item
                        // has none. The hint comes from the detail's "buy" entry in getTapHimtMap,
                        // or stays empty.
                        String tapNameBuy = liveBuyBeans.get(0).getTitle();

                        if (TextUtils.isEmpty(tapNameBuy)) {
                            tapNameBuy = getString(R.string.live_tab_buy);
                        }

                        String hitmsg = "";
                        if (liveDetail.getData().getTapHimtMap() != null && liveDetail.getData().getTapHimtMap().containsKey("buy")) {
                            hitmsg = liveDetail.getData().getTapHimtMap().get("buy");
                        }
                        // newsItem is non-null here, because loadBuyGoods is only called after
                        // loadLiveDetail has built it.
                        goodsItemLayout.bindData(liveBuyBeans.get(0), newsItem.getShareLink(), tapNameBuy, hitmsg);
                    }

                    // The card animation runs only while a goods entry is showing. A non-empty
                    // list starts animateGoodsCycle, and an empty list hides the card and animates
                    // the entry row in instead.
                    if (goodsListEntry.getVisibility() == View.VISIBLE || flashSaleEntry.getVisibility() == View.VISIBLE) {
                        if (liveBuyBeans.size() > 0) {
                            animateGoodsCycle();
                        } else {
                            hideGoods();
                        }
                    }
                }

                @Override
                public void onStart() {

                }
            }
            ) {
                @Override
                protected Object doInBackground() {
                    // Runs off the main thread: fetches the text at buyUrl and parses it with
                    // Gson; an empty body keeps the empty list.
                    String htmlContent = StringUtils2.fetchUrl(buyUrl);
                    List<LiveBuyBean> findProjectItems = new ArrayList<>();
                    try {
                        if (!TextUtils.isEmpty(htmlContent)) {
                            findProjectItems = gson.fromJson(
                                    htmlContent, new TypeToken<List<LiveBuyBean>>() {
                                    }.getType());
                        }

                        if (findProjectItems != null) {
                            // Walks backwards so that removing index i never shifts items still to
                            // be checked. Items with a non-empty time that fails isNotFuture are
                            // removed, and items without a time are kept. For example, with 3
                            // items where only index 1 fails, indices 2, 1 and 0 are visited and 2
                            // items remain.
                            for (int i = findProjectItems.size() - 1; i > -1; i--) {
                                final String time = findProjectItems.get(i).getTime();
                                if (!TextUtils.isEmpty(time)) {
                                    if (!TimeFormatter2.isNotFuture(time)) {
                                        findProjectItems.remove(i);
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return findProjectItems;

                }
            });
        } else {

            hideGoods();
        }


    }

    /**
     * Requests the detail for pullId. A successful reply drives the rest of the page in this
     * order: collect status, newsItem, statistics, bindLiveDetail, goods entries, comments and the
     * goods fetch.
     */
    private void loadLiveDetail() {


        JSONObject jo = new JSONObject();

        try {
            jo.put("id", pullId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jo.toString());
        ApiClient.getService(this.getApplicationContext()).getLiveDetail(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveDetailInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked in requests, so onDestroy cancels a detail reply that has not
                        // arrived yet.
                        requests.add(d);
                    }

                    @Override
                    public void onNext(final LiveDetailInfo noteBaseResult) {
                        // Closes the progress dialog opened in setupListeners, for any reply.
                        dismissProgress();
                        if (noteBaseResult == null) {
                            return;
                        }
                        if (noteBaseResult.getData() != null) {
                            // Stored whenever data is present, even when the result is not
                            // positive.
                            liveDetail = noteBaseResult;
                            if (liveDetail.getResult() > 0) {
                                // Separate request for the collection state of the frequency id.
                                // Only its isCollect value is used, to set the toolbar toggle.
                                ApiClient.getService(asContext()).getMediaStatus(liveDetail.getData().getFrequencyDto().getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<FSNewsResultBaseBean<MediaStatus>>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(FSNewsResultBaseBean<MediaStatus> collectionStatusBaseResult) {
                                                dismissProgress();
                                                if (collectionStatusBaseResult == null) {
                                                    return;
                                                }
                                                if (collectionStatusBaseResult.getData() != null) {
                                                    bottomToolbar.setCollect(collectionStatusBaseResult.getData().isCollect());
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable t) {

                                                dismissProgress();
                                                ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.network_error));
                                            }

                                            @Override
                                            public void onComplete() {
                                            }
                                        });


                                // newsItem is assembled field by field from the frequency data,
                                // with both id and liveId set to the frequency id. It is then
                                // registered with the player that PlayerManager keys by this
                                // context's hashCode.
                                newsItem =new NewsItemBean();
                                newsItem.setFrequencyCategoryName(noteBaseResult.getData().getFrequencyDto().getFrequencyCategoryName());
                                newsItem.setFrequencyCategoryId( noteBaseResult.getData().getFrequencyDto().getFrequencyCategoryId());
                                newsItem.setNewUserName( noteBaseResult.getData().getFrequencyDto().getNewUserName());
                                newsItem.setNewUserId( noteBaseResult.getData().getFrequencyDto().getNewUserId());
                                newsItem.setSharedescription( noteBaseResult.getData().getFrequencyDto().getSharedescription());
                                newsItem.setType( noteBaseResult.getData().getFrequencyDto().getType());
                                newsItem.setId(noteBaseResult.getData().getFrequencyDto().getId());
                                newsItem.setLiveId(noteBaseResult.getData().getFrequencyDto().getId());
                                newsItem.setStatus(noteBaseResult.getData().getFrequencyDto().getStatus());
                                newsItem.setName(noteBaseResult.getData().getFrequencyDto().getName());
                                newsItem.setCoverImage(noteBaseResult.getData().getFrequencyDto().getCoverImage());
                                newsItem.setContent(noteBaseResult.getData().getFrequencyDto().getContent());
                                newsItem.setShareLink(noteBaseResult.getData().getFrequencyDto().getShareLink());
                                newsItem.setShareImg(noteBaseResult.getData().getFrequencyDto().getShareImg());
                                newsItem.setCollection(noteBaseResult.getData().getFrequencyDto().isCollection());
                                newsItem.setPosterImage(noteBaseResult.getData().getFrequencyDto().getPosterImage());
                                newsItem.setNewsExtraConfigure(noteBaseResult.getData().getFrequencyDto().getNewsExtraConfigure());
                                PlayerManager.getInstance().getPlayer(asContext().hashCode()).setNewsItem(newsItem);

                                // Read and page-view statistics are sent after each successful
                                // detail reply.
                                NewsStatistics.recordReadWithTask(asContext(), newsItem.exchangeNewsReadNewsParams());
                                ShenCeStatistics.trackPageView(newsItem.exchangeShenCeBean());
                                //记录页面开始时间
                                startTime = System.currentTimeMillis();

                                // newsItem is already set here, so a playback started inside
                                // bindLiveDetail records its play event with it.
                                bindLiveDetail();


                                //检测底部tab是否包含购买
                                List<LiveDetailTabs> tabListData = liveDetail.getData().getList();
                                // Only the first "buy" tab and the first "shop" tab count. Each
                                // reveals its entry and sets its title, falling back to
                                // live_tab_buy or live_tab_shop when the tab title is empty.
                                String tabNameBuy = "";
                                if (tabListData != null) {
                                    for (int i = 0; i < tabListData.size(); i++) {


                                        String tabName = tabListData.get(i).getTitle();
                                        if (TextUtils.equals("buy", tabListData.get(i).getType())) {

                                            if (TextUtils.isEmpty(tabName)) {
                                                tabName = getString(R.string.live_tab_buy);
                                            }

                                            tabNameBuy = tabName;
                                            goodsListEntry.setVisibility(View.VISIBLE);
                                            goodsListEntry.setTitle(tabNameBuy);
                                            break;
                                        }
                                    }

                                    for (int i = 0; i < tabListData.size(); i++) {
                                        String tabName = tabListData.get(i).getTitle();
                                        if (TextUtils.equals("shop", tabListData.get(i).getType())) {

                                            if (TextUtils.isEmpty(tabName)) {
                                                tabName = getString(R.string.live_tab_shop);
                                            }

                                            tabNameBuy = tabName;
                                            flashSaleEntry.setTitle(tabNameBuy);
                                            flashSaleEntry.setVisibility(View.VISIBLE);

                                            break;
                                        }
                                    }


                                }

                                // Any "chat" tab turns comments on; the tab's title is not used.
                                boolean tabShowComment = false;
                                for (int i = 0; tabListData != null && i < tabListData.size(); i++) {
                                    String tabName = tabListData.get(i).getTitle();
                                    if (TextUtils.equals("chat", tabListData.get(i).getType())) {
                                        tabShowComment = true;
                                        break;
                                    }
                                }

                                //展示评论tab
                                if (tabShowComment) {

                                    // A canComment value above 0 enables commenting. This runs
                                    // after the setCanComment(false) in bindLiveDetail, so when a
                                    // chat tab exists this value is the final state.
                                    if (liveDetail.getData().getFrequencyDto().getCanComment() > 0) {
                                        bottomToolbar.setCanComment(true);
                                    } else {
                                        bottomToolbar.setCanComment(false);
                                    }

                                    refreshLayout.setVisibility(View.VISIBLE);

                                    hasMore = true;
                                    currentPage = 1;
                                    //加载评论列表
                                    loadComments(currentPage);

                                    // Starts the periodic page-1 reload once the first load has
                                    // been requested.
                                    commentHandler.postDelayed(commentRefreshRunnable, refreshIntervalMs);

                                } else {
                                    // Without a chat tab the comment area is INVISIBLE, so it
                                    // keeps its space in the layout.
                                    refreshLayout.setVisibility(View.INVISIBLE);

                                }

                                //加载购买商品
                                loadBuyGoods();


                            } else if (liveDetail.getResult() < 0) {
                                // A negative result shows the server message. A result of 0 shows
                                // nothing, and newsItem stays null either way.
                                ToastUtils2.showCenterToast(LiveDetailVerticalActivity.this, liveDetail.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        dismissProgress();
                        // A network failure closes progress and is not retried, so newsItem stays
                        // null.
                        ToastUtils2.showShortToastText(LiveDetailVerticalActivity.this, LiveDetailVerticalActivity.this.getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * 配置播放器，等待外部调用播放
     */
    private void setupPlayer() {
        // Hides the player's built-in controls before layout and listeners are configured;
        // bindLiveDetail calls this before any play request.
        getPlayerWidget().setControlsVisible(false);
        configurePlayerLayout();


        getPlayerWidget().setPlayerListener(new VideoPlayerController.PlayerListener() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onProgress(Bundle bundle) {
                // Playback progress means frames are showing, so the cover and placeholder are
                // hidden.
                coverImage.setVisibility(View.GONE);
                placeholderLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPlayEnd() {
                // The cover reappears when playback ends and also when the player reports a
                // warning.
                coverImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNetError() {

            }

            @Override
            public void onWarning() {
                coverImage.setVisibility(View.VISIBLE);

            }

            @Override
            public void onLoading() {

            }
        });

    }

    /**
     * Builds a local comment entry from pendingCommentText and the stored avatar and nickname,
     * stamped with the current minute. It is called only after an accepted text comment, and
     * returns at once while appendLocal is false.
     */
    private void appendLocalComment() {
        if (!this.appendLocal) {
            return;
        }
        CommentaryDTOListBean comment = new CommentaryDTOListBean();
        comment.setTextContent(pendingCommentText);
        comment.setAvatar(preferences.getString("avatar", ""));
        comment.setCreateTime(TimeFormatter2.formatMinute(System.currentTimeMillis()));
        comment.setAuthorName(preferences.getString("nickname", ""));
    }


    /**
     * 网络状态检查并决定是否播放
     */
    private void playWithNetworkCheck() {
        // On Wi-Fi playback starts at once; any other connection asks first through
        // showMobileDataDialog.
        if (NetworkUtils.isWifiConnected(asContext())) {
            startPlayback();
        } else {
            showMobileDataDialog();
        }
    }



    /**
     * Removes the collection for newsItem's liveId with platform "2". The toolbar switches to not
     * collected only after a positive result.
     */
    private void removeCollect() {

        if (newsItem == null) {
            ToastUtils2.showShortToastText(asContext(), "正在获取数据中,请稍后再试...");
            return;
        }

        showProgress();

        JSONObject jo = new JSONObject();

        try {
            jo.put("frequencyId", newsItem.getLiveId());
            jo.put("platform", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jo.toString());

        ApiClient.getService(asContext())
                .removeCollection(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OnlyInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(OnlyInfo uncollectInfo) {
                        // Progress closes for every reply, including a null one.
                        dismissProgress();
                        if (uncollectInfo == null) {
                            return;
                        }
                        if (uncollectInfo.getResult() > 0) {

                            // The success message comes from getData().getMessage(); a result of 0
                            // shows nothing.
                            ToastUtils2.showCenterToast(asContext(), uncollectInfo.getData().getMessage());
                            bottomToolbar.setCollect(false);
                        } else if (uncollectInfo.getResult() < 0) {
                            ToastUtils2.showCenterToast(asContext(), uncollectInfo.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        dismissProgress();
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.network_error));

                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Through handler, hides the product card and its entry row, then plays the entry row's
     * animation if a goods entry is showing. It is used when there is no buy address.
     */
    private void hideGoods() {

        handler.post(new Runnable() {
            @Override
            public void run() {

                goodsItemLayout.setVisibility(View.GONE);
                goodsEntryLayout.setVisibility(View.GONE);
                if (goodsListEntry.getVisibility() == View.VISIBLE
                        || flashSaleEntry.getVisibility() == View.VISIBLE) {
                    animateSecondaryEntry();
                }

            }
        });

    }

    /**
     * Creates a collection with type "1" and platform "2". A positive result marks the toolbar as
     * collected and submits task 3 with pullId.
     */
    private void collectLive() {


        if (newsItem == null) {
            ToastUtils2.showShortToastText(asContext(), "正在获取数据中,请稍后再试...");
            return;
        }

        showProgress();

        JSONObject jo = new JSONObject();

        try {
            jo.put("frequencyId", newsItem.getLiveId());
            jo.put("type", "1");
            jo.put("platform", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jo.toString());

        ApiClient.getService(asContext())
                .createCollection(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OnlyInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(OnlyInfo collectInfo) {
                        dismissProgress();
                        if (collectInfo == null) {
                            return;
                        }
                        if (collectInfo.getResult() > 0) {
                            ToastUtils2.showCenterToast(asContext(), collectInfo.getData().getMessage());
                            bottomToolbar.setCollect(true);

                            PointTaskManager.getInstance().doMemberPoint(asContext(), 3, new TaskSubmitInfo(pullId));
                        } else if (collectInfo.getResult() < 0) {
                            ToastUtils2.showCenterToast(asContext(), collectInfo.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        dismissProgress();
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.network_error));

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Status 2 shows the progress bar. Any other status hides it and locks the player, so
     * onControlsToggled and onClick then leave the toolbar margin and the player controls alone.
     * The margin is 0 in both cases, and with liveDetail null the current params are only
     * reapplied.
     */
    private void configurePlayerLayout() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomToolbar.getLayoutParams();
        if (liveDetail != null) {
            if (liveDetail.getData().getFrequencyDto().getStatus() == 2) {
                getPlayerWidget().setProgressVisible(true);
                lp.bottomMargin = 0;
            } else {
                getPlayerWidget().setProgressVisible(false);
                getPlayerWidget().setLocked(true);
                lp.bottomMargin = 0;
            }

        }
        bottomToolbar.setLayoutParams(lp);
    }


    /**
     * Shows the share popup anchored to titleText for the item converted from liveDetail. A
     * non-null newsItem implies liveDetail is set, because loadLiveDetail assigns liveDetail
     * first.
     */
    private void openShare() {

        if (newsItem == null) {
            ToastUtils2.showShortToastText(asContext(), "正在获取数据中,请稍后再试...");
            return;
        }
        if (shareDetailPopup == null) {
            shareDetailPopup = new ShareDetailPopup(asContext());
        }
        shareDetailPopup.showForNews(titleText, liveDetail.exchangeNewsItemBean());
    }


    /**
     * 显示非Wifi网络提示框
     */
    private void showMobileDataDialog() {
        // Confirm starts playback, while cancel only dismisses the dialog.
        if (mobileDataDialog == null) {
            mobileDataDialog = new AlertDialog.Builder(asContext()).setTitle(TIP_TITLE)
                    .setMessage(NON_WIFI_MESSAGE)
                    .setPositiveButton(CONFIRM_LABEL, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            startPlayback();
                        }
                    }).setNegativeButton(CANCEL_LABEL, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
        }

        if (mobileDataDialog != null) {
            mobileDataDialog.show();
        }
    }

    /**
     * Hides the product card and plays the enter animation on goodsEntryLayout. The row becomes
     * visible when the animation starts, so it does not appear before the motion.
     */
    private void animateSecondaryEntry() {
        goodsItemLayout.setVisibility(View.GONE);
        AnimatorSet secondClose = ViewAnimationHelper.createEnterAnimation(goodsEntryLayout);
        secondClose.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                goodsEntryLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        secondClose.start();
    }


    /**
     * 设置商品卡片的显示和隐藏循环样式
     */
    private void animateGoodsCycle() {
        // Each call runs one cycle. After a 1-second delay the card slides in from the left, stays
        // for 3 seconds after that animation ends, then plays its exit animation, and finally
        // animateSecondaryEntry shows the entry row.
        AnimatorSet showAnimator = ViewAnimationHelper.createSlideInFromLeftAnimation(goodsItemLayout);


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The card is made visible only while the goods-list entry is showing, but the
                // slide-in animator starts in either case.
                if (goodsListEntry.getVisibility() == View.VISIBLE) {
                    goodsItemLayout.setVisibility(View.VISIBLE);
                }
                showAnimator.start();
            }
        }, 1000);
        // The listener is added after postDelayed but before the delayed start runs, so
        // onAnimationEnd is still received.
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final AnimatorSet hideAnimator = ViewAnimationHelper.createExitAnimation(goodsItemLayout);
                        hideAnimator.start();


                        hideAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                animateSecondaryEntry();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });


                    }
                }, 3000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });


    }

    /**
     * Sends a like for pullId. A positive result with data marks newsItem as starred, submits task
     * 2 with the item id and shows the server message.
     */
    private void likeLive() {
        if (newsItem == null) {
            return;
        }
        FsLog.logError("11111111111111","userLike=" + newsItem.getId());
        FsLog.logError("11111111111111","userLike=" + pullId);


        JSONObject jo = new JSONObject();

        try {
            jo.put("itemId", pullId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody
                .create(MediaType.parse("application/json"), jo.toString());

        ApiClient.getService(asContext()).starAudioVisualFrequency(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<Object> likeHandleResult) {
                        if (likeHandleResult == null) {
                            return;
                        }
                        if (likeHandleResult.getData() != null) {
                            if (likeHandleResult.getResult() > 0) {
                                newsItem.setStar(true);

                                PointTaskManager.getInstance().doMemberPoint(asContext(), 2, new TaskSubmitInfo(newsItem.getId()));
                                ToastUtils.getInstance().showToastText(asContext(), likeHandleResult.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                        ToastUtils.getInstance().showToastText(asContext(), asContext().getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Gives the base player activity the full-screen FrameLayout that hosts the player.
     */
    @Override
    protected ViewGroup findPlayerContainer() {
        return playerFrame;
    }


    /**
     * Layout inflated for this page.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_detail_vertical;
    }

    /**
     * Reads pullId; for a VIEW intent it then replaces pullId with the news id of the clicked push
     * message. It also sets the toMainOnFinish flag, and calls setupViews last.
     */
    @Override
    protected void initViews() {

        // First read of pullID; both branches below assign pullId again.
        this.pullId = getIntent().getStringExtra("pullID");
        this.bottomMarginPx = ScreenUtils.dp2px(this.asContext(), 50f);

        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            JPushMessageBean pushMessage = new JPushMessageBean();
            // Method.invoke with a null receiver requires getJPushMessageBeanByClickPushMessage to
            // be static on PushHelper; it is passed this activity and a fixed string.
            try {
                // 通过反射从推送模块解析点击的推送消息
                pushMessage = (JPushMessageBean) PushHelper.class
                        .getMethod("getJPushMessageBeanByClickPushMessage", Activity.class, String.class)
                        .invoke(null, this, "fsn://fsnewslive?");
            } catch (Exception e) {
                // Any reflection failure leaves the empty JPushMessageBean created above, and its
                // news id becomes pullId.
                e.printStackTrace();
            }
            pullId = pushMessage.getNewsId();
            // toMainOnFinish is an inherited flag, set true only when the page is opened by a VIEW
            // intent.
            toMainOnFinish = true;
        } else {
            pullId = getIntent().getStringExtra("pullID");
            toMainOnFinish = false;
        }

        setupViews();

    }

    /**
     * Starts the page: refreshes the player config, shows progress, requests the detail and
     * registers the play-state listener on this context's PlayerManager player.
     */
    @Override
    protected void setupListeners() {
        getPlayerWidget().updateConfig();

        showProgress();
        loadLiveDetail();
        PlayerManager.getInstance().getPlayer(asContext().hashCode()).setPlayStateListener(new VideoPlayerController.PlayStateListener() {
            @Override
            public void onResumed() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onControlsToggled(boolean show) {
                // While the player is locked the toolbar margin stays as it is. Otherwise the
                // toolbar moves up by bottomMarginPx while the controls show, and back to 0 when
                // they hide.
                if (!getPlayerWidget().isLocked()) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomToolbar.getLayoutParams();
                    if (show) {
                        lp.bottomMargin = bottomMarginPx;
                    } else {
                        lp.bottomMargin = 0;
                    }
                    bottomToolbar.setLayoutParams(lp);
                }
            }

        });

    }

    /**
     * Fills the page from liveDetail: loads the cover, shows the audience count and starts its
     * polling, picks the play address by type, and sets the title. It then configures the player
     * and starts playback when an address exists. It requires liveDetail with data, which
     * loadLiveDetail ensures.
     */
    public void bindLiveDetail() {
        canComment = liveDetail.getData().getFrequencyDto().getCanComment();

        String coverImageUrl = liveDetail.getData().getFrequencyDto().getCoverImage();

        ImageLoader2.loadBitmap(this.asContext(), coverImageUrl)
                .apply(requestOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        if (resource != null) {
                            coverImage.setImageBitmap(resource);
                            int w = resource.getWidth();
                            int h = resource.getHeight();
                            int sWidth = ScreenUtils.getScreenWidth(asContext());
                            int sHeight = ScreenUtils.getScreenHeight(asContext());
                            // The cover layout depends on the bitmap's shape. A wider image fits
                            // inside with wrapped height, a square one fits with height equal to
                            // the screen width, and a taller one is cropped to the full screen
                            // height. For example, a 1280x720 cover takes the first branch and a
                            // 720x1280 cover the last.
                            if (w > h) {
                                coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                coverImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            } else if (w == h) {
                                coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                coverImage.getLayoutParams().height = sWidth;
                            } else {
                                coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                coverImage.getLayoutParams().height = sHeight;
                            }
                            coverImage.getLayoutParams().width = sWidth;

                            // The content area replaces the placeholder only once a bitmap
                            // arrives.
                            contentLayout.setVisibility(View.VISIBLE);
                            placeholderLayout.setVisibility(View.GONE);
                        }


                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {

                        // The placeholder shows from the start of the load; if the cover never
                        // arrives, it stays until playback progress hides it.
                        placeholderLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                    }
                });


        // A visitShow of 1 turns the count on; any other value hides it and no polling starts.
        if (liveDetail.getData().getFrequencyDto().getVisitShow() == 1) {

            viewCount = liveDetail.getData().getFrequencyDto().getVisitCount();

            // A count of 0 is shown as 1, and that 1 is also the base added to every polled value.
            if (viewCount == 0) {
                viewCount = 1;
            }
            String count = CountFormatter.formatLongCount(viewCount);

            viewCountText.setText(count + "人观看");
            viewCountText.setVisibility(View.VISIBLE);

            refreshViewCount();

        } else {
            viewCountText.setVisibility(View.GONE);
        }


        // Type 8 sets no address, type 12 reads getUrl, and every other type reads getVideoUrl.
        // Spaces are then removed from the address, so "a b.m3u8" becomes "ab.m3u8".
        int type = liveDetail.getData().getFrequencyDto().getType();

        //设置播放地址
        switch (type) {
            case 8:
                videoUrl = "";
                break;

            case 12:
                if (liveDetail.getData().getFrequencyDto().getUrl() != null) {
                    String url = liveDetail.getData().getFrequencyDto().getUrl();

                    if (url.contains(" ")) {
                        videoUrl = url.replace(" ", "");
                    } else {
                        videoUrl = liveDetail.getData().getFrequencyDto().getUrl();
                    }
                } else {
                    videoUrl = "";
                }

                break;
            default:
                if (liveDetail.getData().getFrequencyDto().getVideoUrl() != null) {
                    videoUrl = liveDetail.getData().getFrequencyDto().getVideoUrl();
                    String url = videoUrl;

                    if (url.contains(" ")) {
                        videoUrl = url.replace(" ", "");
                    } else {
                        videoUrl = url;
                    }
                } else {
                    videoUrl = "";
                }


                break;
        }

        titleText.setText(liveDetail.getData().getFrequencyDto().getName());

        setupPlayer();
        // Playback is requested only for a non-empty address; otherwise playUrl keeps its previous
        // value.
        if (!TextUtils.isEmpty(videoUrl)) {
            playUrl = videoUrl;
            playWithNetworkCheck();
        }

        // Comment input starts disabled here. loadLiveDetail enables it afterwards when a chat tab
        // exists and canComment is above 0.
        bottomToolbar.setCanComment(false);

    }

    /**
     * Ends both the pull-to-refresh and the load-more animations, whichever is running.
     */
    protected void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Load-more stays enabled only after a successful page.
     */
    protected void finishLoadMore(boolean success) {

        refreshLayout.setEnableLoadMore(success);
    }

    /**
     * Passes the flag to setEnableLoadMore unchanged, so true enables loading more.
     */
    protected void setNoMoreData(boolean noMore) {

        refreshLayout.setEnableLoadMore(noMore);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {

        // Share and back ids go to openShare and finishWithAnimation; the player container toggles
        // the overlay.
        int id = view.getId();

        if (id == R.id.iv_share) {

            openShare();
        } else if (id == R.id.btn_back) {
            finishWithAnimation();
        } else if (id == R.id.player_container) {//点击播放区域切换控制栏显示
            // With no play URL and play mode 0, or before the detail has loaded, there is no
            // stream, so only the overlay is toggled.
            if (TextUtils.isEmpty(playUrl) && (newsItem == null || newsItem.getNewsExtraConfigure().getVideoPlayMode() == 0)) {
                if (controlsLayout.getVisibility() == View.VISIBLE) {
                    controlsLayout.setVisibility(View.INVISIBLE);
                } else {
                    controlsLayout.setVisibility(View.VISIBLE);
                }

            } else {
                // With a stream, the overlay and the player's own controls toggle together. If the
                // player is locked, only the overlay changes.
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

        }
    }

    @Override
    protected void onDestroy() {
        // 移除未消费的 Runnable，避免资源泄漏；先取消会再次 post 它们的详情和观看数请求
        requests.clear();
        viewCountHandler.removeCallbacks(viewCountRunnable);
        commentHandler.removeCallbacks(commentRefreshRunnable);
        super.onDestroy();
        // Share resources are released after the base class finishes its teardown.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes loadingDialog each time the page resumes.
        SocializeUtils.safeCloseDialog(loadingDialog);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Page-leave tracking uses startTime from the detail load, and is skipped if the detail
        // never loaded.
        if (newsItem != null) {
            ShenCeStatistics.trackPageLeave(newsItem.exchangeShenCeBean(), startTime);
        }
    }
}
