/*
 * Shows a topic landing screen. onCreate resolves a frequency id from a view intent or an extra
 * and builds the views. loadSubject then posts that id as JSON and, on a positive result, fills
 * the cover video, column list, tab strip, tag panel and lead text. The RecyclerView of columns,
 * the MagicIndicator tab strip and the TagViewLayout share the same column indexes, so picking a
 * tab or tag scrolls the list, and scrolling the list moves the tab selection. The collapsing
 * AppBarLayout shows the sticky tab strip according to floatNavEnabled, which applyTheme sets.
 * Playback goes through a PlayerManager player keyed by this context's hashCode, and the activity
 * listens to it to toggle the cover and play button.
 */
package com.mivefen.bm_home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.mivefen.R;
import com.mivefen.base.ProgressActivity;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.helper.ShenCeStatistics;
import com.mivefen.base.model.ColumnItem;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.SubjectInfo;
import com.mivefen.base.model.databean.innerbean.NewsExtraConfigure;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.NewsStatistics;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.others.LargeTextTitleView;
import com.mivefen.base.widget.tagview.OnTagClickListener;
import com.mivefen.base.widget.tagview.Tag;
import com.mivefen.base.widget.tagview.TagViewLayout;
import com.mivefen.bm_home.adapter.ColumnAdapter;
import com.mivefen.player.PlayerManager;
import com.mivefen.player.widget.VideoPlayerController;
import com.mivefen.push.PushHelper;
import com.mivefen.share.ShareDetailPopup;
import com.umeng.socialize.UMShareAPI;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import listener.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题落地页
 */

public class SubjectHomeActivity extends ProgressActivity implements VideoPlayerController.PlayerListener {
    // 标记落地页是否支持浮动导航
    private boolean floatNavEnabled = false;

