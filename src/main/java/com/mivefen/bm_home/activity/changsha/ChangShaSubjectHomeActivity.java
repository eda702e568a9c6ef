/*
 * Shows a subject (topic) page: onCreate takes the news id from a deep link or an intent extra,
 * initViews binds the views and listeners, and loadSubjectDetail fetches the detail off the main
 * thread. Back on the main thread it fills the cover image, the optional video player, the column
 * navigator, the list adapter, the lead text and the tags. The app bar's collapse state picks
 * whether the indicator toolbar or the action bar line is shown, and it pauses playback. A scroll
 * listener keeps the indicator on the first visible list row, and tag, title and action bar taps
 * scroll the list to a column. Every player lookup uses asContext().hashCode() as the key; the
 * player is created in onCreate and released in onDestroy.
 */
package com.mivefen.bm_home.activity.changsha;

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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.SafeClickListener;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.mivefen.R;
import com.mivefen.base.ProgressActivity;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.ColumnItem;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.others.LargeTextTitleView;
import com.mivefen.base.widget.tagview.OnTagClickListener;
import com.mivefen.base.widget.tagview.Tag;
import com.mivefen.base.widget.tagview.TagViewLayout;
import com.mivefen.bm_home.adapter.changsha.NewsColumnAdapter;
import com.mivefen.interfacetoolkit.helper.ChangShaNewsReadHelper;
import com.mivefen.interfacetoolkit.model.ChangShaCommonItemResultBean;
import com.mivefen.interfacetoolkit.model.comment.ChangShaReadNewsParams;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.subject.ChangShaSubjectDetailBean;
import com.mivefen.interfacetoolkit.model.subject.ChangShaSubjectDetailColumnBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.interfacetoolkit.share.NewsSharePopup;
import com.mivefen.player.PlayerManager;
import com.mivefen.player.widget.VideoPlayerController;
import com.mivefen.push.PushHelper;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Implements the player listener so that playback progress hides the cover image and play icon,
 * and the end of playback shows them again.
 */
public class ChangShaSubjectHomeActivity extends ProgressActivity implements VideoPlayerController.PlayerListener {
    /**
     * Width of the indicator line in dp; getIndicator converts it to pixels with
     * ScreenUtils.dp2px.
     */
    private int lineWidthDp = 15;

    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private MagicIndicator magicIndicator;
    /**
     * Drives the indicator's selection. Tag clicks, title clicks and onScrolled all pass it list
     * positions, so column index i and list row i must refer to the same column.
     */
    private FragmentContainerHelper magicIndicatorHelper;
    private CommonNavigator commonNavigator;
    /**
     * Shared by the scroll helpers and ScrollListener to read the visible range and jump to rows.
     */
    private LinearLayoutManager layoutManager;

    private FrameLayout leadLayout;
    private TextView leadTextView;

    private TagViewLayout tagView;
    private LinearLayout tagParent;

    private View actionbarLine;

    private RelativeLayout videoContainer;
    private ImageView playIcon;
    private ImageView topImage;

    private FrameLayout mediaContainer;

    private RecyclerView subjectRecycler;

    private RequestOptions imageOptions;
    private ImageView rightButton;
    private Button returnButton;
    private TextView titleView;

    private NewsSharePopup shareHelper;

    /**
     * Null until a load succeeds; setupVideoPlayer and showShareDialog check it before use.
     */
    private ChangShaSubjectDetailBean subjectDetail;
    /**
     * Built from subjectDetail; used for statistics, sharing and the player.
     */
    private ChangShaNewsItem newsItem;

    private NewsColumnAdapter subjectAdapter;

    /**
     * Taken from the deep link or the "frequencyId" extra in onCreate; sent to the detail API and
     * the read record.
     */
    private String newsId;

    /**
     * Written by applySubjectDetail and read by the app bar offset listener when the header is
     * fully collapsed.
     */
    private boolean hasSubItems = false;

