/*
 * Shows one topic page. When lazily loaded, it posts the topic id to getThemeList and, on a
 * positive result, records read statistics. It then builds an optional header video, the column
 * indicator, the cover image, the column list and the lead/tag area from the theme's extra
 * settings. initViews, run from onCreateView, must finish first because every network and scroll
 * callback writes to the views it binds. Tag taps, indicator titles and list scrolling share one
 * index, so the indicator and list move together. The collapsing app bar shows or hides toolbar
 * and indicator and pauses the player, while player callbacks swap the cover and play button.
 */
package com.mivefen.bm_home.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.mivefen.R;
import com.mivefen.base.LazyFragment;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.helper.ShenCeStatistics;
import com.mivefen.base.model.ColumnItem;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.SubjectInfo;
import com.mivefen.base.model.databean.innerbean.NewsExtraConfigure;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.NewsStatistics;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.others.LargeTextTitleView;
import com.mivefen.base.widget.tagview.OnTagClickListener;
import com.mivefen.base.widget.tagview.Tag;
import com.mivefen.base.widget.tagview.TagViewLayout;
import com.mivefen.bm_home.adapter.ColumnAdapter;
import com.mivefen.player.PlayerManager;
import com.mivefen.player.widget.VideoPlayerController;
import com.mivefen.share.ShareDetailPopup;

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
 * <p>
 *     描述：专题
 * </p>
 */
public class SubjectFragment extends LazyFragment implements VideoPlayerController.PlayerListener{
    //专题id
    private String subjectId = null;
    //专题信息对象
    private SubjectInfo subjectInfo = null;
    //新闻对象
    private NewsItemBean newsItem = null;

    /**
     * Glide options built in initViews: the AppConfig placeholder transform plus an override size
     * equal to the 16:9 media container, so the cover is decoded at the size it is shown.
     */
    private RequestOptions imageOptions = null;
    // 网络错误布局
    private LinearLayout errorLayout;
    //刷新
    private TextView reconnectButton;
    //顶部toolbaar 终止动画的居中的标题
    private Toolbar toolbar;
    //栏目列表
    private RecyclerView recyclerView;
    //列表布局
    private LinearLayoutManager layoutManager;
    /**
     * Column list adapter, created with true in initViews and filled by setColumns once the topic
     * loads; tags, indicator titles and scrollToItem all use its positions as their indices.
     */
    private ColumnAdapter adapter;
    //导读文字
    private TextView leadText;
    //导读标题
    private TextView leadTitle;
    //导读布局
    private FrameLayout leadLayout;
    //控制标签的显示与隐藏
    private AppBarLayout appBarLayout = null;
    //头部图片
    private ImageView topImage = null;
    //视频容器
    private RelativeLayout videoContainer = null;
    //视频容器
    private FrameLayout mediaContainer = null;
    //头部标签
    private MagicIndicator magicIndicator = null;
    /**
     * Navigator inside magicIndicator; setupIndicator replaces its adapter on every successful
     * load.
     */
    private CommonNavigator navigator = null;
    /**
     * Drives the indicator's selected position without a ViewPager; tag clicks, title clicks and
     * onScrolled all call handlePageSelected on it.
     */
    private FragmentContainerHelper navigatorHelper = null;

    //播放器
    private VideoPlayerController videoPlayer = null;
    /**
     * Row wrapping tagView; it is shown and hidden together with tagView.
     */
    private LinearLayout tagParent;
    /**
     * Holds one Tag per column name in specialList order, so a tag's click position is also that
     * column's list position.
     */
    private TagViewLayout tagView;
    // 播放按钮
    private ImageView playButton = null;
    // 是否启用悬浮导航
    private boolean floatNavEnabled = false;

    /** Indicator 条线宽度（dp） */
    private int lineWidthDp = 15;

