/*
 * Shows a photo-gallery news item. onCreate takes the news id from a deep link or from the "id"
 * extra, and loadNews fetches the detail on an IO thread. On the main thread it fills the header,
 * intro, counters and a ViewPager of images. Clicks reach onClick and a BottomToolBar listener,
 * which check a stored login flag before running like, collect, follow and comment actions. Each
 * action shows a progress dialog, calls InteractionApiHelper, and on success updates the toolbar,
 * the attention text and the cached newsItem. A main-thread EventBus refresh message reloads the
 * detail, and the fetch's subscription lives in a CompositeDisposable that onDestroy clears.
 */
package com.mivefen.bm_home.activity.changsha;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.mivefen.R;
import com.mivefen.base.SearchBarActivity;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.network.ApiService;
import com.mivefen.base.tool.DialogFactory;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.base.tool.EventPoster;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.LoadingDialog;
import com.mivefen.bm_attention.activity.AttentionInformationActivity;
import com.mivefen.bm_home.weight.photoview.ShowWebImageActivity;
import com.mivefen.interfacetoolkit.helper.ChangShaNewsReadHelper;
import com.mivefen.interfacetoolkit.helper.InteractionApiHelper;
import com.mivefen.interfacetoolkit.model.ChangShaCommonItemResultBean;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.normal.ChangShaUserNormalOperatorResultBean;
import com.mivefen.interfacetoolkit.model.resource.ChangShaNewsImageItemBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.interfacetoolkit.share.NewsSharePopup;
import com.mivefen.main_activity.LoginActivity;
import com.mivefen.push.PushHelper;
import com.mivefen.weight.photo_viewpager.HackyViewPager;
import com.mivefen.widget.bottomtoolbar.BottomToolBar;
import com.mivefen.widget.dialog.changsha.ChangShaSimpleCommentDialog;
import com.mivefen.widget.indicator.SimpleIndicator;
import com.mivefen.widget.pageviewslayout.PageViewsLayout;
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

import callback.ResultCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import router.ActivityNavigator;

/**
 * 图集
 */
public class ChangShaHomeAtlasActivity extends SearchBarActivity implements View.OnTouchListener {
    /**
     * Built on the first showCommentDialog call and then reused; its child views are looked up
     * again each time it is shown.
     */
    private Dialog commentDialog;
    /**
     * Detail delivered by the latest successful loadNews; it stays null until the first response
     * arrives, and a later refresh replaces it.
     */
    private ChangShaNewsItem newsItem;
    private TextView attentionView;
    private ImageView deleteView;
    private ImageView getPhotoView;
    private ProgressDialog progressDialog;
    private TextView sendView;
    private TextView nameView;
    private TextView timeView;
    private ImageView backView;
    private CircleImageView headImage;
    /**
     * Edit text inside commentDialog; it is assigned only in showCommentDialog, so it is null
     * until the dialog has been shown once.
     */
    private EditText commentEdit;
    private HackyViewPager photoPager;
    private LinearLayout commentLayout;
    private SimpleIndicator indicator;
    private TextView contentView;
    private TextView titleTextView;
    private BottomToolBar bottomToolBar;
    private RelativeLayout contentLayout;
    /**
     * Y coordinate recorded on ACTION_DOWN; onTouch measures every later move against it.
     */
    private int touchStartY;
    /**
     * scrollBase, scrollOffset and maxScroll hold the scroll state for onTouch: the bounds it
     * clamps to and how far the parent of contentLayout is scrolled.
     */
    private int scrollBase;
    private int scrollOffset;
    private int maxScroll;
    private TextView firstPageView;
    private TextView endPageView;
    private View paddingView;
    private TextView titleView;
    private ImageView topShareView;
    private PageViewsLayout pageViewsLayout;
    private NewsSharePopup shareDialog;
    /**
     * Pages of the photo pager; loadNews clears it and refills it with each response, and the
     * adapter reads it for both count and content.
     */
    private List<ChangShaNewsImageItemBean> imageItems = new ArrayList<>();
    /**
     * Id used for the detail request, favourites and comments; it comes from the deep link or from
     * the "id" extra.
     */
    private String newsId;
    /**
     * Image paths attached to a comment; iv_get_photo opens index 0 and iv_delete empties the
     * list.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private boolean scrollEnabled = true;
    private boolean pageChanged = false;
    /**
     * Sent as the "type" extra to the comment list screen.
     */
    private int contentType = 1;
    private ApiService apiService;
    /**
     * Holds the detail request's subscription so onDestroy can drop it.
     */
    private CompositeDisposable disposables;

