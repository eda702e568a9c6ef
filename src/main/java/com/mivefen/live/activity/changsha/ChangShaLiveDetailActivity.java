/*
 * Shows one live event. It reads the live id from the launching intent, or from a push bean when
 * the screen is opened through a view link. It then fetches the live detail and builds the cover,
 * title, hit and agree counters, video player and a pager with one fragment per custom column.
 * initViews creates the disposable container and binds the views, and it must run before
 * setupListeners, whose detail request uses both. The detail response sets liveDetail and
 * newsItem, which the bottom toolbar's like, collect, comment, share and gift actions then read.
 * Rx subscriptions gather in one CompositeDisposable and the hit-count poll runs on its own
 * Handler; onDestroy clears both.
 */
package com.mivefen.live.activity.changsha;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import com.bumptech.glide.request.RequestOptions;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.mivefen.base.AppConstants;
import com.mivefen.base.adapter.TabPagerAdapter;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.dialog.CommentInputDialog;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.helper.ShenCeStatistics;
import com.mivefen.base.model.JPushMessageBean;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.databean.innerbean.ChangShaLiveGift;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.model.databean.innerbean.LiveDetailChildTabs;
import com.mivefen.base.model.databean.innerbean.LiveDetailTabs;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.GsonUtils;
import com.mivefen.base.tool.LoadingDialog;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.NetworkUtils;
import com.mivefen.base.tool.NewsStatistics;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.tool.UrlUtils;
import com.mivefen.base.widget.others.BoldTextTitleView;
import com.mivefen.base.widget.runningtextview.RunningTextView;
import com.mivefen.base.WebFragmentFactory;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.helper.InteractionApiHelper;
import com.mivefen.interfacetoolkit.model.ChangShaCommonItemResultBean;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveChatRoomMessageBean;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveViewHitCountBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLive;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLiveNoColumnList;
import com.mivefen.interfacetoolkit.model.normal.ChangShaUserNormalOperatorResultBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.interfacetoolkit.share.NewsSharePopup;
import com.mivefen.live.R;
import com.mivefen.live.fragment.LiveNoticeFragment;
import com.mivefen.live.fragment.changsha.LiveChatFragment;
import com.mivefen.live.fragment.changsha.ChangShaLiveFragment;
import com.mivefen.live.fragment.changsha.ChangShaLiveImagesFragment;
import com.mivefen.live.fragment.changsha.ChangShaNewsListFragment;
import com.mivefen.live.fragment.changsha.LiveColumnTabsFragment;
import com.mivefen.live.fragment.changsha.LiveMessageFragment;
import com.mivefen.live.fragment.changsha.LiveTabFragmentFactory;
import com.mivefen.player.BasePlayerActivity;
import com.mivefen.player.PlayerManager;
import com.mivefen.player.widget.VideoPlayerController;
import com.mivefen.push.PushHelper;
import com.mivefen.widget.bottomtoolbar.LiveBottomToolBar;
import com.mivefen.widget.giftpop.changsha.ChangShaGiftAdapter;
import com.mivefen.widget.giftpop.changsha.ChangShaGiftPopup;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.SocializeUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import callback.ResultCallback;
import router.ActivityNavigator;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 长沙直播
 * 包含：可以切换的tab
 */
public class ChangShaLiveDetailActivity extends BasePlayerActivity implements View.OnClickListener {

    private TextView titleView;
    private RunningTextView hitCountView;
    private LinearLayout hitCountLayout;

    private RunningTextView agreeCountView;
    private LinearLayout agreeCountLayout;
    private ImageView coverView;
    private LinearLayout loadingLayout;
    private LinearLayout topLayout;
    private LinearLayout controlLayout;
    /**
     * Holds one page per entry of tabFragments; initTabs gives it a new adapter each time the
     * column list is rebuilt.
     */
    private ViewPager contentPager;
    private MagicIndicator tabIndicator;
    private FrameLayout playerContainer;
    private LinearLayout bottomLayout;

    private LiveBottomToolBar bottomToolBar;

    /**
     * Set in initViews from the "pullID" extra, or from the push bean's news id on link launches;
     * it keys the detail request, the hit-count poll and several tab fragments.
     */
    private String pullId;//直播id

    /**
     * Written only by the page listener that initTabs hands to LiveColumnTabsFragment, and read by
     * shareCurrentTab to pick the column to share.
     */
    private LiveDetailChildTabs currentChildTab;//当前子栏目实体对应的tab信息
    private int normalTabColor, selectedTabColor, indicatorColor;//tab的颜色，横线下标的颜色
    private int tabPadding, tabSpacing;//tab的左右内间距、tab之间的间距
    private CommonNavigatorAdapter navigatorAdapter;//tab的Pager适配器
    private CommonNavigator tabNavigator;//tab的导航中间层
    private NewsItemBean newsItem;//新闻
    private NewsSharePopup shareHelper;//分享的辅助类
    /**
     * Written by both comment-dialog callbacks before the login check, so it holds the last
     * attempted text even when the user was sent to log in.
     */
    private String pendingComment = "";//记录准备提交的评论
    private boolean isTextComment;//记录是否是快捷文本
    /**
     * Null until the detail request returns data; newsItem is built in the same step, so a
     * non-null newsItem implies a non-null liveDetail.
     */
    private ChangShaNewsLive liveDetail;
    private ProgressDialog loadingDialog;
    /**
     * Titles and fragments always grow together in initTabs, so index i of each describes the same
     * page.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    private ArrayList<Fragment> tabFragments;
    /**
     * Gets one entry per recognised column; the untitled fallback page gets none, so this list is
     * then empty while tabFragments has one item.
     */
    private ArrayList<LiveDetailTabs> tabColumns = new ArrayList<>();
    /**
     * Last selected pager index, updated 200 ms after a selection so that restorePageRunnable can
     * return to the page shown before a link tab was chosen.
     */
    private int currentPage = 0;
    private Dialog wifiDialog;
    private String playUrl;//当前播放地址
    /**
     * Guards hideTopBar and showTopBar so each animation runs once per change of state, not on
     * every scroll value.
     */
    private boolean controlsHidden = false;//记录顶部栏的隐藏状态
    private int pendingHitCount;
    private int hitCount = 0;
    /**
     * Each run sends one hit-count request; the next run is posted only from a successful
     * response.
     */
    private Runnable hitCountRunnable = new Runnable() {
        @Override
        public void run() {
            refreshHitCount();
        }
    };
    /**
     * Sized in bindViews to the player area and applied by loadCover, so bindViews must run before
     * any cover loads.
     */
    private RequestOptions coverOptions;
    /**
     * Built on the first gift tap and reused after that.
     */
    private ChangShaGiftPopup giftPopup;
    /**
     * Set only when the column list contains a "chat" column; gift messages are echoed into it,
     * and skipped while it is null.
     */
    private LiveChatFragment chatFragment;
    /**
     * Copied from the detail response; when empty, bindLiveInfo hides the player and showTopBar
     * makes the title text fully transparent.
     */
    private String videoUrl;