    @Override
    public void onLoading() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onProgress(Bundle curPosition) {
        // newsItem is set before initVideo creates the player, so after a successful load it is
        // handed to the player on every progress tick.
        if(newsItem!=null){
            this.videoPlayer.setNewsItem(newsItem);
        }
        // While the video plays, the cover image and play button are hidden; onPlayEnd brings them
        // back.
        this.topImage.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPlayEnd() {
        this.topImage.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInvisible() {
        // Leaving the screen pauses the header video and restores its cover.
        pauseVideoIfPlaying();
    }

    @Override
    public void onNetError() {

    }

    @Override
    public void onWarning() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_subject, null);
        // Views must be bound here before loadLazyData, since its callbacks use them.
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 设置专题id
     * @param subjectId
     *         专题id
     */
    public void setSubjectId(String subjectId){
        // Must be set before loadLazyData runs; loadSubject sends it as frequencyId.
        this.subjectId = subjectId;
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadLazyData(){
        // Progress shows first; the request's onNext or onError dismisses it.
        showProgress();
        loadSubject();
        // loadingView is inherited and may be absent, hence the null check.
        if(null != this.loadingView){
            loadingView.reset();
        }
    }

    /**
     * 加载专题页的信息
     */
    private void loadSubject(){
        // Body is the JSON {"frequencyId": subjectId}; JSONObject.put with a null value removes
        // the key, so a null id sends {}.
        JSONObject bodyObject = new JSONObject();
        try {bodyObject.put("frequencyId",this.subjectId);} catch (JSONException e) {e.printStackTrace();}
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), bodyObject.toString());
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // observer can touch views directly.
        ApiClient.getService(getContext()).getThemeList(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<FSNewsResultBaseBean<SubjectInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(FSNewsResultBaseBean<SubjectInfo> subjectInfoFSNewsResultBaseBean) {
                        // Progress is dismissed before the null checks so a response without data
                        // does not leave the spinner showing; such a response changes nothing
                        // else.
                        dismissProgress();
                        if (subjectInfoFSNewsResultBaseBean == null||subjectInfoFSNewsResultBaseBean.getData()==null) return;
                        subjectInfo = subjectInfoFSNewsResultBaseBean.getData();
                        //相应文章
                        if (subjectInfoFSNewsResultBaseBean.getResult() > 0) {
                            // getResult() above 0 is success: the topic becomes a news item for
                            // statistics, then header, indicator, list and lead area are built;
                            // below 0 shows the server message, and exactly 0 does nothing.
                            newsItem = subjectInfo.exchangeNewsItemBean();
                            NewsStatistics.recordReadWithTask(getContext(), newsItem.exchangeNewsReadNewsParams());
                            ShenCeStatistics.trackPageView(newsItem.exchangeShenCeBean());
                            //初始化视频
                            initVideo();
                            //创建列表和头部标签
                            setupIndicator(subjectInfo.getSpecialList());
                            if(subjectInfo.getTheme()!=null){
                                // The cover image loads at the container size set in imageOptions.
                                ImageLoader2.load(getContext(),subjectInfo.getTheme().getCoverImage()).apply(imageOptions).into(topImage);
                            }
                            // First argument is true only when the theme, its extra settings and a
                            // specialHideItemTitle above 0 are all present; for example, a theme
                            // without extra settings passes false.
                            adapter.setColumns(subjectInfo.getTheme()!=null&&subjectInfo.getTheme().getNewsExtraConfigure()!=null&&subjectInfo.getTheme().getNewsExtraConfigure().getSpecialHideItemTitle()>0,subjectInfo.getSpecialList());
                            if(subjectInfo.getTheme()!=null&&subjectInfo.getTheme().getTopType()>0){
                            }
                            //设置导读和标签
                            applySubjectConfig(subjectInfo);
                        } else if (subjectInfoFSNewsResultBaseBean.getResult() < 0) {
                            // Negative result: the server's msg appears as a centered toast and
                            // the views stay as they are.
                            ToastUtils2.showCenterToast(getContext(), subjectInfoFSNewsResultBaseBean.getMsg());
                        }

                    }
                    @Override
                    public void onError(Throwable e) {
                        // On failure only the error layout is shown; its reconnect button reruns
                        // loadLazyData.
                        FsLog.logLong("onError: "+e.toString());
                        dismissProgress();
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onComplete() {
                    }
                }
        );
    }

    /**
     * 创建Fragment实例
     * @param id 专题id
     */
    public static SubjectFragment newInstance(String id){
        // The id is kept in a field set through setSubjectId.
        SubjectFragment fragment = new SubjectFragment();
        fragment.setSubjectId(id);
        return fragment;
    }

