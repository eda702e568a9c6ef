/*
 * Shows one news article and the actions around it. onCreate takes the article id from a deep-link
 * intent or the "id" extra, sets up the toolbar and content holders, then starts loadNews. When
 * the detail request succeeds, loadNews stores newsItem and chains a follow/collect/like status
 * request, and that reply fills the header and binds the page, related, hot-comment and
 * recommendation holders through refreshComments. Follow, comment, like and collect each post a
 * JSON body through ApiClient, run on the io scheduler and deliver on the main thread, then update
 * the toolbar and share popup from the reply. A pinch on the scroll view or the share popup's size
 * picker changes the web view text size, kept as an index under "web_view_text_size".
 */
package com.mivefen.bm_home.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.mivefen.R;
import com.mivefen.base.ProgressActivity;
import com.mivefen.base.AppConstants;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.helper.ShenCeStatistics;
import com.mivefen.base.longtime.BackgroundTaskManager;
import com.mivefen.base.longtime.runnable.SaveImageToGalleryTask;
import com.mivefen.base.model.AddChanelInfo;
import com.mivefen.base.model.CommentLinitInfo;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.OnlyInfo;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.databean.MediaStatus;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.DialogFactory;
import com.mivefen.base.tool.EventPoster;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.LoadingDialog;
import com.mivefen.base.tool.MultiTouchGestureDetector;
import com.mivefen.base.tool.NewsStatistics;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.bm_attention.activity.AttentionInformationActivity;
import com.mivefen.main_activity.LoginActivity;
import com.mivefen.push.PushHelper;
import com.mivefen.share.ShareDetailPopup;
import com.mivefen.widget.bottomtoolbar.BottomToolBar;
import com.mivefen.widget.recycleview.newsdetail.NewsDetailHotCommentViewHolder;
import com.mivefen.widget.recycleview.newsdetail.NewsDetailLikeViewHolder;
import com.mivefen.widget.recycleview.newsdetail.NewsDetailWebViewHolder;
import com.mivefen.widget.recycleview.newsdetail.RecommendationViewHolder;
import com.mivefen.base.widget.pop.TextSizePopup;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.SocializeUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import router.ActivityNavigator;
import listener.SafeClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章详细页面
 *
 */
