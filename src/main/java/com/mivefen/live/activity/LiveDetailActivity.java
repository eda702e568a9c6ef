/*
 * Screen for one live item: it resolves the item id from the launch intent or from a tapped push
 * link, loads the item's detail, and then builds the header, the player and one page per tab. Most
 * work follows loadLiveDetail: on success it fills newsItem, calls bindLiveDetail to choose the
 * stream and set up playback, and calls setupTabs to create the fragments and the tab indicator.
 * newsItem stays null until that load succeeds, and the comment, collect, share and like actions
 * refuse to run until then. Each server call posts JSON or multipart bodies through ApiClient with
 * RxJava, runs on the io scheduler and delivers results on the main thread. A 30-second handler
 * loop refreshes the viewer counter, and a throttled subject slides the player header out and back
 * in as scroll deltas arrive.
 */
package com.mivefen.live.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.mivefen.base.WebFragmentFactory;
import com.mivefen.base.adapter.TabPagerAdapter;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.dialog.CommentInputDialog;
import com.mivefen.base.helper.ShenCeStatistics;
import com.mivefen.base.longtime.BackgroundTaskManager;
import com.mivefen.base.longtime.runnable.PhotoCompressTask;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.FSNewsUploadResultBaseBean;
import com.mivefen.base.AppConstants;
import com.mivefen.base.model.JPushMessageBean;
import com.mivefen.base.model.LiveDetailInfo;
import com.mivefen.base.model.MediaItemInfo;
import com.mivefen.base.model.NormalResponseInfo;
import com.mivefen.base.model.OnlyInfo;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.databean.MediaStatus;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.model.databean.innerbean.LiveDetailTabs;
import com.mivefen.base.model.databean.innerbean.LiveGift;
import com.mivefen.base.model.databean.innerbean.LiveGiftResult;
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
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.base.tool.ToastUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.tool.UriUtils;
import com.mivefen.base.tool.UrlUtils;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.mivefen.base.widget.runningtextview.RunningTextView;
import com.mivefen.live.R;
import com.mivefen.live.fragment.LiveAboutFragment;
import com.mivefen.live.fragment.LiveBuyFragment;
import com.mivefen.live.fragment.LiveCommentFragment;
import com.mivefen.live.fragment.LiveImportantFragment;
import com.mivefen.live.fragment.LiveNewsFragment;
import com.mivefen.live.fragment.LiveNoticeFragment;
import com.mivefen.live.fragment.WebContentFragment;
import com.mivefen.player.BasePlayerActivity;
import com.mivefen.player.PlayerManager;
import com.mivefen.player.widget.VideoPlayerController;
import com.mivefen.push.PushHelper;
import com.mivefen.share.ShareDetailPopup;
import com.mivefen.widget.bottomtoolbar.LiveBottomToolBar;
import com.mivefen.widget.giftpop.GiftPopAdapter;
import com.mivefen.widget.giftpop.GiftPopup;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.SocializeUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import router.ActivityNavigator;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills in the player base activity's hooks (layout id, player container, view setup, listener
 * setup) and handles clicks on the back and share icons and on the player area itself.
 */
public class LiveDetailActivity extends BasePlayerActivity implements View.OnClickListener {

    /**
     * Title, message and button labels for the prompt that asks before playing on a non-Wi-Fi
     * connection.
     */
    private static final String TIP_TITLE = "提示";
    private static final String WIFI_PROMPT = "非Wifi状态下是否播放直播？";
    private static final String CONFIRM_TEXT = "确定";
    private static final String CANCEL_TEXT = "取消";
    /**
     * Id of the live item, read from the "pullID" extra or from a push message. It is the item id
     * in the detail, like and image-comment requests, the receiver id for gifts, and a constructor
     * argument for several tab fragments.
     */
    private String pullId;
    /**
     * Stream address chosen in bindLiveDetail from the item type, with spaces stripped; empty when
     * there is nothing to play. showHeader reads it to pick the title colour.
     */
    private String videoUrl;
    /**
     * Path of the compressed image returned by the background task. It is read back to build the
     * upload body and deleted after the upload response arrives.
     */
    private String selectedImagePath;
    private RunningTextView viewerCountView;
    private LinearLayout viewerCountLayout;
    /**
     * Set only when bindLiveDetail finds a non-empty stream address. onClick checks whether it is
     * empty to decide whether tapping the player area should also toggle the player controls.
     */
    private String playUrl;
    private com.bumptech.glide.request.RequestOptions imageOptions;
    /**
     * Carries vertical scroll deltas. setupScrollListener throttles them and maps their sign to
     * showHeader or hideHeader.
     */
    private PublishSubject<Integer> scrollSubject;
    private CommonNavigator commonNavigator;
    private net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter navigatorAdapter;
    /**
     * Tab colours and paddings are resolved once in setupTabIndicator and captured by the
     * navigator adapter's title views.
     */
    private int normalColor;
    private int selectedColor;
    private int indicatorColor;
    private int tabPadding;
    private int tabSpacing;
    /**
     * Tracks whether the header is slid away, so that hideHeader and showHeader each animate only
     * when the state actually changes.
     */
    private boolean headerHidden = false;
    /**
     * Visit count taken from the detail response. fetchVisitCount adds it to the server count and
     * uses it as the start of the rolling-number animation.
     */
    private int visitCount = 0;
    /**
     * Last successful detail response. It is read by bindLiveDetail, setupPlayer, setupTabs (for
     * the introduce tab) and the share dialog.
     */
    private LiveDetailInfo liveDetail;
    /**
     * Kept in step with fragments by setupTabs. The navigator adapter reads its size for the tab
     * count and its entries for the titles.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    private FrameLayout playerContainer;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private ImageView coverView;
    /**
     * Created on the main thread when the field is initialised. It reschedules visitCountTask and
     * has the pending task removed in onDestroy.
     */
    private Handler visitCountHandler = new Handler();
    private TextView titleView;
    /**
     * Holds the LoadingDialog created in bindViews; onResume closes it through the share library's
     * safe-close helper.
     */
    private ProgressDialog loadingDialog;
    /**
     * Text of the comment being sent. addPendingComment copies it into the chat list after the
     * server accepts a tag comment.
     */
    private String pendingCommentText = "";

    private LiveBottomToolBar bottomToolBar;
    private LinearLayout bottomBarLayout;
    private ShareDetailPopup shareDialog;
    /**
     * Built on first use and reused afterwards, so repeated non-Wi-Fi prompts show the same
     * dialog.
     */
    private Dialog wifiDialog;
    /**
     * Created first in initViews and cleared in onDestroy. Only the detail load, the visit-count
     * requests and the scroll subject add their subscriptions to it.
     */
    private CompositeDisposable disposables;