    /**
     * Hides the lead text, the tags and their parent; applySubjectConfig uses it when the theme or
     * its extra settings are missing.
     */
    private void hideLeadArea() {
        leadLayout.setVisibility(View.GONE);
        tagView.setVisibility(View.GONE);
        tagParent.setVisibility(View.GONE);
    }

    /**
     * leadType 1 or 2 shows leadContent with the same indent as applySubjectConfig; any other
     * value hides the lead layout.
     */
    private void showLead(int leadType, String leadContent) {
        if (leadType == 1 || leadType == 2) {
            // Three filler characters are prefixed and then painted transparent (span 0 to 3), so
            // the visible text starts indented by their width.
            String str = "缩进缩" + leadContent;
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.TRANSPARENT);
            builder.setSpan(redSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            leadLayout.setVisibility(View.VISIBLE);
            leadText.setText(builder);
        } else {
            leadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the theme's extra settings in three independent steps: lead text (specialLead), tag
     * row (specialButton) and floating navigation (specialFloatNav); each needs a value above 0,
     * and the last two also need a non-empty specialList.
     */
    private void applySubjectConfig(SubjectInfo subject) {
        if (subject == null) return;

        NewsItemBean theme = subject.getTheme();
        // Without a theme or its extra settings, the whole lead area is hidden and floatNavEnabled
        // keeps its previous value.
        if (theme == null) {
            hideLeadArea();
            return;
        }

        NewsExtraConfigure config = theme.getNewsExtraConfigure();
        if (config == null) {
            hideLeadArea();
            return;
        }

        // 是否显示导读部分
        if (config.getSpecialLead() > 0) {
            // Same transparent three-character indent as showLead, applied to the theme's abstract
            // text.
            String str = "缩进缩" + theme.getAbstractText();
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.TRANSPARENT);
            builder.setSpan(redSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            leadLayout.setVisibility(View.VISIBLE);
            leadText.setText(builder);
        } else {
            leadLayout.setVisibility(View.GONE);
        }

        List<ColumnItem> specialList = subject.getSpecialList();

        // 是否显示导读标签
        if (config.getSpecialButton() > 0 && specialList != null && specialList.size() > 0) {
            // Tags are appended with addTag, one per column name in list order.
            tagView.setVisibility(View.VISIBLE);
            tagParent.setVisibility(View.VISIBLE);
            int size = specialList.size();
            for (int i = 0; i < size; i++) {
                String name = specialList.get(i).getName();
                tagView.addTag(new Tag(name));
            }
            // A tag click collapses the app bar, selects the same index in the indicator and puts
            // that list item at the top; for example, tag 2 scrolls column 2 flush to the top.
            tagView.setOnTagClickListener(new OnTagClickListener() {
                @Override
                public void onTagClick(int position, Tag tag) {
                    appBarLayout.setExpanded(false);
                    navigatorHelper.handlePageSelected(position);
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            });
        } else {
            tagView.setVisibility(View.GONE);
            tagParent.setVisibility(View.GONE);
        }

        // 是否显示悬浮导航
        if (config.getSpecialFloatNav() > 0 && specialList != null && specialList.size() > 0) {
            // 启用悬浮导航
            floatNavEnabled = true;
        } else {
            // Without floating navigation, the app bar's StateListAnimator is removed so it cannot
            // reset elevation, and elevation is set to 0, leaving the bar flat.
            floatNavEnabled = false;
            appBarLayout.setStateListAnimator(null);
            appBarLayout.setElevation(0);
        }
    }

    /**
     * 设置导读和标签
     */
    private void setupTags(int leadType, List<ColumnItem> specialList){

        //leadType 0: 标签   1  缩进   2  标签+缩进
        if(0 == leadType || 2 == leadType){
            // leadType 0 or 2 shows the tags, and 1 or any other value hides them; specialList
            // must be non-null when tags are shown.
            this.tagView.setVisibility(View.VISIBLE);
            tagParent.setVisibility(View.VISIBLE);
            int size = specialList.size();
            for (int i = 0; i < size; i++){
                String name = specialList.get(i).getName();
                tagView.addTag(new Tag(name));
            }
            // Same click behaviour as the tag listener in applySubjectConfig.
            tagView.setOnTagClickListener(new OnTagClickListener() {
                @Override
                public void onTagClick(int position, Tag tag) {
                    appBarLayout.setExpanded(false);
                    navigatorHelper.handlePageSelected(position);
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            });
        } else {
            tagView.setVisibility(View.GONE);
            tagParent.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化视图
     * @param view 整体视图
     */
    private void initViews(View view) {
        errorLayout = (LinearLayout) view.findViewById(R.id.ll_error);
        reconnectButton = (TextView) view.findViewById(R.id.tv_reconnection);
        toolbar = view.findViewById(R.id.tl_title);
        recyclerView = view.findViewById(R.id.rv_subject);
        leadLayout = view.findViewById(R.id.fl_lead);
        leadText = view.findViewById(R.id.tv_lead);
        leadTitle = view.findViewById(R.id.tv_lead_title);
        // When AppConfig.themeMode is above 1, the lead title uses the _black background and color
        // resources; setupIndicator makes the same check.
        if (AppConfig.themeMode > 1) {
            leadTitle.setBackgroundResource(R.drawable.shape_lead_title_black);
            leadTitle.setTextColor(getResources().getColor(R.color.color_special_black));
        }
        videoContainer = (RelativeLayout) view.findViewById(R.id.rl_video);
        mediaContainer = (FrameLayout) view.findViewById(R.id.fl_media_container);
        tagParent = (LinearLayout) view.findViewById(R.id.ll_tag_parent);
        // The tag row, indicator and play button start hidden; applySubjectConfig and initVideo
        // decide later whether they show.
        tagParent.setVisibility(View.INVISIBLE);
        tagView = (TagViewLayout) view.findViewById(R.id.tv);
        playButton = view.findViewById(R.id.iv_play);
        playButton.setVisibility(View.INVISIBLE);
        // The error layout starts hidden; onError shows it.
        errorLayout.setVisibility(View.GONE);
        reconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the error layout and repeats the full load, including the progress
                // display.
                errorLayout.setVisibility(View.GONE);
                loadLazyData();
            }
        });
        topImage = view.findViewById(R.id.iv_top);
        topImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        appBarLayout = view.findViewById(R.id.abl_top);
        // The media container is forced to full screen width and 16:9 height; integer division
        // runs first, so a width of 1080 gives 1080/16 = 67, times 9 = 603 rather than 607.
        int width = ScreenUtils.getScreenWidth(getContext());
        int height = width / 16 * 9 ;
        mediaContainer.getLayoutParams().width = width;
        mediaContainer.getLayoutParams().height = height;
        imageOptions = new RequestOptions();
        imageOptions.transform(AppConfig.getPlaceholder());
        imageOptions.override(width,height);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        navigator = new CommonNavigator(getContext());
        magicIndicator.setNavigator(navigator);
        magicIndicator.setVisibility(View.INVISIBLE);
        navigatorHelper = new FragmentContainerHelper(magicIndicator);
        // Fires on every app bar offset change; -verticalOffset reaching getTotalScrollRange means
        // the bar is fully collapsed, for example an offset of -600 with a range of 600.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //当标签下滑到不可见时
                if(-verticalOffset>=appBarLayout.getTotalScrollRange()) { //切换标题和标签的显示与隐藏
                    // Fully collapsed: toolbar and indicator show only in floating navigation
                    // mode.
                    if (floatNavEnabled) {
                        // 悬浮导航模式：显示 Toolbar 和导航栏
                        setToolbarVisible(View.VISIBLE, View.GONE);
                    } else {
                        setToolbarVisible(View.GONE, View.VISIBLE);
                    }
                    // The player is looked up in PlayerManager by the context's hashCode, and a
                    // playing one is paused once the header has scrolled away.
                    if(PlayerManager.getInstance().getPlayer(getContext().hashCode())!=null&& PlayerManager.getInstance().getPlayer(getContext().hashCode()).isPlaying()){
                        PlayerManager.getInstance().getPlayer(getContext().hashCode()).pausePlay();
                    }
                }else{
                    // Any partly expanded state hides toolbar and indicator.
                    setToolbarVisible(View.GONE, View.VISIBLE);
                }
            }
        });
        // 列表
        layoutManager = new LinearLayoutManager(getContext());
        //设置列表布局 垂直
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ColumnAdapter(true);
        recyclerView.setAdapter(adapter);
        // The scroll listener finishes pending two-step scrolls and keeps the indicator on the
        // first visible item.
        recyclerView.addOnScrollListener(new SubjectScrollListener());
        //默认隐藏导读和标签
        tagView.setVisibility(View.GONE);
        // The lead area stays hidden until applySubjectConfig decides.
        leadLayout.setVisibility(View.GONE);
        tagParent.setVisibility(View.GONE);
    }