    /**
     * Forwards the result to UMShareAPI so the share SDK can finish a share that returned through
     * another app.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this.asContext()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back_white:
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;
            case R.id.iv_bm_share:
                showShareDialog();
                break;
            default:
                break;
            case R.id.iv_comment:
                intent = new Intent(this, ChangShaCommentHotNewActivity.class);
                intent.putExtra("itemId", newsId);
                // Before the detail has loaded, only the id and type extras are sent. The news
                // title is passed as both of the first two bundle arguments.
                if (newsItem != null) {
                    intent.putExtra("newsUrl", newsItem.getDocumentNewsUrl());
                    intent.putExtras(ChangShaSimpleCommentDialog.CommentAssistBean.
                            exchangeBundle(newsItem.getDocumentNewsTitle(), newsItem.getDocumentNewsTitle()
                                    , newsItem.getDocumentNewsUrl(), FSMediaStatisticHelper.CONTENT_TYPE.GALLERY.value()));
                }
                intent.putExtra("type", contentType);
                startActivity(intent);
                break;
            case R.id.iv_collect:
                //收藏
                if (preferences.getBoolean("isLogin", false)) {
                    if (!bottomToolBar.isCollected()) {
                        collectNews();
                    } else {
                        cancelCollect();
                    }
                } else {
                    ToastUtils2.showCenterToast(this,
                            getString(R.string.string_please_login));
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.et_comment:
                showCommentDialog();
                break;
            case R.id.tv_name:
                //进入作者主页
                if (preferences.getBoolean("isLogin", false)) {
                    Intent mIntent = new Intent(this, AttentionInformationActivity.class);
                    // The author page receives the source host id under the "newUserId" key.
                    mIntent.putExtra("newUserId", newsItem.getSourceHostId());
                    startActivity(mIntent);
                } else {
                    ToastUtils2.showCenterToast(this,
                            getString(R.string.string_please_login));
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.tv_attention:
                if (preferences.getBoolean("isLogin", false)) {
                    // A subscribed-source value above zero counts as following, so a tap
                    // unfollows; zero means follow.
                    if (newsItem.getHasSubscribedSourceHost() > 0) {
                        unfollowSource();
                    } else {
                        followSource();
                    }
                } else {
                    ToastUtils2.showCenterToast(this,
                            getString(R.string.string_please_login));
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.tv_send:
                if (preferences.getBoolean("isLogin", false)) {
                    // The text is sent only while the dialog is visible. Empty text shows a toast
                    // and leaves the dialog open; otherwise the dialog closes before the request
                    // starts.
                    if (commentDialog != null && commentDialog.isShowing()) {
                        if (TextUtils.isEmpty(commentEdit.getText().toString())) {
                            ToastUtils2.showShortToastText(this,
                                    getString(R.string.string_please_input_your_comment));
                        } else {
                            commentDialog.dismiss();
                            submitComment(commentEdit.getText().toString());
                        }
                    }
                } else {
                    ToastUtils2.showCenterToast(this,
                            getString(R.string.string_please_login));
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.iv_get_photo:
                intent = new Intent(this, ShowWebImageActivity.class);
                // Opens the first attached image at full size.
                intent.putExtra("image",
                        imagePaths.get(0));
                startActivity(intent);
                break;
            case R.id.iv_delete:
                // Removes the attachment and hides both its preview icon and its delete icon.
                imagePaths.clear();
                deleteView.setVisibility(View.GONE);
                getPhotoView.setVisibility(View.GONE);
                break;
            case R.id.iv_top_share:
                showShareDialog();
                break;
        }

    }

    /**
     * Creates the share popup once and keeps it. Each call anchors it to contentLayout with the
     * current newsItem, which may still be null before loading.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new NewsSharePopup(asContext());
        }
        shareDialog.showForNews(contentLayout, newsItem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_atlas);
        disposables = new CompositeDisposable();
        apiService = ApiClient.getApiService(getApplicationContext());
        // A VIEW intent carries a deep link, parsed here with the scheme prefix. The inherited
        // toMainOnFinish flag is set to true for it and to false for an ordinary launch.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            newsId = PushHelper.parseDeepLink(this, "fsn://fsnewsatlas?").getNewsId();
            toMainOnFinish = true;
        } else {
            newsId = getIntent().getStringExtra("id");
            toMainOnFinish = false;
        }

        FsLog.logLong("========id:" + newsId);
        titleView = (TextView) findViewById(R.id.tv_title_name);
        titleView.setText("图片新闻");
        initViews();
        // The loading indicator goes up before the request; both onNext and onError dismiss it.
        showLoading();
        loadNews(newsId);
    }

    private void initViews() {
        // Looks up the views and wires their listeners; it must run before loadNews delivers data.
        paddingView = findViewById(R.id.v_padding);
        // Pads the top view by the status bar height.
        StatusBarUtils.setStatusBarPadding(asContext(), paddingView);
        pageViewsLayout = (PageViewsLayout) findViewById(R.id.pvl);
        firstPageView = (TextView) findViewById(R.id.tv_first);
        endPageView = (TextView) findViewById(R.id.tv_end);
        nameView = (TextView) findViewById(R.id.tv_name);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_time);
        backView = (ImageView) findViewById(R.id.iv_back_white);
        headImage = (CircleImageView) findViewById(R.id.iv_head_img);
        topShareView = (ImageView) findViewById(R.id.iv_top_share);
        topShareView.setVisibility(View.VISIBLE);
        photoPager = (HackyViewPager) findViewById(R.id.photo_vp);

        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        attentionView = (TextView) findViewById(R.id.tv_attention);
        contentView = (TextView) findViewById(R.id.tv_content);
        bottomToolBar = (BottomToolBar) findViewById(R.id.btb);
        bottomToolBar.setLikeEnable(true);
        bottomToolBar.setBottomToolBarListener(new BottomToolBar.BottomToolBarListener() {
            @Override
            public void onCommentClick() {
                showCommentDialog();
            }

            @Override
            public void onLikeClick() {
                // Liking needs a login. This path opens the login screen by class name through
                // ActivityNavigator, without a toast.
                if (preferences.getBoolean("isLogin", false)) {
                    likeNews();
                } else {
                    ActivityNavigator.startActivity(asContext(), "com.mivefen.main_activity.LoginActivity");
                }
            }

            @Override
            public void onCollectClick() {
                if (preferences.getBoolean("isLogin", false)) {
                    if (!bottomToolBar.isCollected()) {
                        collectNews();
                    } else {
                        cancelCollect();
                    }
                } else {
                    ToastUtils2.showCenterToastRes(asContext(),
                            R.string.string_please_login);
                    Intent intent = new Intent(asContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onGiftClick() {
                showShareDialog();
            }

            @Override
            public void onShareClick() {
                Intent intent = new Intent(asContext(), ChangShaCommentHotNewActivity.class);
                // The comment screen here gets the id from the loaded item, and from newsId until
                // the item has loaded, so the two entry points can pass different ids if they differ.
                intent.putExtra("itemId", newsItem != null ? newsItem.getDocumentNewsId() : newsId);
                if (newsItem != null) {
                    intent.putExtra("newsUrl", newsItem.getDocumentNewsUrl());
                    intent.putExtras(ChangShaSimpleCommentDialog.CommentAssistBean.
                            exchangeBundle(newsItem.getDocumentNewsTitle(), newsItem.getDocumentNewsTitle()
                                    , newsItem.getDocumentNewsUrl(), FSMediaStatisticHelper.CONTENT_TYPE.GALLERY.value()));
                }
                intent.putExtra("type", contentType);
                startActivity(intent);
            }
        });

        attentionView.setOnClickListener(this);
        backView.setOnClickListener(this);
        // moreIcon comes from SearchBarActivity; its clicks also go to onClick.
        moreIcon.setOnClickListener(this);
        topShareView.setOnClickListener(this);
        // This LoadingDialog is the one onResume closes through SocializeUtils.safeCloseDialog.
        progressDialog = new LoadingDialog(
                ChangShaHomeAtlasActivity.this,
                R.style.NewCustomDialog);

        indicator = (SimpleIndicator) findViewById(R.id.si);
    }

    private void loadNews(String id) {
        // Fetches the detail on Schedulers.io and delivers it on the main thread, where every view
        // update below takes place.
        NewsApiClient.getApiService(asContext())
            .getNewsDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<ChangShaCommonItemResultBean<ChangShaNewsItem>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    // Adding the subscription to the composite lets onDestroy cancel a response
                    // that has not arrived yet.
                    disposables.add(d);
                }

                @Override
                public void onNext(@NonNull ChangShaCommonItemResultBean<ChangShaNewsItem> result) {
                    dismissLoading();

                    // A null body still dismisses the loading dialog, but nothing is filled in and
                    // newsItem keeps its previous value.
                    if (result == null || result.getData() == null) return;

                    ChangShaHomeAtlasActivity.this.newsItem = result.getData();
                    ChangShaNewsItem data = ChangShaHomeAtlasActivity.this.newsItem;

                    // Reports the page view with the gallery content type and the id that was
                    // requested.
                    FSMediaStatisticHelper.trackInfoPageWithContent(
                            ChangShaHomeAtlasActivity.this.asContext(),
                            id,
                            data.getDocumentNewsTitle(),
                            FSMediaStatisticHelper.CONTENT_TYPE.GALLERY.value(),
                            data.getDocumentNewsUrl()
                    );
                    ChangShaNewsReadHelper.readNews(
                            ChangShaHomeAtlasActivity.this.asContext(),
                            data.exchangeNewsReadNewsParams(1)
                    );
                    // Resets the inherited startTime on each successful load, so it counts from
                    // when the content appeared.
                    ChangShaHomeAtlasActivity.this.startTime = System.currentTimeMillis();

                    List<ChangShaNewsImageItemBean> pics = data.getDocumentNewsPicList();
                    // Clearing before addAll makes a refresh replace the pages instead of adding
                    // to them.
                    ChangShaHomeAtlasActivity.this.imageItems.clear();
                    ChangShaHomeAtlasActivity.this.imageItems.addAll(pics);
                    // The counter starts on page one. For example, 5 images gives "1" and "/5".
                    ChangShaHomeAtlasActivity.this.endPageView.setText("/" + imageItems.size());
                    ChangShaHomeAtlasActivity.this.firstPageView.setText("1");

                    titleTextView.setText(data.getDocumentNewsTitle());
                    pageViewsLayout.setData(data.getHit());

                    // The follow button is updated first. updateSourceVisibility then sets
                    // attentionView to GONE when the source is hidden, overriding the follow
                    // setting.
                    updateFollowAndSource(data);

                    nameView.setText(data.getSourceName());
                    bottomToolBar.setCollect(data.getHasFavorite() > 0);
                    bottomToolBar.setLike(data.getHasAgree() > 0);
                    contentView.setText(data.getDocumentNewsIntro());

                    // Formats the date as relative or absolute, as TimeFormatter2 decides.
                    String time = TimeFormatter2.formatRelativeOrDate(data.getShowFullDate());
                    timeView.setText(time);

                    com.mivefen.base.common.ImageLoader2.
                            load(ChangShaHomeAtlasActivity.this.asContext(), data.getSourceHostLogoUploadFilePath())
                            .apply(RequestOptions.circleCropTransform())
                            .into(headImage);

                    // The pager is built last, after imageItems is filled, because the adapter
                    // reads its count and images from that list.
                    setupPhotoPager();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    dismissLoading();
                    // On failure only a toast is shown; the header and pager keep whatever they
                    // showed before.
                    ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.erroe_data));
                }

                @Override
                public void onComplete() {

                }
            });
    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        // Toggles the soft keyboard after 200 ms. The delay gives the dialog time to appear and
        // the edit text time to take focus. The TimerTask runs on the Timer's own thread, not the
        // main thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        disposables.clear();
    }

    private void updateFollowAndSource(ChangShaNewsItem data) {
        updateFollowButton(data);
        updateSourceVisibility(data);
    }

    /**
     * When the button is hidden, INVISIBLE keeps its space in the layout. When shown, the
     * subscribed-source value chooses the followed or follow text.
     */
    private void updateFollowButton(ChangShaNewsItem data) {
        boolean isShowFollow = data.isShowMediaFollowButton();
        if (isShowFollow) {
            attentionView.setVisibility(View.VISIBLE);
            if (data.getHasSubscribedSourceHost() > 0)
                attentionView.setText(getString(R.string.text_is_follow));
            else
                attentionView.setText(getString(R.string.text_follow));
        } else {
            attentionView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A source-visibility value above zero shows the avatar and the attention button and makes the
     * name clickable; otherwise both are removed from the layout and name taps stop.
     */
    private void updateSourceVisibility(ChangShaNewsItem data) {
        String source = data.getSourceName();
        if (data.getIsShowSource() > 0) {
            headImage.setVisibility(View.VISIBLE);
            attentionView.setVisibility(View.VISIBLE);
            nameView.setClickable(true);
        } else {
            headImage.setVisibility(View.GONE);
            attentionView.setVisibility(View.GONE);
            nameView.setClickable(false);
        }
    }

    /**
     * 设置数据
     */
    private void setupPhotoPager() {
        // Each load installs a new adapter and listener, and the pager starts at page zero.
        photoPager.setAdapter(new PhotoPagerAdapter());
        photoPager.setOnPageChangeListener(new PageChangeListener());
        photoPager.setCurrentItem(0);
        // Keeps every page alive around the current one. For example, 5 images gives a limit of 6.
        photoPager.setOffscreenPageLimit(imageItems.size() + 1);
        indicator.bindViewPager(photoPager);
        indicator.setData(imageItems.size(), 0);
    }

    /**
     * 滑动监听
     *
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The counter is 1-based; selecting position 2 shows "3".
            firstPageView.setText(position + 1 + "");
            pageChanged = true;
            // The caption block is hidden only when the position equals imageItems.size(); every
            // other position shows it.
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
     * 适配器
     *
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        /**
         * Removes the page view that instantiateItem added, because the object handed back is that
         * view.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // One page per image, so positions run from 0 to imageItems.size() - 1.
            return imageItems.size();
        }

        @SuppressLint("InflateParams")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates without a parent, which is why the lint warning is suppressed. The view is
            // added to the container by hand below.
            View v = getLayoutInflater().inflate(
                    R.layout.item_photo_viewpager, null);
            final PhotoView photoView = (PhotoView) v.findViewById(R.id.picture_iv_item);
            // Loads the image's upload path into a zoomable PhotoView.
            ImageLoader2.load(asContext(),
                            imageItems.get(position).getUploadFilePath())
                    .into(photoView);
            container.addView(v);
            return v;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity check is enough.
            return view == object;
        }}

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // offsetY is measured from the ACTION_DOWN point; a negative value means the
                // finger has moved up.
                int offsetY = (int) ev.getY() - touchStartY;
                if (scrollEnabled) {
                    if (offsetY < 0) {
                        // The upward drag is clamped at maxScroll. For example, scrollOffset 0,
                        // maxScroll 100 and offsetY -150 gives 150 > 100, so the scroll stops at
                        // 100. A result of exactly 100 matches neither branch, so nothing moves.
                        if (scrollOffset - offsetY > maxScroll) {
                            ((View) contentLayout.getParent())
                                    .scrollTo(0, maxScroll);
                            scrollOffset = maxScroll;
                        } else if (scrollOffset - offsetY < maxScroll) {
                            ((View) contentLayout.getParent())
                                    .scrollTo(0, scrollOffset - offsetY);
                            scrollOffset -= offsetY;
                        }
                    } else {
                        // Downward drags use a floor of maxScroll * 3 + 70 - scrollBase. Above the
                        // floor the scroll follows the finger; below it, the scroll is pinned to
                        // the floor. A result exactly on the floor changes nothing.
                        if (scrollOffset - offsetY > maxScroll * 3 + 70
                                - scrollBase) {
                            ((View) contentLayout.getParent())
                                    .scrollTo(
                                            0,
                                            scrollOffset
                                                    - offsetY);
                            scrollOffset -= offsetY;
                        } else if (scrollOffset - offsetY < maxScroll * 3 + 70
                                - scrollBase) {
                            ((View) contentLayout.getParent())
                                    .scrollTo(0, maxScroll * 3 + 70
                                            - scrollBase);
                            scrollOffset = maxScroll * 3 + 70
                                    - scrollBase;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // Returning true consumes every event, including ACTION_UP and unknown actions.
        return true;
    }

    /**
     * 显示评论框
     */
    private void showCommentDialog() {
        // The dialog gets this activity as its click listener, so taps on tv_send, iv_get_photo
        // and iv_delete reach onClick.
        if (commentDialog == null) {
            DialogFactory dialogFactory = new DialogFactory();
            commentDialog = dialogFactory.createImageDialog(this, "", this);
        }
        // The child views are looked up again on every show so the fields point at this dialog's
        // widgets before focus and the watcher are applied.
        commentEdit = (EditText) commentDialog.findViewById(R.id.et_content);
        sendView = (TextView) commentDialog.findViewById(R.id.tv_send);
        getPhotoView = (ImageView) commentDialog.findViewById(R.id.iv_get_photo);
        deleteView = (ImageView) commentDialog.findViewById(R.id.iv_delete);
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        commentDialog.show();
        showKeyboard();
        // Each call attaches another CommentTextWatcher to the same edit text.
        addSearchWatcher();

    }

    /**
     * 添加输入监听
     */
    private void addSearchWatcher() {
        CommentTextWatcher commentTextWatcher = new CommentTextWatcher();
        commentEdit.addTextChangedListener(commentTextWatcher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SocializeUtils.safeCloseDialog(this.progressDialog);
        if (commentDialog != null && commentDialog.isShowing()) {
            commentEdit.setFocusable(true);
            commentEdit.setFocusableInTouchMode(true);
            commentEdit.requestFocus();
            showKeyboard();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        FSMediaStatisticHelper.trackInfoPage();
    }

    /**
     * 输入监听
     *
     */
    class CommentTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Marks the send button selected whenever the box holds at least one character, and
            // unselected when it is empty.
            boolean isEnable = commentEdit.getText().length() > 0;
            if (isEnable) {
                sendView.setSelected(true);
            } else {
                sendView.setSelected(false);
            }

        }
    }

    /**
     * 点赞
     */
    private void likeNews() {
        // Does nothing before the detail has loaded. On success it only marks the like as on; no
        // unlike request is made here.
        if (newsItem == null) {
            return;
        }
        showProgress();
        InteractionApiHelper.sendOperatorTypeOne(
                asContext(),
                newsItem.getDocumentNewsId(),
                new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                    @Override
                    public void onSuccess(
                            ChangShaUserNormalOperatorResultBean result) {
                        dismissProgress();
                        // A null success body is ignored: the like is not shown and no points or
                        // tracking are sent.
                        if (result == null) {
                            return;
                        }
                        // Reports member-points task code 2 against the document news id before
                        // the UI update.
                        PointTaskManager.getInstance().doMemberPoint(
                                asContext(),
                                2,
                                new TaskSubmitInfo(newsItem.getDocumentNewsId())
                        );
                        bottomToolBar.setLike(true);
                        FSMediaStatisticHelper.trackThumbUpClick(
                                asContext(),
                                newsItem.getDocumentNewsId(),
                                newsItem.getDocumentNewsTitle(),
                                FSMediaStatisticHelper.CONTENT_TYPE.GALLERY.value()
                                );
                    }

                    @Override
                    public void onFailure(
                            ChangShaUserNormalOperatorResultBean result) {
                        dismissProgress();
                    }
                });

    }

    /**
     * Runs on the main thread; only successful refresh messages cause a reload with the same
     * newsId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage msg) {
        if (msg.getType() == EventMessage.TYPE_REFRESH && msg.isSuccess()) {
            dismissProgress();
            loadNews(newsId);
        }
    }

    /**
     * 收藏新闻
     */
    private void collectNews() {
        // Favourites newsId. On success the toolbar, the cached item's favourite flag and count
        // (for example 4 to 5) and the share popup state are updated together, then the popup
        // closes.
        showProgress();
        InteractionApiHelper.querySiteOperatorTypeTwo(
                asContext(),
                newsId,
                new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                    @Override
                    public void onSuccess(
                            ChangShaUserNormalOperatorResultBean result) {
                        dismissProgress();
                        if (result == null) {
                            return;
                        }
                        bottomToolBar.setCollect(true);
                        if (newsItem != null) {
                            newsItem.setHasFavorite(1);
                            newsItem.setFavoriteCount(newsItem.getFavoriteCount() + 1);
                        }
                        if (shareDialog != null) {
                            shareDialog.setFavoriteState(true);
                            shareDialog.dismiss();
                        }
                        // Points task code 3 is reported with newsId, while tracking uses the
                        // content type derived from the item's detail show type.
                        PointTaskManager.getInstance().doMemberPoint(
                                asContext(),
                                3,
                                new TaskSubmitInfo(newsId)
                        );
                        if (newsItem != null) {
                            FSMediaStatisticHelper.trackCollectionClick(
                                    asContext(),
                                    newsItem.getDocumentNewsId(),
                                    newsItem.getDocumentNewsTitle(),
                                    FSMediaStatisticHelper.resolveContentTypeFromInt(newsItem.getClientDetailShowType())
                            );
                        }
                    }

                    @Override
                    public void onFailure(
                            ChangShaUserNormalOperatorResultBean result) {
                        dismissProgress();
                    }
                });

    }

