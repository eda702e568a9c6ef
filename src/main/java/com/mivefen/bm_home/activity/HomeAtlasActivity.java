/*
 * Shows a picture-gallery news item as a swipeable pager of zoomable images, followed by one extra
 * page of up to three recommended items, with the item's text, author and follow, like, collect,
 * comment and share actions around it. onCreate resolves the item id from a deep link or an extra,
 * binds the views, and starts loadNewsDetail, which fills the shared lists imageItems and
 * recommendList before setupViewPager builds the pager from them. Later actions read the loaded
 * newsItem, and most of them do nothing or fall back to newsId until it is set. Each server call
 * posts a JSON body built the same way and reports the result with a toast. Clicks arrive either
 * through the BottomToolBar listener or through onClick, and several actions are reachable from
 * both.
 */
package com.mivefen.bm_home.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.mivefen.R;
import com.mivefen.base.SearchBarActivity;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.helper.ShenCeStatistics;
import com.mivefen.base.model.AddChanelInfo;
import com.mivefen.base.model.CommentLinitInfo;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.OnlyInfo;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.databean.MediaStatus;
import com.mivefen.base.model.databean.innerbean.NewsImageItem;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.network.ApiService;
import com.mivefen.base.tool.DialogFactory;
import com.mivefen.base.tool.EventPoster;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.LoadingDialog;
import com.mivefen.base.tool.NewsStatistics;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.bm_attention.activity.AttentionInformationActivity;
import com.mivefen.bm_home.activity.changsha.ChangShaCommentHotNewActivity;
import com.mivefen.bm_home.weight.photoview.ShowWebImageActivity;
import com.mivefen.main_activity.LoginActivity;
import com.mivefen.push.PushHelper;
import com.mivefen.share.ShareDetailPopup;
import com.mivefen.weight.photo_viewpager.HackyViewPager;
import com.mivefen.widget.bottomtoolbar.BottomToolBar;
import com.mivefen.widget.dialog.changsha.ChangShaSimpleCommentDialog;
import com.mivefen.widget.indicator.SimpleIndicator;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.SocializeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import router.ActivityNavigator;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the base activity's click handling, it is a touch listener whose onTouch scrolls the
 * parent of contentLayout vertically within clamped bounds.
 */
public class HomeAtlasActivity extends SearchBarActivity implements View.OnTouchListener {

    private BottomToolBar bottomToolBar;
    private TextView pageIndexText;
    private TextView pageTotalText;
    private TextView titleNameText;

    private TextView attentionButton;
    private ImageView getPhotoView;
    private ImageView deleteImageView;
    private HackyViewPager photoViewPager;
    private RelativeLayout contentLayout;
    private LinearLayout commentLayout;
    private TextView authorNameText;

    private ImageView whiteBackButton;
    private ImageView topShareView;
    private TextView contentText;
    private Dialog commentDialog;
    private TextView timeText;
    private TextView newsTitleText;
    private ApiService apiService;
    private CircleImageView avatarImage;
    private EditText commentInput;
    private TextView sendButton;
    private View paddingView;
    private ShareDetailPopup shareHelper;
    private CompositeDisposable disposables;
    /**
     * Y position of the last ACTION_DOWN; each ACTION_MOVE measures its distance from this point,
     * not from the previous move.
     */
    private int touchDownY;
    /**
     * Vertical scroll currently applied to contentLayout's parent; onTouch reads it and writes it
     * back after every clamp.
     */
    private int scrollY;
    //可移动距离
    private int scrollLimit;
    /**
     * Subtracted in onTouch when computing the lowest scroll position a downward drag may reach.
     */
    private int scrollOffset;
    /**
     * When false, ACTION_MOVE events are consumed without scrolling anything.
     */
    private boolean dragEnabled = true;


    private SimpleIndicator indicator;
    /**
     * Image pages of the pager; the adapter shows one page per entry, plus one trailing
     * recommendation page at index imageItems.size().
     */
    private List<NewsImageItem> imageItems = new ArrayList<>();