    /**
     * Target position of the latest scrollToItem; SubjectScrollListener reads it to finish a
     * scroll that needed two steps.
     */
    private int currentPosition = 0;

    /**
     * 滚动到指定位置
     */
    private void scrollToItem(int clickPosition){
        // Valid range is 0 to itemCount - 1; with 5 items, for example, position 5 only shows a
        // toast.
        if (clickPosition < 0 || clickPosition >= adapter.getItemCount()) {
            ToastUtils2.showShortToast(getContext(), R.string.string_out_of_area);
            return;
        }
        // Stored before scrolling because the listener may need it; stopScroll halts any fling so
        // positions are measured on a still list.
        currentPosition = clickPosition;
        recyclerView.stopScroll();
        scrollToPosition(clickPosition);
    }

    /**
     * 当滚动到clickPosition的时候需要翻页，那么就先让RecyclerView滚动到该位置，
     * 并在滚动监听器中继续处理。
     * 当处于滚动停止的状态下再将RecyclerView滑动到指定位置，完成指定Item置顶的效果。
     */
    private boolean pendingScroll = false;
    /**
     * Picks one of three moves by where the target lies relative to the visible range; targets
     * below the screen need two steps, which SubjectScrollListener finishes through pendingScroll.
     */
    private void scrollToPosition(int clickPosition){
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();

        // At or above the first visible item: smoothScrollToPosition brings the item in at the top
        // edge.
        if(clickPosition <= firstPosition) {
            recyclerView.smoothScrollToPosition(clickPosition);
        } else if(clickPosition <= lastPosition) {
            // Visible target: its child index counts from the first visible item, so first 3 and
            // target 5 give child 2, and scrolling by that child's top moves it to the top.
            int movePosition = clickPosition - firstPosition;//movePosition是当前屏幕的第几个位子
            int top = recyclerView.getChildAt(movePosition).getTop();
            // recycleView滑动到指定位置
            recyclerView.smoothScrollBy(0, top);
        } else {
            // recyclerView滑动到指定位置
            recyclerView.smoothScrollToPosition(clickPosition);
            // Below the screen, the smooth scroll stops with the item at the bottom edge, so
            // pendingScroll asks the listener to scroll again by its top.
            pendingScroll = true;
        }
    }