    private static final String TIP_TITLE = "提示";
    private static final String WIFI_PROMPT = "非Wifi状态下是否播放直播？";
    private static final String CONFIRM_TEXT = "确定";
    private static final String CANCEL_TEXT = "取消";


    /**
     * 刷新点击次数
     * 1、开启轮询
     * 2、开启更新次数动画
     */
    private void refreshHitCount() {
        // Polls the hit and agree totals for pullId. Each successful response schedules the next
        // poll on hitCountHandler after 30000 ms, so the loop lasts only while responses keep arriving
        // with data. An error, or a response with no data, stops it.
        NewsApiClient.getApiService(asContext())
                .getLiveHitCount(pullId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonItemResultBean<ChangShaLiveViewHitCountBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonItemResultBean<ChangShaLiveViewHitCountBean> bean) {
                        // Runs only after bindLiveInfo has set liveDetail, so the flag checks
                        // below read the loaded detail.
                        if (bean != null && bean.getData() != null) {
                            if (liveDetail.getIsShowHitCount() > 0) {
                                int allHitCount = bean.getData().getAllHitCount();
                                hitCountLayout.setVisibility(View.VISIBLE);
                                hitCountView.setText(allHitCount + "");
                                // Starts the count animation from 0 on every poll; its 1500 ms
                                // length is set on the view in bindViews.
                                hitCountView.runNumber(0, allHitCount);
                            }
                            if (liveDetail.getIsShowAgreeCount() > 0) {
                                agreeCountLayout.setVisibility(View.VISIBLE);
                                int allAgreeCount = bean.getData().getAllAgreeCount();
                                // The poll shows the server's total agree count, replacing the
                                // real-plus-virtual sum that bindLiveInfo and likeLive write
                                // locally.
                                agreeCountView.setText(allAgreeCount + "");
                            }
                            // hitCountHandler is used, not handler, so that onDestroy can remove exactly
                            // this runnable.
                            hitCountHandler.postDelayed(hitCountRunnable, 30000);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // INVISIBLE rather than GONE, so the header layout keeps its space; no
                        // further poll is posted after an error.
                        hitCountLayout.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 1、设置播放事件监听
     * 2、加载直播信息
     */
    @Override
    protected void setupListeners() {
        // Shows the progress dialog before the detail request; only the success path dismisses it.
        getPlayerWidget().updateConfig();
        showProgress();
        loadLiveDetail();
        // The player is looked up by this screen's context hash, the same key used in onClick and
        // loadLiveDetail, so all of them reach one player instance.
        PlayerManager.getInstance().getPlayer(asContext().hashCode())
                .setPlayStateListener(new VideoPlayerController.PlayStateListener() {
                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onResumed() {
                    }

                    @Override
                    public void onControlsToggled(boolean visible) {
                        // Only hiding is mirrored here; the overlay is shown again only by a tap
                        // on the player area in onClick.
                        if (!visible) {
                            controlLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * 获取直播
     */
    private void loadLiveDetail() {
        JSONObject getParams = new JSONObject();
        try {
            getParams.put("id", pullId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request uses pullId directly; the JSON object built above is not passed to it.
        NewsApiClient.getApiService(asContext()).getLiveDetail(pullId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonItemResultBean<ChangShaNewsLive>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonItemResultBean<ChangShaNewsLive> bean) {
                        dismissProgress();
                        if (bean != null && bean.getData() != null) {
                            liveDetail = bean.getData();
                            // A value of 1 means the user has already liked or favorited the live,
                            // and sets the toolbar state to match.
                            bottomToolBar.setLike(liveDetail.getHasAgree() == 1);
                            bottomToolBar.setCollect(liveDetail.getHasFavorite() == 1);
                            getPlayerWidget().setRenderMode(liveDetail.getRenderMode());
                            newsItem = new NewsItemBean();
                            newsItem.setSharedescription(liveDetail.getLiveIntro());
                            // 16000 marks the item as a live; shareCurrentTab uses the same value
                            // as the client show type.
                            newsItem.setType(16000);
                            newsItem.setId(liveDetail.getLiveId());
                            newsItem.setLiveId(liveDetail.getLiveId());
                            newsItem.setStatus(liveDetail.getLiveState());
                            newsItem.setName(liveDetail.getLiveTitle());
                            newsItem.setCoverImage(liveDetail.getTitlePic1UploadFilePath());
                            newsItem.setCollection(liveDetail.getHasFavorite() == 1);
                            newsItem.setPosterImage(liveDetail.getSharePosterPicUploadFilePath());
                            newsItem.setShareLink(liveDetail.getShareUrl());

                            PlayerManager.getInstance().getPlayer(asContext().hashCode()).setChangShaNewsItem(null);
                            NewsStatistics.recordReadWithTask(asContext(), newsItem.exchangeNewsReadNewsParams());
                            FSMediaStatisticHelper.trackInfoPageWithContent(asContext(), pullId, newsItem.getName(), FSMediaStatisticHelper.CONTENT_TYPE.LIVE.value(), newsItem.getShareLink());
                            ShenCeStatistics.trackPageView(newsItem.exchangeShenCeBean());
                            // Page-view start time; onStop passes it to trackPageLeave, so leave
                            // events are sent only after this point.
                            startTime = System.currentTimeMillis();
                            // bindLiveInfo sets up header and player first; initTabs then builds
                            // pages with the new newsItem's share link. An empty rules map is
                            // passed, so the buy, shop and hby tabs always get an empty URL here.
                            bindLiveInfo();
                            initTabs(liveDetail.getCustomColumnList(), new HashMap<String, String>());
                        }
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
     * 用于处理滚动监听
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
    private PublishSubject<Integer> scrollSubject;//用于滚动监听
    private CompositeDisposable disposables;

    /**
     * 用于处理滚动监听的rxjava
     */
    private void initScrollListener() {
        scrollSubject = PublishSubject.create();
        // throttleFirst passes the first value and drops the rest for 400 ms; values at 0, 100,
        // 350 and 450 ms let through only 0 and 450.
        scrollSubject.throttleFirst(400, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Integer dy) {
                // A negative dy shows the top bar and a positive one hides it; a zero dy changes
                // nothing.
                if (dy < 0) {
                    FsLog.logLong("onScrolled: 向上滑动" + dy);
                    showTopBar();
                } else if (dy > 0) {
                    hideTopBar();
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
     * 点赞
     */
    private void likeLive() {
        // newsItem is null until the detail loads, which also keeps liveDetail from being read
        // while null below.
        if (newsItem == null) {
            return;
        }
        InteractionApiHelper.sendOperatorTypeTen(asContext(), liveDetail.getLiveId(), new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
            @Override
            public void onSuccess(ChangShaUserNormalOperatorResultBean result) {
                // A null result leaves the like state, toolbar and counters unchanged.
                if (result == null) return;
                newsItem.setStar(true);
                PointTaskManager.getInstance().doMemberPoint(asContext(), 2, new TaskSubmitInfo(newsItem.getId()));

                bottomToolBar.setLike(true);
                // The new count is worked out from the detail snapshot, not from the latest poll;
                // with 10 real and 5 virtual agrees it shows 10 + 5 + 1 = 16.
                agreeCountView.setText((liveDetail.getAgreeCount() + liveDetail.getVirtualAgreeCount() + 1) + "");
                FSMediaStatisticHelper.trackThumbUpClick(asContext(), liveDetail.getLiveId(), liveDetail.getLiveTitle(), FSMediaStatisticHelper.CONTENT_TYPE.LIVE.value());
            }

            @Override
            public void onFailure(ChangShaUserNormalOperatorResultBean result) {

            }
        });
    }

    /**
     * 初始化标签下标
     */
    private void initTabIndicator() {
        // Colours and sizes are cached in fields because the navigator adapter reads them each
        // time it builds a title or indicator view.
        normalTabColor = asContext().getResources().getColor(R.color.live_tab_normal);
        selectedTabColor = asContext().getResources().getColor(R.color.live_tab_selected);
        indicatorColor = asContext().getResources().getColor(R.color.live_tab_indicator);
        tabPadding = ScreenUtils.dpToPx(asContext(), 15);
        tabSpacing = ScreenUtils.dpToPx(asContext(), 8);
        // getCount and getTitleView read tabTitles at call time, so the navigator follows the list
        // that the latest initTabs built.
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                if (tabTitles == null) {
                    return 0;
                }
                return tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(indicatorColor);
                // MODE_EXACTLY draws the indicator at this fixed 20 dp width rather than at the
                // width of the title.
                indicator.setLineWidth(ScreenUtils.dpToPx(context, 20));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BoldTextTitleView simplePagerTitleView = new BoldTextTitleView(context);
                simplePagerTitleView.setNormalColor(normalTabColor);
                simplePagerTitleView.setSelectedColor(selectedTabColor);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setPadding(tabPadding, 0, tabPadding, 0);
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Jumps straight to the tapped page without a smooth scroll.
                        contentPager.setCurrentItem(index, false);
                    }
                });
                return simplePagerTitleView;
            }
        };
        // tabNavigator is created in initTabs right before this method runs, so setAdapter works
        // on a new navigator each time.
        navigatorAdapter.notifyDataSetChanged();
        tabNavigator.setAdapter(navigatorAdapter);
        tabIndicator.setNavigator(tabNavigator);
        // Links the indicator to the pager so that swipes move the indicator line and selected
        // title.
        ViewPagerHelper.bind(tabIndicator, contentPager);
        contentPager.setCurrentItem(0, true);
        // After 200 ms the pager is dragged by 200 px in code, then the drag ends so the pager
        // settles on a page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentPager.beginFakeDrag();
                contentPager.fakeDragBy(200);
                contentPager.endFakeDrag();
            }
        }, 200);
        // A new listener is added on each call; initTabs runs once per detail response.
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                //这儿是打开自定义连接的
                if (position < tabColumns.size()) {
                    LiveDetailTabs currTab = tabColumns.get(position);
                    if (!TextUtils.isEmpty(currTab.getUrl())) {
                        NewsNavigator.openSimpleH5(asContext(), currTab.getUrl(), "");
                        // handler.post runs before the 200 ms update below, so currentPage still
                        // holds the previous page and the pager returns to it. For example, moving
                        // from page 1 to a link page 2 opens the page in H5 and returns to 1.
                        handler.post(restorePageRunnable);
                    }
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = position;
                    }
                }, 200);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 初始化左右滑动的栏目
     */
    private void initTabs(List<LiveDetailTabs> customColumnList, Map<String, String> rules) {
        // New lists are made on each call, so the adapters built below never share lists with
        // earlier builds.
        tabTitles = new ArrayList<>();
        tabFragments = new ArrayList<>();
        tabColumns = new ArrayList<>();
        // The share link becomes the detail page URL for every fragment; it is empty if newsItem
        // is not yet set.
        String detailPageUrl = newsItem != null ? newsItem.getShareLink() : "";
        if (rules == null) {
            rules = new HashMap<>();
        }
        if (customColumnList == null) {
            customColumnList = new ArrayList<>();
        }
        // Each entry's empty title is replaced by the string resource for its type. For example,
        // columns [chat, unknown, news] give two titles, two fragments and two columns.
        for (int i = 0, len = customColumnList.size(); i < len; i++) {
            String name = customColumnList.get(i).getTitle();
            String type = customColumnList.get(i).getType();
            String tabId = customColumnList.get(i).getUrl();
            // A null type would make this switch throw. An unknown type adds no fragment, so it
            // adds no title or column either, and the three lists line up.
            switch (type) {
                case "important":
                    if (TextUtils.isEmpty(name)) {
                        name = getString(R.string.live_tab_label_overview);
                    }
                    tabFragments.add(new ChangShaLiveFragment(pullId, scrollListener,
                            detailPageUrl, liveDetail));
                    break;
                case "introduce":
                    if (TextUtils.isEmpty(name)) {
                        name = getString(R.string.live_tab_label_gallery);
                    }
                    // The introduce page shows the detail's related document content through a web
                    // fragment built with an empty URL.
                    tabFragments.add(WebFragmentFactory.newInstance("",
                            liveDetail.getRelateDocumentNewsContent()));
                    break;
                case "pics":
                    if (TextUtils.isEmpty(name)) {
                        name = getString(R.string.live_tab_label_picture);
                    }
                    UrlUtils.normalize(tabId);
                    tabFragments.add(ChangShaLiveImagesFragment.newInstance(pullId));

                    break;
                case "chat":
                    if (TextUtils.isEmpty(name)) {
                        name = getString(R.string.live_tab_label_chat);
                    }
                    // Kept in a field so that showGiftDialog can add gift messages to this
                    // fragment.
                    chatFragment = new LiveChatFragment(liveDetail.getChatRoomId(),
                            detailPageUrl, newsItem, scrollListener);
                    tabFragments.add(chatFragment);
                    // The gift list goes into a shared AppConstants field that the gift popup can
                    // read; the gift button is enabled only when the response has a non-null list,
                    // and errors are ignored.
                    NewsApiClient.getApiService(asContext()).getGiftSettings().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(gifts -> {
                        if (gifts.getData() != null && gifts.getData().getList() != null) {
                            AppConstants.changShaLiveGiftList = gifts.getData().getList();
                            bottomToolBar.setCanGift(true);
                        }
                    }, error -> { });

                    break;

                case "news":
                    if (TextUtils.isEmpty(name)) {
                        name = getString(R.string.live_tab_label_news);
                    }
                    tabFragments.add(
                            new ChangShaNewsListFragment(pullId));
                    break;

                case "live":
                    if (TextUtils.isEmpty(name)) {
                        name = getString(R.string.live_tab_label_live);
                    }
                    // A non-empty live column list gets nested column tabs, and currentChildTab
                    // follows the inner page; the tabs report their first page once built.
                    // shareCurrentTab falls back to the live while currentChildTab is null.
                    if (liveDetail.getLiveColumnList() != null && liveDetail.getLiveColumnList().size() > 0) {
                        tabFragments.add(new LiveColumnTabsFragment(liveDetail, new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int i) {
                                currentChildTab = liveDetail.getLiveColumnList().get(i);
                            }

                            @Override
                            public void onPageScrollStateChanged(int i) {

                            }
                        }));
                    } else {
                        tabFragments.add(
                                new LiveMessageFragment(pullId, scrollListener,
                                        detailPageUrl, liveDetail));
                    }
                    break;

                case "buy":
                    if (TextUtils.isEmpty(name)) {
                        name = getString(R.string.live_tab_label_buy);
                    }
                    // Falls back to an empty URL when rules has no "buy" key, which is always the
                    // case for the empty map passed by loadLiveDetail.
                    String buyUrl = rules.containsKey("buy")
                            ? rules.get("buy") : "";
                    tabFragments.add(
                            LiveTabFragmentFactory.newInstance(customColumnList.get(i), liveDetail.getLiveId(), "1",
                                    name, buyUrl, detailPageUrl));
                    break;

                case "shop":
                    if (TextUtils.isEmpty(name)) {
                        name = getString(R.string.live_tab_label_shop);
                    }
                    String shopUrl = rules.containsKey("shop")
                            ? rules.get("shop") : "";
                    tabFragments.add(
                            LiveTabFragmentFactory.newInstance(customColumnList.get(i), liveDetail.getLiveId(), "2",
                                    name, shopUrl, detailPageUrl));
                    break;

                case "hby":
                    if (TextUtils.isEmpty(name)) {
                        name = getString(R.string.live_tab_label_notice);
                    }
                    String hbyUrl = rules.containsKey("hby")
                            ? rules.get("hby") : "";
                    tabFragments.add(
                            LiveNoticeFragment.newInstance(customColumnList.get(i),
                                    detailPageUrl, name, hbyUrl));
                    break;
                default:
                    // continue skips the title and column adds below, so an unknown type leaves
                    // all three lists untouched.
                    continue;
            }
            tabTitles.add(name);
            tabColumns.add(customColumnList.get(i));
        }
        // With no recognised column, one untitled overview page is shown and the tab strip is
        // hidden; tabColumns stays empty in this case.
        if (tabFragments.size() == 0) {
            tabTitles.add("");
            tabIndicator.setVisibility(View.GONE);
            tabFragments.add(new LiveMessageFragment(pullId, scrollListener,
                    detailPageUrl, liveDetail));
        } else {
            tabIndicator.setVisibility(View.VISIBLE);
        }
        // Keeps up to 20 pages on each side of the current one alive, so switching tabs does not
        // recreate fragments.
        contentPager.setOffscreenPageLimit(20);
        contentPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabTitles,
                tabFragments));
        // Must be created before initTabIndicator, which gives it the adapter and attaches it to
        // tabIndicator.
        tabNavigator = new CommonNavigator(asContext());
        tabNavigator.setReselectWhenLayout(false);
        initTabIndicator();
    }

    private void initPlayerListener() {
        getPlayerWidget().setControlsVisible(false);
        // ChangShaNewsLive is used through its ChangShaNewsLiveNoColumnList type; before the
        // detail loads, the progress bar setting is left unchanged.
        ChangShaNewsLiveNoColumnList live = liveDetail;
        if (live != null) {
            // A live state of 2 shows the progress bar; any other state hides it.
            if (live.getLiveState() == 2) {
                getPlayerWidget().setProgressVisible(true);
            } else {
                getPlayerWidget().setProgressVisible(false);
            }
        }
        getPlayerWidget().setPlayerListener(new VideoPlayerController.PlayerListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onPlayEnd() {
                // The cover is shown again when playback ends or a warning arrives, and hidden as
                // soon as progress is reported.
                coverView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onProgress(Bundle state) {
                coverView.setVisibility(View.GONE);
            }

            @Override
            public void onWarning() {
                coverView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNetError() {

            }
        });
    }

    /**
     * 各种更新界面的方法
     */
    public void bindLiveInfo() {
        // Resets the count kept from an earlier bind; bindLiveInfo runs once per detail response.
        pendingHitCount = 0;
        // 显示封面图
        loadCover(liveDetail.getTitlePic1UploadFilePath());

        // A positive flag shows the counter and starts the poll; the try block leaves the layout
        // as set so far if a getter throws.
        if (liveDetail.getIsShowHitCount() > 0) {
            try {
                hitCount = liveDetail.getAllHitCount();
                hitCountLayout.setVisibility(View.VISIBLE);
                hitCountView.setText(liveDetail.getAllHitCount() + "");
                refreshHitCount();
            } catch (Exception e) {
            }
        } else {
            hitCountLayout.setVisibility(View.GONE);
        }

        // When both flags are positive, refreshHitCount is called from each branch.
        if (liveDetail.getIsShowAgreeCount() > 0) {
            try {
                hitCount = liveDetail.getAllHitCount();
                agreeCountLayout.setVisibility(View.VISIBLE);
                // The agree counter starts at real plus virtual agrees; 10 and 5 show "15" until
                // the first poll replaces it.
                agreeCountView.setText((liveDetail.getAgreeCount() + liveDetail.getVirtualAgreeCount()) + "");
                refreshHitCount();
            } catch (Exception e) {
            }
        } else {
            agreeCountLayout.setVisibility(View.GONE);
        }
        videoUrl = liveDetail.getVideoUrl();
        // 标题区域
        titleView.setText(liveDetail.getLiveTitle());
        // 播放器区域
        initPlayerListener();
        // With no video URL the player is hidden and playUrl keeps its old value, so a tap on the
        // player area only toggles the overlay.
        if (TextUtils.isEmpty(videoUrl)) {
            getPlayerWidget().getRootView().setVisibility(View.GONE);
        } else {

            playUrl = videoUrl;
            startPlayback();
            getPlayerWidget().getRootView().setVisibility(View.VISIBLE);
        }


        //判断是否有聊天室
        boolean hasChat = false;
        List<LiveDetailTabs> tabs = liveDetail.getCustomColumnList();
        // A null list counts as empty, as in initTabs: no chat tab.
        for (int i = 0; tabs != null && i < tabs.size(); i++) {
            if (TextUtils.equals("chat", tabs.get(i).getType())) {
                hasChat = true;
                break;
            }
        }
        // Comments are sent to the chat room, so the comment button is enabled only when a "chat"
        // column exists.
        if (hasChat) {
            bottomToolBar.setCanComment(true);
        } else {
            bottomToolBar.setCanComment(false);
        }
        // Liking is enabled only when canAgreeLive equals 1.
        bottomToolBar.setCanLike(liveDetail.getCanAgreeLive() == 1 ? true : false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share library, so shares that return through another app can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_share) {
            // The top share button is column-aware, unlike the toolbar share, which always shares
            // the whole live.
            shareCurrentTab();
        } else if (id == R.id.iv_left) {
            finishWithAnimation();
        } else if (id == R.id.fl_player) {
            // With no play URL, a tap only toggles the overlay.
            if (TextUtils.isEmpty(playUrl)) {
                if (controlLayout.getVisibility() == View.VISIBLE) {
                    controlLayout.setVisibility(View.INVISIBLE);
                } else {
                    controlLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (controlLayout.getVisibility() == View.VISIBLE) {
                    controlLayout.setVisibility(View.INVISIBLE);
                    // A locked player keeps its own controls as they are; only the overlay
                    // toggles.
                    if (!PlayerManager.getInstance().getPlayer(asContext().hashCode()).isLocked()) {
                        PlayerManager.getInstance().getPlayer(asContext().hashCode()).setControlsVisible(false);
                    }
                } else {
                    controlLayout.setVisibility(View.VISIBLE);
                    if (!PlayerManager.getInstance().getPlayer(asContext().hashCode()).isLocked()) {
                        PlayerManager.getInstance().getPlayer(asContext().hashCode()).setControlsVisible(true);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // clear disposes the throttled scroll subscription and cancels the detail and hit-count
        // requests that would post the hit runnable again. Removing it stops the polling loop.
        disposables.clear();
        if (hitCountHandler != null) {
            hitCountHandler.removeCallbacks(hitCountRunnable);
        }
        super.onDestroy();
        // The share library is released after the base class's own teardown.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FSMediaStatisticHelper.trackInfoPage();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes loadingDialog if it is still showing when the screen comes back to the front.
        SocializeUtils.safeCloseDialog(loadingDialog);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A page-leave event is sent only once the detail has loaded, since startTime and newsItem
        // are set together.
        if (newsItem != null) {
            ShenCeStatistics.trackPageLeave(newsItem.exchangeShenCeBean(), startTime);
        }
    }

    /**
     * 初始化界面
     */
    private void bindViews() {
        // 进度条
        loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
        // tab下标
        tabIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // 播放器
        playerContainer = (FrameLayout) findViewById(R.id.fl_player);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int width = screenWidth;
        // Integer division makes a 16:9 box rounded down at the first step: a width of 1080 gives
        // 1080 / 16 = 67, then 67 * 9 = 603.
        int height = width / 16 * 9;
        playerContainer.getLayoutParams().width = screenWidth;
        playerContainer.getLayoutParams().height = height;
        coverOptions = new RequestOptions();
        coverOptions.override(width, height);


        // tab页面
        contentPager = (ViewPager) findViewById(R.id.pager);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        // 标题
        titleView = (TextView) findViewById(R.id.tv_title);
        // A TextView runs a marquee only while selected, so this lets long titles scroll.
        titleView.setSelected(true);

        hitCountLayout = (LinearLayout) findViewById(R.id.ll_hit_count);
        hitCountView = (RunningTextView) findViewById(R.id.tv_hit_count);
        hitCountView.setDuration(1500);

        agreeCountLayout = (LinearLayout) findViewById(R.id.ll_agree_count);
        agreeCountView = (RunningTextView) findViewById(R.id.tv_agree_count);
        agreeCountView.setDuration(1500);
        // 封面图
        coverView = (ImageView) findViewById(R.id.iv_live_cover);

        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);

        //控制栏
        controlLayout = (LinearLayout) findViewById(R.id.ll_control);
        // The control overlay starts hidden; taps on the player and onControlsToggled change it
        // after this.
        controlLayout.setVisibility(View.INVISIBLE);

        //顶部栏
        topLayout = (LinearLayout) findViewById(R.id.ll_controls);

        bottomLayout = (LinearLayout) findViewById(R.id.tabs_group);


        loadingLayout.setVisibility(View.VISIBLE);

        bottomToolBar = (LiveBottomToolBar) findViewById(R.id.bottom_tool_bar);
        bottomToolBar.setLiveBottomToolBarListener(new LiveBottomToolBar.LiveBottomToolBarListener() {

            @Override
            public void onCommentClick() {
                // The dialog is built once; quick tags are copied from newsItem only if it had
                // loaded by the first tap.
                if (commentDialog == null) {
                    commentDialog = new CommentInputDialog(asContext());
                    if (newsItem != null) {
                        commentDialog.setTags(newsItem.getNewsExtraConfigure().getQuickToSpeakStrings());
                    }
                    commentDialog.setSubmitListener(new CommentInputDialog.CommentSubmitListener() {
                        @Override
                        public void onSubmit(String content, Photo photo) {
                            pendingComment = content;
                            isTextComment = false;
                            // Login is checked again at submit time, since the user may have
                            // logged out while the dialog was open.
                            if (preferences.getBoolean("isLogin", false)) {
                                sendComment(content, photo);
                                commentDialog.dismiss();
                            } else {
                                ToastUtils2.showCenterToastRes(asContext(), R.string.login_tip);
                                ActivityNavigator.openActivity(asContext(), "com.mivefen.main_activity.LoginActivity");
                            }
                        }

                        @Override
                        public void onTagSelected(String tagTitle) {
                            pendingComment = tagTitle;
                            isTextComment = true;
                            if (preferences.getBoolean("isLogin", false)) {
                                sendComment(tagTitle, null);
                                commentDialog.dismiss();
                            } else {
                                ToastUtils2.showCenterToastRes(asContext(), R.string.login_tip);
                                ActivityNavigator.openActivity(asContext(), "com.mivefen.main_activity.LoginActivity");
                            }
                        }
                    });
                }
                // A logged-out user gets a toast and the login screen instead of the dialog.
                if (preferences.getBoolean("isLogin", false)) {
                    commentDialog.show();
                } else {
                    ToastUtils2.showCenterToastRes(asContext(), R.string.login_tip);
                    ActivityNavigator.openActivity(asContext(), "com.mivefen.main_activity.LoginActivity");
                }
            }

            @Override
            public void onLikeClick() {
                likeLive();
            }

            @Override
            public void onCollectClick() {
                if (preferences.getBoolean("isLogin", false)) {
                    // The toolbar's current collect state decides which request to send, so the
                    // toggle follows what is on screen.
                    if (!bottomToolBar.isCollected()){
                        collectLive();
                    } else {
                        uncollectLive();
                    }
                } else {
                    ToastUtils2.showCenterToastRes(asContext(), R.string.login_tip);
                    ActivityNavigator.openActivity(asContext(), "com.mivefen.main_activity.LoginActivity");
                }
            }

            @Override
            public void onShareClick() {
                shareLive();
            }

            @Override
            public void onGiftClick() {
                showGiftDialog();
            }
        });

        playerContainer.setOnClickListener(this);
    }

    private CommentInputDialog commentDialog;//评论弹窗
    private String pendingText;

    /**
     * 隐藏顶部栏
     */
    private void hideTopBar() {

        if (!controlsHidden) {
            controlsHidden = true;
            // COMPLEX_UNIT_PX returns the value unchanged, so the slide is always 250 px at any
            // screen density.
            float heightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 250, getResources().getDisplayMetrics());
            Animation anim = new TranslateAnimation(0, 0, 0, -heightPx);
            anim.setDuration(400);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // Views are hidden only after the slide ends; the title turns black and the
                    // overlay white so they stay readable without the video behind them.
                    playerContainer.setVisibility(View.GONE);
                    topLayout.setVisibility(View.INVISIBLE);
                    titleView.setTextColor(0XFF000000);
                    controlLayout.setBackgroundColor(0XFFFFFFFF);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The same Animation instance drives both views, so they move in step.
            playerContainer.startAnimation(anim);
            bottomLayout.startAnimation(anim);
        }

    }

    /**
     * 显示顶部栏
     */
    private void showTopBar() {
        if (controlsHidden) {
            controlsHidden = false;
            float heightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 250, getResources().getDisplayMetrics());
            Animation anim = new TranslateAnimation(0, 0, -heightPx, 0);
            anim.setDuration(400);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    // Views are made visible at the start so the slide from -250 px to 0 can be
                    // seen.
                    playerContainer.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.VISIBLE);
                    // With no video, the title colour has zero alpha and the text is hidden;
                    // otherwise it is opaque white.
                    if (videoUrl.equals("")){
                        titleView.setTextColor(0x00FFFFFF);
                    } else {
                        titleView.setTextColor(0XFFFFFFFF);
                    }

                    controlLayout.setBackgroundResource(R.drawable.bg_live_control);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            bottomLayout.startAnimation(anim);
            playerContainer.startAnimation(anim);

        }
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        if (newsItem != null) {
            // A play event is recorded only once the detail has loaded; playback starts either
            // way.
            NewsStatistics.recordVideoPlay(asContext(), newsItem.exchangeNewsReadNewsParams());
        }
        getPlayerWidget().playUrl(playUrl);
    }

    /**
     * 取消收藏直播
     */
    private void uncollectLive() {
        // Before the detail loads, a toast asks the user to retry and no request is sent.
        if (newsItem == null) {
            ToastUtils2.showShortToastText(asContext(), "正在获取数据中,请稍后再试...");
            return;
        }
        showProgress();
        InteractionApiHelper.fetchOperatorTypeTen(asContext(), newsItem.getLiveId(),
                new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                    @Override
                    public void onSuccess(ChangShaUserNormalOperatorResultBean result) {
                        dismissProgress();
                        // A null result keeps the toolbar in the collected state.
                        if (result == null) return;
                        bottomToolBar.setCollect(false);
                        FSMediaStatisticHelper.trackCancelCollectionClick(asContext(), newsItem.getLiveId(), newsItem.getName(), FSMediaStatisticHelper.CONTENT_TYPE.LIVE.value());
                    }

                    @Override
                    public void onFailure(ChangShaUserNormalOperatorResultBean result) {
                        dismissProgress();
                    }
                });
    }

    /**
     * 加载封面图片
     */
    private void loadCover(String url) {
        ImageLoader2.load(asContext(), url).apply(coverOptions).into(coverView);
    }

    /**
     * 收藏直播
     */
    private void collectLive() {
        // Uses the same loading guard as uncollectLive; a successful request sets the toolbar to
        // collected and credits a point task.
        if (newsItem == null) {
            ToastUtils2.showShortToastText(asContext(), "正在获取数据中,请稍后再试...");
            return;
        }
        showProgress();
        InteractionApiHelper.querySiteOperatorTypeTen(asContext(), newsItem.getLiveId(),
                new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
                    @Override
                    public void onSuccess(ChangShaUserNormalOperatorResultBean result) {
                        dismissProgress();
                        if (result == null) return;
                        bottomToolBar.setCollect(true);
                        // The point task here takes pullId, while likeLive passes newsItem's id.
                        PointTaskManager.getInstance().doMemberPoint(asContext(), 3, new TaskSubmitInfo(pullId));
                        FSMediaStatisticHelper.trackCollectionClick(asContext(), newsItem.getLiveId(), newsItem.getName(), FSMediaStatisticHelper.CONTENT_TYPE.LIVE.value());
                    }

                    @Override
                    public void onFailure(ChangShaUserNormalOperatorResultBean result) {
                        dismissProgress();
                    }
                });
    }

    /**
     * 分享直播
     */
    private void shareLive() {
        if (newsItem == null) {
            ToastUtils2.showShortToastText(asContext(), "正在获取数据中,请稍后再试...");
            return;
        }
        if (shareHelper == null) {
            shareHelper = new NewsSharePopup(asContext());
        }
        // The popup is anchored to tabIndicator and always shares the whole live, whatever tab is
        // shown.
        shareHelper.showForNews(tabIndicator, liveDetail.exchangeChangShaNewsItem());
    }

    /**
     * 显示礼物的dialog
     */
    private void showGiftDialog() {
        // Built on the first tap; later taps reuse the same popup and listener.
        if (giftPopup == null) {
            giftPopup = new ChangShaGiftPopup(asContext(), new ChangShaGiftAdapter.ChangShaGiftClickListener() {
                @Override
                public void onGiftClick(int position, ChangShaLiveGift gift) {
                    // With no live id or no gift selected, nothing is sent.
                    if (TextUtils.isEmpty(pullId) || gift == null) {
                        return;
                    }
                    // Only gifts with a positive integral cost need login; free gifts are sent
                    // without it.
                    if (gift.getIntegral() > 0 && !LoginHelper.isLoggedIn(asContext())) {
                        LoginHelper.openLoginActivity(asContext());
                        return;
                    }
                    InteractionApiHelper.sendChatRoomGift(asContext(), liveDetail.getChatRoomId(),
                            gift.getChatRoomGiftSettingId(), new ResultCallback<Object>() {
                                @Override
                                public void onSuccess(Object result) {
                                    // The local echo and the popup dismissal both depend on a chat
                                    // tab; without one, a sent gift leaves the popup open.
                                    if (chatFragment != null) {
                                        ChangShaLiveChatRoomMessageBean message = new ChangShaLiveChatRoomMessageBean();
                                        message.setChatRoomGiftSettingId(gift.getChatRoomGiftSettingId());
                                        message.setCreateUserNickname(preferences.getString("nickname", ""));
                                        chatFragment.addMessage(message);
                                        giftPopup.dismiss();
                                        FSMediaStatisticHelper.trackLiveChatGiftClick(asContext(), liveDetail.getLiveId(), liveDetail.getLiveTitle(), gift.getGiftName());
                                    }
                                }

                                @Override
                                public void onFailure(Object result) {

                                }
                            });
                }
            });
        }
        // Shown at the top of the window that holds coverView.
        giftPopup.showAtLocation(coverView, Gravity.TOP, 0, 0);
    }

    /**
     * 播放视频前检查是否是WiFi
     */
    private void startPlayback() {
        // Wi-Fi plays at once; any other connection asks first through showWifiDialog.
        if (NetworkUtils.isWifiConnected(asContext())) {
            playVideo();
        } else {
            showWifiDialog();
        }
    }

    /**
     * 提示非wifi状态
     * wifiDialog
     */
    private void showWifiDialog() {
        // Created once and reused; confirm starts playback and cancel only closes the dialog.
        if (wifiDialog == null) {
            wifiDialog = new AlertDialog.Builder(asContext())
                    .setTitle(TIP_TITLE)
                    .setMessage(WIFI_PROMPT)
                    .setPositiveButton(CONFIRM_TEXT, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            playVideo();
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
     * 分享栏目信息
     */
    private void shareCurrentTab() {
        if (newsItem == null) {
            ToastUtils2.showShortToastText(asContext(), "正在获取数据中,请稍后再试...");
            return;
        }
        if (shareHelper == null) {
            shareHelper = new NewsSharePopup(asContext());
        }
        // A non-empty live column list shares the column that shows; currentChildTab is set only
        // when the live tab's inner column pages exist, else the live itself is shared.
        if (liveDetail != null && liveDetail.getLiveColumnList() != null && liveDetail.getLiveColumnList().size() > 0
                && currentChildTab != null) {
            ChangShaNewsItem changShaNewsItem = new ChangShaNewsItem();
            changShaNewsItem.setDocumentNewsId(liveDetail.getLiveId());
            // Later non-empty values override earlier ones, so the title order is child share
            // title, then short title, then live title. With only a short title set, the short
            // title is used.
            if (!TextUtils.isEmpty(liveDetail.getLiveTitle())){
                changShaNewsItem.setDocumentNewsTitle(liveDetail.getLiveTitle());
            }
            if (!TextUtils.isEmpty(liveDetail.getShareShortTitle())){
                changShaNewsItem.setDocumentNewsTitle(liveDetail.getShareShortTitle());
            }
            if (!TextUtils.isEmpty(currentChildTab.getShareTitle())){
                changShaNewsItem.setDocumentNewsTitle(currentChildTab.getShareTitle());
            }
            // URL and image always come from the column, even when empty; the intro prefers the
            // column's description over the live's share abstract.
            changShaNewsItem.setDocumentNewsUrl(currentChildTab.getShareUrl());
            changShaNewsItem.setClientDetailShowType(16000);
            if (!TextUtils.isEmpty(liveDetail.getShareAbstract())){
                changShaNewsItem.setDocumentNewsIntro(liveDetail.getShareAbstract());
            }
            if (!TextUtils.isEmpty(currentChildTab.getShareDesc())){
                changShaNewsItem.setDocumentNewsIntro(currentChildTab.getShareDesc());
            }
            changShaNewsItem.setSharePicUploadFilePath(currentChildTab.getShareImage());
            shareHelper.showForNews(tabIndicator, changShaNewsItem);
        } else {
            shareHelper.showForNews(tabIndicator, liveDetail.exchangeChangShaNewsItem());
        }
    }


    /**
     * 客户端评论
     *
     * @param content 评论内容
     */
    private void sendComment(String content, Photo photo) {
        if (newsItem == null) {
            ToastUtils2.showShortToastText(asContext(), "正在获取数据中,请稍后再试...");
            return;
        }
        showProgress();
        // Text-only comments use the text upload; a photo switches to the photo upload with a
        // one-item list.
        if (photo == null) {
            InteractionApiHelper.uploadChatText(asContext(), liveDetail.getChatRoomId(), preferences.getString("nickname", ""), content, new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    dismissProgress();
                    // The dialog is cleared only on success, so failed text stays for another try.
                    commentDialog.reset();
                    FSMediaStatisticHelper.trackLiveChatCommentClick(asContext(), liveDetail.getLiveId(), liveDetail.getLiveTitle(), content, "");
                }

                @Override
                public void onFailure(Object result) {
                    dismissProgress();
                }
            });
        } else {
            List<Photo> photos = new ArrayList<>();
            photos.add(photo);
            InteractionApiHelper.uploadChatPhotos(asContext(), liveDetail.getChatRoomId(), preferences.getString("nickname", ""), content, photos, new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    dismissProgress();
                    commentDialog.reset();
                    try {
                        // The result is turned back into JSON to read "UploadFilePath". For
                        // example, if it holds the array ["a.jpg","b.jpg"], getString returns its
                        // JSON text, which parses to two paths, and only "a.jpg" is tracked.
                        String json = GsonUtils.getInstance().toJson(result);
                        JSONObject object = new JSONObject(json);
                        if (object.has("UploadFilePath")) {
                            List<String> paths = GsonUtils.getInstance().fromJsonList(object.getString("UploadFilePath"), String.class);
                            if (paths.size() > 0) {
                                FSMediaStatisticHelper.trackLiveChatCommentClick(asContext(), liveDetail.getLiveId(), liveDetail.getLiveTitle(), content, paths.get(0));
                            }
                        }
                    } catch (JSONException e) {
                        // A parse error is only logged; the progress dialog and comment dialog are
                        // already reset by then.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Object result) {
                    dismissProgress();
                }
            });
        }

    }

    /**
     * 取消loading和评论窗口
     */
    private void hideLoadingAndCloseCommentDialog() {
        dismissProgress();
        // commentDialog must already exist, since it is built only on the first comment tap.
        commentDialog.reset();
    }

    private void hideLoading() {
        dismissProgress();
    }

    /**
     * 用快捷文本构造本地评论数据
     */
    private void addLocalComment() {
        // A comment bean is built only for quick-tag comments; it takes the pending text, the
        // stored avatar and nickname, and the current time formatted to the minute.
        if (isTextComment) {
            CommentaryDTOListBean comment = new CommentaryDTOListBean();
            comment.setTextContent(pendingComment);
            comment.setAvatar(preferences.getString("avatar", ""));
            comment.setCreateTime(TimeFormatter2.formatMinute(System.currentTimeMillis()));
            comment.setAuthorName(preferences.getString("nickname", ""));
        }
    }

    private Runnable restorePageRunnable = new Runnable() {
        @Override
        public void run() {
            // Guards against running before bindViews has set the pager.
            if (contentPager != null) {
                contentPager.setCurrentItem(currentPage);
            }
        }
    };
    /**
     * Created while the activity is constructed on the main thread, so the poll runnable runs on
     * the main thread.
     */
    private Handler hitCountHandler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chang_sha_live_detail;
    }

    @Override
    protected void initViews() {
        // The disposable container must exist before initScrollListener runs, because the
        // subscription adds itself to disposables inside onSubscribe.
        disposables = new CompositeDisposable();
        initScrollListener();
        pullId = getIntent().getStringExtra("pullID");
        Intent intent = getIntent();
        // A view-intent launch takes the live id from a push bean read through a reflective
        // PushHelper call. If that call fails, the empty bean's news id becomes pullId.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            JPushMessageBean messageBean = new JPushMessageBean();
            try {
                Method method = PushHelper.class.getMethod("getJPushMessageBeanByClickPushMessage",
                        Activity.class, String.class);
                messageBean = (JPushMessageBean) method.invoke(null, this,
                        "fsn://fsnewslive?");
            } catch (Exception e) {
                e.printStackTrace();
            }
            pullId = messageBean.getNewsId();
            //是否从深度连接打开
            toMainOnFinish = true;
        } else {
            pullId = getIntent().getStringExtra("pullID");
            toMainOnFinish = false;
        }

        // Views are bound after pullId is known; bindViews itself does not read it.
        bindViews();

    }

    @Override
    protected ViewGroup findPlayerContainer() {
        // Null until bindViews has run.
        return playerContainer;
    }
}