    /**
     * Builds a JSON body holding only frequencyId and requests the topic on an IO thread, with
     * results delivered on the main thread. A JSONException from put is only printed, so the
     * request then goes out with an empty object.
     */
    private void loadSubject() {
        JSONObject object = new JSONObject();
        try {
            object.put("frequencyId", frequencyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        ApiClient.getService(getApplicationContext())
                .getThemeList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<SubjectInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<SubjectInfo> subjectInfoFSNewsResultBaseBean) {
                        // Progress is dismissed on every delivered response before any check, so a
                        // null body, null data or a zero result leaves the screen empty but no
                        // longer spinning.
                        dismissProgress();
                        if (subjectInfoFSNewsResultBaseBean != null) {
                            if (subjectInfoFSNewsResultBaseBean.getData() != null) {
                                // subjectInfo is stored as soon as data exists, even when the
                                // result is not positive, so share and onStop can still use it.
                                subjectInfo = subjectInfoFSNewsResultBaseBean.getData();
                                // A positive result renders the page, a negative one shows the
                                // server message as a centered toast, and zero does nothing
                                // further.
                                if (subjectInfoFSNewsResultBaseBean.getResult() > 0) {
                                    currentNews = subjectInfo.exchangeNewsItemBean();
                                    //上报稿件阅读量
                                    NewsStatistics.recordReadWithTask(asContext(), currentNews.exchangeNewsReadNewsParams());
                                    // 神策的打点
                                    ShenCeStatistics.trackPageView(currentNews.exchangeShenCeBean());
                                    // startTime marks when the page appeared with data; onStop
                                    // passes it along with the page-leave event.
                                    startTime = System.currentTimeMillis();

                                    // setupVideo relies on the player that onCreate created under
                                    // this context's hash code.
                                    setupVideo();

                                    setupNavigator(subjectInfo.getSpecialList());

                                    // getTheme may be null here, as in setupVideo and applyTheme.
                                    NewsItemBean theme = subjectInfo.getTheme();
                                    if (theme != null) {
                                        ImageLoader2.load(asContext(), theme.getCoverImage()).apply(coverOptions).into(topButton);
                                    }

                                    // The first argument is true only when the theme carries an
                                    // extra configuration whose specialHideItemTitle is positive;
                                    // a null anywhere along the way gives false.
                                    adapter.setColumns(
                                            theme != null && theme.getNewsExtraConfigure() != null
                                                    && theme.getNewsExtraConfigure().getSpecialHideItemTitle() > 0,
                                            subjectInfo.getSpecialList()
                                    );

                                    if (theme != null) {
                                        titleView.setText(theme.getName());
                                    }
                                    // applyTheme runs last because it sets floatNavEnabled, which
                                    // the app bar offset listener reads on its next callback.
                                    applyTheme(subjectInfo);

                                } else if (subjectInfoFSNewsResultBaseBean.getResult() < 0) {
                                    ToastUtils2.showCenterToast(asContext(), subjectInfoFSNewsResultBaseBean.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures only log the error and stop the progress
                        // indicator; nothing is retried and subjectInfo stays null.
                        FsLog.logLong("onError: " + e.toString());
                        dismissProgress();
                    }

                    @Override
                    public void onComplete(
                    ) {

                    }
                });
    }

    /**
     * Hides the lead block and both tag containers; initViews calls it at startup, and applyTheme
     * calls it when the theme or its configuration is missing.
     */
    private void hideSpecialViews() {
        leadLayout.setVisibility(View.GONE);
        tagView.setVisibility(View.GONE);
        tagParent.setVisibility(View.GONE);
    }

    /**
     * Renders the same lead as applyTheme but is driven by an explicit flag: only values 1 and 2
     * show the text, and any other value hides it.
     */
    private void showLeadText(int specialLead, String lead) {
        if (specialLead == 1 || specialLead == 2) {
            // The three-character prefix is painted with color 0, which is fully transparent, so
            // it takes up width and reads as a first-line indent; the span from index 0 to 3
            // covers exactly that prefix.
            SpannableStringBuilder ssb = new SpannableStringBuilder("缩进缩" + lead);
            ssb.setSpan(new ForegroundColorSpan(0), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            leadLayout.setVisibility(View.VISIBLE);
            leadTextView.setText(ssb);
        } else {
            leadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the theme's extra configuration to the header: lead text, tag panel and floating
     * navigation. A null subject leaves every view untouched. A missing theme or configuration
     * hides the lead and tag views and leaves floatNavEnabled at its previous value.
     */
    private void applyTheme(SubjectInfo subjectInfo) {
        if (subjectInfo == null) {
            return;
        }
        NewsItemBean theme = subjectInfo.getTheme();
        if (theme == null) {
            hideSpecialViews();
            return;
        }
        NewsExtraConfigure newsExtraConfigure = theme.getNewsExtraConfigure();
        if (newsExtraConfigure == null) {
            hideSpecialViews();
            return;
        }

        // ==================== 3️⃣ 导语 ====================
        if (newsExtraConfigure.getSpecialLead() > 0) {
            SpannableStringBuilder ssb = new SpannableStringBuilder("缩进缩" + theme.getAbstractText());
            ssb.setSpan(new ForegroundColorSpan(0), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            leadLayout.setVisibility(View.VISIBLE);
            leadTextView.setText(ssb);
        } else {
            leadLayout.setVisibility(View.GONE);
        }

        // ==================== 4️⃣ 标签 ====================
        List<ColumnItem> specialList = subjectInfo.getSpecialList();
        // Tags appear only when the flag is positive and there is at least one column. One tag per
        // column is appended in list order without clearing, so tag position i matches adapter
        // position i and navigator index i.
        if (newsExtraConfigure.getSpecialButton() > 0 && specialList != null && specialList.size() > 0) {
            tagView.setVisibility(View.VISIBLE);
            tagParent.setVisibility(View.VISIBLE);

            for (int i = 0; i < specialList.size(); i++) {
                tagView.addTag(new Tag(specialList.get(i).getName()));
            }
            tagView.setOnTagClickListener(new OnTagClickListener() {
                @Override
                public void onTagClick(int position, Tag tag) {
                    // Collapsing the app bar lets the list take the screen. The tab strip and list
                    // then jump without animation to the chosen column, with the column's top at
                    // the list's top.
                    appBarLayout.setExpanded(false);
                    magicIndicatorHelper.handlePageSelected(position);
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            });
        } else {
            tagView.setVisibility(View.GONE);
            tagParent.setVisibility(View.GONE);
        }
        //  ==================== 5️⃣ 浮动导航 ====================
        if (newsExtraConfigure.getSpecialFloatNav() > 0 && specialList != null && specialList.size() > 0) {
            floatNavEnabled = true;
        } else {
            floatNavEnabled = false;
            // 去掉阴影
            appBarLayout.setStateListAnimator(null);
            appBarLayout.setElevation(0);
        }
    }

    /**
     * Variant of the tag setup in applyTheme driven by a flag: values 0 and 2 show one tag per
     * column, and any other value hides the panel. The list must be non-null here because its size
     * is read without a check.
     */
    private void setupTagList(int tagFlag, List<ColumnItem> columnItemList) {
        if (tagFlag == 0 || tagFlag == 2) {
            tagView.setVisibility(View.VISIBLE);
            tagParent.setVisibility(View.VISIBLE);

            for (int i = 0; i < columnItemList.size(); i++) {
                tagView.addTag(new Tag(columnItemList.get(i).getName()));
            }
            tagView.setOnTagClickListener(new OnTagClickListener() {
                @Override
                public void onTagClick(int position, Tag tag) {
                    appBarLayout.setExpanded(false);
                    magicIndicatorHelper.handlePageSelected(position);
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            });
        } else {
            tagView.setVisibility(View.GONE);
            tagParent.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early when there is no theme. With a non-empty video URL it sizes and attaches the
     * shared player's view inside videoContainer, registers this activity as the player listener
     * and reveals the play button. Without a URL the play button stays invisible, as initViews set
     * it.
     */
    private void setupVideo() {
        if (subjectInfo.getTheme() == null) {
            return;
        }
        if (!TextUtils.isEmpty(subjectInfo.getTheme().getVideoUrl())) {
            // 初始化播放器
            PlayerManager.getInstance().getPlayer(asContext().hashCode()).adjustToContainer(videoContainer);

            PlayerManager.getInstance().getPlayer(asContext().hashCode()).setContainer(videoContainer);
            videoContainer.addView(PlayerManager.getInstance().getPlayerView(asContext().hashCode()));
            PlayerManager.getInstance().getPlayer(asContext().hashCode()).setPlayerListener(this);
            playButton.setVisibility(View.VISIBLE);
            playButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // A click first turns on the progress, time and control overlays, then starts
                    // the theme video URL, which is read from subjectInfo at click time.
                    PlayerManager.getInstance().getPlayer(asContext().hashCode()).setProgressVisible(true);
                    PlayerManager.getInstance().getPlayer(asContext().hashCode()).setTimeVisible(true);
                    PlayerManager.getInstance().getPlayer(asContext().hashCode()).setControlsVisible(true);
                    PlayerManager.getInstance().getPlayer(asContext().hashCode()).playUrl(subjectInfo.getTheme().getVideoUrl());
                }
            });
        }
    }

    /**
     * Feeds the column list to the tab strip through an adapter that reads columnList lazily: the
     * count is 0 for null and titles are built on demand. notifyDataSetChanged makes the navigator
     * rebuild its title views and indicator.
     */
    private void setupNavigator(List<ColumnItem> columnList) {
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {


            @Override
            public int getCount() {
                return columnList == null ? 0 : columnList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(asContext().getResources().getColor(R.color.color_light_blue));
                // indicatorLineWidth is converted with ScreenUtils.dp2px using the tab context,
                // and MODE_EXACTLY draws the line at that fixed width rather than at the title's
                // width.
                indicator.setLineWidth(ScreenUtils.dp2px(context, indicatorLineWidth));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                LargeTextTitleView titleView = new LargeTextTitleView(context);
                titleView.setSelectedColor(asContext().getResources().getColor(R.color.color_light_blue));
                titleView.setNormalColor(Color.parseColor("#848e98"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_20));
                titleView.getPaint().setFakeBoldText(false);
                titleView.setText(columnList.get(index).getName());
                // The index is stored as the view's tag so the click handler can read which column
                // the tab stands for. A tap selects that tab and jumps the list to the column
                // without collapsing the app bar, unlike a tag tap.
                titleView.setTag(Integer.valueOf(index));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        magicIndicatorHelper.handlePageSelected(position);
                        layoutManager.scrollToPositionWithOffset(position, 0);
                    }
                });
                return titleView;
            }


        });
        commonNavigator.notifyDataSetChanged();
    }

    private Button backButton;
    private ImageView shareButton;

    private TextView titleView;

    private FrameLayout leadLayout;
    private TextView leadTextView;

    private RelativeLayout videoContainer;
    private FrameLayout mediaContainer;
    private LinearLayout tagParent;
    private TagViewLayout tagView;
    private ImageView playButton;
    private ImageView topButton;

    private Toolbar toolbar;
    private MagicIndicator magicIndicator;

    private CommonNavigator commonNavigator;
    private FragmentContainerHelper magicIndicatorHelper;
    /**
     * Tab indicator line width in dp, converted each time an indicator is built.
     */
    private int indicatorLineWidth = 15;

    private View paddingView;
    private View actionBarView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ColumnAdapter adapter;
    private RequestOptions coverOptions;
    private ShareDetailPopup shareHelper;

    private SubjectInfo subjectInfo;
    private String frequencyId;
    private AppBarLayout appBarLayout;
    private View actionBarLine;

    /**
     * Set only on a positive load result; onProgress hands it to the player so playback is tied to
     * this article.
     */
    private NewsItemBean currentNews;

    /**
     * Binds every view and listener once. It must run after setContentView and before loadSubject,
     * because the load callback writes to these fields. The tag panel and play button start
     * invisible and hideSpecialViews ends the method, so no optional part shows until the response
     * decides.
     */
    private void initViews() {
        paddingView = findViewById(R.id.v_padding);
        StatusBarUtils.setStatusBarPadding(asContext(), paddingView);

        actionBarView = findViewById(R.id.actionbar);
        actionBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the action bar scrolls the list back to its first column.
                scrollToPosition(0);
            }
        });

        recyclerView = findViewById(R.id.rv_subject);
        backButton = findViewById(R.id.btn_return);
        titleView = findViewById(R.id.title_name);
        shareButton = findViewById(R.id.right_button);

        leadLayout = findViewById(R.id.fl_lead);
        leadTextView = findViewById(R.id.tv_lead);

        videoContainer = findViewById(R.id.rl_video);
        mediaContainer = findViewById(R.id.fl_media_container);

        tagParent = findViewById(R.id.ll_tag_parent);
        tagParent.setVisibility(View.INVISIBLE);
        tagView = findViewById(R.id.tv);

        playButton = findViewById(R.id.iv_play);
        playButton.setVisibility(View.INVISIBLE);
        topButton = findViewById(R.id.iv_top);
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        appBarLayout = findViewById(R.id.abl_top);
        actionBarLine = findViewById(R.id.v_actionbar_line);
        // The media area is screen-wide with a 16:9 height. Division happens before
        // multiplication, so a 1080 px wide screen gives 1080 / 16 = 67, times 9 = 603 px, rather
        // than 607.5.
        int imgWidth = ScreenUtils.getScreenWidth(asContext());
        int imgHeight = imgWidth / 16 * 9;
        mediaContainer.getLayoutParams().width = imgWidth;
        mediaContainer.getLayoutParams().height = imgHeight;

        // 初始化头部图片
        coverOptions = new RequestOptions();
        // Cover images are requested at the exact size of the media area, so Glide decodes them to
        // that size.
        coverOptions.override(imgWidth, imgHeight);

        titleView.setText(getString(R.string.title_detail));
        shareButton.setImageResource(R.mipmap.ic_share);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnimation();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        // 用于显示二级标题
        toolbar = findViewById(R.id.tl_title);
        magicIndicator = findViewById(R.id.magic_indicator);

        // The navigator starts empty and gets an adapter only in setupNavigator, after the
        // response arrives.
        commonNavigator = new CommonNavigator(asContext());
        magicIndicator.setNavigator(commonNavigator);

        toolbar.setVisibility(View.GONE);
        magicIndicator.setVisibility(View.GONE);

        // FragmentContainerHelper is used here only to move the indicator's selection by index.
        magicIndicatorHelper = new FragmentContainerHelper(magicIndicator);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the header is expanded and falls to minus the total
                // scroll range when it is collapsed. For example, with a range of 600, an offset
                // of -600 enters this branch. At that point the sticky strip shows only if
                // floatNavEnabled, and any playing video is paused because its container is off
                // screen; otherwise the action bar line shows.
                if (-verticalOffset >= appBarLayout.getTotalScrollRange()) {
                    if (floatNavEnabled) {
                        setIndicatorVisibility(View.VISIBLE, View.GONE);
                    } else {
                        setIndicatorVisibility(View.GONE, View.VISIBLE);
                    }
                    if (PlayerManager.getInstance().getPlayer(asContext().hashCode()) != null &&
                            PlayerManager.getInstance().getPlayer(asContext().hashCode()).isPlaying()) {
                        PlayerManager.getInstance().getPlayer(asContext().hashCode()).pausePlay();
                    }
                } else {
                    setIndicatorVisibility(View.GONE, View.VISIBLE);
                }
            }
        });

        // A vertical linear layout manager is required, because scrollToItem and ScrollListener
        // turn adapter positions into child indexes by subtracting the first visible position.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ColumnAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ScrollListener());
        hideSpecialViews();
    }

    private int targetPosition = 0;       // 目标item
    private boolean pendingScroll = false; // 是否需要二次滚动

    /**
     * Checks the position against the adapter count and shows a toast when it falls outside; an
     * empty adapter therefore rejects 0 too. Stopping any running fling first keeps the visible
     * range that scrollToItem reads stable.
     */
    private void scrollToPosition(int position) {
        if (position < 0 || position >= adapter.getItemCount()) {
            ToastUtils2.showShortToast(asContext(), R.string.string_out_of_area);
            return;
        }
        targetPosition = position;
        recyclerView.stopScroll(); //停止所有滚动
        scrollToItem(position);
    }

    /**
     * Aligns the target item's top with the top of the list, choosing the move according to where
     * the target sits relative to the visible range.
     */
    private void scrollToItem(int position) {
        // firstVisible and lastVisible are the first and last visible adapter positions; getChildAt
        // below indexes children relative to firstVisible, so the two must refer to the same
        // layout pass.
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // Example: with items 3 to 7 visible, target 2 takes the first case, target 5 the second
        // with child index 5 - 3 = 2, and target 9 the third.
        if (position <= firstVisible) {
            // 情况1：目标在可见区域之前，直接滚动
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastVisible) {
            // 情况2：目标在可见区域之内
            View targetView = recyclerView.getChildAt(position - firstVisible);
            int top = targetView.getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            // 情况3：目标在可见区域之后，先跳到目标位置，然后再处理
            recyclerView.smoothScrollToPosition(position);
            pendingScroll = true; // 标记需要二次滚动
        }
    }

    /**
     * Finishes the second step of scrollToItem and keeps the tab selection following the list.
     * Whichever callback first sees pendingScroll clears it, so the correction is attempted only
     * once; if the target is not yet among the attached children, the range check skips it.
     */
    class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                pendingScroll = false;
                int idx = targetPosition - layoutManager.findFirstVisibleItemPosition();
                if (idx >= 0 && idx < recyclerView.getChildCount()) {
                    View child = recyclerView.getChildAt(idx);
                    int top = child.getTop();
                    SubjectHomeActivity.this.recyclerView.smoothScrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 滚动时立即执行二次滚动（不等滚动停止）
            if (pendingScroll) {
                pendingScroll = false;
                int idx = targetPosition - layoutManager.findFirstVisibleItemPosition();
                if (idx >= 0 && idx < recyclerView.getChildCount()) {
                    View child = recyclerView.getChildAt(idx);
                    int top = child.getTop();
                    SubjectHomeActivity.this.recyclerView.smoothScrollBy(0, top);
                }
            }
            // Every scroll event selects the tab of the first visible column, which relies on tab
            // index and adapter position being the same.
            magicIndicatorHelper.handlePageSelected(layoutManager.findFirstVisibleItemPosition());
        }
    }

    /**
     * The tab strip and toolbar always share one visibility, and the action bar divider takes the
     * other value passed in.
     */
    private void setIndicatorVisibility(int stickyVisibility, int actionbarVisibility) {
        magicIndicator.setVisibility(stickyVisibility);
        toolbar.setVisibility(stickyVisibility);
        actionBarLine.setVisibility(actionbarVisibility);
    }

    /**
     * Does nothing before data has loaded. The popup is created on first use, reused afterwards
     * and anchored on the list.
     */
    private void share() {
        if (subjectInfo == null) {
            return;
        }
        if (shareHelper == null) {
            shareHelper = new ShareDetailPopup(asContext());
        }
        shareHelper.showForNews(recyclerView, subjectInfo.exchangeNewsItemBean());
    }

    @Override
    public void onProgress(Bundle bundle) {
        if (currentNews != null) {
            PlayerManager.getInstance().getPlayer(asContext().hashCode()).setNewsItem(currentNews);
        }
        topButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onPlayEnd() {
        topButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWarning() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onNetError() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        PlayerManager.getInstance().createPlayer(this);
        // A view intent means the screen was opened from a link: the id comes from the parsed
        // link's news id and toMainOnFinish is set. Any other launch reads the frequencyId extra,
        // which is null when absent.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            String url = "fsn://fsnewssubject?";
            frequencyId = PushHelper.parseDeepLink(this, url).getNewsId();
            toMainOnFinish = true;
        } else {
            frequencyId = getIntent().getStringExtra("frequencyId");
            toMainOnFinish = false;
        }
        initViews();
        showProgress();
        loadSubject();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base teardown, and the share SDK is released last.
        PlayerManager.getInstance().releasePlayer(this);
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The leave event is sent only when data exists. If the load result was not positive,
        // loadSubject never set startTime.
        if (subjectInfo != null) {
            ShenCeStatistics.trackPageLeave(subjectInfo.exchangeNewsItemBean().exchangeShenCeBean(), startTime);
        }
    }
}