    private void initVideo(){
        // No theme means no video; a theme with an empty videoUrl also leaves the play button
        // hidden, as initViews set it.
        if(subjectInfo.getTheme()==null){return;}
        if (!TextUtils.isEmpty(subjectInfo.getTheme().getVideoUrl())) {
            // The player is built inside videoContainer and reports through this fragment's
            // PlayerListener methods.
            videoPlayer = new VideoPlayerController(this.getContext(), videoContainer);
            videoPlayer.setPlayerListener(this);
            videoPlayer.setTimeVisible(true);
            videoPlayer.adjustToContainer(videoContainer);
            videoPlayer.setContainer(videoContainer);
            videoContainer.addView(videoPlayer.getRootView());
            this.playButton.setVisibility(View.VISIBLE);
            // Each tap shows progress, time and controls, then plays the theme's videoUrl.
            this.playButton.setOnClickListener(new SafeClickListener(){
                @Override
                public void onSafeClick(View v) {
                    videoPlayer.setProgressVisible(true);
                    videoPlayer.setTimeVisible(true);
                    videoPlayer.setControlsVisible(true);
                    videoPlayer.playUrl(subjectInfo.getTheme().getVideoUrl());
                }
            });
        }
    }

    /**
     * Installs a new navigator adapter for the given columns and refreshes it; a null list gives
     * zero titles.
     */
    private void setupIndicator(final List<ColumnItem> columns) {

        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return columns == null ? 0 : columns.size();
            }
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // Fixed-width rounded line: MODE_EXACTLY uses lineWidthDp converted to pixels, so
                // 15 dp at density 3 is 45 px.
                linePagerIndicator.setRoundRadius(10);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // themeMode above 1 picks text_color_666 for the line; otherwise the tab indicator
                // color is used.
                if (AppConfig.themeMode > 1) {
                    linePagerIndicator.setColors(SubjectFragment.this.getContext().getResources().getColor(R.color.text_color_666));
                } else {
                    linePagerIndicator.setColors(SubjectFragment.this.getContext().getResources().getColor(R.color.main_pager_tabs_color_indicator));
                }
                linePagerIndicator.setLineWidth(ScreenUtils.dp2px(context, lineWidthDp));//指示符
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                LargeTextTitleView titleView = new LargeTextTitleView(context);
                titleView.setSelectedColor(SubjectFragment.this.getContext().getResources().getColor(R.color.main_pager_bottom_tab_selected_text_color));
                titleView.setNormalColor(SubjectFragment.this.getContext().getResources().getColor(R.color.main_pager_bottom_tab_un_selected_text_color));
                titleView.setTextSize(SubjectFragment.this.getResources().getDimension(R.dimen.main_pager_tabs_selected_text_size));
                // The title text is the column name; the index is stored as the view tag and read
                // back on click.
                titleView.setText(columns.get(index).getName());
                titleView.setTag(index);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click selects the index in the indicator and puts that column at the
                        // top of the list.
                        int position = (int) v.getTag();
                        navigatorHelper.handlePageSelected(position);
                        layoutManager.scrollToPositionWithOffset(position, 0);
                    }
                });
                return titleView;
            }
        });
        navigator.notifyDataSetChanged();
    }

    /**
     * 分享详情
     */
    private void share() {
        // The popup is created on first use and reused; subjectInfo must already be loaded.
        if(shareHelper==null){
            shareHelper = new ShareDetailPopup(this.getContext());
        }
        // Anchored to the list, it shows the topic converted to a news item.
        shareHelper.showForNews(this.recyclerView,subjectInfo.exchangeNewsItemBean());
    }
    private ShareDetailPopup shareHelper = null;

    /**
     * 滚动监听
     */
    class SubjectScrollListener extends RecyclerView.OnScrollListener {
        /**
         * When a pending scroll ends in the idle state, the target's child index is found from the
         * first visible item and the list scrolls by its top; offsets outside the visible children
         * are skipped.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                pendingScroll = false;
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                int offset = currentPosition - firstVisible;
                if (offset >= 0 && offset < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(offset).getTop();
                    recyclerView.smoothScrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // onScrolled also consumes pendingScroll, so whichever callback runs first does the
            // second step; the flag is cleared first so the step runs only once.
            if (pendingScroll) {
                pendingScroll = false;
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                int offset = currentPosition - firstVisible;
                if (offset >= 0 && offset < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(offset).getTop();
                    recyclerView.smoothScrollBy(0, top);
                }
            }
            // Every scroll moves the indicator selection to the first visible item, so the titles
            // follow the list.
            navigatorHelper.handlePageSelected(layoutManager.findFirstVisibleItemPosition());
        }
    }

    @Override
    protected void lazyLoad() {
        // Only resets the inherited loadingView; the request itself starts in loadLazyData.
        if(null != loadingView){
            loadingView.reset();
        }
    }

    private void pauseVideoIfPlaying() {
        // Only a playing video is paused; onPlayEnd then restores the cover and play button.
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pausePlay();
            onPlayEnd();
        }
    }

    /**
     * The indicator and toolbar both take the first argument, so they show or hide together; in
     * onOffsetChanged they are visible only when the bar is fully collapsed with floating
     * navigation enabled.
     */
    private void setToolbarVisible(int toolbarVis, int magicIndicatorVis) {
        magicIndicator.setVisibility(toolbarVis);
        toolbar.setVisibility(toolbarVis);
    }
}
