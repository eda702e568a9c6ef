/*
 * Shows a subject page, built from one network request keyed by the "frequencyId" intent extra.
 * onCreate creates a video player, wires the views, shows progress and starts the request. A
 * successful response fills two column strips, the column list, the optional video and cover, and
 * the tag and lead sections. Both strips and the action bar scroll the list to a column, and
 * ScrollListener keeps the collapsed-toolbar strip on the first visible item. Every player call
 * uses the key asContext().hashCode(), and the same key releases the player in onDestroy.
 */
package com.mivefen.bm_home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mivefen.base.helper.ShenCeStatistics;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.ColumnItem;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.SubjectInfo;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.NewsStatistics;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.others.LargeTextTitleView;
import com.mivefen.bm_home.adapter.ColumnAdapter;
import com.mivefen.player.PlayerManager;
import com.mivefen.player.widget.VideoPlayerController;
import com.mivefen.share.ShareDetailPopup;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import listener.SafeClickListener;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectActivity extends ProgressActivity implements VideoPlayerController.PlayerListener {

    private TextView titleText;

    private View paddingView;
    private View actionBarView;
    private View actionbarLine;
    private Button backButton;
    private ImageView shareButton;

    private SubjectInfo subjectInfo;
    private RecyclerView recyclerView;

    private RequestOptions requestOptions;

    private LinearLayoutManager layoutManager;
    private ColumnAdapter adapter;
    private ImageView topImage;

    private FrameLayout leadLayout;
    private TextView leadText;
    private FrameLayout mediaContainer;
    private RelativeLayout videoContainer;
    private ImageView playButton;

    private MagicIndicator magicIndicator;
    private MagicIndicator tagIndicator;
    private LinearLayout tagLayout;
    private Toolbar titleToolbar;

    private FragmentContainerHelper indicatorHelper;

    /**
     * Indicator line width in dp, shared by both navigators and converted to pixels through
     * ScreenUtils.dp2px each time an indicator is built.
     */
    private int lineWidthDp = 15;

    private ShareDetailPopup shareHelper;

    /**
     * The only field of the request body; with org.json, putting a null value removes the key, so
     * a missing extra sends "{}".
     */
    private String frequencyId;
    private CommonNavigator topNavigator;
    private AppBarLayout appBarLayout;

    private CommonNavigator tagNavigator;
    /**
     * Target column of the last scrollToColumn call, read by ScrollListener to finish an alignment
     * that had to wait for the item to appear.
     */
    private int selectedPosition = 0;
    private boolean pendingScroll = false; // 是否在移动的时候调整
    /**
     * Set only when the response succeeds; onProgress hands it to the player.
     */
    private NewsItemBean newsItem;
    /**
     * Kept so onDestroy can dispose the request and onNext never runs against a destroyed
     * activity.
     */
    private Disposable subjectDisposable;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK, so it also gets results from screens opened
        // during sharing.
        com.umeng.socialize.UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        frequencyId = getIntent().getStringExtra("frequencyId");
        // The player must exist before the request completes, because setupVideoPlayer and the
        // offset listener fetch it by the same hashCode key.
        PlayerManager.getInstance().createPlayer(this);
        // Views, adapter and navigators must be ready before loadSubjectDetail, because its
        // main-thread callbacks use them directly.
        initViews();
        showProgress();
        loadSubjectDetail();
    }


    @Override
    protected void onDestroy() {
        // Cancels the request if it is still running, so no response arrives after the views are
        // gone.
        if (subjectDisposable != null) {
            subjectDisposable.dispose();
        }
        PlayerManager.getInstance().releasePlayer(this);
        super.onDestroy();
        UMShareAPI.get(this).release();

    }


    @Override
    protected void onStop() {
        super.onStop();
        // subjectInfo is assigned for any non-null data, even when the result is zero or negative;
        // startTime is only set here on a positive result.
        if (subjectInfo != null) {
            ShenCeStatistics.trackPageLeave(subjectInfo.exchangeNewsItemBean().exchangeShenCeBean(), startTime);
        }
    }

    /**
     * The player's loading, error, prepared and warning callbacks need no reaction on this page.
     */
    @Override
    public void onLoading() {

    }

    @Override
    public void onNetError() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onWarning() {

    }

    /**
     * Called repeatedly while playing: it passes the news item to the player each time and hides
     * the cover and play button so the video shows through.
     */
    @Override
    public void onProgress(Bundle bundle) {
        if (newsItem != null) {
            PlayerManager.getInstance().getPlayer(asContext().hashCode()).setNewsItem(newsItem);
        }
        topImage.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
    }


    /**
     * Restores the cover and play button so the video can be started again.
     */
    @Override
    public void onPlayEnd() {
        topImage.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Posts {"frequencyId": id} as JSON, runs the call on the io scheduler and handles the
     * response on the main thread.
     */
    private void loadSubjectDetail() {
        JSONObject object = new JSONObject();
        try {
            object.put("frequencyId", frequencyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), object.toString());
        ApiClient.getService(getApplicationContext()).getThemeList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<SubjectInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        subjectDisposable = d;
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<SubjectInfo> bean) {
                        // Progress is dismissed before any checks, so it goes away even for empty
                        // data or a zero result.
                        dismissProgress();
                        if (bean != null && bean.getData() != null) {
                            subjectInfo = bean.getData();
                            // A positive result fills the page, a negative one shows the server
                            // message as a toast, and zero leaves the page empty with no message.
                            if (bean.getResult() > 0) {
                                newsItem = subjectInfo.exchangeNewsItemBean();
                                NewsStatistics.recordReadWithTask(asContext(), newsItem.exchangeNewsReadNewsParams());
                                ShenCeStatistics.trackPageView(newsItem.exchangeShenCeBean());
                                // Page-leave tracking in onStop measures from this moment, when
                                // the data is first shown.
                                startTime = System.currentTimeMillis();
                                // Navigators, video and adapter all use the same specialList, so a
                                // tag index, a top-strip index and an adapter position refer to
                                // the same column.
                                initTagNavigator(subjectInfo.getSpecialList());
                                setupVideoPlayer();
                                initTopNavigator(subjectInfo.getSpecialList());
                                // The theme may be absent: the columns show all the same, with
                                // their item titles, and the cover, tags and lead are skipped.
                                // Any positive value hides the item titles; zero or negative keeps
                                // them.
                                boolean hideItemTitle = subjectInfo.getTheme() != null
                                        && subjectInfo.getTheme().getNewsExtraConfigure().getSpecialHideItemTitle() > 0;
                                adapter.setColumns(hideItemTitle, subjectInfo.getSpecialList());
                                if (subjectInfo.getTheme() != null) {
                                    ImageLoader2.loadImage(asContext(), subjectInfo.getTheme().getCoverImage())
                                            .apply(requestOptions)
                                            .into(topImage);
                                    // topType picks the header sections: 0 shows the tags only, 1
                                    // the lead only, 2 both, and any other value neither.
                                    int topType = subjectInfo.getTheme().getTopType();
                                    updateTagView(topType, subjectInfo.getSpecialList());
                                    updateLeadView(topType, subjectInfo.getTheme().getAbstractText());
                                }
                            } else if (bean.getResult() < 0) {
                                ToastUtils2.showCenterToast(asContext(), bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        FsLog.logLong("onError: " + e.toString());
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the lead text for topType 1 or 2 and hides it otherwise.
     */
    private void updateLeadView(int topType, String abstractText) {
        if (topType == 1 || topType == 2) {
            leadLayout.setVisibility(View.VISIBLE);
            leadText.setText(abstractText);
        } else {
            leadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the tag strip and its parent for topType 0 or 2 and removes both from the layout
     * otherwise.
     */
    private void updateTagView(int topType, List<ColumnItem> specialList) {
        if (topType == 0 || topType == 2) {
            tagIndicator.setVisibility(View.VISIBLE);
            tagLayout.setVisibility(View.VISIBLE);
        } else {
            tagIndicator.setVisibility(View.GONE);
            tagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the tag strip inside the expanded header, one title per column; a null list gives
     * zero titles.
     */
    private void initTagNavigator(List<ColumnItem> columns) {
        tagNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return columns == null ? 0 : columns.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(asContext().getResources().getColor(R.color.color_light_blue));
                indicator.setLineWidth(ScreenUtils.dp2px(context, lineWidthDp));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                LargeTextTitleView titleView = new LargeTextTitleView(context);
                titleView.setSelectedColor(asContext().getResources().getColor(R.color.color_light_blue));
                titleView.setNormalColor(Color.parseColor("#848e98"));
                // The dimension resource is already in pixels, so the size is applied as
                // COMPLEX_UNIT_PX to avoid scaling it twice.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_20));
                titleView.setText(columns.get(index).getName());
                // The index is stored as the view tag so the shared click handler can tell which
                // title was tapped.
                titleView.setTag(index);
                titleView.getPaint().setFakeBoldText(false);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapsing the app bar first lets the offset listener reveal the top
                        // strip, which handlePageSelected then moves to the tapped column.
                        appBarLayout.setExpanded(false);
                        int position = (int) v.getTag();
                        indicatorHelper.handlePageSelected(position);
                        // Offset 0 puts the column's top edge at the top of the list at once,
                        // without a smooth scroll.
                        layoutManager.scrollToPositionWithOffset(position, 0);
                    }
                });
                return titleView;
            }
        });
        tagNavigator.notifyDataSetChanged();
    }

    /**
     * Wires the player only when there is a theme with a non-empty video URL; otherwise the play
     * button stays invisible, as initViews left it.
     */
    private void setupVideoPlayer() {
        if (subjectInfo.getTheme() == null) {
            return;
        }

        if (!TextUtils.isEmpty(subjectInfo.getTheme().getVideoUrl())) {
            int id = asContext().hashCode();
            // The player is sized to and bound to videoContainer before its view is added there,
            // and this activity becomes its listener for onProgress and onPlayEnd.
            PlayerManager.getInstance().getPlayer(id).adjustToContainer(videoContainer);
            PlayerManager.getInstance().getPlayer(id).setContainer(videoContainer);
            videoContainer.addView(PlayerManager.getInstance().getPlayerView(id));
            PlayerManager.getInstance().getPlayer(id).setPlayerListener(this);
            playButton.setVisibility(View.VISIBLE);
            playButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Turns on progress, time and controls just before playback, then plays the
                    // theme's URL.
                    PlayerManager.getInstance().getPlayer(asContext().hashCode()).setProgressVisible(true);
                    PlayerManager.getInstance().getPlayer(asContext().hashCode()).setTimeVisible(true);
                    PlayerManager.getInstance().getPlayer(asContext().hashCode()).setControlsVisible(true);
                    PlayerManager.getInstance().getPlayer(asContext().hashCode()).playUrl(subjectInfo.getTheme().getVideoUrl());
                }
            });
        }
    }

    /**
     * Builds the strip shown in the collapsed toolbar, styled like the tag strip; it only shows
     * once the header is fully collapsed, so its click does not collapse the app bar.
     */
    private void initTopNavigator(List<ColumnItem> columns) {
        topNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return columns == null ? 0 : columns.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(asContext().getResources().getColor(R.color.color_light_blue));
                indicator.setLineWidth(ScreenUtils.dp2px(context, lineWidthDp));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                LargeTextTitleView titleView = new LargeTextTitleView(context);
                titleView.setSelectedColor(asContext().getResources().getColor(R.color.color_light_blue));
                titleView.setNormalColor(Color.parseColor("#848e98"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_20));
                titleView.getPaint().setFakeBoldText(false);
                titleView.setText(columns.get(index).getName());
                titleView.setTag(index);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        // Moves the indicator at once; onScrolled will set it again from the first
                        // visible item as the list moves.
                        indicatorHelper.handlePageSelected(position);
                        layoutManager.scrollToPositionWithOffset(position, 0);

                    }
                });

                return titleView;
            }
        });
        topNavigator.notifyDataSetChanged();
    }

    private void initViews() {
        paddingView = findViewById(R.id.v_padding);
        StatusBarUtils.setStatusBarPadding(asContext(), paddingView);
        actionBarView = findViewById(R.id.actionbar);
        actionBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the action bar jumps back to the first column; before data loads the
                // adapter is empty and this shows the out-of-range toast.
                scrollToColumn(0);
            }
        });
        recyclerView = findViewById(R.id.rv_subject);
        backButton = findViewById(R.id.btn_return);
        titleText = findViewById(R.id.title_name);
        shareButton = findViewById(R.id.right_button);
        leadLayout = findViewById(R.id.fl_lead);
        leadText = findViewById(R.id.tv_lead);
        videoContainer = findViewById(R.id.rl_video);
        mediaContainer = findViewById(R.id.fl_media_container);
        tagLayout = findViewById(R.id.ll_tag_parent);
        tagLayout.setVisibility(View.INVISIBLE);
        tagIndicator = findViewById(R.id.mi);
        playButton = findViewById(R.id.iv_play);
        playButton.setVisibility(View.INVISIBLE);
        topImage = findViewById(R.id.iv_top);
        topImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        appBarLayout = findViewById(R.id.abl_top);
        actionbarLine = findViewById(R.id.v_actionbar_line);
        int screenWidth = ScreenUtils.getScreenWidth(asContext());
        // Integer division comes before the multiply: a 1080 px width gives 1080 / 16 = 67, and 67
        // * 9 = 603 rather than 607.5.
        int screenHeight = screenWidth / 16 * 9;
        mediaContainer.getLayoutParams().width = screenWidth;
        mediaContainer.getLayoutParams().height = screenHeight;

        requestOptions = new RequestOptions();
        // Glide loads the cover at the exact size of the 16:9 media box.
        requestOptions.override(screenWidth, screenHeight);
        titleText.setText(getString(R.string.title_detail));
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
        titleToolbar = findViewById(R.id.tl_title);
        magicIndicator = findViewById(R.id.magic_indicator);
        topNavigator = new CommonNavigator(asContext());
        magicIndicator.setNavigator(topNavigator);
        magicIndicator.setVisibility(View.INVISIBLE);
        // The top strip and its toolbar stay hidden until the header is fully collapsed.
        titleToolbar.setVisibility(View.INVISIBLE);


        // The helper drives only the top strip; the tag strip's selection is never updated from
        // here.
        indicatorHelper = new FragmentContainerHelper(magicIndicator);

        tagNavigator = new CommonNavigator(asContext());
        tagIndicator.setNavigator(tagNavigator);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when expanded down to minus the total scroll range
                // when collapsed; with a range of 600, an offset of -600 counts as collapsed.
                if (-verticalOffset >= appBarLayout.getTotalScrollRange()) {
                    actionbarLine.setVisibility(View.GONE);
                    magicIndicator.setVisibility(View.VISIBLE);
                    titleToolbar.setVisibility(View.VISIBLE);
                    // The video sits in the header, so it is paused once the header has scrolled
                    // fully out of view; the null check covers a player that is not available.
                    if (PlayerManager.getInstance().getPlayer(asContext().hashCode()) != null && PlayerManager.getInstance().getPlayer(asContext().hashCode()).isPlaying()) {
                        PlayerManager.getInstance().getPlayer(asContext().hashCode()).pausePlay();
                    }
                } else {
                    magicIndicator.setVisibility(View.INVISIBLE);
                    titleToolbar.setVisibility(View.INVISIBLE);
                    actionbarLine.setVisibility(View.VISIBLE);
                }

            }
        });
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ColumnAdapter();
        recyclerView.setAdapter(adapter);
        // Carries out deferred column alignment and keeps the top indicator in step with the list.
        recyclerView.addOnScrollListener(new ScrollListener());
        // The tag and lead sections stay out of the layout until the response's topType decides
        // which ones to show.
        leadLayout.setVisibility(View.GONE);
        tagIndicator.setVisibility(View.GONE);
        tagLayout.setVisibility(View.GONE);
    }

    private void scrollToColumn(int position) {
        // Any position fails against an empty adapter, e.g. 0 before the response arrives.
        if (position < 0 || position >= adapter.getItemCount()) {
            ToastUtils2.showShortToast(asContext(), R.string.string_out_of_area);
            return;
        }

        selectedPosition = position;
        // Stops any running fling first, so the new scroll starts from a list at rest and the
        // visible-range checks below stay accurate.
        recyclerView.stopScroll();
        scrollToPosition(position);
    }

    private void scrollToPosition(int position) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItemVisible = layoutManager.findLastVisibleItemPosition();

        if (position <= firstItem) {
            // 目标位于第一个可见项之前，直接移动到目标位置
            recyclerView.smoothScrollToPosition(position);

        } else if (position <= lastItemVisible) {
            // 目标位于可视窗口内，可立即执行移动
            View moveView = recyclerView.getChildAt(position - firstItem);
            // With first visible item 3 and target 5, child 2 is the target; scrolling by its top,
            // e.g. 420 px, brings it to the top edge.
            int top = moveView.getTop();
            recyclerView.smoothScrollBy(0, top);

        } else {
            // 目标位于可视窗口之后，先移动使其可见，再在滚动回调中对齐到顶部
            recyclerView.smoothScrollToPosition(position);
            // The target is not laid out yet, so its offset is unknown; ScrollListener uses this
            // flag to align it once it appears.
            pendingScroll = true;
        }
    }

    // 完成延后的对齐，并让顶部指示器跟随第一个可见项
    class ScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Once scrolling settles with an alignment still pending, the target is brought to the top
         * if it is laid out.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                pendingScroll = false;
                // Child index of the target: with selectedPosition 8 and first visible item 5, n
                // is 3; if n is outside the children, the flag is cleared anyway and the alignment
                // is dropped.
                int n = selectedPosition - layoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    recyclerView.smoothScrollBy(0, top);
                }
            }
        }

        /**
         * Whichever callback sees pendingScroll first does the alignment and clears it, so this
         * usually runs on the first scroll frame and not at idle.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (pendingScroll) {
                pendingScroll = false;
                int n = selectedPosition - layoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    recyclerView.smoothScrollBy(0, top);
                }
            }

            // Runs on every scroll, including user drags and smooth scrolls, so the top strip
            // always marks the first visible column.
            indicatorHelper.handlePageSelected(layoutManager.findFirstVisibleItemPosition());
        }
    }

    /**
     * Does nothing until the response has set subjectInfo; the popup is created on first use,
     * reused afterwards, and anchored to the list.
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
}
