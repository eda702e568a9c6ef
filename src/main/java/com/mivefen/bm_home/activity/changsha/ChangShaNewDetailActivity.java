/*
 * Shows one news article's detail screen. It takes the article id from a deep link or an intent
 * extra, fetches the article, then fills the header, the web body, a share block, a short comment
 * list and a hot-news list. Loaded state lives in newsItem. The like, favorite, follow and comment
 * actions update it and the bottom toolbar after their server calls succeed, each of them only
 * when the "isLogin" preference is true. Text size is one index into
 * AppConstants.TEXT_SIZE_OPTIONS, kept in the "web_view_text_size" preference; the share popup or
 * a two-finger pinch changes it, and onResume reapplies it.
 */
package com.mivefen.bm_home.activity.changsha;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.mivefen.R;
import com.mivefen.base.AppConstants;
import com.mivefen.base.ProgressActivity;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.longtime.BackgroundTaskManager;
import com.mivefen.base.longtime.runnable.SaveImageToGalleryTask;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.tool.DialogFactory;
import com.mivefen.base.tool.EventPoster;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.LoadingDialog;
import com.mivefen.base.tool.MultiTouchGestureDetector;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.pop.TextSizePopup;
import com.mivefen.bm_attention.activity.AttentionInformationActivity;
import com.mivefen.bm_attention.activity.changsha.ChangShaAttentionInformationActivity;
import com.mivefen.interfacetoolkit.helper.ChangShaNewsReadHelper;
import com.mivefen.interfacetoolkit.helper.InteractionApiHelper;
import com.mivefen.interfacetoolkit.model.ChangShaCommonItemResultBean;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.normal.ChangShaUserNormalOperatorResultBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.interfacetoolkit.share.NewsSharePopup;
import com.mivefen.main_activity.LoginActivity;
import com.mivefen.push.PushHelper;
import com.mivefen.widget.bottomtoolbar.BottomToolBar;
import com.mivefen.widget.dialog.changsha.ChangShaSimpleCommentDialog;
import com.mivefen.widget.pageviewslayout.PageViewsLayout;
import com.mivefen.widget.recycleview.newsdetail.changsha.ChangShaNewsCommentHolder;
import com.mivefen.widget.recycleview.newsdetail.changsha.ChangShaNewsContentHolder;
import com.mivefen.widget.recycleview.newsdetail.changsha.ChangShaNewsShareHolder;
import com.mivefen.widget.recycleview.newsdetail.changsha.ChangShaRecommendationHolder;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.SocializeUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import callback.ResultCallback;
import router.ActivityNavigator;
import listener.SafeClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：长沙新闻详情界面
 */