    /**
     * 取消收藏
     */
    private void cancelCollect() {
        // Reverses collectNews. On success the favourite flag goes to 0 and the count drops by
        // one, for example 5 to 4, and the share popup is updated and closed.
        showProgress();
        InteractionApiHelper.queryOperatorTypeTwo(
                asContext(),
                newsId,
                new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                    @Override
                    public void onSuccess(
                            ChangShaUserNormalOperatorResultBean result) {
                        dismissProgress();
                        if (result == null) {
                            return;
                        }
                        bottomToolBar.setCollect(false);
                        newsItem.setHasFavorite(0);
                        newsItem.setFavoriteCount(newsItem.getFavoriteCount() - 1);
                        if (shareDialog != null) {
                            shareDialog.setFavoriteState(false);
                            shareDialog.dismiss();
                        }
                        FSMediaStatisticHelper.trackCancelCollectionClick(
                                asContext(),
                                newsItem.getDocumentNewsId(),
                                newsItem.getDocumentNewsTitle(),
                                FSMediaStatisticHelper.resolveContentTypeFromInt(newsItem.getClientDetailShowType())
                        );
                    }

                    @Override
                    public void onFailure(
                            ChangShaUserNormalOperatorResultBean result) {
                        dismissProgress();
                    }
                });

    }

    /**
     * 关注传媒号
     */
    private void followSource() {
        // Follows the source host. onSuccess does not look at the result: it switches the text to
        // followed, stores 1 in the cached flag that onClick reads next time, reports points task
        // 6 and posts an event.
        showProgress();
        InteractionApiHelper.fetchSourceHostOperator(
                asContext(),
                newsItem.getSourceHostId(),
                new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                    @Override
                    public void onSuccess(
                            ChangShaUserNormalOperatorResultBean result) {
                        dismissProgress();
                        attentionView.setText(getString(R.string.text_is_follow));
                        newsItem.setHasSubscribedSourceHost(1);
                        PointTaskManager.getInstance().doMemberPoint(
                                asContext(),
                                6,
                                new TaskSubmitInfo(newsItem.getSourceHostId())
                        );
                        EventPoster.postEvent();
                    }

                    @Override
                    public void onFailure(
                            ChangShaUserNormalOperatorResultBean result) {
                        dismissProgress();
                    }
                });

    }

    /**
     * 取消关注
     */
    private void unfollowSource() {
        // Unfollows the source host and resets the cached flag to 0, so the next tap follows
        // again. An event is posted; no points are reported.
        showProgress();
        InteractionApiHelper.queryOperatorBySourceHost(
                asContext(),
                newsItem.getSourceHostId(),
                new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                    @Override
                    public void onSuccess(
                            ChangShaUserNormalOperatorResultBean result) {
                        dismissProgress();
                        attentionView.setText(getString(R.string.text_follow));
                        newsItem.setHasSubscribedSourceHost(0);
                        EventPoster.postEvent();
                    }

                    @Override
                    public void onFailure(
                            ChangShaUserNormalOperatorResultBean result) {
                        dismissProgress();
                    }
                });
    }

    /**
     * 提交评论
     */
    private void submitComment(String comment) {
        // Posts the comment against newsId, with an empty string as the fourth argument. A null
        // success body leaves the text in the box and shows no toast.
        showProgress();
        InteractionApiHelper.postCommentReply(
                asContext(),
                comment, newsId, "",
                new ResultCallback<ChangShaNewsCommentItem>() {
                    @Override
                    public void onSuccess(ChangShaNewsCommentItem result) {
                        dismissProgress();
                        if (result == null) {
                            return;
                        }
                        // Points task 1 and comment tracking are sent only when the detail is
                        // loaded; the toast and clearing the text happen either way.
                        if (newsItem != null) {
                            PointTaskManager.getInstance().doMemberPoint(
                                    asContext(),
                                    1,
                                    new TaskSubmitInfo(newsItem.getDocumentNewsId())
                            );
                            FSMediaStatisticHelper.trackCommentClick(
                                    asContext(),
                                    newsId,
                                    newsItem.getDocumentNewsTitle(),
                                    FSMediaStatisticHelper.CONTENT_TYPE.GALLERY.value(),
                                    comment
                                    );
                        }
                        ToastUtils2.showCenterToastRes(asContext(),
                                R.string.string_comment_success);
                        commentEdit.setText("");
                        // Posts a sticky event with the document id, or newsId if nothing has
                        // loaded, together with this activity's hash code as a second string.
                        EventPoster.postStickyEvent(
                                newsItem != null ? newsItem.getDocumentNewsId() : newsId,
                                String.valueOf(ChangShaHomeAtlasActivity.this.hashCode()));
                    }

                    @Override
                    public void onFailure(ChangShaNewsCommentItem result) {
                        dismissProgress();
                    }
                });

    }
}