    /**
     * Created on the first gift click and reused; its click listener sends the gift.
     */
    private GiftPopup giftDialog;
    /**
     * Copied from the detail in bindLiveDetail before setupTabs runs, so the news and important
     * fragments receive the loaded value.
     */
    private int canComment; // 大于0表示允许评论
    /**
     * Built on the first comment click. onCommentDone calls reset on it, which is safe because
     * comments are only sent from this dialog's listener.
     */
    private CommentInputDialog quickCommentDialog;
    /**
     * Summary of the item, built from the detail's frequency data. Null until the detail load
     * succeeds, and many actions check it first.
     */
    private NewsItemBean newsItem;
    /**
     * True when a quick tag was chosen and false for a typed submission. addPendingComment inserts
     * the local copy into the chat list only when it is true.
     */
    private boolean isTextComment;
    /**
     * Assigned only when the tab list has a "chat" entry. Local comments and sent-gift entries are
     * added to it.
     */
    private LiveCommentFragment chatFragment;


    /**
     * Shown or hidden by taps on the player area and hidden whenever the player controls are
     * hidden; it starts invisible.
     */
    private LinearLayout titleBarLayout; // 头部标题
    private LinearLayout contentLayout;

    /**
     * Made invisible when the header slides away and visible again when it returns.
     */
    private LinearLayout topBarLayout;