public class ChangShaNewDetailActivity extends ProgressActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Hint banner about pinch text sizing. showTextSizeNotice shows it on the first run, and
     * noticeHandler or a tap on it hides it again.
     */
    private RelativeLayout noticeLayout;
    /**
     * Toolbar title. The app bar offset listener clears it while the bar is expanded and sets it
     * to the article title once the bar collapses.
     */
    private TextView titleNameView;
    private ImageView rightButton;
    private View paddingView;
    private Button returnButton;

    private TextView titleView;
    private TextView attentionView;
    private LinearLayout headLayout;
    private TextView sourceNameView;
    private ImageView headImage;
    private TextView timeView;
    private PageViewsLayout pageViewsLayout;

    /**
     * Holds the like and collected marks; toggleFavorite reads isCollected() from it as the
     * current favorite state.
     */
    private BottomToolBar bottomToolBar;

    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;
    /**
     * Last state seen by the offset listener. It starts null, so the first offset event always
     * records a state, and comparing against it keeps the title from being rewritten on every
     * offset tick.
     */
    private AppBarState appBarState;


    /**
     * Three bands of the app bar offset: an offset of 0 is EXPANDED, a full scroll range or more
     * is COLLAPSED, and anything between is INTERNEDIATE.
     */
    private enum AppBarState {
        EXPANDED, COLLAPSED, INTERNEDIATE
    }

    /**
     * Marks the send button selected while the comment editor holds any text, so the button's look
     * follows whether there is something to send.
     */
    class CommentTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (ChangShaNewDetailActivity.this.commentEditText.getText().length() > 0) {
                ChangShaNewDetailActivity.this.sendView.setSelected(true);
            } else {
                ChangShaNewDetailActivity.this.sendView.setSelected(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Both are looked up from commentDialog each time showCommentDialog runs; they stay null until
     * the dialog has been shown once.
     */
    private EditText commentEditText;
    private TextView sendView;

    /**
     * Built lazily on the first comment request, given this activity as listener, and reused for
     * later requests.
     */
    private Dialog commentDialog;

    /**
     * Article id from the deep link or the "id" extra; used for the detail request, comment
     * posting, favorites and statistics.
     */
    private String newsId;
    /**
     * Null until the detail request returns data; most handlers check it before use.
     */
    private ChangShaNewsItem newsItem;

    private ProgressDialog progressDialog;

    /**
     * Created on first use by showShareDialog and kept, so the favorite callbacks can update and
     * dismiss the same popup.
     */
    private NewsSharePopup shareDialog;

    /**
     * Scroll container for the whole body; also the anchor the share popup is shown against.
     */
    private NestedScrollView scrollView;

    /**
     * Each content area is a view wrapped in a holder that binds its part of the article; the
     * holders are built in initContentViews.
     */
    private View webContainer;
    private ChangShaNewsContentHolder webContentHolder;
    private WebView webView;

    private View relatedView;
    private ChangShaNewsShareHolder relatedListHolder;

    private View commentView;
    private ChangShaNewsCommentHolder commentListHolder;

    private View recommendView;
    private ChangShaRecommendationHolder recommendListHolder;

    private NestedScrollView.OnScrollChangeListener scrollListener;
    /**
     * Last vertical scroll offset reported by scrollListener; the pinch handler reads it to
     * compute where to scroll after a size change.
     */
    private int scrollY = 0;
    /**
     * Time of the last handled pinch gesture end; another size change needs more than 200 ms since
     * then.
     */
    private long lastScaleTime;
    /**
     * Scale factor stored by the last onScale call and reset to 0 after each size change;
     * onGestureEnd compares the final factor against it.
     */
    private double lastScale;
    /**
     * Starts true, is set again by a translate event and is cleared after each gesture end that
     * passes the 200 ms check, so a following size change needs a translate first.
     */
    private boolean canScale = true;

    private MultiTouchGestureDetector scaleHelper;

    /**
     * True until the read-finished statistic is sent; the scroll listener sends it at most once
     * per activity and then clears this flag.
     */
    private boolean readReported = true;

    /**
     * Glide options for the source logo: a circular crop, and the placeholder image when loading
     * fails.
     */
    private RequestOptions imageOptions = new RequestOptions().error(R.mipmap.man_placeholder).circleCrop();
    /**
     * Sent as the "type" extra to the comment screen opened from the toolbar.
     */
    private int contentType = 1;

    /**
     * Applies a size chosen in the share popup. It sets the WebView text size from the option list
     * and remeasures the content holder. It stores the index under the same key the pinch handler
     * and onResume read, and resets lastScale so the next pinch compares against a fresh value.
     */
    private TextSizePopup.OnSizeSelectedListener textSizeListener = new TextSizePopup.OnSizeSelectedListener() {
        @Override
        public void onSizeSelected(int position, String textSize) {
            ChangShaNewDetailActivity.this.webView.getSettings().setTextSize(AppConstants.TEXT_SIZE_OPTIONS.get(position));
            ChangShaNewDetailActivity.this.webContentHolder.measureWebView();
            ChangShaNewDetailActivity.this.preferences.putInt("web_view_text_size", position);
            ChangShaNewDetailActivity.this.lastScale = 0;
        }
    };

    /**
     * The popup's favorite action goes through toggleFavorite, so it gets the same login check and
     * the same toolbar-driven choice between add and cancel as the toolbar button.
     */
    private NewsSharePopup.FavoriteCallback shareListener = new NewsSharePopup.FavoriteCallback() {
        @Override
        public void onFavoriteClick(boolean isFavorite) {
            toggleFavorite();
        }
    };

    /**
     * Any message hides the notice; showTextSizeNotice posts one with a 3000 ms delay.
     */
    private Handler noticeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChangShaNewDetailActivity.this.noticeLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Sets up the screen and starts the detail request. The EventBus registration here pairs with
     * the unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_detail_changsha);
        EventBus.getDefault().register(this);

        // A VIEW intent is treated as a deep link whose id PushHelper parses with the given
        // prefix; only this path sets toMainOnFinish to true.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            newsId = PushHelper.parseDeepLink(this, "fsn://fsnewsdetail?").getNewsId();

            toMainOnFinish = true;
        } else {
            // A normal launch passes the id as the "id" string extra; without that extra newsId is
            // null.
            newsId = getIntent().getStringExtra("id");

            toMainOnFinish = false;
        }

        FsLog.logLong("========id:" + newsId);

        // Both init methods must run before loadNewsDetail, whose callbacks write into the views
        // they look up.
        this.initToolbarViews();
        this.initContentViews();

        // The progress shown here is dismissed in both the onNext and onError callbacks of
        // loadNewsDetail.
        this.showProgress();
        this.loadNewsDetail(newsId);

    }


    /**
     * Shows the pinch hint only while the preference flag is unset. The flag is stored in the same
     * call that shows the banner, so later launches take the else branch. The banner hides itself
     * after 3 seconds through noticeHandler, or earlier when tapped.
     */
    private void showTextSizeNotice() {
        if (!preferences.getBoolean("web_view_text_size_control_notice", false)) {
            noticeHandler.sendEmptyMessageDelayed(0, 3000);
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
     * Fetches the article on an IO thread and fills the page on the main thread. A null body or
     * null data only dismisses the progress and leaves the page blank; an error shows the generic
     * data toast. Called from onCreate and again from the comment bus event.
     */
    private void loadNewsDetail(String newsId) {
        NewsApiClient.getApiService(asContext()).getNewsDetail(newsId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonItemResultBean<ChangShaNewsItem>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonItemResultBean<ChangShaNewsItem> bean) {
                        // Progress is dismissed before the null check, so an empty body does not
                        // leave the spinner up.
                        ChangShaNewDetailActivity.this.dismissProgress();
                        if (bean == null || bean.getData() == null) {
                            return;
                        }

                        ChangShaNewDetailActivity.this.newsItem = bean.getData();

                        // Any value above 0 for the favorite and agree fields is treated as set.
                        ChangShaNewDetailActivity.this.bottomToolBar.setCollect(ChangShaNewDetailActivity.this.newsItem.getHasFavorite() > 0);
                        ChangShaNewDetailActivity.this.bottomToolBar.setLike(ChangShaNewDetailActivity.this.newsItem.getHasAgree() > 0);

                        //上报PV
                        FSMediaStatisticHelper.trackInfoPageWithContent(ChangShaNewDetailActivity.this.asContext(), ChangShaNewDetailActivity.this.newsId, ChangShaNewDetailActivity.this.newsItem.getDocumentNewsTitle(), FSMediaStatisticHelper.CONTENT_TYPE.IMAGE_TEXT.value(), ChangShaNewDetailActivity.this.newsItem.getDocumentNewsUrl());
                        //上报阅读量
                        ChangShaNewsReadHelper.readNews(ChangShaNewDetailActivity.this.asContext(), ChangShaNewDetailActivity.this.newsItem.exchangeNewsReadNewsParams(1));

                        // Resets the inherited startTime to the moment the content arrived, on
                        // each load.
                        ChangShaNewDetailActivity.this.startTime = System.currentTimeMillis();
                        ChangShaNewDetailActivity.this.titleView.setText(ChangShaNewDetailActivity.this.newsItem.getDocumentNewsTitle());
                        String sourceName = ChangShaNewDetailActivity.this.newsItem.getSourceName();
                        // A null source name becomes an empty label with no span.
                        SpannableString spannableString = new SpannableString(sourceName != null ? sourceName : "");
                        if (sourceName != null) {
                            // For original articles, the first "原创" in the source name is colored
                            // red, and index + 2 is the end because the word is two characters
                            // long. For example, "ABC原创" gives index 3 and a span over 3..5. If
                            // the word is absent, indexOf returns -1 and no span is added.
                            if (ChangShaNewDetailActivity.this.newsItem.getIsOriginal() > 0) {
                                int index = sourceName.indexOf("原创");
                                if (index >= 0) {
                                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_red)), index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }

                        ChangShaNewDetailActivity.this.sourceNameView.setText(spannableString);
                        ChangShaNewDetailActivity.this.bindNewsItem(ChangShaNewDetailActivity.this.newsItem);

                        // The publication time is shown in the relative form that TimeFormatter2
                        // builds from getShowFullDate.
                        String styledText = TimeFormatter2.formatRelativeDateTimeHm(ChangShaNewDetailActivity.this.newsItem.getShowFullDate());
                        ChangShaNewDetailActivity.this.timeView.setText(styledText);
                        // If the logo fails to load, the placeholder set in imageOptions is shown.
                        ImageLoader2.load(ChangShaNewDetailActivity.this.asContext(), ChangShaNewDetailActivity.this.newsItem.getSourceHostLogoUploadFilePath()).apply(imageOptions).into(headImage);


                        // Comments and hot news are requested only after the detail arrives, since
                        // both requests need the article's document id.
                        ChangShaNewDetailActivity.this.loadRelatedData(ChangShaNewDetailActivity.this.newsItem);


                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ChangShaNewDetailActivity.this.dismissProgress();
                        ToastUtils2.showShortToastText(ChangShaNewDetailActivity.this.asContext(), ChangShaNewDetailActivity.this.getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the hit count, then the follow button state, then the source block. The last call can
     * overwrite the follow button visibility set before it.
     */
    private void bindNewsItem(ChangShaNewsItem newsItem) {
        pageViewsLayout.setData(newsItem.getHit());

        updateFollowButton(newsItem);

        updateSourceVisibility(newsItem);
    }

    /**
     * The label follows the subscription flag. When the item says not to show the follow button,
     * the button goes INVISIBLE, so it keeps its space.
     */
    private void updateFollowButton(ChangShaNewsItem newsItem) {
        if (newsItem.isShowMediaFollowButton()) {
            attentionView.setVisibility(View.VISIBLE);
            if (newsItem.getHasSubscribedSourceHost() > 0) {
                attentionView.setText(getString(R.string.text_is_follow));
            } else {
                attentionView.setText(getString(R.string.text_follow));
            }
        } else {
            attentionView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Shows or hides the logo and the follow button together, and makes the header tap inert when
     * the source is hidden. A shown source sets attentionView to VISIBLE, which replaces an
     * INVISIBLE set by updateFollowButton.
     */
    private void updateSourceVisibility(ChangShaNewsItem newsItem) {
        newsItem.getSourceName();

        if (newsItem.getIsShowSource() > 0) {
            headImage.setVisibility(View.VISIBLE);
            attentionView.setVisibility(View.VISIBLE);
            headLayout.setClickable(true);
        } else {
            headImage.setVisibility(View.GONE);
            attentionView.setVisibility(View.GONE);
            headLayout.setClickable(false);
        }
    }


    /**
     * Binds the web body and the share block at once, then starts two independent requests:
     * comments with arguments 1 and 5, and daily hot news with 1 and 10. Each request fills its
     * holder only when it returns non-null data; errors are dropped and the holder stays as it
     * was.
     */
    private void loadRelatedData(ChangShaNewsItem newsItem) {
        webContentHolder.bind(newsItem);
        relatedListHolder.bind(newsItem);

        // The comment holder receives the item before its list arrives, so it has the article even
        // if the comment request fails.
        commentListHolder.setNewsItem(newsItem);
        NewsApiClient.getApiService(asContext()).listNewsComments(newsItem.getDocumentNewsId(), 1, 5).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ChangShaCommonListResultBean<ChangShaNewsCommentItem>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaNewsCommentItem> bean) {
                if (bean == null || bean.getData() == null) {
                    return;
                }

                commentListHolder.bind(bean.getData());

            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

        NewsApiClient.getApiService(asContext()).listHotNewsDaily(newsItem.getDocumentNewsId(), 1, 10).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ChangShaCommonListResultBean<ChangShaNewsItem>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaNewsItem> bean) {
                if (bean == null || bean.getData() == null) {
                    return;
                }

                recommendListHolder.bind(bean.getData());
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Toggles the soft keyboard 200 ms later, from a Timer thread, after the caller has shown the
     * dialog and focused the editor. Because it toggles, the result depends on whether the
     * keyboard is already up.
     */
    private void showSoftInput() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    /**
     * Wraps the four content areas in their holders and wires the comment title and page-load
     * callbacks. It then sets up the read-finished scroll check and the two-finger text size
     * gesture, and shows the first-run hint.
     */
    private void initContentViews() {
        noticeLayout = findViewById(R.id.rl_notice);
        scrollView = findViewById(R.id.nsv);
        webContainer = findViewById(R.id.v_wv);
        recommendView = findViewById(R.id.v_rl);
        relatedView = findViewById(R.id.v_rv);
        commentView = findViewById(R.id.v_hcl);

        webContentHolder = new ChangShaNewsContentHolder(webContainer);
        // The WebView comes from the content holder; the text size changes and lifecycle calls in
        // this class all go through this reference.
        webView = webContentHolder.getWebView();
        recommendListHolder = new ChangShaRecommendationHolder(recommendView);
        commentListHolder = new ChangShaNewsCommentHolder(commentView);
        relatedListHolder = new ChangShaNewsShareHolder(relatedView);

        // Tapping the comment list title opens the same comment dialog as the toolbar's comment
        // button.
        commentListHolder.setTitleClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showCommentDialog();
            }
        });

        // When the web page finishes loading, the three other holders each get onViewDetached.
        webContentHolder.setPageLoadListener(new ChangShaNewsContentHolder.PageLoadListener() {
            @Override
            public void onSuccess() {
                relatedListHolder.onViewDetached();
                recommendListHolder.onViewDetached();
                commentListHolder.onViewDetached();
            }
        });
        // Tracks the scroll offset and sends the read-finished statistic the first time the view
        // sits exactly at its bottom with an article loaded. The bottom is where scrollY equals
        // the child height minus the view height: a 3000 px child in a 1200 px view is at the end
        // when scrollY is 1800.
        scrollListener = new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                ChangShaNewDetailActivity.this.scrollY = scrollY;
                if (ChangShaNewDetailActivity.this.readReported && scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() && ChangShaNewDetailActivity.this.newsItem != null) {
                    //上报阅读完成
                    FSMediaStatisticHelper.trackIpReadFinish(ChangShaNewDetailActivity.this.asContext(), ChangShaNewDetailActivity.this.newsItem.getDocumentNewsId(), ChangShaNewDetailActivity.this.newsItem.getDocumentNewsTitle(), FSMediaStatisticHelper.CONTENT_TYPE.IMAGE_TEXT.value(), ChangShaNewDetailActivity.this.newsItem.getDocumentNewsUrl());
                    // Cleared so the event is sent once, even if the reader scrolls up and back
                    // down again.
                    ChangShaNewDetailActivity.this.readReported = false;
                }
            }
        };

        scrollView.setOnScrollChangeListener(scrollListener);

        // Turns a two-finger gesture into at most one text size step per gesture end.
        scaleHelper = new MultiTouchGestureDetector(asContext(), new MultiTouchGestureDetector.SimpleGestureListener() {
            @Override
            public boolean onGestureStart(MultiTouchGestureDetector detector) {
                return true;
            }


            @Override
            public void onTranslate(MultiTouchGestureDetector detector) {
                // A translate re-arms canScale for the next gesture end.
                ChangShaNewDetailActivity.this.canScale = true;
            }

            @Override
            public void onScale(MultiTouchGestureDetector detector) {
                // Kept so onGestureEnd can compare it with the factor at the end of the gesture.
                ChangShaNewDetailActivity.this.lastScale = detector.getScaleFactor();

            }

            @Override
            public void onRotate(MultiTouchGestureDetector detector) {
            }

            // A step needs more than 200 ms since the last handled end, and canScale set. A final
            // scale factor below lastScale moves the size index one up, and one above moves it one
            // down. An equal factor changes nothing but still restarts the 200 ms window and
            // clears canScale.
            @Override
            public void onGestureEnd(MultiTouchGestureDetector detector) {
                if (System.currentTimeMillis() - ChangShaNewDetailActivity.this.lastScaleTime > 200 && ChangShaNewDetailActivity.this.canScale) {
                    // zoom in
                    if (detector.getScaleFactor() - ChangShaNewDetailActivity.this.lastScale < 0) {
                        // The default index 1 is the same default onResume uses when nothing is
                        // stored.
                        int preTextIndex = ChangShaNewDetailActivity.this.preferences.getInt("web_view_text_size", 1);

                        // The top index is size - 1; at or past it, only a toast is shown and the
                        // size stays.
                        if (preTextIndex >= AppConstants.TEXT_SIZE_OPTIONS.size() - 1) {
                            ToastUtils2.showShortToastText(asContext(), "当前字号已经是最大了");
                        } else {
                            int textIndex = preTextIndex + 1;
                            ChangShaNewDetailActivity.this.webView.getSettings().setTextSize(AppConstants.TEXT_SIZE_OPTIONS.get(textIndex));
                            ChangShaNewDetailActivity.this.webContentHolder.measureWebView();
                            ChangShaNewDetailActivity.this.preferences.putInt("web_view_text_size", textIndex);
                            ChangShaNewDetailActivity.this.lastScale = 0;

                            // After the text grows, the view scrolls to 1.5 times the old offset:
                            // from scrollY 1000 it goes to 1500.
                            double deltaY = ChangShaNewDetailActivity.this.scrollY * 0.5;
                            ChangShaNewDetailActivity.this.scrollView.scrollTo(0, (int) (ChangShaNewDetailActivity.this.scrollY + deltaY));
                            ChangShaNewDetailActivity.this.scrollY = (int) deltaY;
                        }
                        // zoom out
                    } else if (detector.getScaleFactor() - ChangShaNewDetailActivity.this.lastScale > 0) {
                        int preTextIndex = ChangShaNewDetailActivity.this.preferences.getInt("web_view_text_size", 1);

                        // Index 0 is the smallest size; at or below it, only a toast is shown.
                        if (preTextIndex <= 0) {
                            ToastUtils2.showShortToastText(asContext(), "当前字号已经是最小了");
                        } else {
                            int textIndex = preTextIndex - 1;
                            ChangShaNewDetailActivity.this.webView.getSettings().setTextSize(AppConstants.TEXT_SIZE_OPTIONS.get(textIndex));
                            ChangShaNewDetailActivity.this.webContentHolder.measureWebView();
                            ChangShaNewDetailActivity.this.preferences.putInt("web_view_text_size", textIndex);
                            ChangShaNewDetailActivity.this.lastScale = 0;

                            // After the text shrinks, the view scrolls to 0.75 times the old
                            // offset: from scrollY 1000 it goes to 750.
                            double deltaY = ChangShaNewDetailActivity.this.scrollY * 0.25;
                            ChangShaNewDetailActivity.this.scrollView.scrollTo(0, (int) (ChangShaNewDetailActivity.this.scrollY - deltaY));
                            ChangShaNewDetailActivity.this.scrollY = (int) deltaY;
                        }
                    }

                    // Runs after either branch or neither, so every gesture end that passes the
                    // check starts a new 200 ms window.
                    ChangShaNewDetailActivity.this.lastScaleTime = System.currentTimeMillis();
                    ChangShaNewDetailActivity.this.canScale = false;
                }
            }
        });

        // Only events with exactly two pointers reach the gesture detector. Returning false lets
        // the scroll view still handle every event itself.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getPointerCount() == 2) {
                    ChangShaNewDetailActivity.this.scaleHelper.onTouchEvent(event);
                }
                return false;
            }
        });

        this.showTextSizeNotice();
    }

    /**
     * Finds the header and toolbar views and routes their clicks to onClick or to the bottom
     * toolbar listener. It also creates the loading dialog and tracks the app bar collapse to swap
     * the toolbar title.
     */
    private void initToolbarViews() {
        paddingView = findViewById(R.id.v_padding);
        StatusBarUtils.setStatusBarPadding(asContext(), paddingView);
        rightButton = findViewById(R.id.right_button);
        returnButton = findViewById(R.id.btn_return);

        returnButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                goBack();
            }
        });

        rightButton.setOnClickListener(this);

        attentionView = findViewById(R.id.tv_attention);
        titleNameView = findViewById(R.id.title_name);

        titleView = findViewById(R.id.tv_title);
        headLayout = findViewById(R.id.ll_head);
        sourceNameView = findViewById(R.id.tv_name);
        timeView = findViewById(R.id.tv_time);
        pageViewsLayout = findViewById(R.id.pvl);
        headImage = findViewById(R.id.iv_head_img);
        // The header row, the follow label and the share button all use onClick, which branches on
        // the view id.
        headLayout.setOnClickListener(this);

        attentionView.setOnClickListener(this);

        bottomToolBar = findViewById(R.id.btb);

        bottomToolBar.setBottomToolBarListener(new BottomToolBar.BottomToolBarListener() {
            @Override
            public void onCommentClick() {
                showCommentDialog();
            }

            @Override
            public void onLikeClick() {
                // A logged-in user with a loaded article that has not been agreed gets likeNews. A
                // logged-out user is sent to the login screen by class name through the navigator.
                if (preferences.getBoolean("isLogin", false)) {
                    if (ChangShaNewDetailActivity.this.newsItem != null && ChangShaNewDetailActivity.this.newsItem.getHasAgree() == 0) {
                        likeNews();
                    }
                } else {
                    ActivityNavigator.startActivity(asContext(), "com.mivefen.main_activity.LoginActivity");
                }
            }

            @Override
            public void onCollectClick() {
                toggleFavorite();
            }

            // The gift button opens the share popup without its favorite action.
            @Override
            public void onGiftClick() {
                showShareDialog(false);
            }

            // Opens the comment/hot-news screen for this article. The url and the title bundle are
            // added only when the detail has loaded, while the id and type are always sent.
            @Override
            public void onShareClick() {
                Intent intent = new Intent(asContext(), ChangShaCommentHotNewActivity.class);
                intent.putExtra("itemId", newsId);
                if (ChangShaNewDetailActivity.this.newsItem != null) {
                    intent.putExtra("newsUrl", ChangShaNewDetailActivity.this.newsItem.getDocumentNewsUrl());
                    intent.putExtras(ChangShaSimpleCommentDialog.CommentAssistBean.exchangeBundle(ChangShaNewDetailActivity.this.newsItem.getDocumentNewsTitle(), ChangShaNewDetailActivity.this.newsItem.getDocumentNewsTitle(), ChangShaNewDetailActivity.this.newsItem.getDocumentNewsUrl(), FSMediaStatisticHelper.CONTENT_TYPE.IMAGE_TEXT.value()));
                }
                intent.putExtra("type", contentType);
                startActivity(intent);
            }
        });

        bottomToolBar.setLikeEnable(false);

        titleNameView.setText("");
        rightButton.setImageResource(R.mipmap.ic_share);
        rightButton.setVisibility(View.VISIBLE);

        // The loading dialog is closed again in onResume.
        this.progressDialog = new LoadingDialog(this, R.style.NewCustomDialog);

        collapsingToolbar = findViewById(R.id.ctl_title);
        appBarLayout = findViewById(R.id.abl_top);
        // Maps the app bar offset to a state and touches the title only when the state changes. A
        // collapse before the article loads leaves the title empty until the next change into
        // COLLAPSED.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                if (offset == 0) {
                    if (ChangShaNewDetailActivity.this.appBarState != AppBarState.EXPANDED) {
                        ChangShaNewDetailActivity.this.appBarState = AppBarState.EXPANDED;
                        ChangShaNewDetailActivity.this.titleNameView.setText("");
                    }
                } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                    if (ChangShaNewDetailActivity.this.appBarState != AppBarState.COLLAPSED) {
                        if (ChangShaNewDetailActivity.this.newsItem != null) {
                            ChangShaNewDetailActivity.this.titleNameView.setText(ChangShaNewDetailActivity.this.newsItem.getDocumentNewsTitle());
                        }
                        ChangShaNewDetailActivity.this.appBarState = AppBarState.COLLAPSED;
                    }
                } else {
                    if (ChangShaNewDetailActivity.this.appBarState != AppBarState.INTERNEDIATE) {
                        ChangShaNewDetailActivity.this.appBarState = AppBarState.INTERNEDIATE;
                    }
                }
            }
        });


    }

    /**
     * Creates the popup once. Each call then sets whether the favorite action is shown and
     * reattaches both listeners before showing the popup for the current article.
     */
    private void showShareDialog(boolean showFavorite) {
        if (shareDialog == null) {
            shareDialog = new NewsSharePopup(asContext());
        }
        if (showFavorite) {
            // True comes from the toolbar share button, false from the gift button.
            shareDialog.configureActions(true, textSizeListener, shareListener);
        } else {
            shareDialog.configureActions(false, textSizeListener, shareListener);
        }
        shareDialog.showForNews(scrollView, newsItem);
    }

    /**
     * Builds the dialog on first use, then looks up its editor and send view and focuses the
     * editor. It shows the dialog, schedules the keyboard toggle and attaches a text watcher that
     * drives the send button state.
     */
    private void showCommentDialog() {
        if (commentDialog == null) {
            DialogFactory dialogFactory = new DialogFactory();
            commentDialog = dialogFactory.createImageDialog(asContext(), "", this);
        }
        // Looked up on every call, so the fields point into the dialog that is about to be shown.
        commentEditText = commentDialog.findViewById(R.id.et_content);
        sendView = commentDialog.findViewById(R.id.tv_send);

        commentEditText.setFocusable(true);
        commentEditText.setFocusableInTouchMode(true);
        commentEditText.requestFocus();
        commentDialog.show();
        this.showSoftInput();

        this.bindCommentWatcher();

    }

    /**
     * View Click Listener
     */
    @Override
    public void onClick(View v) {
        // Dispatches clicks by view id. Every branch except the share button first checks the
        // "isLogin" preference. Logged-out users get a login screen: through the navigator for the
        // logo, and with a toast and LoginActivity for the others.
        switch (v.getId()) {
            case R.id.tv_attention: {
                // For a logged-in user this branch does nothing until the detail has loaded.
                if (this.preferences.getBoolean("isLogin", false)) {
                    if (this.newsItem == null) {
                        break;
                    }
                    // The stored subscription flag decides between unfollow and follow, and both
                    // calls update that flag on success.
                    if (this.newsItem.getHasSubscribedSourceHost() > 0) {
                        this.cancelFollowSource();
                    } else {
                        this.followSource();
                    }
                } else {
                    ToastUtils2.showCenterToastRes(this, R.string.string_please_login);
                    startActivity(new Intent(asContext(), LoginActivity.class));
                }
            }
            break;
            // The logo opens AttentionInformationActivity and the header row opens
            // ChangShaAttentionInformationActivity, both with the source host id as "newUserId".
            case R.id.iv_head_img: {
                if (preferences.getBoolean("isLogin", false)) {
                    if (newsItem != null) {
                        Intent intent = new Intent(asContext(), AttentionInformationActivity.class);
                        intent.putExtra("newUserId", newsItem.getSourceHostId());
                        startActivity(intent);
                    }
                } else {
                    ActivityNavigator.startActivity(asContext(), "com.mivefen.main_activity.LoginActivity");
                }
            }
            break;
            case R.id.ll_head: {
                if (preferences.getBoolean("isLogin", false)) {
                    if (newsItem != null) {
                        Intent intent = new Intent(asContext(), ChangShaAttentionInformationActivity.class);
                        intent.putExtra("newUserId", newsItem.getSourceHostId());
                        startActivity(intent);
                    }
                } else {
                    ToastUtils2.showCenterToastRes(this, R.string.string_please_login);
                    startActivity(new Intent(asContext(), LoginActivity.class));

                }
            }
            break;
            case R.id.right_button:
                this.showShareDialog(true);
                break;

            // Sending needs a logged-in user, a showing dialog and non-empty text, and the dialog
            // is dismissed before the request starts. A logged-in click with no showing dialog
            // does nothing.
            case R.id.tv_send: {
                if (this.preferences.getBoolean("isLogin", false)) {
                    if (this.commentDialog != null) {
                        if (this.commentDialog.isShowing()) {
                            if (TextUtils.isEmpty(this.commentEditText.getText().toString())) {
                                ToastUtils2.showShortToastText(asContext(), getString(R.string.string_please_input_your_comment));
                                return;
                            }
                            this.commentDialog.dismiss();
                            this.submitComment(this.commentEditText.getText().toString());
                            return;
                        }
                    }
                } else {
                    ToastUtils2.showCenterToastRes(this, R.string.string_please_login);
                    startActivity(new Intent(asContext(), LoginActivity.class));

                }
            }
            break;
            default:
                break;

        }
    }

    /**
     * Sends the agree operation for the loaded article. On a non-null result it awards point task
     * 2, marks like in the toolbar and sends the like statistic. A failure only closes the
     * progress.
     */
    private void likeNews() {
        this.showProgress();
        if (this.newsItem == null) {
            return;
        }
        InteractionApiHelper.sendOperatorTypeOne(asContext(), this.newsItem.getDocumentNewsId(), new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
            @Override
            public void onSuccess(ChangShaUserNormalOperatorResultBean resultBean) {
                ChangShaNewDetailActivity.this.dismissProgress();
                if (resultBean == null) {
                    return;
                }
                PointTaskManager.getInstance().doMemberPoint(asContext(), 2, new TaskSubmitInfo(ChangShaNewDetailActivity.this.newsItem.getDocumentNewsId()));
                ChangShaNewDetailActivity.this.bottomToolBar.setLike(true);
                //上报点赞
                FSMediaStatisticHelper.trackThumbUpClick(ChangShaNewDetailActivity.this.asContext(), ChangShaNewDetailActivity.this.newsItem.getDocumentNewsId(), ChangShaNewDetailActivity.this.newsItem.getDocumentNewsTitle(), FSMediaStatisticHelper.CONTENT_TYPE.IMAGE_TEXT.value());
            }

            @Override
            public void onFailure(ChangShaUserNormalOperatorResultBean resultBean) {
                ChangShaNewDetailActivity.this.dismissProgress();
            }
        });
    }


    /**
     * Forwards every activity result to UMShareAPI after the base handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Back goes through goBack, the same path as the toolbar return button.
     */
    @Override
    public void onBackPressed() {
        this.goBack();
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * On a long press over an image in the WebView, offers a save item and a cancel item; other
     * hit types add no items. Save asks for MANAGE_EXTERNAL_STORAGE. Only when every requested
     * permission is granted and the image URL is valid does it queue a SaveImageToGalleryTask; an
     * invalid URL shows a failure toast.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        if (this.webView == null) {
            return;
        }

        // result is final so the permission callback can read its image URL later.
        final WebView.HitTestResult result = this.webView.getHitTestResult();
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            menu.setHeaderTitle(this.getString(R.string.string_save_image));
            menu.add(0, 1, 0, this.getString(R.string.string_click_save_image)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    XXPermissions.with(ChangShaNewDetailActivity.this.asContext()).permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            if (allGranted) {
                                String url = result.getExtra();
                                if (URLUtil.isValidUrl(url)) {
                                    SaveImageToGalleryTask task = new SaveImageToGalleryTask(asContext(), url, new BackgroundTaskManager.BackgroundTaskCallback() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            ToastUtils2.showShortToastText(asContext(), ChangShaNewDetailActivity.this.getString(R.string.string_save_success));
                                        }

                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onFailure(String msg) {

                                        }
                                    });

                                    BackgroundTaskManager.getInstance().submit(task);
                                } else {
                                    ToastUtils2.showShortToastText(asContext(), ChangShaNewDetailActivity.this.getString(R.string.string_save_fail));
                                }
                            }
                        }
                    });
                    // Returning false leaves the menu item to its normal handling after this
                    // listener.
                    return false;

                }
            });
            menu.add(0, 2, 0, this.getString(R.string.string_cancel)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return false;
                }
            });
        }
    }

    /**
     * Destroys the WebView, releases UMShareAPI and unregisters from EventBus, matching the
     * registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            this.webView.destroy();
        }

        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Ends the page statistic and pauses the WebView by calling its public onPause through
     * reflection. Any reflection failure is printed and ignored.
     */
    @Override
    protected void onPause() {
        super.onPause();

        FSMediaStatisticHelper.trackInfoPage();

        if (this.webView != null) {
            try {
                Method onPause = this.webView.getClass().getMethod("onPause");
                onPause.invoke(this.webView, null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the loading dialog and reapplies the stored text size index to the WebView. It
     * remeasures the WebView before resuming it by reflection, then refocuses the comment editor
     * and toggles the keyboard if the comment dialog is still showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SocializeUtils.safeCloseDialog(this.progressDialog);

        if (this.webView != null) {
            try {
                // Reapplying from the preference brings the WebView in line with the last stored
                // index, with 1 when none is stored.
                int textIndex = ChangShaNewDetailActivity.this.preferences.getInt("web_view_text_size", 1);
                this.webView.getSettings().setTextSize(AppConstants.TEXT_SIZE_OPTIONS.get(textIndex));

                this.webContentHolder.measureWebView();

                Method onResume = this.webView.getClass().getMethod("onResume");
                onResume.invoke(this.webView, null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        if (this.commentDialog != null && this.commentDialog.isShowing()) {
            this.commentEditText.setFocusable(true);
            this.commentEditText.setFocusableInTouchMode(true);
            this.commentEditText.requestFocus();

            this.showSoftInput();
        }
    }

    private void bindCommentWatcher() {
        CommentTextWatcher textWatcher = new CommentTextWatcher();
        this.commentEditText.addTextChangedListener(textWatcher);

    }

    /**
     * Subscribes to the source host. On success it sets the label and the item flag, awards point
     * task 6 and posts a bus event, without checking the result body. onClick calls it only once
     * newsItem is loaded.
     */
    private void followSource() {
        this.showProgress();

        InteractionApiHelper.fetchSourceHostOperator(asContext(), this.newsItem.getSourceHostId(), new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
            @Override
            public void onSuccess(ChangShaUserNormalOperatorResultBean resultBean) {
                ChangShaNewDetailActivity.this.dismissProgress();
                ChangShaNewDetailActivity.this.attentionView.setText(ChangShaNewDetailActivity.this.getString(R.string.text_is_follow));
                ChangShaNewDetailActivity.this.newsItem.setHasSubscribedSourceHost(1);
                PointTaskManager.getInstance().doMemberPoint(asContext(), 6, new TaskSubmitInfo(ChangShaNewDetailActivity.this.newsItem.getSourceHostId()));
                EventPoster.postEvent();

            }

            @Override
            public void onFailure(ChangShaUserNormalOperatorResultBean resultBean) {
                ChangShaNewDetailActivity.this.dismissProgress();
            }
        });
    }

    /**
     * Posts a comment on the article with an empty fourth argument. On a non-null result it awards
     * point task 1 and sends the comment statistic when the article is loaded. It then clears the
     * editor and posts a sticky event keyed by the document id, with this activity's hashCode as
     * text.
     */
    private void submitComment(String comment) {
        this.showProgress();
        InteractionApiHelper.postCommentReply(asContext(), comment, this.newsId, "", new ResultCallback<ChangShaNewsCommentItem>() {
            @Override
            public void onSuccess(ChangShaNewsCommentItem resultBean) {
                ChangShaNewDetailActivity.this.dismissProgress();
                if (resultBean == null) {
                    return;
                }

                if (ChangShaNewDetailActivity.this.newsItem != null) {
                    PointTaskManager.getInstance().doMemberPoint(asContext(), 1, new TaskSubmitInfo(ChangShaNewDetailActivity.this.newsItem.getDocumentNewsId()));

                    //上报文章段评论
                    FSMediaStatisticHelper.trackCommentClick(ChangShaNewDetailActivity.this.asContext(), ChangShaNewDetailActivity.this.newsId, ChangShaNewDetailActivity.this.newsItem.getDocumentNewsTitle(), FSMediaStatisticHelper.CONTENT_TYPE.IMAGE_TEXT.value(), comment);
                }

                ToastUtils2.showCenterToastRes(asContext(), R.string.string_comment_success);
                ChangShaNewDetailActivity.this.commentEditText.setText("");

                if (ChangShaNewDetailActivity.this.newsItem != null) {
                    EventPoster.postStickyEvent(ChangShaNewDetailActivity.this.newsItem.getDocumentNewsId(), String.valueOf(ChangShaNewDetailActivity.this.hashCode()));
                }
            }

            @Override
            public void onFailure(ChangShaNewsCommentItem resultBean) {
                ChangShaNewDetailActivity.this.dismissProgress();
            }
        });
    }

    /**
     * Unsubscribes from the source host. On success the label shows follow again, the flag goes to
     * 0 and a bus event is posted; no points are awarded here.
     */
    private void cancelFollowSource() {
        this.showProgress();
        InteractionApiHelper.queryOperatorBySourceHost(asContext(), ChangShaNewDetailActivity.this.newsItem.getSourceHostId(), new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
            @Override
            public void onSuccess(ChangShaUserNormalOperatorResultBean resultBean) {
                ChangShaNewDetailActivity.this.dismissProgress();
                ChangShaNewDetailActivity.this.attentionView.setText(ChangShaNewDetailActivity.this.getString(R.string.text_follow));
                ChangShaNewDetailActivity.this.newsItem.setHasSubscribedSourceHost(0);
                EventPoster.postEvent();

            }

            @Override
            public void onFailure(ChangShaUserNormalOperatorResultBean resultBean) {
                ChangShaNewDetailActivity.this.dismissProgress();
            }
        });


    }

    /**
     * The toolbar's collected state, not newsItem, decides between add and cancel; logged-out
     * users get a toast and the login screen.
     */
    private void toggleFavorite() {
        if (this.preferences.getBoolean("isLogin", false)) {
            if (!this.bottomToolBar.isCollected()) {
                this.addFavorite();
            } else {
                this.cancelFavorite();
            }
        } else {
            ToastUtils2.showCenterToastRes(asContext(), R.string.string_please_login);
            startActivity(new Intent(asContext(), LoginActivity.class));

        }
    }

    /**
     * Removes the favorite by newsId. On a non-null result it clears the toolbar mark and the item
     * flag, and lowers the favorite count. It then syncs and closes the share popup and sends the
     * cancel statistic. A failure shows the generic data error toast.
     */
    private void cancelFavorite() {
        this.showProgress();
        InteractionApiHelper.queryOperatorTypeTwo(asContext(), this.newsId, new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
            @Override
            public void onSuccess(ChangShaUserNormalOperatorResultBean resultBean) {
                ChangShaNewDetailActivity.this.dismissProgress();

                if (resultBean == null) {
                    return;
                }
                ChangShaNewDetailActivity.this.bottomToolBar.setCollect(false);
                ChangShaNewDetailActivity.this.newsItem.setHasFavorite(0);
                // The count changes locally by one, for example from 5 to 4, without a refetch.
                ChangShaNewDetailActivity.this.newsItem.setFavoriteCount(ChangShaNewDetailActivity.this.newsItem.getFavoriteCount() - 1);
                if (ChangShaNewDetailActivity.this.shareDialog != null) {
                    ChangShaNewDetailActivity.this.shareDialog.setFavoriteState(false);
                    ChangShaNewDetailActivity.this.shareDialog.dismiss();
                }
                //上报取消收藏
                FSMediaStatisticHelper.trackCancelCollectionClick(ChangShaNewDetailActivity.this.asContext(), ChangShaNewDetailActivity.this.newsItem.getDocumentNewsId(), ChangShaNewDetailActivity.this.newsItem.getDocumentNewsTitle(), FSMediaStatisticHelper.resolveContentTypeFromInt(ChangShaNewDetailActivity.this.newsItem.getClientDetailShowType()));
            }

            @Override
            public void onFailure(ChangShaUserNormalOperatorResultBean resultBean) {
                ChangShaNewDetailActivity.this.dismissProgress();
                ToastUtils2.showShortToastText(asContext(), ChangShaNewDetailActivity.this.getResources().getString(R.string.erroe_data));
            }
        });
    }

    /**
     * Adds the favorite by newsId. On a non-null result it marks the toolbar, and when the article
     * is loaded it sets the flag and raises the count by one. It also syncs and closes the popup,
     * awards point task 3 and sends the statistic.
     */
    private void addFavorite() {
        this.showProgress();
        InteractionApiHelper.querySiteOperatorTypeTwo(ChangShaNewDetailActivity.this.asContext(), ChangShaNewDetailActivity.this.newsId, new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
            @Override
            public void onSuccess(ChangShaUserNormalOperatorResultBean resultBean) {
                ChangShaNewDetailActivity.this.dismissProgress();

                if (resultBean == null) {
                    return;
                }
                ChangShaNewDetailActivity.this.bottomToolBar.setCollect(true);
                if (ChangShaNewDetailActivity.this.newsItem != null) {
                    ChangShaNewDetailActivity.this.newsItem.setHasFavorite(1);
                    ChangShaNewDetailActivity.this.newsItem.setFavoriteCount(ChangShaNewDetailActivity.this.newsItem.getFavoriteCount() + 1);
                }
                if (ChangShaNewDetailActivity.this.shareDialog != null) {
                    ChangShaNewDetailActivity.this.shareDialog.setFavoriteState(true);
                    ChangShaNewDetailActivity.this.shareDialog.dismiss();
                }
                // Point task 3 is keyed by newsId, so it is awarded even when newsItem is null.
                PointTaskManager.getInstance().doMemberPoint(asContext(), 3, new TaskSubmitInfo(ChangShaNewDetailActivity.this.newsId));

                //上报收藏
                if (ChangShaNewDetailActivity.this.newsItem != null) {
                    FSMediaStatisticHelper.trackCollectionClick(ChangShaNewDetailActivity.this.asContext(), ChangShaNewDetailActivity.this.newsItem.getDocumentNewsId(), ChangShaNewDetailActivity.this.newsItem.getDocumentNewsTitle(), FSMediaStatisticHelper.resolveContentTypeFromInt(ChangShaNewDetailActivity.this.newsItem.getClientDetailShowType()));
                }
            }

            @Override
            public void onFailure(ChangShaUserNormalOperatorResultBean resultBean) {
                ChangShaNewDetailActivity.this.dismissProgress();
                ToastUtils2.showShortToastText(asContext(), ChangShaNewDetailActivity.this.getResources().getString(R.string.erroe_data));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage event) {
        // A posted comment (a kept comment event) reloads the detail, so its list takes it in.
        if (event.getType() == EventMessage.TYPE_COMMENT && event.isKeepEvent()) {
            // Clears any progress still showing before the reload; loadNewsDetail does not show a
            // progress of its own.
            this.dismissProgress();
            this.loadNewsDetail(this.newsId);
        }
    }


}