    /**
     * Runs the request on the io scheduler and handles the result on the main thread, because
     * every callback below touches views.
     */
    private void loadSubjectDetail() {
        NewsApiClient.getApiService(asContext()).getSubjectDetail(newsId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ChangShaCommonItemResultBean<ChangShaSubjectDetailBean>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ChangShaCommonItemResultBean<ChangShaSubjectDetailBean> changShaCommonItemResultBean) {
                // Progress is dismissed on any result. When data is missing, the page keeps the
                // hidden state that initViews set up.
                dismissProgress();
                if (changShaCommonItemResultBean != null && changShaCommonItemResultBean.getData() != null) {
                    subjectDetail = changShaCommonItemResultBean.getData();
                    // Built before the statistics call because that call reads the news title from
                    // it.
                    newsItem = subjectDetail.exchangeNewsItemBean();
                    FSMediaStatisticHelper.trackThemePageView(asContext(), subjectDetail.getColumnId(), newsItem.getDocumentNewsTitle());
                    ChangShaReadNewsParams changShaReadNewsParams = new ChangShaReadNewsParams();
                    changShaReadNewsParams.setNewsId(newsId);
                    changShaReadNewsParams.setType(10);
                    ChangShaNewsReadHelper.readNews(asContext(), changShaReadNewsParams);

                    // setupVideoPlayer reads the subjectDetail field, so the field must be
                    // assigned above first, or the method returns early.
                    setupVideoPlayer();
                    // The navigator and the adapter get the same column list, so indicator index
                    // and list position line up.
                    setupColumnNavigator(subjectDetail.getColumnItem());

                    ImageLoader2.load(asContext(), subjectDetail.getTitlePic1UploadFilePath()).apply(imageOptions).into(topImage);
                    // Column titles show only for a positive number: "1" gives true, "0" gives
                    // false, and a non-numeric value throws, is caught and leaves false. Null or
                    // empty is skipped by isEmpty.
                    boolean isShowColumnTitle = false;
                    if (!TextUtils.isEmpty(subjectDetail.getOnlyOneColumnItemIsShowItemTitle())) {
                        try {
                            int flag = Integer.parseInt(subjectDetail.getOnlyOneColumnItemIsShowItemTitle());
                            if (flag > 0) {
                                isShowColumnTitle = true;
                            }
                        } catch (Exception e) {
                        }
                    }
                    subjectAdapter.setColumns(isShowColumnTitle, subjectDetail.getColumnItem());

                    // Replaces the placeholder title set in initViews.
                    titleView.setText(subjectDetail.getColumnName());

                    // Runs last so that hasSubItems and tag visibility reflect this detail.
                    applySubjectDetail(subjectDetail);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Only logged. The views keep the state left by hideSubjectViews.
                FsLog.logLong("onError: " + e.toString());
                dismissProgress();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Hides the lead and tag areas. Called at the end of initViews and when applySubjectDetail
     * gets null.
     */
    private void hideSubjectViews() {
        leadLayout.setVisibility(View.GONE);
        tagView.setVisibility(View.GONE);
        tagParent.setVisibility(View.GONE);
    }

    /**
     * 根据专题开关值展示导读。
     */
    private void showLeadText(int isShow, String lead) {
        // Only the values 1 and 2 show the lead. Any other value hides it.
        if (isShow == 1 || isShow == 2) {
            // 前三个占位字符设为透明，用作首行缩进
            SpannableStringBuilder leadBuilder = new SpannableStringBuilder(
                    "\u7f29\u8fdb\u7f29" + lead);
            // Covers indices 0 to 3, exactly the three placeholder characters, so only they turn
            // transparent and the lead text keeps its color.
            leadBuilder.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            leadLayout.setVisibility(View.VISIBLE);
            leadTextView.setText(leadBuilder);
        } else {
            leadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 根据开关值决定专题导读、子项标签和二级导航的展示逻辑。
     */
    private void applySubjectDetail(ChangShaSubjectDetailBean subjectDetail) {
        // Each switch is parsed as an int, and a value above 0 turns its section on.
        if (subjectDetail != null) {
            int isShowDaodu = 0;
            int isShowZhuanti = 0;
            int isShowNavi = 0;

            // All three parses share one try. If the lead flag is non-numeric, the two later flags
            // are never parsed and stay 0, which hides the tags and the navigation as well.
            try {
                //专题导读开关
                isShowDaodu = Integer.parseInt(subjectDetail.getIsShowColumnIntro());
                //专题子项按钮开关与子项导航开关
                isShowZhuanti = Integer.parseInt(subjectDetail.getIsShowSubItemButton());
                isShowNavi = Integer.parseInt(subjectDetail.getIsShowSubItemNav());
            } catch (Exception e) {
            }
            String leadText = subjectDetail.getColumnIntro();
            // Needs both a positive flag and non-empty text. For example, flag "2" with an empty
            // intro still hides the lead.
            if (isShowDaodu > 0 && !TextUtils.isEmpty(leadText)) {
                SpannableStringBuilder leadBuilder = new SpannableStringBuilder(
                        "\u7f29\u8fdb\u7f29" + leadText);
                leadBuilder.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                leadLayout.setVisibility(View.VISIBLE);
                leadTextView.setText(leadBuilder);
            } else {
                leadLayout.setVisibility(View.GONE);
            }
            List<ChangShaSubjectDetailColumnBean> columnItem = subjectDetail.getColumnItem();
            // Adds one tag per column in list order, so a tag's pos equals its column index and
            // list position.
            if (isShowZhuanti > 0 && columnItem != null && columnItem.size() > 0) {
                tagView.setVisibility(View.VISIBLE);
                tagParent.setVisibility(View.VISIBLE);
                for (int i = 0; i < columnItem.size(); i++) {
                    Tag tag = new Tag(columnItem.get(i).getColumnItemName());
                    tagView.addTag(tag);
                }
                tagView.setOnTagClickListener(new OnTagClickListener() {
                    @Override
                    public void onTagClick(int pos, Tag tag) {
                        // Collapses the header first so that the indicator state and the scrolled
                        // row are not covered. Offset 0 puts the row at the top of the list.
                        appBarLayout.setExpanded(false);
                        magicIndicatorHelper.handlePageSelected(pos);
                        layoutManager.scrollToPositionWithOffset(pos, 0);
                    }
                });
            } else {
                tagView.setVisibility(View.GONE);
                tagParent.setVisibility(View.GONE);
            }
            // With navigation off, the indicator never appears on collapse. Clearing the state
            // list animator and the elevation removes the app bar's shadow.
            if (isShowNavi > 0 && columnItem != null && columnItem.size() > 0) {
                hasSubItems = true;
            } else {
                hasSubItems = false;
                appBarLayout.setStateListAnimator(null);
                appBarLayout.setElevation(0);
            }
        } else {
            hideSubjectViews();
        }
    }

    /**
     * 绑定子栏目标签，点击后同步滚动到对应列表位置。
     */
    private void showColumnTags(int isShow, List<ColumnItem> subColumns) {
        // Unlike showLeadText, the values 0 and 2 show the tags here, and any other value hides
        // them.
        if (isShow == 0 || isShow == 2) {
            tagView.setVisibility(View.VISIBLE);
            tagParent.setVisibility(View.VISIBLE);
            // One tag per sub column, so a tag's pos maps to the same list position.
            for (int i = 0; i < subColumns.size(); i++) {
                Tag tag = new Tag(subColumns.get(i).getName());
                tagView.addTag(tag);
            }
            tagView.setOnTagClickListener(new OnTagClickListener() {
                @Override
                public void onTagClick(int pos, Tag tag) {
                    appBarLayout.setExpanded(false);
                    magicIndicatorHelper.handlePageSelected(pos);
                    layoutManager.scrollToPositionWithOffset(pos, 0);
                }
            });
        } else {
            tagView.setVisibility(View.GONE);
            tagParent.setVisibility(View.GONE);
        }
    }

    /**
     * 有视频就初始化播放器，没有视频就保持占位图模式。
     */
    private void setupVideoPlayer() {
        // Guards against a call before the detail has loaded.
        if (subjectDetail == null) {
            return;
        }
        // Without a video URL the play icon stays invisible and only the cover image shows.
        if (!TextUtils.isEmpty(subjectDetail.getVideoUrl())) {
            int code = asContext().hashCode();
            // Sizes the player to the container, registers the container, then adds the player
            // view into it. The same hashCode key is used for every lookup.
            PlayerManager.getInstance().getPlayer(code).adjustToContainer(videoContainer);
            PlayerManager.getInstance().getPlayer(code).setContainer(videoContainer);
            videoContainer.addView(PlayerManager.getInstance().getPlayerView(code));
            // Registers this activity so that onProgress and onPlayEnd can swap the cover and the
            // video.
            PlayerManager.getInstance().getPlayer(code).setPlayerListener(this);
            playIcon.setVisibility(View.VISIBLE);
            playIcon.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Turns on progress, time and controls before starting playback of the
                    // subject's URL.
                    PlayerManager.getInstance().getPlayer(asContext().hashCode()).setProgressVisible(true);
                    PlayerManager.getInstance().getPlayer(asContext().hashCode()).setTimeVisible(true);
                    PlayerManager.getInstance().getPlayer(asContext().hashCode()).setControlsVisible(true);
                    PlayerManager.getInstance().getPlayer(asContext().hashCode()).playUrl(subjectDetail.getVideoUrl());
                }
            });
        }
    }

    private void setupColumnNavigator(List<ChangShaSubjectDetailColumnBean> columns) {
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list yields no titles, so getTitleView is never called with it.
                return columns == null ? 0 : columns.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10f);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(asContext().getResources().getColor(R.color.color_light_blue));
                indicator.setLineWidth(ScreenUtils.dp2px(context, lineWidthDp));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                LargeTextTitleView simplePagerTitleView = new LargeTextTitleView(context);
                simplePagerTitleView.setSelectedColor(asContext().getResources().getColor(R.color.color_light_blue));
                simplePagerTitleView.setNormalColor(Color.parseColor("#848e98"));
                // getDimension returns pixels, so the size is set in pixel units to avoid scaling
                // it twice.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_20));
                simplePagerTitleView.getPaint().setFakeBoldText(false);
                simplePagerTitleView.setText(columns.get(index).getColumnItemName());
                // Stores the index so the click listener can read back which title was tapped.
                simplePagerTitleView.setTag(index);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        magicIndicatorHelper.handlePageSelected(position);
                        layoutManager.scrollToPositionWithOffset(position, 0);
                    }
                });
                return simplePagerTitleView;
            }

        });
        // Rebuilds the titles and the indicator from the newly set adapter.
        commonNavigator.notifyDataSetChanged();
    }

    private View actionBarView;
    private View paddingView;

    /**
     * 初始化页面视图、标题栏、RecyclerView 与布局参数。
     */
    private void initViews() {
        paddingView = findViewById(R.id.v_padding);
        // Pads the top view by the status bar height so the content sits below it.
        StatusBarUtils.setStatusBarPadding(asContext(), paddingView);

        actionBarView = findViewById(R.id.actionbar);
        actionBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the action bar scrolls back to the first column. If the list is empty,
                // scrollToColumn shows a toast instead.
                scrollToColumn(0);
            }
        });

        subjectRecycler = (RecyclerView) findViewById(R.id.rv_subject);
        returnButton = (Button) findViewById(R.id.btn_return);
        titleView = (TextView) findViewById(R.id.title_name);
        rightButton = (ImageView) findViewById(R.id.right_button);

        leadLayout = findViewById(R.id.fl_lead);
        leadTextView = (TextView) findViewById(R.id.tv_lead);

        videoContainer = findViewById(R.id.rl_video);

        mediaContainer = findViewById(R.id.fl_media_container);

        tagParent = (LinearLayout) findViewById(R.id.ll_tag_parent);
        // Starts invisible, then hideSubjectViews at the end of this method sets it to GONE until
        // a detail turns it on.
        tagParent.setVisibility(View.INVISIBLE);
        tagView = (TagViewLayout) findViewById(R.id.tv);
        playIcon = (ImageView) findViewById(R.id.iv_play);
        // Stays hidden until setupVideoPlayer finds a video URL.
        playIcon.setVisibility(View.INVISIBLE);
        topImage = (ImageView) findViewById(R.id.iv_top);
        // The empty listener makes the cover clickable, so taps on it are consumed there.
        topImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        appBarLayout = (AppBarLayout) findViewById(R.id.abl_top);

        actionbarLine = findViewById(R.id.v_actionbar_line);

        // Sizes the media area to 16:9. The division is integer division: width 1080 gives 1080 /
        // 16 = 67, then 67 * 9 = 603.
        int wid = ScreenUtils.getScreenWidth(asContext());
        int hight = wid / 16 * 9;
        mediaContainer.getLayoutParams().width = wid;
        mediaContainer.getLayoutParams().height = hight;
        imageOptions = new RequestOptions();
        // Makes the image loader decode the cover at the container size.
        imageOptions.override(wid, hight);
        titleView.setText(getString(R.string.title_detail));
        rightButton.setImageResource(R.mipmap.ic_share);

        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnimation();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        /***************************magic indicator*************************/
        toolbar = (Toolbar) findViewById(R.id.tl_title);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        commonNavigator = new CommonNavigator(asContext());
        magicIndicator.setNavigator(commonNavigator);
        magicIndicator.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
        magicIndicatorHelper = new FragmentContainerHelper(magicIndicator);


        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                // verticalOffset is 0 when expanded and negative while collapsing. With a range of
                // 600, an offset of -600 counts as fully collapsed.
                if (-verticalOffset >= layout.getTotalScrollRange()) {
                    if (hasSubItems) {
                        setIndicatorVisibility(View.VISIBLE, View.GONE);
                    } else {
                        setIndicatorVisibility(View.GONE, View.VISIBLE);
                    }
                    // Pauses playback once the header with the video has scrolled away.
                    if (PlayerManager.getInstance().getPlayer(asContext().hashCode()) != null) {
                        if (PlayerManager.getInstance().getPlayer(asContext().hashCode()).isPlaying()) {
                            PlayerManager.getInstance().getPlayer(asContext().hashCode()).pausePlay();
                        }
                    }
                } else {
                    // Any partial expansion hides the indicator and shows the divider line.
                    setIndicatorVisibility(View.GONE, View.VISIBLE);
                }
            }
        });

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        subjectRecycler.setLayoutManager(layoutManager);
        subjectAdapter = new NewsColumnAdapter();
        subjectRecycler.setAdapter(subjectAdapter);
        subjectRecycler.addOnScrollListener(new ScrollListener());
        // Hides the subject sections until a loaded detail decides which of them to show.
        hideSubjectViews();
    }

    /**
     * Target row of the last column jump; ScrollListener uses it for the second scroll step.
     */
    private int targetPosition = 0;
    /**
     * Set when a smooth scroll only brings the target into view. The next scroll callback aligns
     * it to the top.
     */
    private boolean pendingScroll = false;

    /**
     * 滚动到指定栏目位置，越界时给出提示。
     */
    private void scrollToColumn(int position) {
        // Rejects out-of-range positions. For example, with 3 rows, position 3 shows the toast.
        if (position < 0 || position >= subjectAdapter.getItemCount()) {
            ToastUtils2.showShortToast(asContext(), R.string.string_out_of_area);
            return;
        }
        targetPosition = position;
        // Stops any fling so that the visible range read next is current.
        subjectRecycler.stopScroll();
        scrollToPosition(position);
    }

    /**
     * 处理已可见与不可见目标位置两种不同平滑滚动策略。
     */
    private void scrollToPosition(int n) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        // Targets at or above the first visible row are brought in at the top by
        // smoothScrollToPosition.
        if (n <= firstItem) {
            subjectRecycler.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            int top = subjectRecycler.getChildAt(n - firstItem).getTop();
            subjectRecycler.smoothScrollBy(0, top);
        } else {
            // A target below the screen only reaches the bottom edge, so the scroll listener
            // finishes the alignment.
            subjectRecycler.smoothScrollToPosition(n);
            pendingScroll = true;
        }
    }

    /**
     * The toolbar always shares the indicator's visibility, and the divider line gets its own
     * value.
     */
    private void setIndicatorVisibility(int isShowMagicIndicator, int isShowActionbarLine) {
        magicIndicator.setVisibility(isShowMagicIndicator);
        toolbar.setVisibility(isShowMagicIndicator);
        actionbarLine.setVisibility(isShowActionbarLine);
    }

    /**
     * 监听 RecyclerView 滚动，完成待定的定位滚动并同步导航指示器。
     */
    class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Whichever callback sees the pending flag first clears it, so the correction runs
            // once. If the target is not among the laid-out children, nothing is scrolled.
            if (pendingScroll && RecyclerView.SCROLL_STATE_IDLE == newState) {
                pendingScroll = false;
                int n = targetPosition - layoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < subjectRecycler.getChildCount()) {
                    int top = subjectRecycler.getChildAt(n).getTop();
                    subjectRecycler.smoothScrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (pendingScroll) {
                pendingScroll = false;
                // Recomputes the target's child index from the current first visible row. For
                // example, target 8 with first row 6 gives child 2.
                int n = targetPosition - layoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < subjectRecycler.getChildCount()) {
                    int top = subjectRecycler.getChildAt(n).getTop();
                    subjectRecycler.smoothScrollBy(0, top);
                }
            }
            // Keeps the indicator on the first visible row during every scroll, whether the user
            // or the code scrolls.
            magicIndicatorHelper.handlePageSelected(layoutManager.findFirstVisibleItemPosition());
        }
    }

    private void showShareDialog() {
        // Creates the popup once and reuses it on later taps.
        if (shareHelper == null) {
            shareHelper = new NewsSharePopup(asContext());
        }
        if (newsItem == null) {
            // 详情尚未加载完成时无可分享内容
            if (subjectDetail == null) {
                return;
            }
            // Rebuilds the shareable item from the loaded detail when it is missing.
            newsItem = subjectDetail.exchangeNewsItemBean();
        }
        shareHelper.showForNews(subjectRecycler, newsItem);
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onProgress(Bundle bundle) {
        // Passes the news item to the player on each progress callback and hides the cover so the
        // video is visible.
        if (newsItem != null) {
            PlayerManager.getInstance().getPlayer(asContext().hashCode()).setChangShaNewsItem(newsItem);
        }
        topImage.setVisibility(View.INVISIBLE);
        playIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPlayEnd() {
        // Restores the cover and play icon so the video can be started again.
        topImage.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWarning() {
    }

    @Override
    public void onNetError() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share library so it can finish its share callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        //创建一个播放器
        PlayerManager.getInstance().createPlayer(this);

        // A VIEW action means the page was opened by a link. The id is parsed from the intent with
        // a fixed deep-link prefix, and toMainOnFinish is set.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            String deepLink = "fsn://fsnewssubject?";
            newsId = PushHelper.parseDeepLink(this, deepLink).getNewsId();
            toMainOnFinish = true;
        } else {
            newsId = getIntent().getStringExtra("frequencyId");
            toMainOnFinish = false;
        }

        // Views are bound first because the load callbacks write into them. Progress shows before
        // the request, and onNext or onError dismisses it.
        initViews();
        showProgress();
        loadSubjectDetail();
    }

    @Override
    protected void onDestroy() {
        // 释放播放器对象
        PlayerManager.getInstance().releasePlayer(this);
        super.onDestroy();

        // Releases the share library's hold on this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records the theme page statistic each time the page is paused.
        FSMediaStatisticHelper.trackThemePage();
    }
}