    /**
     * Handed to the news, chat and important fragments. Both callbacks only defer to the
     * RecyclerView defaults.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Posts a text comment as JSON with the news item id, type "3" and the text. On a positive
     * result it awards member point task 1 and, if the returned status is true, shows the comment
     * locally; otherwise it shows the server message.
     */
    private void sendTextComment(String commentText) {
        if (newsItem == null) {
            ToastUtils2.showToast(asContext(), "正在获取数据中,请稍后再试...");
            return;
        }
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("itemId", newsItem.getId());
            jsonObject.put("type", "3");
            jsonObject.put("textContent", commentText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                jsonObject.toString());
        // The call runs on the io scheduler and reports on the main thread. Its subscription is
        // not added to disposables, so it is not cancelled when the screen is destroyed.
        ApiClient.getService(asContext().getApplicationContext()).postCommentResult(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<NormalResponseInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(FSNewsResultBaseBean<NormalResponseInfo> normalResponseInfoFSNewsResultBaseBean) {
                // Runs before the null check, so the progress dialog closes and the input resets
                // even when the body or its data is null.
                onCommentDone();
                if (normalResponseInfoFSNewsResultBaseBean == null || normalResponseInfoFSNewsResultBaseBean.getData() == null) {
                    return;
                }
                NormalResponseInfo data = normalResponseInfoFSNewsResultBaseBean.getData();
                // A positive result means success; zero or a negative result shows the envelope's
                // msg instead of the data message.
                if (normalResponseInfoFSNewsResultBaseBean.getResult() > 0) {
                    PointTaskManager.getInstance().doMemberPoint(asContext(), 1, new TaskSubmitInfo(pullId));
                    // The server's status flag decides whether the just-sent text is mirrored into
                    // the chat list without waiting for a reload.
                    if (data.isStatus()) {
                        addPendingComment();
                    }
                    ToastUtils2.showMessage(asContext(), data.getMessage());
                } else {
                    ToastUtils2.showMessage(asContext(), normalResponseInfoFSNewsResultBaseBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network or parse failure only closes the progress dialog; the input dialog
                // keeps its content because it is not reset.
                onCommentError();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Sends a comment in three steps when a photo is attached: compress it in the background,
     * upload the file as multipart form data, then post a comment whose pic field is the first
     * path the server returns. A null photo goes straight to sendTextComment.
     */
    private void sendComment(String commentText, Photo photo) {
        if (this.newsItem == null) {
            ToastUtils2.showToast(asContext(), "正在获取数据中,请稍后再试...");
            return;
        }
        if (photo == null) {
            sendTextComment(commentText);
            return;
        }
        // Compression runs through BackgroundTaskManager. onSuccess receives the compressed
        // image's location as a String, which is cast and stored in selectedImagePath.
        BackgroundTaskManager.getInstance().submit(new PhotoCompressTask(asContext(), photo, new BackgroundTaskManager.BackgroundTaskCallback() {
            @Override
            public void onSuccess(Object result) {

                selectedImagePath = (String) result;

                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                multipartBuilder.setType(MultipartBody.FORM);

                Pair<Integer, Integer> pair = ImageUtils.getImageSize(selectedImagePath);
                MediaItemInfo mediaItemInfo = new MediaItemInfo();
                mediaItemInfo.setIndex(pair.first);
                mediaItemInfo.setStatus(pair.second);

                // 添加表单
                File file = UriUtils.getFileFromUri(asContext(), Uri.parse(selectedImagePath));
                RequestBody requestFile = RequestBody.create(MediaType.parse(file.getAbsolutePath()), file);
                // The server receives a single form part named "file" that carries the file's own
                // name.
                multipartBuilder.addFormDataPart("file", file.getName(), requestFile);

                //添加所有部分
                MultipartBody multipartBody = multipartBuilder.build();
                // The upload and the comment post that follows are chained by nesting: the second
                // request starts only inside the first one's onNext.
                ApiClient.getService(asContext()).uploadImage(multipartBody)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<FSNewsUploadResultBaseBean<String>>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(FSNewsUploadResultBaseBean<String> stringFSNewsUploadResultBaseBean) {
                                // The compressed copy is deleted before the response is checked,
                                // so it is removed whether or not a path came back.
                                File file = new File(selectedImagePath);
                                if (file.isFile()) {
                                    file.delete();
                                }
                                // A missing or empty paths list ends the flow with only the
                                // progress dialog closed; no comment is posted.
                                if (stringFSNewsUploadResultBaseBean.getPaths() == null || stringFSNewsUploadResultBaseBean.getPaths().isEmpty()) {
                                    onCommentError();
                                    return;
                                }
                                FsLog.log(stringFSNewsUploadResultBaseBean.getPaths().get(0) + "******");
                                preferences.getString("nickname", "");
                                // Only the first returned path is used as the comment picture.
                                String pic = stringFSNewsUploadResultBaseBean.getPaths().get(0);
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    // This request uses pullId as the item id, while the text-only
                                    // path uses newsItem's id.
                                    jsonObject.put("itemId", pullId);
                                    jsonObject.put("pic", pic);
                                    jsonObject.put("textContent", commentText);
                                    jsonObject.put("type", "3");
                                } catch (JSONException e) {
                                    onCommentError();
                                    e.printStackTrace();
                                }
                                RequestBody requestBody = RequestBody.create(
                                        MediaType.parse("application/json"),
                                        jsonObject.toString());
                                ApiClient.getService(asContext().getApplicationContext()).postCommentResult(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<NormalResponseInfo>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(FSNewsResultBaseBean<NormalResponseInfo> normalResponseInfoFSNewsResultBaseBean) {
                                        // Closes the progress dialog and resets the input as soon
                                        // as any response arrives, before the result is inspected.
                                        onCommentDone();
                                        if (normalResponseInfoFSNewsResultBaseBean == null || normalResponseInfoFSNewsResultBaseBean.getData() == null) {
                                            return;
                                        }
                                        NormalResponseInfo data = normalResponseInfoFSNewsResultBaseBean.getData();
                                        if (normalResponseInfoFSNewsResultBaseBean.getResult() > 0) {
                                            // Awards member point task 1 on success, the same as
                                            // text comments.
                                            PointTaskManager.getInstance().doMemberPoint(asContext(), 1, new TaskSubmitInfo(pullId));
                                            data.isStatus();
                                            ToastUtils2.showMessage(asContext(), data.getMessage());
                                        } else {
                                            ToastUtils2.showMessage(asContext(), normalResponseInfoFSNewsResultBaseBean.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Closes the progress dialog, logs the error and shows the
                                        // generic request-failed toast.
                                        onCommentError();
                                        FsLog.log("addComment：" + e.toString());
                                        ToastUtils2.showToast(asContext(), getResources().getString(R.string.request_failed));
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An upload failure closes the progress dialog. The compressed
                                // file is deleted only in the success callback above.
                                dismissProgress();
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String message) {
            }
        }));
    }

    /**
     * Closes the progress dialog without resetting the input dialog, so the user's text stays for
     * another try.
     */
    private void onCommentError() {
        dismissProgress();
    }

    /**
     * Closes the progress dialog and clears the input dialog after the server has answered.
     */
    private void onCommentDone() {
        dismissProgress();
        quickCommentDialog.reset();
    }

    /**
     * Records a video-play statistic when the item is loaded and then tells the player widget to
     * play playUrl. It is called directly on Wi-Fi or from the confirm button of the network
     * prompt.
     */
    private void startPlayback() {
        if (newsItem != null) {
            NewsStatistics.recordVideoPlay(asContext(), newsItem.exchangeNewsReadNewsParams());
        }
        getPlayerWidget().playUrl(playUrl);
    }

    /**
     * Polls the counter service with pullId. A regex pulls the digits that follow count":" from
     * the raw body and adds visitCount to them. The counter text is set to visitCount and then
     * animated up to the sum; for example, visitCount 500 and body "count":"120" give text 500
     * rolling to 620. The next poll is scheduled 30 seconds later, but only when the regex
     * matched, so a body without a count or a failed request stops the loop.
     */
    private void fetchVisitCount() {
        String url = "http://count.example/count/clientServer/index.php?r=appcount/getdata&apprid=" + pullId;
        ApiClient.getService(getApplicationContext())
                .getByUrl(url).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in disposables so that onDestroy cancels a request still in flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (responseBody == null) {
                            return;
                        }
                        FsLog.log("responseBody" + responseBody.toString());
                        String bodyText = "";
                        try {
                            // If reading the body fails, bodyText stays empty and the regex below finds
                            // nothing, so the count view is left untouched.
                            bodyText = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Captures only the digits inside the quoted value; a value that is not a
                        // plain digit string gives no match.
                        Pattern pattern = Pattern.compile("count\":\"(\\d+)");
                        Matcher matcher = pattern.matcher(bodyText);
                        if (matcher.find()) {
                            // The captured text is all digits, but a value too large for an int
                            // would make parseInt throw.
                            int count = Integer.parseInt(matcher.group(1));
                            count += visitCount;
                            viewerCountLayout.setVisibility(View.VISIBLE);
                            viewerCountView.setText(String.valueOf(visitCount));
                            viewerCountView.runNumber(visitCount, count);
                            // 30 * 1000 ms is 30 seconds. visitCountTask calls this method again,
                            // so the loop continues while responses keep matching.
                            visitCountHandler.postDelayed(visitCountTask, 30 * 1000);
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
     * Requests the item's detail with {"id": pullId}. When the result is positive it asks for the
     * collect state in parallel, sets the like icon, copies the frequency data into a new
     * newsItem, attaches it to the player, records read and page-view statistics, stamps
     * startTime, then calls bindLiveDetail followed by setupTabs. A negative result shows the
     * server message, and a zero result does nothing visible.
     */
    private void loadLiveDetail() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", pullId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                jsonObject.toString());
        ApiClient.getService(getApplicationContext()).getLiveDetail(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LiveDetailInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Added to disposables so that onDestroy cancels a detail load still in flight.
                disposables.add(d);
            }

            @Override
            public void onNext(LiveDetailInfo liveDetailInfo) {
                // Closes the progress dialog that setupListeners opened, even when the response
                // turns out to be empty.
                dismissProgress();
                if (liveDetailInfo == null || liveDetailInfo.getData() == null) {
                    return;
                }
                liveDetail = liveDetailInfo;
                if (liveDetail.getResult() > 0) {

                    // Looks up the collect state by frequency id as a separate request. The
                    // collect icon updates whenever it returns, independently of the rest of this
                    // method.
                    ApiClient.getService(asContext()).getMediaStatus(liveDetail.getData().getFrequencyDto().getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<MediaStatus>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(FSNewsResultBaseBean<MediaStatus> mediaStatusFSNewsResultBaseBean) {
                            dismissProgress();
                            if (mediaStatusFSNewsResultBaseBean == null || mediaStatusFSNewsResultBaseBean.getData() == null) {
                                return;
                            }
                            // 显示出收藏的状态
                            bottomToolBar.setCollect(mediaStatusFSNewsResultBaseBean.getData().isCollect());
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissProgress();
                            ToastUtils2.showToast(asContext(), getResources().getString(R.string.request_failed));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

                    // The like icon mirrors the frequency's star flag from the detail response.
                    if (liveDetail.getData().getFrequencyDto().isStar()) {
                        bottomToolBar.setLike(true);
                    } else {
                        bottomToolBar.setLike(false);
                    }

                    // Both id and liveId take the frequency id. cancelCollect and collectLive send
                    // liveId, while likeLive's point task and text comments use id.
                    newsItem = new NewsItemBean();
                    newsItem.setFrequencyCategoryName(liveDetailInfo.getData().getFrequencyDto().getFrequencyCategoryName());
                    newsItem.setFrequencyCategoryId(liveDetailInfo.getData().getFrequencyDto().getFrequencyCategoryId());
                    newsItem.setNewUserName(liveDetailInfo.getData().getFrequencyDto().getNewUserName());
                    newsItem.setNewUserId(liveDetailInfo.getData().getFrequencyDto().getNewUserId());
                    newsItem.setSharedescription(liveDetailInfo.getData().getFrequencyDto().getSharedescription());
                    newsItem.setType(liveDetailInfo.getData().getFrequencyDto().getType());
                    newsItem.setId(liveDetailInfo.getData().getFrequencyDto().getId());
                    newsItem.setLiveId(liveDetailInfo.getData().getFrequencyDto().getId());
                    newsItem.setStatus(liveDetailInfo.getData().getFrequencyDto().getStatus());
                    newsItem.setName(liveDetailInfo.getData().getFrequencyDto().getName());
                    newsItem.setCoverImage(liveDetailInfo.getData().getFrequencyDto().getCoverImage());
                    newsItem.setContent(liveDetailInfo.getData().getFrequencyDto().getContent());
                    newsItem.setShareLink(liveDetailInfo.getData().getFrequencyDto().getShareLink());
                    newsItem.setShareImg(liveDetailInfo.getData().getFrequencyDto().getShareImg());
                    newsItem.setCollection(liveDetailInfo.getData().getFrequencyDto().isCollection());
                    newsItem.setPosterImage(liveDetailInfo.getData().getFrequencyDto().getPosterImage());
                    newsItem.setNewsExtraConfigure(liveDetailInfo.getData().getFrequencyDto().getNewsExtraConfigure());

                    // The player instance is looked up by this context's hashCode; onClick and
                    // setupListeners use the same key.
                    PlayerManager.getInstance().getPlayer(asContext().hashCode()).setNewsItem(newsItem);
                    NewsStatistics.recordReadWithTask(asContext(), newsItem.exchangeNewsReadNewsParams());
                    ShenCeStatistics.trackPageView(newsItem.exchangeShenCeBean());
                    // startTime belongs to the base class. onStop passes it to the page-leave
                    // statistic.
                    startTime = System.currentTimeMillis();
                    // Runs before setupTabs so that canComment and the stream state are in place
                    // when the tab fragments are created.
                    bindLiveDetail();
                    // Builds the tab pages from the returned tab list, with the hint map supplying
                    // counts for some tab types.
                    setupTabs(liveDetail.getData().getList(), liveDetail.getData().getTapHimtMap());
                } else if (liveDetail.getResult() < 0) {
                    ToastUtils2.showMessage(LiveDetailActivity.this, liveDetail.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                // 回调失败
                ToastUtils2.showToast(LiveDetailActivity.this, getResources().getString(R.string.request_failed));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Re-entry point for the visit-count loop, posted with a delay by fetchVisitCount and removed
     * in onDestroy.
     */
    private Runnable visitCountTask = new Runnable() {
        @Override
        public void run() {
            fetchVisitCount();
        }
    };

    /**
     * 设置滑动监听
     */
    private void setupScrollListener() {
        scrollSubject = PublishSubject.create();
        scrollSubject.throttleFirst(400, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Integer dy) {
                        if (dy < 0) {
                            FsLog.log("onScrolled: 向上滑动" + dy);
                            showHeader();
                        } else if (dy > 0) {
                            hideHeader();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Resolves the tab colours and padding, builds a navigator adapter over tabTitles with a
     * rounded 20 dp line indicator and colour-fading titles, attaches it to the commonNavigator,
     * binds the indicator to the ViewPager and selects the first page. setupTabs must assign
     * commonNavigator before calling this.
     */
    private void setupTabIndicator() {
        // 设置颜色
        normalColor = asContext().getResources().getColor(R.color.tab_normal);
        selectedColor = asContext().getResources().getColor(R.color.tab_selected);
        indicatorColor = asContext().getResources().getColor(R.color.tab_indicator);

        tabPadding = ScreenUtils.dpToPx(asContext(), 15f);
        tabSpacing = ScreenUtils.dpToPx(asContext(), 8f);

        // 创建Adapter
        navigatorAdapter = new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reports zero tabs instead of failing if the title list is null.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10);
                // MODE_EXACTLY makes the indicator line exactly the width set by setLineWidth
                // rather than the width of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(indicatorColor);
                indicator.setLineWidth(ScreenUtils.dpToPx(context, 20));
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(normalColor);
                titleView.setSelectedColor(selectedColor);
                titleView.getPaint().setFakeBoldText(true);
                titleView.setPadding(tabPadding, 0, tabPadding, 0);
                titleView.setText(tabTitles.get(index));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // false switches pages without the smooth-scroll animation when a tab
                        // title is tapped.
                        viewPager.setCurrentItem(index, false);
                    }
                });
                return titleView;
            }
        };
        navigatorAdapter.notifyDataSetChanged();
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator's selected position and colour transition in sync with ViewPager
        // swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(0);
    }

    /**
     * Rebuilds the titles and fragments from scratch for each tab in the list. The type string
     * picks the fragment. A blank title falls back to a string resource for that type. The buy,
     * shop, hby and dtcj types take a count from the hint map, or an empty string if the map has
     * no entry. Types not listed in the switch add no fragment. Afterwards the ViewPager adapter
     * and the tab indicator are rebuilt.
     */
    private void setupTabs(List<LiveDetailTabs> liveDetailTabs, Map<String, String> map) {
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();

        // The share link is empty when newsItem has not been built yet; loadLiveDetail builds
        // newsItem before calling this method.
        String shareUrl = "";
        if (newsItem != null) {
            shareUrl = newsItem.getShareLink();
        } else {
            shareUrl = "";
        }
        // A missing hint map is replaced by an empty one, so the containsKey checks below simply
        // give empty counts.
        if (map == null) {
            map = new HashMap<>();
        }
        for (int i = 0; i < liveDetailTabs.size(); i++) {
            String tabName = liveDetailTabs.get(i).getTitle();
            String type = liveDetailTabs.get(i).getType();
            String link = liveDetailTabs.get(i).getUrl();
            String count = "";
            switch (type) {
                case "live":
                    if (TextUtils.isEmpty(tabName)) {
                        tabName = getString(R.string.live_detail_tab_news);
                    }
                    LiveNewsFragment newsFragment = new LiveNewsFragment(pullId, scrollListener, canComment, shareUrl, newsItem);
                    fragments.add(newsFragment);
                    break;
                case "news":
                    if (TextUtils.isEmpty(tabName)) {
                        tabName = getString(R.string.live_detail_tab_about);
                    }
                    fragments.add(new LiveAboutFragment(pullId));
                    break;
                case "chat":
                    // 聊一聊
                    if (TextUtils.isEmpty(tabName)) {
                        tabName = getString(R.string.live_detail_tab_chat);
                    }
                    chatFragment = new LiveCommentFragment(pullId, shareUrl, newsItem, scrollListener);
                    fragments.add(chatFragment);
                    // The chat tab also fetches the gift list. When it arrives non-empty it is
                    // stored in the shared AppConstants field and the gift button is enabled.
                    // Errors are ignored and leave the button as it was.
                    ApiClient.getService(asContext()).getGiftList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(gifts -> {
                        if (gifts.getData() != null && gifts.getData().getGifts() != null) {
                            AppConstants.liveGiftList = gifts.getData().getGifts();
                            bottomToolBar.setCanGift(true);
                        }
                    }, error -> { });
                    break;
                case "important":
                    // 要点
                    if (TextUtils.isEmpty(tabName)) {
                        tabName = getString(R.string.live_detail_tab_important);
                    }
                    fragments.add(new LiveImportantFragment(pullId, scrollListener, canComment, shareUrl));
                    break;
                case "buy":
                    if (TextUtils.isEmpty(tabName)) {
                        tabName = getString(R.string.live_detail_tab_auction);
                    }
                    if (map.containsKey("buy")) {
                        count = map.get("buy");
                    } else {
                        count = "";
                    }
                    fragments.add(LiveBuyFragment.newInstance(liveDetailTabs.get(i), tabName, count, shareUrl));
                    break;
                case "shop":
                    // 店铺模块
                    if (TextUtils.isEmpty(tabName)) {
                        tabName = getString(R.string.live_detail_tab_product);
                    }
                    if (map.containsKey("shop")) {
                        count = map.get("shop");
                    } else {
                        count = "";
                    }
                    fragments.add(LiveBuyFragment.newInstance(liveDetailTabs.get(i), tabName, count, shareUrl));
                    break;
                case "hby":
                    // 红包雨
                    if (TextUtils.isEmpty(tabName)) {
                        tabName = getString(R.string.live_detail_tab_redpacket);
                    }
                    if (map.containsKey("hby")) {
                        count = map.get("hby");
                    } else {
                        count = "";
                    }
                    fragments.add(LiveNoticeFragment.newInstance(liveDetailTabs.get(i), shareUrl, tabName, count));
                    break;
                case "pics":
                    if (TextUtils.isEmpty(tabName)) {
                        tabName = getString(R.string.live_detail_tab_gallery);
                    }
                    // For the gallery type, count holds the id parsed from the tab's link, and
                    // that id is appended to a fixed web page address.
                    count = UrlUtils.getIdFromUrl(link);
                    String webUrl = "http://api.app.example/shareweb/download/water_fall.html?id=" + count;
                    fragments.add(WebContentFragment.newInstance(webUrl, ""));
                    break;
                case "dtcj":
                    if (TextUtils.isEmpty(tabName)) {
                        tabName = getString(R.string.live_detail_tab_dtcj);
                    }
                    if (map.containsKey("dtcj")) {
                        count = map.get("dtcj");
                    } else {
                        count = "";
                    }
                    fragments.add(LiveBuyFragment.newInstance(liveDetailTabs.get(i), tabName, count, shareUrl));
                    break;
                case "introduce":
                    // 介绍
                    if (TextUtils.isEmpty(tabName)) {
                        tabName = getString(R.string.live_detail_tab_introduction);
                    }
                    // The introduce page is a web fragment fed with the frequency's introduce
                    // content from liveDetail.
                    fragments.add(WebFragmentFactory.newInstance("http://www.baidu.com", liveDetail.getData().getFrequencyDto().getIntroduceContent()));
                    break;
                default:
                    break;
            }
            // Appended after the switch for every tab in the list, whatever its type.
            tabTitles.add(tabName);
        }

        // With no pages the tab indicator is hidden, but the adapter and navigator are still set
        // up below.
        if (fragments.size() == 0) {
            magicIndicator.setVisibility(View.GONE);
        } else {
            magicIndicator.setVisibility(View.VISIBLE);
        }

        // Keeps up to six pages on each side of the current one alive, so switching tabs does not
        // destroy and recreate those fragments.
        viewPager.setOffscreenPageLimit(6);
        // 设置滑动
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabTitles, fragments));

        // 创建 CommonNavigator 并绑定到 MagicIndicator
        commonNavigator = new CommonNavigator(asContext());
        setupTabIndicator();
    }

    /**
     * Hides the player controls and shows or hides the progress bar by the frequency status:
     * status 2 hides it, any other value shows it. It also ties the cover image to player events:
     * progress events hide the cover, while warnings and the end of playback show it again.
     */
    private void setupPlayer() {
        getPlayerWidget().setControlsVisible(false);
        if (liveDetail != null) {
            if (liveDetail.getData().getFrequencyDto().getStatus() == 2) {
                getPlayerWidget().setProgressVisible(false);
            } else {
                getPlayerWidget().setProgressVisible(true);
            }
        }
        getPlayerWidget().setPlayerListener(new VideoPlayerController.PlayerListener() {
            @Override
            public void onNetError() {

            }

            @Override
            public void onProgress(Bundle bundle) {
                coverView.setVisibility(View.GONE);
            }

            @Override
            public void onWarning() {
                coverView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPrepared() {
            }

            @Override
            public void onPlayEnd() {
                coverView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoading() {
            }
        });
    }

    /**
     * 在聊天列表中显示刚发表的评论
     */
    private void addPendingComment() {
        // 此处要考虑是文字还是图文链接
        if (isTextComment) {
            CommentaryDTOListBean newComment = new CommentaryDTOListBean();
            newComment.setTextContent(pendingCommentText);
            newComment.setAvatar(preferences.getString("avatar", ""));
            newComment.setCreateTime(TimeFormatter2.formatMinute(System.currentTimeMillis()));
            newComment.setAuthorName(preferences.getString("nickname", ""));
            chatFragment.addComment(newComment);

        }

    }

    /**
     * 隐藏头部
     */
    private void hideHeader() {
        if (headerHidden) {
            return;
        }
        headerHidden = true;
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 250, getResources().getDisplayMetrics());
        TranslateAnimation hideAnim = new TranslateAnimation(0, 0, 0, -height);
        hideAnim.setDuration(400);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A TranslateAnimation moves only the drawing, not the layout, so visibility is
                // changed at the end to actually remove the space the views take up.
                playerContainer.setVisibility(View.GONE);
                topBarLayout.setVisibility(View.INVISIBLE);
                titleView.setTextColor(Color.BLACK);
                titleBarLayout.setBackgroundColor(Color.WHITE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        playerContainer.startAnimation(hideAnim);
        bottomBarLayout.startAnimation(hideAnim);
    }

    /**
     * 显示头部
     */
    private void showHeader() {
        if (!headerHidden) {
            return;
        }
        headerHidden = false;
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 250, getResources().getDisplayMetrics());
        TranslateAnimation showAnim = new TranslateAnimation(0, 0, -height, 0);
        showAnim.setDuration(400);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                playerContainer.setVisibility(View.VISIBLE);
                topBarLayout.setVisibility(View.VISIBLE);
                // With no stream the title colour is 0x00FFFFFF, whose zero alpha makes the text
                // fully transparent; with a stream the title is plain white.
                if (videoUrl.equals("")) {
                    titleView.setTextColor(0x00FFFFFF);
                } else {
                    titleView.setTextColor(Color.WHITE);
                }
                titleBarLayout.setBackgroundResource(R.drawable.live_title_bar_bg);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        bottomBarLayout.startAnimation(showAnim);
        playerContainer.startAnimation(showAnim);
    }

    /**
     * Plays at once on Wi-Fi; on any other connection it shows the confirmation dialog first.
     */
    private void playWithNetworkCheck() {
        if (NetworkUtils.isWifiConnected(asContext())) {
            startPlayback();
        } else {
            showWifiDialog();
        }
    }

    /**
     * Removes the item from the user's collection by posting the frequency id with platform "2".
     * On a positive result it shows the server message and clears the collect icon; a negative
     * result shows the envelope message.
     */
    private void cancelCollect() {
        if (newsItem == null) {
            ToastUtils2.showToast(asContext(), "正在获取数据中,请稍后再试...");
            return;
        }
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("frequencyId", newsItem.getLiveId());
            jsonObject.put("platform", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                jsonObject.toString());
        ApiClient.getService(asContext()).removeCollection(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<OnlyInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(OnlyInfo onlyInfo) {
                dismissProgress();
                if (onlyInfo == null) {
                    return;
                }
                if (onlyInfo.getResult() > 0) {
                    ToastUtils2.showMessage(asContext(), onlyInfo.getData().getMessage());
                    // 取消收藏
                    bottomToolBar.setCollect(false);
                } else if (onlyInfo.getResult() < 0) {
                    ToastUtils2.showMessage(asContext(), onlyInfo.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                ToastUtils2.showToast(asContext(), getResources().getString(R.string.request_failed));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Adds the item to the user's collection with type "1" and platform "2". On success it sets
     * the collect icon and awards member point task 3; a negative result shows the envelope
     * message.
     */
    private void collectLive() {
        if (newsItem == null) {
            ToastUtils2.showToast(asContext(), "正在获取数据中,请稍后再试...");
            return;
        }
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("frequencyId", newsItem.getLiveId());
            jsonObject.put("type", "1");
            jsonObject.put("platform", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                jsonObject.toString());
        ApiClient.getService(asContext()).createCollection(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<OnlyInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(OnlyInfo onlyInfo) {
                dismissProgress();
                if (onlyInfo == null) {
                    return;
                }
                if (onlyInfo.getResult() > 0) {
                    ToastUtils2.showMessage(asContext(), onlyInfo.getData().getMessage());
                    // 收藏成功
                    bottomToolBar.setCollect(true);
                    PointTaskManager.getInstance().doMemberPoint(asContext(), 3, new TaskSubmitInfo(pullId));
                } else if (onlyInfo.getResult() < 0) {
                    ToastUtils2.showMessage(asContext(), onlyInfo.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                ToastUtils2.showToast(asContext(), getResources().getString(R.string.request_failed));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Creates the share popup once and reuses it. Each call anchors it to the tab indicator and
     * passes a news bean built from liveDetail.
     */
    private void showShareDialog() {
        if (newsItem == null) {
            ToastUtils2.showToast(asContext(), "正在获取数据中,请稍后再试...");
            return;
        }
        if (shareDialog == null) {
            shareDialog = new ShareDetailPopup(asContext());
        }
        shareDialog.showForNews(magicIndicator, liveDetail.exchangeNewsItemBean());
    }

    /**
     * Builds the gift popup on first use. A tapped gift needs a non-empty pullId and a non-null
     * gift. Gifts that cost more than zero also need a login, which opens the login screen
     * instead; a cost of 0 skips that check. The request posts the receiver id (pullId) and the
     * gift id. A result of exactly 1 with a chat tab present adds a gift entry to the chat (the
     * nickname, or a fixed visitor name when logged out) and closes the popup. The server message
     * is toasted in every non-null case.
     */
    private void showGiftDialog() {
        if (giftDialog == null) {
            giftDialog = new GiftPopup(asContext(), new GiftPopAdapter.GiftClickListener() {
                @Override
                public void onGiftClick(int position, LiveGift giftBean) {
                    if (TextUtils.isEmpty(pullId)) {
                        return;
                    }
                    if (giftBean == null) {
                        return;
                    }
                    boolean isNeedLogin = giftBean.getCost() > 0;
                    if (isNeedLogin) {
                        if (!LoginHelper.isLoggedIn(asContext())) {
                            LoginHelper.openLoginActivity(asContext());
                            return;
                        }
                    }
                    // 构建请求体
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("receiverId", pullId);
                        jsonObject.put("giftId", giftBean.getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
                    ApiClient.getService(asContext()).giveGift(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<LiveGiftResult>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(FSNewsResultBaseBean<LiveGiftResult> liveGiftResultFSNewsResultBaseBean) {

                            if (liveGiftResultFSNewsResultBaseBean == null) {
                                return;
                            }
                            if (liveGiftResultFSNewsResultBaseBean.getResult() == 1 && chatFragment != null) {
                                CommentaryDTOListBean newComment = new CommentaryDTOListBean();
                                newComment.setGiftId(giftBean.getId());
                                if (LoginHelper.isLoggedIn(asContext())) {
                                    newComment.setAuthorName(preferences.getString("nickname", ""));
                                } else {
                                    newComment.setAuthorName("游客");
                                }
                                chatFragment.addComment(newComment);
                                giftDialog.dismiss();
                            }
                            // 显示服务器返回的消息
                            ToastUtils2.showToast(asContext(), liveGiftResultFSNewsResultBaseBean.getMsg());
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils2.showToast(asContext(), e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            });
        }
        // Gravity.TOP anchors the popup to the top of the window, using the
        // cover view only for its window token.
        giftDialog.showAtLocation(coverView, Gravity.TOP, 0, 0);

    }

    /**
     * Creates the network prompt once. Confirm starts playback and cancel only dismisses it.
     */
    private void showWifiDialog() {
        if (wifiDialog == null) {
            wifiDialog = new AlertDialog.Builder(asContext()).setTitle(TIP_TITLE)
                    .setMessage(WIFI_PROMPT)
                    .setPositiveButton(CONFIRM_TEXT, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startPlayback();
                        }
                    })
                    .setNegativeButton(CANCEL_TEXT, new DialogInterface.OnClickListener() {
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

    /**
     * Likes the item by posting pullId as itemId. It returns quietly until newsItem exists and
     * does not check login itself. On a positive result with data it marks newsItem as starred,
     * awards member point task 2 with newsItem's id, sets the like icon and toasts the message. A
     * null body or null data shows nothing.
     */
    private void likeLive() {
        if (newsItem == null) {
            return;
        }

        FsLog.logWithTag("11111111111111", "userLike=" + newsItem.getId());
        FsLog.logWithTag("11111111111111", "userLike=" + pullId);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("itemId", pullId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                jsonObject.toString());
        ApiClient.getService(asContext()).starAudioVisualFrequency(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(FSNewsResultBaseBean<Object> objectFSNewsResultBaseBean) {
                if (objectFSNewsResultBaseBean == null || objectFSNewsResultBaseBean.getData() == null) {
                    return;
                }
                if (objectFSNewsResultBaseBean.getResult() > 0) {
                    newsItem.setStar(true);
                    // 点赞成功，上传点赞记录
                    PointTaskManager.getInstance().doMemberPoint(asContext(), 2, new TaskSubmitInfo(newsItem.getId()));
                    bottomToolBar.setLike(true);
                    ToastUtils.getInstance().showToastText(asContext(), objectFSNewsResultBaseBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.getInstance().showToastText(asContext(), asContext().getResources().getString(R.string.request_failed));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Refreshes the player widget's configuration, opens the progress dialog and starts the detail
     * load. It also registers a play-state listener that hides the title bar whenever the player
     * controls are hidden.
     */
    @Override
    protected void setupListeners() {
        getPlayerWidget().updateConfig();
        showProgress();
        loadLiveDetail();
        PlayerManager.getInstance().getPlayer(asContext().hashCode()).setPlayStateListener(new VideoPlayerController.PlayStateListener() {
            @Override
            public void onControlsToggled(boolean visible) {
                // Hiding the player controls hides the title bar too, like its default state.
                if (!visible) {
                    titleBarLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResumed() {

            }
        });
    }

    /**
     * Layout that must contain every view id looked up in bindViews.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_detail;
    }

    /**
     * Returns the container assigned in bindViews; it is null before bindViews has run.
     */
    @Override
    protected ViewGroup findPlayerContainer() {
        return playerContainer;
    }

    /**
     * Creates disposables before setupScrollListener, which adds to it. A VIEW action means the
     * screen was opened from a link: the push message is read by a reflective call to a static
     * PushHelper method, and its news id becomes pullId. If the reflective call fails, the empty
     * bean created above is used. toMainOnFinish, a base-class flag, is true only on the link
     * path.
     */
    @Override
    protected void initViews() {
        disposables = new CompositeDisposable();
        setupScrollListener();
        pullId = getIntent().getStringExtra("pullID");
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            // 从推送消息的链接打开
            JPushMessageBean pushMessage = new JPushMessageBean();
            try {
                pushMessage = (JPushMessageBean) PushHelper.class
                        .getMethod("getJPushMessageBeanByClickPushMessage", Activity.class, String.class)
                        .invoke(null, this, "fsn://fsnewslive?");
            } catch (Exception e) {
                e.printStackTrace();
            }
            pullId = pushMessage.getNewsId();
            toMainOnFinish = true;
        } else {
            pullId = getIntent().getStringExtra("pullID");
            toMainOnFinish = false;
        }
        bindViews();
    }

    /**
     * Looks up the views and wires the click handlers and the bottom toolbar listener. The player
     * container is sized to the full screen width at 16:9, and because the integer division
     * happens first, a width of 1080 gives 1080 / 16 = 67, then 67 * 9 = 603. The cover image's
     * Glide options are set to the same size.
     */
    private void bindViews() {
        loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
        magicIndicator = findViewById(R.id.platform_module_live_detail_tab_indicator);
        playerContainer = findViewById(R.id.activity_live_detail_player_container);
        int width = ScreenUtils.getScreenWidth(this);
        int height = width / 16 * 9;
        playerContainer.getLayoutParams().width = width;
        playerContainer.getLayoutParams().height = height;
        imageOptions = new com.bumptech.glide.request.RequestOptions();
        imageOptions.override(width, height);

        viewPager = findViewById(R.id.palm_module_live_detail_view_pager);
        contentLayout = findViewById(R.id.ll_content);

        titleView = findViewById(R.id.tv_title);
        titleView.setSelected(true);

        viewerCountLayout = findViewById(R.id.ll_visit);
        viewerCountView = findViewById(R.id.live_ac_visit_count);
        // The viewer counter animates between numbers over 1500 ms.
        viewerCountView.setDuration(1500);

        coverView = findViewById(R.id.iv_cover);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);

        titleBarLayout = findViewById(R.id.platform_module_live_detail_title_layout);
        // 默认隐藏
        titleBarLayout.setVisibility(View.INVISIBLE);

        topBarLayout = findViewById(R.id.title_bar);
        bottomBarLayout = findViewById(R.id.bottom_tool_bar);
        contentLayout.setVisibility(View.VISIBLE);

        bottomToolBar = findViewById(R.id.live_detail_bottom_tool_bar);
        bottomToolBar.setLiveBottomToolBarListener(new LiveBottomToolBar.LiveBottomToolBarListener() {

            @Override
            public void onCommentClick() {

                // The dialog's quick-reply tags come from newsItem only if it was loaded when the
                // dialog was first created; later clicks reuse the dialog without refreshing them.
                if (quickCommentDialog == null) {
                    quickCommentDialog = new CommentInputDialog(asContext());
                    if (newsItem != null) {
                        quickCommentDialog.setTags(newsItem.getNewsExtraConfigure().getQuickToSpeakStrings());
                    }
                    quickCommentDialog.setSubmitListener(new CommentInputDialog.CommentSubmitListener() {
                        @Override
                        public void onSubmit(String content, Photo photo) {
                            // A typed submission stores its text, clears the tag flag, and, when
                            // the saved isLogin flag is set, opens the progress dialog, sends the
                            // comment (with the photo if one was chosen) and closes the input
                            // dialog. Otherwise it shows a login prompt and navigates to the login
                            // screen.
                            pendingCommentText = content;
                            isTextComment = false;
                            if (preferences.getBoolean("isLogin", false)) {
                                showProgress();
                                // 提交评论
                                sendComment(content, photo);
                                quickCommentDialog.dismiss();
                            } else {
                                // 提示请先登录
                                ToastUtils2.showToastRes(asContext(), R.string.please_login);
                                ActivityNavigator.navigate(asContext(), "com.mivefen.main_activity.LoginActivity");
                            }
                        }

                        @Override
                        public void onTagSelected(String tag) {
                            // A chosen tag is sent at once as a text comment, with isTextComment
                            // set so the accepted tag appears in the chat list.
                            pendingCommentText = tag;
                            isTextComment = true;
                            if (preferences.getBoolean("isLogin", false)) {
                                showProgress();
                                // 提交评论
                                sendComment(tag, null);
                                quickCommentDialog.dismiss();
                            } else {
                                // 提示请先登录
                                ToastUtils2.showToastRes(asContext(), R.string.please_login);
                                ActivityNavigator.navigate(asContext(), "com.mivefen.main_activity.LoginActivity");
                            }

                        }
                    });

                }
                // The dialog is created above before this check, but it is only shown to logged-in
                // users.
                if (!preferences.getBoolean("isLogin", false)) {
                    // 提示请先登录
                    ToastUtils2.showToastRes(asContext(), R.string.please_login);
                    ActivityNavigator.navigate(asContext(), "com.mivefen.main_activity.LoginActivity");
                    return;
                }
                quickCommentDialog.show();
            }

            @Override
            public void onLikeClick() {
                likeLive();
            }

            @Override
            public void onCollectClick() {
                // Collect requires a login, and the toolbar's current collect state decides
                // whether to add or remove the item.
                if (!preferences.getBoolean("isLogin", false)) {
                    // 提示请先登录
                    ToastUtils2.showToastRes(asContext(), R.string.please_login);
                    ActivityNavigator.navigate(asContext(), "com.mivefen.main_activity.LoginActivity");
                    return;
                }
                if (!bottomToolBar.isCollected()) {
                    collectLive();
                } else {
                    //取消收藏
                    cancelCollect();
                }
            }

            @Override
            public void onShareClick() {
                showShareDialog();
            }

            @Override
            public void onGiftClick() {
                showGiftDialog();
            }
        });

        playerContainer.setOnClickListener(this);
    }


    /**
     * Applies the loaded detail. It stores canComment, loads the cover and, when visitShow is 1,
     * starts the viewer-count loop. It then picks the stream by type: type 8 has none, type 12
     * reads getUrl, and any other type reads getVideoUrl, with every space removed. It sets the
     * title, configures the player and starts playback when there is a stream. Last, it enables
     * the comment button only when a "chat" tab exists and canComment is positive.
     */
    public void bindLiveDetail() {

        canComment = liveDetail.getData().getFrequencyDto().getCanComment();

        // 显示封面图
        String imageUrl = liveDetail.getData().getFrequencyDto().getCoverImage();
        ImageLoader2.load(asContext(), imageUrl).apply(imageOptions).into(coverView);

        if (liveDetail.getData().getFrequencyDto().getVisitShow() == 1) {
            visitCount = liveDetail.getData().getFrequencyDto().getVisitCount();
            fetchVisitCount();
        }

        // 配置视频源
        switch (liveDetail.getData().getFrequencyDto().getType()) {
            case 8:
                this.videoUrl = "";
                break;
            case 12:
                if (liveDetail.getData().getFrequencyDto().getUrl() != null) {
                    String tempVideoUrl = liveDetail.getData().getFrequencyDto().getUrl();
                    // replace removes every space, so "ab c d" becomes "abcd"; a null address
                    // leaves videoUrl empty.
                    if (tempVideoUrl.contains(" ")) {
                        this.videoUrl = tempVideoUrl.replace(" ", "");
                    } else {
                        this.videoUrl = liveDetail.getData().getFrequencyDto().getUrl();
                    }
                } else {
                    this.videoUrl = "";
                }
                break;
            default:
                if (liveDetail.getData().getFrequencyDto().getVideoUrl() != null) {
                    String tempVideoUrl = liveDetail.getData().getFrequencyDto().getVideoUrl();
                    if (tempVideoUrl.contains(" ")) {
                        this.videoUrl = tempVideoUrl.replace(" ", "");
                    } else {
                        this.videoUrl = tempVideoUrl;
                    }

                } else {
                    this.videoUrl = "";
                }
                break;
        }

        titleView.setText(liveDetail.getData().getFrequencyDto().getName());
        setupPlayer();
        // An empty address skips playback, which leaves playUrl null and makes player taps toggle
        // only the title bar.
        if (!TextUtils.isEmpty(videoUrl)) {
            this.playUrl = videoUrl;
            playWithNetworkCheck();
        }

        // flag becomes 1 as soon as any tab has type "chat"; the loop stops at the first match.
        int flag = 0;
        List<LiveDetailTabs> liveDetailTabs = liveDetail.getData().getList();
        for (int i = 0; i < liveDetailTabs.size(); i++) {
            if (TextUtils.equals("chat", liveDetailTabs.get(i).getType())) {
                flag = 1;
                break;
            }
        }
        if (flag != 0) {
            // 如果有聊一聊判断能否留言
            if (liveDetail.getData().getFrequencyDto().getCanComment() > 0) {
                bottomToolBar.setCanComment(true);
            } else {
                bottomToolBar.setCanComment(false);
            }
        } else {
            // 没有聊一聊
            bottomToolBar.setCanComment(false);
        }
    }

    /**
     * Passes activity results on to the Umeng share API so it can finish share flows started from
     * this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back finishes the screen with its exit animation, and share opens the share popup. A tap on
     * the player area toggles the title bar. When a stream is set, it also shows or hides the
     * player controls to match, unless the player is locked.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_share) {
            showShareDialog();
        } else if (id == R.id.iv_back) {
            finishWithAnimation();
        } else if (id == R.id.activity_live_detail_player_container) {
            if (TextUtils.isEmpty(playUrl)) {
                if (titleBarLayout.getVisibility() == View.VISIBLE) {
                    titleBarLayout.setVisibility(View.INVISIBLE);
                } else {
                    titleBarLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (titleBarLayout.getVisibility() == View.VISIBLE) {
                    titleBarLayout.setVisibility(View.INVISIBLE);
                    if (!PlayerManager.getInstance().getPlayer(asContext().hashCode()).isLocked()) {
                        PlayerManager.getInstance().getPlayer(asContext().hashCode()).setControlsVisible(false);
                    }
                } else {
                    titleBarLayout.setVisibility(View.VISIBLE);
                    if (!PlayerManager.getInstance().getPlayer(asContext().hashCode()).isLocked()) {
                        PlayerManager.getInstance().getPlayer(asContext().hashCode()).setControlsVisible(true);
                    }
                }
            }
        }
    }

    /**
     * Clearing disposables cancels the detail load, the visit-count requests and the scroll
     * subscription. Removing visitCountTask stops a pending poll from running after the screen is
     * gone. The share API is released after the base class has finished.
     */
    @Override
    protected void onDestroy() {
        disposables.clear();
        if (visitCountHandler != null) {
            visitCountHandler.removeCallbacks(visitCountTask);
        }
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Closes the loading dialog whenever the screen comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SocializeUtils.safeCloseDialog(loadingDialog);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Sends the page-leave statistic with the start time stamped in loadLiveDetail, but only once
     * the item has loaded.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (newsItem != null) {
            ShenCeStatistics.trackPageLeave(newsItem.exchangeShenCeBean(), startTime);
        }
    }
}