    private ProgressDialog progressDialog;
    private String newsId;
    private NewsItemBean newsItem;
    /**
     * Recommended items shown on the last pager page; only the first three are displayed.
     */
    private List<NewsItemBean> recommendList = new ArrayList<>();
    /**
     * Image paths chosen for a comment; onClick clears it on delete and previews its first entry.
     */
    private ArrayList<String> selectedImagePaths = new ArrayList<>();
    private boolean pageChanged = false;
    /**
     * Sent as "type" with comments and collections and passed to the comment list screen; it stays
     * 1 in this class.
     */
    private int commentType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view lookups below run before loadNewsDetail, because its callbacks write into those
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_atlas);
        // Created before any request, since every subscribing onSubscribe adds to it.
        disposables = new CompositeDisposable();
        apiService = ApiClient.getApiService(getApplicationContext());


        // A VIEW action means the screen was opened from a link, so the id comes from the parsed
        // link and finishing should lead back to the main screen; otherwise the caller passes it
        // as the "id" extra.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            newsId = PushHelper.parseDeepLink(this, "fsn://fsnewsatlas?").getNewsId();
            toMainOnFinish = true;
        } else {
            newsId = getIntent().getStringExtra("id");
            toMainOnFinish = false;
        }

        FsLog.log("========id:" + newsId);
        titleNameText = findViewById(R.id.tv_title_name);
        titleNameText.setText("图片新闻");
        initViews();

        // The loading indicator stays up until the detail request, or the media-status request it
        // triggers, finishes or fails.
        showLoading();
        loadNewsDetail(newsId);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the share SDK's hold on this activity.
        UMShareAPI.get(this).release();
        // Disposes the requests that registered in onSubscribe, so their callbacks no longer reach
        // this activity's views.
        disposables.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the loading dialog built in initViews if it is still showing when the user
        // returns, for example from a share target.
        SocializeUtils.safeCloseDialog(progressDialog);

        // When the comment dialog survived a trip away, focus returns to its input and the
        // keyboard is requested again.
        if (commentDialog != null && commentDialog.isShowing()) {
            commentInput.setFocusable(true);
            commentInput.setFocusableInTouchMode(true);
            commentInput.requestFocus();
            showSoftInput();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Page-leave tracking needs the loaded item and the startTime set when it loaded; before a
        // successful load nothing is recorded.
        if (newsItem != null) {
            ShenCeStatistics.trackPageLeave(newsItem.exchangeShenCeBean(), startTime);
        }
    }


    /**
     * Sends a follow request for the item's author and updates the follow label from the server's
     * answer. Returns at once if the detail has not loaded, since the author id comes from
     * newsItem.
     */
    private void addAttention() {
        if (newsItem == null) {
            return;
        }
        showLoading();
        FsLog.d("", "addAttention=" + newsItem.getNewUserId());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", newsItem.getNewUserId());
            // The platform field is always sent as "2" with follow and collection requests.
            jsonObject.put("platform", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), jsonObject.toString());
        ApiClient.getApiService(this.asContext()).followAttentionMore(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<AddChanelInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<AddChanelInfo> responseBody) {
                        dismissLoading();
                        // A null body or null data ends the call silently once the loading
                        // indicator is gone.
                        if (responseBody != null) {
                            if (responseBody.getData() != null) {
                                if (responseBody.getResult() > 0) {
                                    // The returned status decides the label: true shows the
                                    // followed text and awards the follow task; false shows the
                                    // unfollowed text.
                                    if (responseBody.getData().isStatus()) {
                                        attentionButton.setText(getString(R.string.text_is_follow));
                                        ToastUtils2.showCenterToast(asContext(), responseBody.getData().getMessage());


                                        PointTaskManager.getInstance().doMemberPoint(asContext(), 6, new TaskSubmitInfo(newsItem.getNewUserId()));

                                    } else {
                                        attentionButton.setText(getString(R.string.text_follow));

                                        ToastUtils2.showCenterToast(asContext(), responseBody.getData().getMessage());
                                    }
                                    // Posted after both outcomes so other screens can refresh
                                    // their follow state.
                                    EventPoster.postEvent();
                                } else {
                                    // A result of 0 or less shows the server's message and leaves
                                    // the label as it was.
                                    ToastUtils2.showCenterToast(asContext(), responseBody.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.erroe_data)
                        );
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Posts a comment on this item with the text from the dialog. On success the input is cleared;
     * a negative result shows the server message, and a result of exactly 0 shows nothing.
     */
    private void submitComment(String content) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("itemId", newsId);
            jsonObject.put("type", commentType);
            jsonObject.put("textContent", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), jsonObject.toString());
        apiService.postComment(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommentLinitInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so onDestroy can cancel a comment still in flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CommentLinitInfo result) {

                        if (result != null) {
                            if (result.getData() != null) {
                                if (result.getResult() > 0) {
                                    // The comment task point is only claimed once the detail has
                                    // loaded, though it is keyed by newsId.
                                    if (newsItem != null) {
                                        PointTaskManager.getInstance().doMemberPoint(asContext(), 1, new TaskSubmitInfo(newsId));
                                    }
                                    ToastUtils2.showCenterToastRes(asContext(), R.string.string_comment_success);
                                    // Clearing the input also drives CommentTextWatcher, which
                                    // turns the send button back to unselected.
                                    commentInput.setText("");
                                } else if (result.getResult() < 0) {
                                    ToastUtils2.showCenterToast(asContext(), result.getMsg());
                                }


                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.erroe_data)
                        );
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Binds the views and wires the click routes; called once from onCreate before any data
     * arrives.
     */
    private void initViews() {
        paddingView = this.findViewById(R.id.v_padding);
        // Pads the top spacer by the status bar height so the custom header sits below it.
        StatusBarUtils.setStatusBarPadding(asContext(), paddingView);


        authorNameText = (TextView) findViewById(R.id.tv_name);
        timeText = (TextView) findViewById(R.id.tv_time);
        whiteBackButton = (ImageView) findViewById(R.id.iv_back_white);
        avatarImage = (CircleImageView) findViewById(R.id.iv_head_img);
        topShareView = (ImageView) findViewById(R.id.iv_top_share);
        topShareView.setVisibility(View.VISIBLE);


        photoViewPager = (HackyViewPager) findViewById(R.id.photo_vp);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        attentionButton = (TextView) findViewById(R.id.tv_attention);
        contentText = (TextView) findViewById(R.id.tv_content);
        pageIndexText = (TextView) findViewById(R.id.tv_first);
        pageTotalText = (TextView) findViewById(R.id.tv_end);
        newsTitleText = (TextView) findViewById(R.id.tv_title);
        bottomToolBar = findViewById(R.id.btb);
        bottomToolBar.setBottomToolBarListener(new BottomToolBar.BottomToolBarListener() {
            @Override
            public void onCommentClick() {
                showCommentDialog();
            }

            // Liking requires the stored login flag; otherwise the login screen is opened through
            // the router by its class name.
            @Override
            public void onLikeClick() {
                if (preferences.getBoolean("isLogin", false)) {
                    like();
                } else {
                    // Unlike the collect and follow paths, no login toast is shown here before
                    // navigating.
                    ActivityNavigator.startActivity(asContext(), "com.mivefen.main_activity.LoginActivity");
                }
            }

            @Override
            public void onCollectClick() {
                if (preferences.getBoolean("isLogin", false)) {
                    // The toolbar's current collect state picks the request: collect when not
                    // collected, cancel when collected.
                    if (!bottomToolBar.isCollected()) {
                        collect();
                    } else {

                        cancelCollect();
                    }
                } else {
                    ToastUtils2.showCenterToastRes(asContext(), R.string.string_please_login);
                    Intent intent = new Intent(asContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }

            // The gift button opens the share popup.
            @Override
            public void onGiftClick() {
                showShareDialog();
            }

            // The share button opens the comment list screen, with the same extras as the
            // iv_comment case in onClick.
            @Override
            public void onShareClick() {
                Intent intent = new Intent(asContext(), ChangShaCommentHotNewActivity.class);
                // Before the detail loads only the raw id is available, so the screen gets newsId
                // and no url or assist bundle.
                intent.putExtra("itemId", newsItem != null ? newsItem.getId() : newsId);
                if (newsItem != null) {
                    intent.putExtra("newsUrl", newsItem.getShareLink());
                    intent.putExtras(ChangShaSimpleCommentDialog.CommentAssistBean.exchangeBundle(newsItem.getId(), newsItem.getName(), newsItem.getUrl(), FSMediaStatisticHelper.CONTENT_TYPE.GALLERY.value()));
                }
                intent.putExtra("type", commentType);
                startActivity(intent);
            }
        });
        // These views route into onClick, which switches on their ids.
        attentionButton.setOnClickListener(this);
        whiteBackButton.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        topShareView.setOnClickListener(this);

        // This is the dialog onResume closes; the loading indicator used by showLoading is handled
        // by the base activity.
        progressDialog = new LoadingDialog(this, R.style.NewCustomDialog);

        indicator = (SimpleIndicator) findViewById(R.id.si);

    }


    /**
     * Creates the share popup on first use and reuses it, anchoring it to contentLayout; newsItem
     * is passed as is and may still be null before the detail loads.
     */
    private void showShareDialog() {
        if (shareHelper == null) {
            shareHelper = new ShareDetailPopup(this.asContext());
        }
        shareHelper.showForNews(contentLayout, newsItem);
    }


    /**
     * Loads the news detail. On success it fills the header and images, asks for the media status
     * (follow, collect, like), and then builds the pager. A null body or null data only closes the
     * loading dialog. A result of 0 or less closes the loading dialog and shows the server message.
     */
    private void loadNewsDetail(String id) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), jsonObject.toString());
        apiService.getNewsDetail(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<NewsItemBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<NewsItemBean> responseBody) {
                        // A missing body or data only ends the loading state; the pager is not
                        // built, so the screen stays empty.
                        if (responseBody == null || responseBody.getData() == null) {
                            dismissLoading();
                        } else {
                            // Only a positive result is treated as success.
                            if (responseBody.getResult() > 0) {
                                newsItem = responseBody.getData();
                                NewsStatistics.recordReadWithTask(asContext(), newsItem.exchangeNewsReadNewsParams());
                                ShenCeStatistics.trackPageView(newsItem.exchangeShenCeBean());
                                // Start of the viewing period that onStop reports as a page leave.
                                startTime = System.currentTimeMillis();

                                // The image list is replaced, while the recommendations below are
                                // appended to whatever the list already holds.
                                imageItems.clear();
                                imageItems.addAll(responseBody.getData().getFrequencyImagesList());
                                recommendList.addAll(responseBody.getData().getRecommendList());
                                // Shows the total as "/N" next to the current index, which starts
                                // at "1".
                                pageTotalText.setText("/" + imageItems.size());
                                pageIndexText.setText("1");
                                newsTitleText.setText(newsItem.getName());

                                authorNameText.setText(newsItem.getNewUserName());

                                // A second request for the user's follow, collect and like state;
                                // the loading indicator is dismissed only when it answers, so it
                                // covers both requests.
                                apiService.getMediaStatus(newsItem.getId())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<FSNewsResultBaseBean<MediaStatus>>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(FSNewsResultBaseBean<MediaStatus> responseBody) {
                                                // Dismissed before the null check so a null answer
                                                // does not leave the indicator up.
                                                dismissLoading();
                                                if (responseBody != null && responseBody.getData() != null) {

                                                    // The media status sets the follow label and the
                                                    // toolbar's collect and like icons; the collect and
                                                    // like flags are later read back by the collect
                                                    // toggles.
                                                    if (responseBody.getData().isFollow())
                                                        attentionButton.setText(getString(R.string.text_is_follow));
                                                    else
                                                        attentionButton.setText(getString(R.string.text_follow));

                                                    bottomToolBar.setCollect(responseBody.getData().isCollect());
                                                    bottomToolBar.setLike(responseBody.getData().isStar());

                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                dismissLoading();
                                                ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.erroe_data)
                                                );
                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });

                                contentText.setText(newsItem.getContent());

                                // The avatar, follow button and clickable author name appear only
                                // when the source is empty or equals the author's original name; a
                                // reposted item hides them.
                                if (TextUtils.isEmpty(newsItem.getComeFrom()) || TextUtils.equals(newsItem.getComeFrom(), newsItem.getNewUserNameOriginal())) {
                                    avatarImage.setVisibility(View.VISIBLE);
                                    attentionButton.setVisibility(View.VISIBLE);
                                    authorNameText.setClickable(true);
                                } else {
                                    avatarImage.setVisibility(View.GONE);
                                    attentionButton.setVisibility(View.GONE);
                                    authorNameText.setClickable(false);
                                }
                                String time = TimeFormatter2.formatRelativeOrDate(newsItem.getCreateTime());
                                timeText.setText(time);
                                ImageLoader2.load(asContext(), newsItem.getNewUserAvatar())
                                        .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                                        .into(avatarImage);
                                // The pager is built right away from the lists filled above,
                                // without waiting for the media-status answer.
                                setupViewPager();
                            } else {
                                dismissLoading();
                                ToastUtils2.showCenterToast(HomeAtlasActivity.this, responseBody.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.erroe_data)
                        );
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Requests the keyboard after a 200 ms delay on a Timer, so the request comes after the dialog
     * has been shown and its input focused.
     */
    private void showSoftInput() {
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state, so it opens the keyboard only if it
                // was hidden.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }


    /**
     * Builds the pager from the loaded lists; it must run after imageItems and recommendList are
     * filled, because the adapter sizes itself from them.
     */
    private void setupViewPager() {

        AtlasPagerAdapter adapter = new AtlasPagerAdapter();
        photoViewPager.setAdapter(adapter);
        photoViewPager.setOnPageChangeListener(new PageChangeListener());
        photoViewPager.setCurrentItem(0);
        // A limit of size + 1 keeps every page, the recommendation page included, alive, so pages
        // are never rebuilt while swiping. With 4 images the limit is 5 and all 5 pages stay
        // attached.
        photoViewPager.setOffscreenPageLimit(imageItems.size() + 1);
        indicator.bindViewPager(photoViewPager);
        // The indicator gets one dot per image and starts at the first; the recommendation page
        // has no dot of its own.
        indicator.setData(imageItems.size(), 0);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Updates the 1-based index and shows the text panel on image pages, hiding it on the
         * trailing recommendation page. With 3 images, positions 0 to 2 are pictures and position
         * 3 hides contentLayout.
         */
        @Override
        public void onPageSelected(int position) {
            pageIndexText.setText("" + (position + 1));
            contentText.setText(newsItem.getContent());
            pageChanged = true;
            if (position == imageItems.size()) {
                contentLayout.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Adapter with imageItems.size() + 1 pages: one PhotoView per image, then one recommendation
     * page at the last index. Each page view is also the key object returned to the pager.
     */
    private class AtlasPagerAdapter extends PagerAdapter {

        @SuppressLint("InflateParams")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // The index one past the last image is the recommendation page.
            if (position == imageItems.size()) {
                view = getLayoutInflater().inflate(R.layout.item_atlas_list, null);
                ImageView iv_image1 = (ImageView) view.findViewById(R.id.iv_img1);
                ImageView iv_image2 = (ImageView) view.findViewById(R.id.iv_img2);
                ImageView iv_image3 = (ImageView) view.findViewById(R.id.iv_img3);
                ImageView iv_head1 = (ImageView) view.findViewById(R.id.iv_head1);
                ImageView iv_head2 = (ImageView) view.findViewById(R.id.iv_head2);
                ImageView iv_head3 = (ImageView) view.findViewById(R.id.iv_head3);
                TextView tv_title1 = (TextView) view.findViewById(R.id.tv_title1);
                TextView tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
                TextView tv_title3 = (TextView) view.findViewById(R.id.tv_title3);
                TextView tv_time1 = (TextView) view.findViewById(R.id.tv_time1);
                TextView tv_time2 = (TextView) view.findViewById(R.id.tv_time2);
                TextView tv_time3 = (TextView) view.findViewById(R.id.tv_time3);
                TextView tv_author1 = (TextView) view.findViewById(R.id.tv_name1);
                TextView tv_author2 = (TextView) view.findViewById(R.id.tv_name2);
                TextView tv_author3 = (TextView) view.findViewById(R.id.tv_name3);
                TextView tv_comment1 = (TextView) view.findViewById(R.id.tv_comment1);
                TextView tv_comment2 = (TextView) view.findViewById(R.id.tv_comment2);
                TextView tv_comment3 = (TextView) view.findViewById(R.id.tv_comment3);
                RelativeLayout rl_1 = (RelativeLayout) view.findViewById(R.id.rl_recommend1);
                RelativeLayout rl_2 = (RelativeLayout) view.findViewById(R.id.rl_recommend2);
                RelativeLayout rl_3 = (RelativeLayout) view.findViewById(R.id.rl_recommend3);
                // Each slot opens this same screen for its recommended item and finishes the
                // current one, so the back stack does not grow with each hop.
                rl_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(HomeAtlasActivity.this, HomeAtlasActivity.class);
                        intent.putExtra("id", recommendList.get(0).getId());
                        startActivity(intent);
                        finish();
                    }
                });
                rl_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(HomeAtlasActivity.this, HomeAtlasActivity.class);
                        intent.putExtra("id", recommendList.get(1).getId());
                        startActivity(intent);
                        finish();
                    }
                });
                rl_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(HomeAtlasActivity.this, HomeAtlasActivity.class);
                        intent.putExtra("id", recommendList.get(2).getId());
                        startActivity(intent);
                        finish();
                    }
                });
                // The three slots are filled in order and each pass sets visibility for all of
                // them, so after the loop exactly the first min(size, 3) slots show. With 2 items,
                // the pass for i = 0 shows slot one and hides two and three, then i = 1 shows
                // slots one and two. With no items the loop never runs, so the layout's own
                // visibility stays.
                int size = recommendList.size();
                for (int i = 0; i < size; i++) {
                    // Items beyond the third match no branch and are ignored.
                    if (i == 0) {
                        rl_1.setVisibility(View.VISIBLE);
                        rl_2.setVisibility(View.GONE);
                        rl_3.setVisibility(View.GONE);
                        tv_title1.setText(recommendList.get(i).getName());
                        tv_time1.setText(TimeFormatter2.formatRelativeMonthDay(recommendList.get(i).getCreateTime()));
                        tv_author1.setText(recommendList.get(i).getNewUserName());
                        tv_comment1.setText(String.valueOf(recommendList.get(i).getCommentCount()));
                        ImageLoader2.load(asContext(), recommendList.get(i).getCoverImage()).into(iv_image1);
                        ImageLoader2.load(asContext(), recommendList.get(i).getNewUserAvatar()).into(iv_head1);
                    } else if (i == 1) {
                        rl_1.setVisibility(View.VISIBLE);
                        rl_2.setVisibility(View.VISIBLE);
                        rl_3.setVisibility(View.GONE);
                        tv_title2.setText(recommendList.get(i).getName());
                        tv_time2.setText(TimeFormatter2.formatRelativeMonthDay(recommendList.get(i).getCreateTime()));
                        tv_author2.setText(recommendList.get(i).getNewUserName());
                        tv_comment2.setText(String.valueOf(recommendList.get(i).getCommentCount()));
                        ImageLoader2.load(asContext(), recommendList.get(i).getCoverImage()).into(iv_image2);
                        ImageLoader2.load(asContext(), recommendList.get(i).getNewUserAvatar()).into(iv_head2);
                    } else if (i == 2) {
                        rl_1.setVisibility(View.VISIBLE);
                        rl_2.setVisibility(View.VISIBLE);
                        rl_3.setVisibility(View.VISIBLE);
                        tv_title3.setText(recommendList.get(i).getName());
                        tv_time3.setText(TimeFormatter2.formatRelativeMonthDay(recommendList.get(i).getCreateTime()));
                        tv_author3.setText(recommendList.get(i).getNewUserName());
                        tv_comment3.setText(String.valueOf(recommendList.get(i).getCommentCount()));
                        ImageLoader2.load(asContext(), recommendList.get(i).getCoverImage()).into(iv_image3);
                        ImageLoader2.load(asContext(), recommendList.get(i).getNewUserAvatar()).into(iv_head3);
                    }
                }
            } else {
                // Image pages use a zoomable PhotoView loaded from the image's src.
                view = getLayoutInflater().inflate(R.layout.item_photo_viewpager, null);
                PhotoView pictureView = (PhotoView) view.findViewById(R.id.picture_iv_item);
                ImageLoader2.load(asContext(), imageItems.get(position).getSrc()).into(pictureView);
            }
            // Inflated without a parent above, so the view is attached here and handed back as the
            // page key.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // One extra page for the recommendations.
            return imageItems.size() + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is enough to match a view
            // to its key.
            return view == object;
        }
    }


    /**
     * Attaches a watcher that keeps the send button's selected state in step with whether the
     * comment input has text.
     */
    private void addSearchWatcher() {
        CommentTextWatcher commentTextWatcher = new CommentTextWatcher();
        commentInput.addTextChangedListener(commentTextWatcher);
    }

    /**
     * Removes this item from the user's collection. On a positive result the toolbar shows it
     * uncollected; a negative result shows the server message; a null answer or a result of 0 only
     * ends the loading state.
     */
    private void cancelCollect() {
        showLoading();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("frequencyId", newsId);
            jsonObject.put("platform", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), jsonObject.toString());
        apiService.removeCollection(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OnlyInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(OnlyInfo result) {
                        dismissLoading();

                        if (result == null) {
                            return;
                        }

                        // A positive result reads the message from the data object, which is not
                        // null-checked here.
                        if (result.getResult() > 0) {
                            ToastUtils2.showCenterToast(asContext(), result.getData().getMessage());
                            bottomToolBar.setCollect(false);
                        } else if (result.getResult() < 0) {
                            ToastUtils2.showCenterToast(asContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.erroe_data)
                        );
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Adds this item to the user's collection by newsId. A positive result marks it collected and
     * claims the collect task; a negative result shows the server message.
     */
    private void collect() {
        showLoading();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("frequencyId", newsId);
            // Unlike cancelCollect, the add request also sends the content type.
            jsonObject.put("type", commentType);
            jsonObject.put("platform", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), jsonObject.toString());
        apiService.createCollection(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OnlyInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(OnlyInfo result) {
                        dismissLoading();

                        if (result == null) {
                            return;
                        }

                        if (result.getResult() > 0) {
                            ToastUtils2.showCenterToast(asContext(), result.getData().getMessage());
                            bottomToolBar.setCollect(true);

                            // Task code 3 is used for collecting, next to 1 for commenting, 2 for
                            // liking and 6 for following in this class.
                            PointTaskManager.getInstance().doMemberPoint(asContext(), 3, new TaskSubmitInfo(newsId));
                        } else if (result.getResult() < 0) {
                            ToastUtils2.showCenterToast(asContext(), result.getMsg());
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.erroe_data)
                        );
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Opens the comment input dialog, creating it once and reusing it afterwards.
     */
    private void showCommentDialog() {
        if (commentDialog == null) {
            DialogFactory dialogFactory = new DialogFactory();
            // The activity is handed to the factory, so the dialog's send, delete and photo views
            // can route into onClick.
            commentDialog = dialogFactory.createImageDialog(this, "", this);
        }
        // The views are looked up on every call and stored in fields that onClick, onResume and
        // the watcher read, so those paths expect showCommentDialog to have run first.
        commentInput = commentDialog.findViewById(R.id.et_content);
        sendButton = commentDialog.findViewById(R.id.tv_send);
        getPhotoView = (ImageView) commentDialog.findViewById(R.id.iv_get_photo);
        deleteImageView = (ImageView) commentDialog.findViewById(R.id.iv_delete);
        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);
        commentInput.requestFocus();
        // Shown before the keyboard request, which is itself delayed in showSoftInput.
        commentDialog.show();
        showSoftInput();
        addSearchWatcher();
    }


    class CommentTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The send button is selected only while the input holds at least one character; an
            // empty input unselects it.
            boolean isEnable = commentInput.getText().length() > 0;
            if (isEnable) {
                sendButton.setSelected(true);
            } else {
                sendButton.setSelected(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Sends a like for the loaded item; returns at once if the detail has not loaded. Success
     * claims the like task and marks the toolbar liked; the server message is shown for any answer
     * with data.
     */
    private void like() {
        if (newsItem == null) {
            return;
        }
        showProgress();
        FsLog.d("", "userLike=" + newsItem.getId());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("itemId", newsItem.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), jsonObject.toString());
        apiService.starAudioVisualFrequency(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(final FSNewsResultBaseBean<Object> responseBody) {
                        // This request uses the progress indicator rather than the loading
                        // indicator used by the follow and collect calls.
                        dismissProgress();
                        if (responseBody != null && responseBody.getData() != null) {
                            if (responseBody.getResult() > 0) {
                                PointTaskManager.getInstance().doMemberPoint(asContext(), 2, new TaskSubmitInfo(newsItem.getId()));
                                bottomToolBar.setLike(true);
                            }

                            // Shown for both positive and non-positive results, so a refused like
                            // still tells the user why.
                            ToastUtils2.showCenterToast(asContext(), responseBody.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.erroe_data)
                        );
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(asContext()).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // The base activity handles its own views first; the switch below covers this screen's
        // ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_comment:
                showCommentDialog();
                break;
            // Clears the chosen images and hides both the preview and its delete button.
            case R.id.iv_delete:
                selectedImagePaths.clear();
                deleteImageView.setVisibility(View.GONE);
                getPhotoView.setVisibility(View.GONE);
                break;
            case R.id.iv_get_photo:
                Intent imageIntent = new Intent(this, ShowWebImageActivity.class);
                // Previews the first chosen image; this expects selectedImagePaths to hold at
                // least one entry.
                imageIntent.putExtra("image", selectedImagePaths.get(0));
                startActivity(imageIntent);
                break;

            case R.id.tv_attention:
                // Following needs the stored login flag; otherwise a toast is shown and the login
                // screen opened.
                if (preferences.getBoolean("isLogin", false)) {
                    if (newsItem != null) {
                        Log.e("HomeAtlas", "addAttention=" + newsItem.getNewUserId());
                    }
                    addAttention();
                } else {
                    ToastUtils2.showCenterToast(this, getString(R.string.string_please_login));
                    startActivity(new Intent(this, LoginActivity.class));
                }

                break;


            // Opens the comment list with newsId; the url and assist bundle are added only once
            // the detail has loaded.
            case R.id.iv_comment:
                Intent intent = new Intent(this, ChangShaCommentHotNewActivity.class);
                intent.putExtra("itemId", newsId);

                if (newsItem != null) {
                    intent.putExtra("newsUrl", newsItem.getShareLink());
                    intent.putExtras(ChangShaSimpleCommentDialog.CommentAssistBean.exchangeBundle(newsItem.getId(), newsItem.getName(), newsItem.getUrl(), FSMediaStatisticHelper.CONTENT_TYPE.GALLERY.value()));
                }

                intent.putExtra("type", commentType);
                startActivity(intent);

                break;
            // Sends the comment only when logged in and the dialog is showing; an empty input
            // shows a prompt and keeps the dialog open.
            case R.id.tv_send:
                if (preferences.getBoolean("isLogin", false)) {
                    if (commentDialog != null && commentDialog.isShowing()) {
                        if (TextUtils.isEmpty(commentInput.getText().toString())) {
                            ToastUtils2.showShortToastText(HomeAtlasActivity.this, getString(R.string.string_please_input_your_comment)
                            );
                            break;
                        }
                        // The dialog is closed before the request, so the input is cleared on
                        // success while hidden.
                        commentDialog.dismiss();
                        submitComment(commentInput.getText().toString());
                    }
                    break;
                } else {
                    ToastUtils2.showCenterToast(this, getString(R.string.string_please_login));
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            // Same collect toggle as the toolbar's collect button, driven by the toolbar's current
            // state.
            case R.id.iv_collect:
                if (preferences.getBoolean("isLogin", false)) {
                    if (!bottomToolBar.isCollected()) {
                        collect();
                    } else {

                        cancelCollect();
                    }
                } else {
                    ToastUtils2.showCenterToast(this, getString(R.string.string_please_login));
                    startActivity(new Intent(this, LoginActivity.class));
                }


                break;
            // Opens the author's page when logged in and the detail has loaded; the name is made
            // clickable only when the author block is shown.
            case R.id.tv_name:
                if (preferences.getBoolean("isLogin", false)) {
                    if (newsItem != null) {
                        Intent userIntent = new Intent(this, AttentionInformationActivity.class);
                        userIntent.putExtra("newUserId", newsItem.getNewUserId());
                        startActivity(userIntent);
                    }
                } else {
                    ToastUtils2.showCenterToast(this, getString(R.string.string_please_login));
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.iv_bm_share:
                showShareDialog();
                break;
            case R.id.iv_top_share:
                showShareDialog();
                break;
            case R.id.iv_back_white:
                // The slide transition must follow finish() directly to replace the default exit
                // animation.
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                break;
        }
    }

    /**
     * Scrolls the parent of contentLayout as the finger moves and always returns true, consuming
     * every event it receives.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int y = 0;
        //触屏 向下滑动时y值增加
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stored so later moves measure their distance from the start of the gesture.
                touchDownY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive move means the finger went down the screen, negative means up.
                y = (int) event.getY();
                //y移动的距离
                int move = y - touchDownY;
                // A downward drag lowers the scroll value but never below minScroll; an upward
                // drag raises it but never above scrollLimit.
                if (dragEnabled) {
                    if (move >= 0) {
                        // Lower bound for a downward drag. With scrollLimit 100 and scrollOffset
                        // 20 it is 3 * 100 + 70 - 20 = 350.
                        int minScroll = 3 * scrollLimit + 70 - scrollOffset;
                        int totalMove = scrollY - move;
                        // Above the bound the new value is applied; below it the scroll is clamped
                        // to the bound; exactly at the bound nothing changes.
                        if (totalMove > minScroll) {
                            ((View) contentLayout.getParent()).scrollTo(0, totalMove);
                            scrollY = totalMove;
                        } else if (totalMove < minScroll) {
                            ((View) contentLayout.getParent()).scrollTo(0, minScroll);
                            scrollY = minScroll;
                        }
                    } else {
                        // For an upward drag scrollY - move grows. With scrollY 40, move -30 and
                        // scrollLimit 100 it is 70, which is applied, while move -80 gives 120,
                        // which is clamped to 100.
                        if (scrollY - move > scrollLimit) {
                            ((View) contentLayout.getParent()).scrollTo(0, scrollLimit);
                            scrollY = scrollLimit;
                        } else if (scrollY - move < scrollLimit) {
                            ((View) contentLayout.getParent()).scrollTo(0, scrollY - move);
                            scrollY = scrollY - move;
                        }
                    }
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }
}