public class NewDetailActivity extends ProgressActivity implements
        AdapterView.OnItemClickListener,
        View.OnClickListener {
    /**
     * app bar 状态
     */
    private enum AppBarState {
        // 完全展开
        EXPANDED,
        // 完全折叠
        COLLAPSED,
        // 中间态
        INTERNEDIATE
    }

    /**
     * Glide options for the author avatar: the image is cropped to a circle, and man_placeholder
     * is shown when loading fails.
     */
    private RequestOptions options = new RequestOptions().error(R.mipmap.man_placeholder).circleCrop();
    private Button returnButton;

    /**
     * Sized in initToolbar by StatusBarUtils.setStatusBarPadding, so the toolbar content starts
     * below the status bar.
     */
    private View paddingView;     // 控制 statusBar 位置的

    private ImageView rightButton; // 分享按钮

    private LinearLayout headLayout;// 头像和名字和时间layout
    private TextView followView;    // 关注

    private ImageView authorAvatarView;    //作者头像
    private TextView authorNameView;    //作者名字
    private TextView timeView;          //时间
    private TextView titleView;        //文章标题
    private TextView titleNameView;    //折叠后标题栏中的文章标题
    private BottomToolBar bottomToolBar; // 底部工具栏
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;
    /**
     * Last state recorded by the app bar offset listener. It starts null, so the first offset
     * callback always counts as a change and sets the collapsed title.
     */
    private AppBarState appBarState;

    // 评论部分
    private EditText commentEdit;
    /**
     * Found inside the comment dialog by showCommentDialog; CommentTextWatcher marks it selected
     * while the comment text is non-empty.
     */
    private TextView sendView; // 发送

    /**
     * Created once, lazily, in showCommentDialog and then reused; onClick and onResume check
     * isShowing before touching commentEdit.
     */
    private Dialog commentDialog;
    private ProgressDialog progressDialog;
    /**
     * One popup instance, created lazily by share(); the collect and status paths update its
     * collected flag only once it exists.
     */
    private ShareDetailPopup shareDialog;
    /**
     * Used as itemId or frequencyId in the comment and collect requests and passed to
     * CommentHotNewActivity, whereas follow and like read their ids from newsItem.
     */
    private String newsId;

    /**
     * Null until the detail request returns a positive result with data; several click handlers
     * check it for null before using it.
     */
    private NewsItemBean newsItem;
    /**
     * Sent as "type" in the comment and collect bodies and in the CommentHotNewActivity intent;
     * nothing in this class reassigns it, so it stays 1.
     */
    private int newsType = 1;

    private NestedScrollView scrollView;
    private NewsDetailWebViewHolder webViewHolder;
    private View webViewContainer;
    private WebView webView;

    private NewsDetailLikeViewHolder relatedHolder;
    private View relatedContainer;
    private NewsDetailHotCommentViewHolder commentHolder;
    private View commentContainer;
    private RecommendationViewHolder recommendHolder;
    private View recommendContainer;

    private NestedScrollView.OnScrollChangeListener scrollListener;
    /**
     * Latest scrollY, written by scrollListener; the pinch handler scales it to move the reading
     * position after a text size change.
     */
    private int scrollOffset = 0;
    /**
     * Allows one text size step per gesture: cleared after a step, set again only by onTranslate.
     */
    private boolean canScale = true;
    private MultiTouchGestureDetector scaleHelper;
    /**
     * Time of the last handled gesture end; the next step needs more than 200 ms to pass.
     */
    private long lastGestureTime;
    /**
     * Scale factor stored by onScale during a pinch and reset to 0 after every size change.
     */
    private double lastScale;

    /**
     * Hint layout for pinch resizing, shown at most once via showNoticeOnce.
     */
    private RelativeLayout noticeLayout;

    /**
     * 更新文本大小
     */
    private TextSizePopup.OnSizeSelectedListener textSizeListener = new TextSizePopup.OnSizeSelectedListener() {
        @Override
        public void onSizeSelected(int position, String text) {
            // position indexes AppConstants.TEXT_SIZE_OPTIONS, and the same index is saved under
            // "web_view_text_size", which the pinch handler and onResume read as their starting
            // point.
            webView.getSettings().setTextSize(AppConstants.TEXT_SIZE_OPTIONS.get(position));
            // The holder is re-measured after each size change here, in the pinch handler and in
            // onResume.
            webViewHolder.measureWebView();
            preferences.putInt("web_view_text_size", position);
            // Reset to 0 as the pinch path does after a step, so a later pinch compares against 0.
            lastScale = 0;
        }
    };

    /**
     * 收藏点击
     */
    private ShareDetailPopup.CollectClickListener shareListener = new ShareDetailPopup.CollectClickListener() {
        @Override
        public void onCollectClick(boolean newState) {
            // newState is not used; toggleCollect chooses between collect and cancel from
            // bottomToolBar.isCollected().
            toggleCollect();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_detail_new);
        EventBus.getDefault().register(this);
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            newsId = PushHelper.parse(this, "fsn://fsnewsdetail?").getNewsId();
            toMainOnFinish = true;
        } else {
            newsId = getIntent().getStringExtra("id");
            toMainOnFinish = false;
        }

        FsLog.print("========id:" + newsId);

        // Views and holders must exist before loadNews, because its callbacks write straight into
        // them.
        initToolbar();
        initWebView();

        // Progress is dismissed by loadNews on each failure path, or after the status reply when
        // the detail succeeds.
        showProgress();
        loadNews(newsId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to UMShareAPI in addition to the base class.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same goBack path as the return button.
        goBack();
    }

    @Override
    public void onClick(View view) {
        // Receives clicks from the share button, the head layout and the follow view, and from the
        // comment dialog built with this as its listener. The profile, send and follow cases first
        // need the "isLogin" preference to be true; otherwise they show a login toast and open
        // LoginActivity.
        switch (view.getId()) {
            case R.id.ll_head:
                if (preferences.getBoolean("isLogin", false)) {
                    // The profile opens only after the article has loaded, and it passes the
                    // author's newUserId.
                    if (newsItem != null) {
                        Intent intent = new Intent(asContext(),
                                AttentionInformationActivity.class);
                        intent.putExtra("newUserId", newsItem.getNewUserId());

                        startActivity(intent);
                    }
                } else {
                    ToastUtils2.showRes(this,
                            R.string.string_please_login);
                    startActivity(new Intent(asContext(), LoginActivity.class));
                }

                break;
            case R.id.right_button://分享
                share(true);
                break;
            case R.id.tv_send://发表评论
                if (preferences.getBoolean("isLogin", false)) {
                    // Sending works only while the dialog is open. Empty text shows a tip and
                    // leaves the dialog open; otherwise the dialog is dismissed first and the text
                    // read here is sent.
                    if (commentDialog != null && commentDialog.isShowing()) {
                        if (TextUtils.isEmpty(commentEdit.getText().toString())) {
                            ToastUtils2.showTip(asContext(),
                                    getString(R.string.string_please_input_your_comment));
                        } else {
                            commentDialog.dismiss();
                            sendComment(commentEdit.getText().toString());
                        }
                    }
                } else {
                    ToastUtils2.showRes(this,
                            R.string.string_please_login);
                    startActivity(new Intent(asContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_attention://关注
                if (preferences.getBoolean("isLogin", false)) {
                    addAttention();

                } else {
                    ToastUtils2.showRes(this,
                            R.string.string_please_login);
                    startActivity(new Intent(asContext(), LoginActivity.class));
                }
                break;
            case R.id.iv_head_img:
                if (preferences.getBoolean("isLogin", false)) {
                    if (newsItem != null) {
                        Intent intent = new Intent(asContext(),
                                AttentionInformationActivity.class);
                        intent.putExtra("newUserId", newsItem.getNewUserId());

                        startActivity(intent);
                    }
                } else {
                    // This branch opens login by class name through ActivityNavigator and shows no
                    // toast, unlike the other login branches.
                    ActivityNavigator.startActivity(asContext(), "com.mivefen.main_activity.LoginActivity");
                }
                break;
            default:
                break;
        }

    }

    /**
     * 添加关注
     */
    private void addAttention() {
        showProgress();
        if (newsItem == null) {
            return;
        }
        FsLog.d("", "addAttention=" + newsItem.getNewUserId());
        // Body is {"id": author's newUserId, "platform": "2"}; a JSONException is only printed,
        // and the request is still sent with whatever was put.
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("id", newsItem.getNewUserId());
            jsonObject.put("platform",
                    "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType
                .parse("application/json"), jsonObject.toString());
        // The request runs on the io scheduler and its callbacks run on the main thread, so they
        // can update views directly.
        ApiClient.getService(asContext())
                .followAttentionMore(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<FSNewsResultBaseBean<AddChanelInfo>>() {

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                NewDetailActivity.this.dismissProgress();
                                ToastUtils2.showTip(
                                        asContext(),
                                        getResources().getString(
                                                R.string.erroe_data));
                            }

                            @Override
                            public void onNext(
                                    FSNewsResultBaseBean<AddChanelInfo> result) {
                                NewDetailActivity.this.dismissProgress();
                                // A null reply or one without data ends here after the progress is
                                // dismissed.
                                if (result == null || result.getData() == null) {
                                    return;
                                }
                                // On a positive result, isStatus true means the author is now
                                // followed: the label switches, a toast shows and member point
                                // task 6 is submitted; false restores the follow label. A negative
                                // result shows the server message, and zero does nothing.
                                if (result.getResult() > 0) {
                                    if (result.getData().isStatus()) {

                                        followView
                                                .setText(getString(R.string.text_is_follow));
                                        ToastUtils2.showMessage(asContext(),
                                                result.getData().getMessage());
                                        PointTaskManager.getInstance().doMemberPoint(
                                                asContext(),
                                                6,
                                                new TaskSubmitInfo(newsItem.getNewUserId()));
                                    } else {

                                        followView.setText(getString(R.string.text_follow));
                                        ToastUtils2.showMessage(asContext(),
                                                result.getData().getMessage());
                                    }
                                    // Posted after either follow outcome, but not on error or
                                    // non-positive results.
                                    EventPoster.postEvent();
                                } else if (result.getResult() < 0) {
                                    ToastUtils2.showMessage(asContext(),
                                            result.getMsg());
                                }

                            }

                            @Override
                            public void onSubscribe(Disposable d) {

                            }
                        });
    }

    /**
     * 发送评论
     */
    private void sendComment(String content) {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            // Body is {"itemId": newsId, "type": newsType, "textContent": content}.
            jsonObject.put("itemId", newsId);
            jsonObject.put("type", newsType);
            jsonObject.put("textContent", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType
                .parse("application/json"), jsonObject.toString());
        ApiClient.getService(asContext())
                .postComment(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommentLinitInfo>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        NewDetailActivity.this.dismissProgress();
                        ToastUtils2.showTip(
                                asContext(),
                                getResources()
                                        .getString(R.string.erroe_data));
                    }

                    @Override
                    public void onNext(CommentLinitInfo result) {
                        NewDetailActivity.this.dismissProgress();
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        // On success, point task 1 is submitted only if newsItem has loaded, the
                        // input is cleared, and an event carries newsId, this activity's hashCode
                        // as a string, and false.
                        if (result.getResult() > 0) {
                            if (newsItem != null) {
                                PointTaskManager.getInstance().doMemberPoint(asContext(),
                                        1,
                                        new TaskSubmitInfo(newsItem.getId()));
                            }
                            ToastUtils2
                                    .showRes(asContext(),
                                            R.string.string_comment_success);
                            commentEdit.setText("");
                            EventPoster.postEvent(newsId, String.valueOf(NewDetailActivity.this.hashCode()), false);
                        } else if (result.getResult() < 0) {
                            ToastUtils2.showMessage(asContext(),
                                    result.getMsg());
                        }

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });


    }

    /**
     * 绑定事件
     */
    private void bindCommentWatcher() {
        // Adds a new watcher each time it runs; showCommentDialog calls it on every opening, so
        // the reused EditText gets one more watcher per opening.
        CommentTextWatcher commentTextWatcher = new CommentTextWatcher();
        commentEdit.addTextChangedListener(commentTextWatcher);
    }

    /**
     * 显示分享对话框
     */
    private void share(boolean isCollect) {
        // Reuses the popup, resetting its options on each call: the share button passes true and
        // the toolbar's gift action passes false. Both size and collect listeners go in every
        // time.
        if (shareDialog == null) {
            shareDialog = new ShareDetailPopup(asContext());
        }
        if (isCollect) {
            shareDialog.setOptions(true, textSizeListener, shareListener);
        } else {
            shareDialog.setOptions(false, textSizeListener, shareListener);
        }
        // Anchored to the scroll view; newsItem is passed as is, including null before the article
        // has loaded.
        shareDialog.showForNews(scrollView, newsItem);
    }

    /**
     * 加载新闻详情
     *
     * @param newsIdLocal 新闻 id
     */
    private void loadNews(String newsIdLocal) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Body is {"id": newsIdLocal}.
            jsonObject.put("id", newsIdLocal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType
                .parse("application/json"), jsonObject.toString());
        ApiClient.getService(asContext())
                .getNewsDetail(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<FSNewsResultBaseBean<NewsItemBean>>() {

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                NewDetailActivity.this.dismissProgress();
                                ToastUtils2.showTip(
                                        asContext(),
                                        getResources().getString(
                                                R.string.erroe_data));
                            }

                            @Override
                            public void onNext(
                                    FSNewsResultBaseBean<NewsItemBean> result) {

                                // The outer reply ends the load when it is null or has no data. A
                                // non-positive result dismisses progress, and only a negative one
                                // also shows the server message. A positive one keeps the progress
                                // up until the status reply.
                                if (result == null || result.getData() == null) {
                                    NewDetailActivity.this.dismissProgress();
                                    return;
                                }
                                if (result.getResult() <= 0) {
                                    NewDetailActivity.this.dismissProgress();
                                }
                                if (result.getResult() > 0) {
                                    // Stored before the status request so that the status callback
                                    // and the click handlers see the loaded article.
                                    newsItem = result.getData();
                                    // 新闻详细获取成功，则获取新闻关注、点赞、收藏情况
                                    ApiClient
                                            .getService(asContext())
                                            .getMediaStatus(newsItem.getId())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(
                                                    AndroidSchedulers.mainThread())
                                            .subscribe(
                                                    new Observer<FSNewsResultBaseBean<MediaStatus>>() {


                                                        @Override
                                                        public void onComplete() {
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            NewDetailActivity.this
                                                                    .dismissProgress();
                                                            ToastUtils2.showTip(asContext(), getResources().getString(
                                                                    R.string.erroe_data));
                                                        }

                                                        @Override
                                                        public void onNext(FSNewsResultBaseBean<MediaStatus> result) {
                                                            // Progress ends here on the success path. The status
                                                            // values are shown on the follow label and toolbar
                                                            // and copied into newsItem, which the popup and
                                                            // later actions read.
                                                            NewDetailActivity.this.dismissProgress();
                                                            if (result == null
                                                                    || result.getData() == null) {
                                                                return;
                                                            }
                                                            if (result.getData().isFollow()) {
                                                                followView.setText(getString(R.string.text_is_follow));
                                                            } else {
                                                                followView.setText(getString(R.string.text_follow));
                                                            }
                                                            bottomToolBar.setCollect(result.getData().isCollect());
                                                            bottomToolBar.setLike(result.getData().isStar());
                                                            newsItem.setStarCount(result.getData().getStarCount());
                                                            newsItem.setCollection(result.getData().isCollect());
                                                            newsItem.setStar(result.getData().isStar());

                                                            // Reading statistics are reported and startTime is
                                                            // recorded once the status arrives; onStop pairs
                                                            // trackEnd with this startTime.
                                                            NewsStatistics.reportRead(NewDetailActivity.this.asContext(), newsItem.exchangeNewsReadNewsParams());
                                                            ShenCeStatistics.trackStart(newsItem.exchangeShenCeBean());
                                                            startTime = System.currentTimeMillis();

                                                            titleView.setText(newsItem.getName());
                                                            if (newsItem.getNewUserName() != null) {
                                                                String userName = newsItem.getNewUserName();
                                                                // Only the first "原创" is coloured: for the name
                                                                // "ABC原创", indexOf gives 3 and the red span covers
                                                                // characters 3 to 5, exclusive.
                                                                SpannableString ss = new SpannableString(userName);
                                                                if (userName != null && userName.contains("原创")) {
                                                                    int pos = userName.indexOf("原创");
                                                                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_red)), pos, pos + 2,
                                                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                                }
                                                                authorNameView.setText(ss);
                                                            }
                                                            // 来源为空、与作者相同或包含“原创”时才显示头像和关注

                                                            String newUserOriginal;
                                                            newUserOriginal = newsItem.getComeFrom();
                                                            // Example: a comeFrom of "X" with an original name
                                                            // of "Y" hides the avatar and follow and makes the
                                                            // head unclickable, while a comeFrom of "" or "Y",
                                                            // or "X原创", shows them.
                                                            if (!TextUtils.isEmpty(newUserOriginal)
                                                                    && !TextUtils.equals(
                                                                            newUserOriginal,
                                                                            newsItem.getNewUserNameOriginal())
                                                                    && !newUserOriginal.contains("原创")) {
                                                                authorAvatarView.setVisibility(View.GONE);
                                                                followView.setVisibility(View.GONE);
                                                                headLayout.setClickable(false);
                                                            } else {
                                                                authorAvatarView.setVisibility(View.VISIBLE);
                                                                followView.setVisibility(View.VISIBLE);
                                                                headLayout.setClickable(true);
                                                            }
                                                            // The news date is formatted by TimeFormatter2 as a
                                                            // relative time or a date.
                                                            String date = TimeFormatter2
                                                                    .formatRelativeOrDate(newsItem.getNewsDate());
                                                            timeView.setText(date);
                                                            // The avatar loads with the circle-crop options,
                                                            // falling back to the placeholder on error.
                                                            ImageLoader2
                                                                    .load(asContext(),
                                                                            newsItem.getNewUserAvatar())
                                                                    .apply(options)
                                                                    .into(authorAvatarView);

                                                            // 获取评论、点赞、关注之后更新到界面上
                                                            refreshComments(newsItem);
                                                        }

                                                        @Override
                                                        public void onSubscribe(Disposable d) {

                                                        }
                                                    });

                                } else if (result.getResult() < 0) {
                                    // A negative detail result shows the server message; a zero
                                    // result passes silently.
                                    ToastUtils2.showMessage(asContext(),
                                            result.getMsg());
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    /**
     * @Title: showSoftInput
     * @Description: 设置软件盘弹出
     * @return: void
     */
    private void showSoftInput() {
        // A Timer runs the toggle 200 ms later on its own thread, after the dialog's show call has
        // returned. toggleSoftInput flips the keyboard state rather than forcing it open.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }


        }, 200);
    }

    /**
     * 初始化 webview
     */
    private void initWebView() {
        // Finds the notice, scroll view and four section containers, wraps each container in its
        // holder, and takes the web view from the page holder.
        noticeLayout = findViewById(R.id.rl_notice);
        scrollView = findViewById(R.id.nsv);
        webViewContainer = findViewById(R.id.v_wv);
        recommendContainer = findViewById(R.id.v_rl);
        relatedContainer = findViewById(R.id.v_rv);
        commentContainer = findViewById(R.id.v_hcl);

        webViewHolder = new NewsDetailWebViewHolder(webViewContainer);
        webView = webViewHolder.getWebView();


        recommendHolder = new RecommendationViewHolder(recommendContainer);
        commentHolder = new NewsDetailHotCommentViewHolder(commentContainer);
        relatedHolder = new NewsDetailLikeViewHolder(relatedContainer);

        // Tapping the empty comment area opens the same comment dialog as the toolbar's comment
        // button.
        commentHolder.setEmptyClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showCommentDialog();
            }
        });

        // 网页加载完成后通知其余各部分
        webViewHolder.setPageListener(new NewsDetailWebViewHolder.PageLoadListener() {
            @Override
            public void onSuccess() {
                // When the page finishes loading, the related, recommendation and comment holders
                // each get onViewDetached.
                relatedHolder.onViewDetached();
                recommendHolder.onViewDetached();
                commentHolder.onViewDetached();
            }
        });

        // 滑动监听
        scrollListener = new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                // Only the vertical position is kept, for use by the pinch resizing.
                scrollOffset = scrollY;
            }
        };
        scrollView.setOnScrollChangeListener(scrollListener);

        // 双指缩放调整字号，一次手势只处理一次
        scaleHelper = new MultiTouchGestureDetector(asContext(),
                new MultiTouchGestureDetector.GestureListener() {
                    @Override
                    public boolean onGestureStart(MultiTouchGestureDetector detector) {
                        // Returning true accepts every gesture start.
                        return true;
                    }

                    @Override
                    public void onGestureEnd(MultiTouchGestureDetector detector) {
                        // A step happens only when more than 200 ms have passed since the last
                        // handled gesture and canScale is set. canScale is cleared below and set
                        // again only by onTranslate.
                        if ((System.currentTimeMillis() - lastGestureTime) > 200 && canScale) {
                            // Compares the factor at gesture end with the value onScale last
                            // stored: a drop moves to the next larger size index and a rise to the
                            // next smaller one, while an equal factor changes nothing.
                            if ((detector.getScaleFactor() - lastScale) < 0) {
                                //字号调大
                                int defaultTextSizeColor = preferences.getInt("web_view_text_size", 1);
                                // The stored index defaults to 1. At the last index of
                                // TEXT_SIZE_OPTIONS only a tip shows; otherwise, with index 1 and
                                // at least three options, the size becomes option 2 and 2 is
                                // saved.
                                if (defaultTextSizeColor >= AppConstants.TEXT_SIZE_OPTIONS.size() - 1) {
                                    ToastUtils2.showTip(
                                            asContext(),
                                            "当前字号已经是最大了");
                                } else {
                                    webView.getSettings().setTextSize(AppConstants.TEXT_SIZE_OPTIONS.get(defaultTextSizeColor + 1));
                                    webViewHolder.measureWebView();
                                    preferences.putInt("web_view_text_size", defaultTextSizeColor + 1);
                                    lastScale = 0;
                                    // Moves the view down by half the offset: from scrollOffset
                                    // 1000, delta is 500, it scrolls to 1500, and scrollOffset is
                                    // then set to 500.
                                    double delta = 0.5d * scrollOffset;
                                    scrollView.scrollTo(0, (int) (scrollOffset + delta));
                                    scrollOffset = (int) (delta);
                                }
                            } else if ((detector.getScaleFactor() - lastScale) > 0) {
                                //字号调小
                                int defaultTextSizeColor = preferences.getInt("web_view_text_size", 1);
                                // Index 0 is the smallest size; below that only a tip is shown.
                                if (defaultTextSizeColor <= 0) {
                                    ToastUtils2.showTip(
                                            asContext(),
                                            "当前字号已经是最小了");
                                } else {
                                    webView.getSettings().setTextSize(AppConstants.TEXT_SIZE_OPTIONS.get(defaultTextSizeColor - 1));
                                    webViewHolder.measureWebView();
                                    preferences.putInt("web_view_text_size", defaultTextSizeColor - 1);
                                    lastScale = 0;
                                    // Moves the view up by a quarter: from scrollOffset 1000,
                                    // delta is 250, it scrolls to 750, and scrollOffset is set to
                                    // 250.
                                    double delta = 0.25d * scrollOffset;
                                    scrollView.scrollTo(0, (int) (scrollOffset - delta));
                                    scrollOffset = (int) (delta);
                                }
                            }

                            // Updated whenever the throttle passed, including at a size limit or
                            // with an unchanged factor, so these cases also use up the gesture.
                            lastGestureTime = System.currentTimeMillis();
                            canScale = false;
                        }
                    }

                    @Override
                    public void onScale(MultiTouchGestureDetector detector) {
                        // Records the factor continuously while pinching; onGestureEnd compares
                        // against it.
                        lastScale = detector.getScaleFactor();
                    }

                    @Override
                    public void onRotate(MultiTouchGestureDetector detector) {

                    }

                    @Override
                    public void onTranslate(MultiTouchGestureDetector detector) {
                        // Any translation re-arms canScale, allowing the next gesture end to
                        // change the size.
                        canScale = true;
                    }
                });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only two-finger events reach the detector, and returning false lets the scroll
                // view handle every event as usual.
                if (event.getPointerCount() == 2) {
                    scaleHelper.onTouchEvent(event);
                }

                return false;
            }
        });

        showNoticeOnce();
    }


    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * activity, the main thread. Any message hides the notice.
     */
    private Handler hideNoticeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            noticeLayout.setVisibility(View.GONE);
        }
    };

    /**
     * 缩放提示，根据 preference 只显示一次
     */
    private void showNoticeOnce() {

        // The flag is written as soon as the hint first appears, so later openings skip it. The
        // hint hides after 3000 ms or on a tap.
        boolean hasShowed = preferences.getBoolean("web_view_text_size_control_notice", false);
        if (!hasShowed) {
            hideNoticeHandler.sendEmptyMessageDelayed(0, 3000);
            preferences.putBoolean("web_view_text_size_control_notice", true);
            noticeLayout.setVisibility(View.VISIBLE);
            noticeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noticeLayout.setVisibility(View.GONE);
                }
            });
        } else {
            noticeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化 toolbar
     */
    private void initToolbar() {
        paddingView = findViewById(R.id.v_padding);
        // Pads the top view by the status bar height.
        StatusBarUtils.setStatusBarPadding(asContext(), paddingView);

        rightButton = (ImageView) findViewById(R.id.right_button);
        returnButton = (Button) findViewById(R.id.btn_return);
        // The return button uses SafeClickListener and the same goBack as the back key.
        returnButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                goBack();
            }
        });
        rightButton.setOnClickListener(this);
        followView = (TextView) findViewById(R.id.tv_attention);

        titleNameView = findViewById(R.id.title_name);
        titleView = findViewById(R.id.tv_title);
        headLayout = findViewById(R.id.ll_head);
        authorNameView = findViewById(R.id.tv_name);
        timeView = findViewById(R.id.tv_time);

        headLayout.setOnClickListener(this);
        authorAvatarView = findViewById(R.id.iv_head_img);

        followView.setOnClickListener(this);

        bottomToolBar = findViewById(R.id.btb);
        bottomToolBar.setBottomToolBarListener(new BottomToolBar.BottomToolBarListener() {
            @Override
            public void onGiftClick() {
                // The gift action opens the share popup with false as the first option.
                share(false);
            }

            @Override
            public void onCommentClick() {
                showCommentDialog();
            }

            @Override
            public void onLikeClick() {
                // Liking needs login and a loaded article. When not logged in it opens login by
                // class name with no toast.
                if (preferences.getBoolean("isLogin", false)) {
                    if (newsItem != null) {
                        likeNews();
                    }
                } else {
                    ActivityNavigator
                            .start(asContext(),
                                    "com.mivefen.main_activity.LoginActivity");
                }
            }

            @Override
            public void onCollectClick() {
                toggleCollect();
            }

            @Override
            public void onShareClick() {
                // This action opens CommentHotNewActivity with itemId, the share link as newsUrl
                // when the article has loaded, and the type.
                Intent vIntent = new Intent(asContext(), CommentHotNewActivity.class);
                vIntent.putExtra("itemId", newsId);
                if (newsItem != null) {
                    vIntent.putExtra("newsUrl", newsItem.getShareLink());
                }

                vIntent.putExtra("type", newsType);// 资源类型
                startActivity(vIntent);
            }
        });
        // 给BottomToolBar设置默认点赞图标不可用,点击事件不执行
        bottomToolBar.setLikeEnable(false);
        // The collapsed-bar title stays empty until the app bar fully collapses.
        titleNameView.setText("");
        rightButton.setImageResource(R.mipmap.ic_share);
        rightButton.setVisibility(View.VISIBLE);

        // Closed in onResume through SocializeUtils.safeCloseDialog.
        progressDialog = new LoadingDialog(this,
                R.style.NewCustomDialog);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.ctl_title);
        appBarLayout = (AppBarLayout) findViewById(R.id.abl_top);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means fully expanded and clears the title; an absolute offset of
                // at least getTotalScrollRange means collapsed and shows the article name if it
                // has loaded; anything else is INTERNEDIATE. Each branch acts only when the state
                // changes.
                if (verticalOffset == 0) {
                    if (appBarState != AppBarState.EXPANDED) {
                        appBarState = AppBarState.EXPANDED;
                        titleNameView.setText("");
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (appBarState != AppBarState.COLLAPSED) {
                        if (newsItem != null) {
                            titleNameView.setText(newsItem.getName());
                        }
                        appBarState = AppBarState.COLLAPSED;
                    }
                } else {
                    if (appBarState != AppBarState.INTERNEDIATE) {
                        if (appBarState == AppBarState.COLLAPSED) {
                        }
                        appBarState = AppBarState.INTERNEDIATE;
                    }
                }
            }
        });
    }

    /**
     * 取消收藏
     */
    private void cancelCollect() {
        showProgress();
        // Body is {"frequencyId": newsId, "platform": "2"}.
        JSONObject object = new JSONObject();
        try {
            object.put("frequencyId", newsId);
            object.put("platform", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType
                .parse("application/json"), object.toString());
        ApiClient.getService(asContext())
                .removeCollection(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OnlyInfo>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        NewDetailActivity.this.dismissProgress();
                        ToastUtils2.showTip(
                                asContext(),
                                getResources().getString(
                                        R.string.erroe_data));
                    }

                    @Override
                    public void onNext(OnlyInfo result) {
                        NewDetailActivity.this.dismissProgress();

                        if (result == null) {
                            return;
                        }
                        // On a positive result the data message is shown, the toolbar and newsItem
                        // are set to not collected, and the popup is updated and dismissed. A
                        // negative result shows the server message.
                        if (result.getResult() > 0) {
                            ToastUtils2.showMessage(asContext(),
                                    result.getData().getMessage());
                            bottomToolBar.setCollect(false);
                            newsItem.setCollection(false);
                            if (shareDialog != null) {
                                shareDialog.setCollected(false);
                                shareDialog.dismiss();
                            }
                        } else if (result.getResult() < 0) {
                            ToastUtils2.showMessage(asContext(),
                                    result.getMsg());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The web view is destroyed, the share API is released and EventBus is unregistered,
            // matching the registration in onCreate.
            webView.destroy();
        }
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            try {
                // onPause is called by reflection; each of the three exceptions is only printed,
                // so the lifecycle continues.
                webView.getClass().getMethod("onPause").invoke(webView, null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the loading dialog each time the activity resumes.
        SocializeUtils.safeCloseDialog(progressDialog);
        if (webView != null) {
            try {
                // Reapplies the stored text size index, defaulting to 1, on every resume, so a
                // size saved elsewhere under the same key takes effect here.
                int textSizeType = preferences.getInt("web_view_text_size", 1);
                webView.getSettings().setTextSize(AppConstants.TEXT_SIZE_OPTIONS.get(textSizeType));
                webViewHolder.measureWebView();
                webView.getClass().getMethod("onResume").invoke(webView, null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        // If the comment dialog is still open, the input regains focus and the keyboard is toggled
        // again.
        if (commentDialog != null && commentDialog.isShowing()) {
            commentEdit.setFocusable(true);
            commentEdit.setFocusableInTouchMode(true);
            commentEdit.requestFocus();
            showSoftInput();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.newsItem != null) {
            // Closes the tracking started in the status reply, using the recorded startTime.
            ShenCeStatistics.trackEnd(this.newsItem.exchangeShenCeBean(), this.startTime);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage event) {
        // Only a successful refresh-status event is handled. It reads newsItem's id, so it expects
        // the detail load to have succeeded.
        if (event.getType() == EventMessage.TYPE_REFRESH_STATUS && event.isSuccess()) {
            NewDetailActivity.this.dismissProgress();
            ApiClient.getService(asContext())
                    .getMediaStatus(this.newsItem.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Observer<FSNewsResultBaseBean<MediaStatus>>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(
                                        FSNewsResultBaseBean<MediaStatus> result) {
                                    // Applies the refreshed follow, collect and like state to the
                                    // label, toolbar and newsItem in the same way as loadNews.
                                    NewDetailActivity.this.dismissProgress();
                                    if (result == null || result.getData() == null) {
                                        return;
                                    }
                                    // 是否关注
                                    if (result.getData().isFollow()) {
                                        followView.setText(getString(R.string.text_is_follow));
                                    } else {
                                        followView.setText(getString(R.string.text_follow));
                                    }
                                    // 是否收藏
                                    bottomToolBar.setCollect(result.getData().isCollect());
                                    bottomToolBar.setLike(result.getData().isStar());
                                    newsItem.setStarCount(result.getData()
                                            .getStarCount());
                                    newsItem.setCollection(result.getData()
                                            .isCollect());
                                    newsItem.setStar(result.getData().isStar());
                                    if (shareDialog != null) {
                                        // Updates the popup's collected flag so the next time it
                                        // opens it matches the toolbar.
                                        shareDialog.setCollected(result.getData().isCollect());
                                    }
                                    // Rebinds all four sections with the current newsItem.
                                    refreshComments(newsItem);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    NewDetailActivity.this.dismissProgress();
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
        }
    }

    /**
     * 点赞新闻
     */
    private void likeNews() {
        showProgress();

        if (newsItem == null) {
            return;
        }

        FsLog.d("", "userLike=" + newsItem.getId());
        JSONObject jsonObject = new JSONObject();
        try {
            // Body is {"itemId": newsItem id}.
            jsonObject.put("itemId", newsItem.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType
                .parse("application/json"), jsonObject.toString());
        ApiClient.getService(asContext())
                .starAudioVisualFrequency(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<Object>>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        NewDetailActivity.this.dismissProgress();
                        ToastUtils2.showTip(
                                asContext(),
                                getResources().getString(
                                        R.string.erroe_data));
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<Object> result) {
                        NewDetailActivity.this.dismissProgress();
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        // On a positive result, point task 2 is submitted and the toolbar shows
                        // liked; nothing here sets it back to unliked.
                        if (result.getResult() > 0) {
                            PointTaskManager.getInstance().doMemberPoint(asContext(),
                                    2,
                                    new TaskSubmitInfo(newsItem.getId()));
                            bottomToolBar.setLike(true);

                        }
                        // The server message is shown for every non-null reply with data, positive
                        // or not.
                        ToastUtils2.showMessage(asContext(),
                                result.getMsg());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });

    }

    /**
     * 收藏新闻
     */
    private void collect() {
        showProgress();

        JSONObject jsonObject = new JSONObject();
        try {
            // Body is {"frequencyId": newsId, "type": newsType, "platform": "2"}.
            jsonObject.put("frequencyId", newsId);
            jsonObject.put("type", newsType);
            jsonObject.put("platform", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType
                .parse("application/json"), jsonObject.toString());
        ApiClient.getService(asContext())
                .createCollection(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OnlyInfo>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        NewDetailActivity.this.dismissProgress();
                        ToastUtils2.showTip(
                                asContext(),
                                getResources().getString(
                                        R.string.erroe_data));
                    }

                    @Override
                    public void onNext(OnlyInfo result) {
                        NewDetailActivity.this.dismissProgress();

                        if (result == null) {
                            return;
                        }
                        // On a positive result the data message is shown, the toolbar, the
                        // newsItem if loaded and the popup are marked collected, the popup is
                        // dismissed, and point task 3 is submitted with newsId.
                        if (result.getResult() > 0) {
                            ToastUtils2.showMessage(asContext(),
                                    result.getData().getMessage());
                            bottomToolBar.setCollect(true);
                            if (newsItem != null) {
                                newsItem.setCollection(true);
                            }
                            if (shareDialog != null) {
                                shareDialog.setCollected(true);
                                shareDialog.dismiss();
                            }
                            PointTaskManager.getInstance().doMemberPoint(asContext(),
                                    3,
                                    new TaskSubmitInfo(newsId));
                        } else if (result.getResult() < 0) {
                            ToastUtils2.showMessage(asContext(),
                                    result.getMsg());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }


    /**
     * Makes the selected state of the send view follow whether the comment text is non-empty.
     */
    class CommentTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            boolean isContent = commentEdit.getText().length() > 0;
            if (isContent) {
                sendView.setSelected(true);
            } else {
                sendView.setSelected(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (webView == null) {
            return;
        }
        // A menu is built only when the long-pressed target is an image or an image inside a link.
        final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            menu.setHeaderTitle(getString(R.string.string_save_image));
            // Item 1 saves the image and item 2 cancels; both click listeners return false.
            menu.add(0, 1, 0,
                    getString(R.string.string_click_save_image)).setOnMenuItemClickListener(
                    new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // 保存图片
                            XXPermissions.with(asContext()).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (all) {
                                        String url = hitTestResult.getExtra();
                                        // getExtra holds the image URL. A valid URL is handed to a
                                        // SaveImageToGalleryTask on BackgroundTaskManager, with a
                                        // success toast, while an invalid one shows the failure
                                        // tip.
                                        if (URLUtil.isValidUrl(url)) {
                                            BackgroundTaskManager.getInstance().submit(new SaveImageToGalleryTask(asContext(), url, new BackgroundTaskManager.BackgroundTaskCallback() {
                                                @Override
                                                public void onSuccess(Object o) {
                                                    ToastUtils2.showTip(asContext(), getString(R.string.string_save_success));

                                                }

                                                @Override
                                                public void onStart() {
                                                }

                                                @Override
                                                public void onFailure(String s) {
                                                }
                                            }));
                                        } else {
                                            // 不是有效的图片地址
                                            ToastUtils2.showTip(asContext(), getString(R.string.string_save_fail));
                                        }

                                    }
                                }

                            });


                            return false;
                        }
                    });
            menu.add(0, 2, 0, getString(R.string.string_cancel)).setOnMenuItemClickListener(
                    new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // 取消
                            return false;
                        }
                    });
        }
    }

    /**
     * 将新闻数据填充到网页、相关、评论和推荐部分
     *
     * @param newsItemBean NewsItemBean
     */
    private void refreshComments(NewsItemBean newsItemBean) {
        // The page and related holders get the whole item, the comment holder the comment list and
        // the recommendation holder the recommend list.
        webViewHolder.bind(newsItemBean);
        relatedHolder.bind(newsItemBean);
        // When there is at least one comment, the first one gets the article's share link as its
        // newsUrl.
        if (newsItemBean.getCommentaryList() != null && newsItemBean.getCommentaryList().size() > 0) {
            newsItemBean.getCommentaryList().get(0).setNewsUrl(newsItemBean.getShareLink());
        }
        commentHolder.bind(newsItemBean.getCommentaryList());
        recommendHolder.bind(newsItemBean.getRecommendList());

    }

    /**
     * 开始评论
     */
    private void showCommentDialog() {
        // The dialog is built once, but on every call the input and send views are looked up, the
        // input is focused, the dialog is shown and the keyboard is toggled.
        if (commentDialog == null) {
            commentDialog = new DialogFactory().createEditDialog(asContext(), "", this);
        }
        commentEdit = (EditText) commentDialog
                .findViewById(R.id.et_content);
        sendView = (TextView) commentDialog.findViewById(R.id.tv_send);
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        commentDialog.show();
        showSoftInput();
        bindCommentWatcher();
    }

    /**
     * 处理收藏和取消收藏
     */
    private void toggleCollect() {
        // Not logged in: a login toast and LoginActivity. Logged in: the toolbar's collected flag
        // decides, so an uncollected article is collected and a collected one is removed.
        if (preferences.getBoolean("isLogin", false)) {
            if (!bottomToolBar.isCollected()) {
                collect();
            } else {
                cancelCollect();
            }
        } else {
            ToastUtils2.showRes(asContext(),
                    R.string.string_please_login);
            startActivity(new Intent(asContext(), LoginActivity.class));
        }
    }
}
