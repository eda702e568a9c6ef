/*
 * Builds the home screen's tab bar: a ViewPager of feature fragments linked to a TabLayout with
 * custom icon-and-title tab views, plus an optional activity-entry button. initViews finds the
 * child views, then runs initTabs and setupActivityEntry in that order. initTabs filters the
 * configured tab keys, creates one title and fragment per known key, and adds a page listener.
 * That listener restyles the bar, switches lazy loading, pauses the player and times the stay on
 * page 0. When AppConfig.tabStyle is above 1, each tab icon is built by two chained image loads
 * into a StateListDrawable.
 */
package com.mivefen.bm_home.weight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.mivefen.R;
import com.mivefen.base.AppConstants;
import com.mivefen.base.BaseFragment;
import com.mivefen.base.LazyFragment;
import com.mivefen.base.adapter.TabPagerAdapter;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.helper.ShenCeStatistics;
import com.mivefen.base.model.PageConfiguration;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.PageConfigCache;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.bm_english.EnglishFragment;
import com.mivefen.bm_home.HomeFragment;
import com.mivefen.bm_video_mix.VideoMixFragment;
import com.mivefen.live.ChangShaLiveFragment;
import com.mivefen.main_activity.LoginActivity;
import com.mivefen.main_activity.SimpleH5WithBindPhoneActivity;
import com.mivefen.player.PlayerManager;
import com.mivefen.socialcircle.CircleMainFragment;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.searchview.SearchLayout;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import router.ActivityNavigator;
import listener.SafeClickListener;

/**
 * 首页设置Tab
 */

public class MainTabsView extends BaseWidgetLayout {

    // 中间tabs
    private ViewPager mainPager;
    private TabLayout tabLayout;
    private HomeFragment newsFragment;
    private ArrayList<String> tabNames;
    private LinearLayout tabLayoutContainer;
    private RelativeLayout addLayout;
    private ImageView addImage;
    private ImageView closeImage;
    private PreferenceStore prefs;
    /**
     * Bar and divider color for the video page; lineColor is the divider color on other pages.
     * Both are resolved in initViews before initTabs can apply them.
     */
    private int videoBackgroundColor ;
    private int lineColor ;
    private View dividerLine;

    /**
     * Set in onPageSelected: currentPosition first and previousPosition last, so the stay-time
     * code between them can tell which page was left.
     */
    private int previousPosition = 0;
    private int currentPosition = 0;

    private CompositeDisposable disposables;

    private ViewPager parentPager;

    /**
     * Static, so every instance shares it. It starts as the cache's titles, and initTabs replaces
     * it with the configuration's title set when that set is not null.
     */
    private static Map<String, String> tabTitles = PageConfigCache
            .getTabTitles();

    /**
     * Holds the icon for the unselected state: each TabIconStateTarget adds it under
     * -state_selected.
     */
    static Map<String, Integer> normalTabIcons = PageConfigCache
            .getTabNormalIcons();
    /**
     * Icon for the selected state. Each icon target loads it first and adds it under
     * state_selected; it is used only when tabStyle is above 1.
     */
    private static Map<String, Integer> selectedTabIcons = PageConfigCache
            .getTabSelectedIcons();
    /**
     * Single icon resource set as the image source when tabStyle is 1 or lower. Each key passed in
     * needs an entry, because the Integer is unboxed for setImageResource.
     */
    private static Map<String, Integer> tabIconResIds = PageConfigCache
            .getTabExtraIcons();

    /**
     * The first recordStayOnHide call only clears this flag and tracks nothing.
     */
    private boolean firstLoad = true; //是否首次加载
    /**
     * 首页开始加载
     */
    private long pageStartTime = 0;
    /**
     * 首页停留结束时间
     */
    private long pageEndTime = 0;

    /**
     * Package-visible so the icon targets apply the same options to their second load. It is built
     * in initViews before initTabs, so it is set when the first load starts.
     */
    RequestOptions imageOptions;


    /**
     * Builds the circle tab's view, whose text always uses the center-tab color selector. When
     * tabStyle is above 1, the icon comes from the two loads started here; otherwise a fixed
     * resource is set as the image source.
     */
    @SuppressLint("WrongViewCase")
    private View createCircleTabView() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.item_sliding_tab, null);
        ImageView img = (ImageView) view.findViewById(R.id.item_sliding_tab_img);
        TextView txt = (TextView) view.findViewById(R.id.item_sliding_tab_txt);
        txt.setText(getTabTitle("lemoncircle"));
        txt.setTextColor(ContextCompat.getColorStateList(getContext(),
                R.drawable.selector_main_center_tabs_text_color));
        if (AppConfig.tabStyle > 1) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            ImageLoader2.load(getContext(), selectedTabIcons.get("lemoncircle")).apply(imageOptions)
                    .into(new CircleTabIconTarget(this, stateListDrawable, img));
        }else {
            img.setImageResource(tabIconResIds.get("lemoncircle"));
        }
        return view;
    }

    /**
     * Same pattern for the video tab. Its own text selector applies unless tabStyle is above 1,
     * when the center-tab selector replaces it and VideoTabIconTarget builds the icon.
     */
    @SuppressLint("WrongViewCase")
    private View createVideoTabView() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.item_sliding_tab, null);
        ImageView img = (ImageView) view.findViewById(R.id.item_sliding_tab_img);
        TextView txt = (TextView) view.findViewById(R.id.item_sliding_tab_txt);
        txt.setText(getTabTitle("lemonvideo"));
        txt.setTextColor(ContextCompat.getColorStateList(getContext(),
                R.drawable.selector_main_tabs_lemon_video_text_color));
        if (AppConfig.tabStyle > 1) {
            txt.setTextColor(ContextCompat.getColorStateList(getContext(),
                    R.drawable.selector_main_center_tabs_text_color));
            StateListDrawable stateListDrawable = new StateListDrawable();
            ImageLoader2.load(getContext(), selectedTabIcons.get("lemonvideo")).apply(imageOptions)
                    .into(new VideoTabIconTarget(this, stateListDrawable, img));
        } else {
            img.setImageResource(tabIconResIds.get("lemonvideo"));
        }
        return view;
    }

    /**
     * Generic tab view for a key looked up in the title and icon maps. initTabs uses it for news,
     * live and english.
     */
    @SuppressLint("WrongViewCase")
    private View createTabView(String item) {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.item_sliding_tab, null);
        ImageView img = (ImageView) view.findViewById(R.id.item_sliding_tab_img);
        TextView txt = (TextView) view.findViewById(R.id.item_sliding_tab_txt);
        txt.setText(getTabTitle(item));
        txt.setTextColor(ContextCompat.getColorStateList(getContext(),
                R.drawable.selector_main_tabs_text_color));
        if (AppConfig.tabStyle > 1) {
            txt.setTextColor(ContextCompat.getColorStateList(getContext(),
                    R.drawable.selector_main_center_tabs_text_color));
            StateListDrawable stateListDrawable = new StateListDrawable();
            ImageLoader2.load(getContext(), selectedTabIcons.get(item)).apply(imageOptions)
                    .into(new TabIconTarget(this, stateListDrawable, item, img));
        } else {
            img.setImageResource(tabIconResIds.get(item));
        }
        return view;
    }


    /**
     * 获取标题
     */
    private String getTabTitle(String key) {
        // Checks the cache's titles first, then the static tabTitles, which wins when both hold
        // the key. Returns an empty string when neither does. For example, if the configuration's
        // titles give news its own title, that title is returned over the cache's.
        String value = "";

        if (PageConfigCache.getTabTitles() != null
                && PageConfigCache.getTabTitles().containsKey(key)) {
            value = PageConfigCache.getTabTitles().get(key);
        }

        if (tabTitles != null && tabTitles.containsKey(key)) {
            value = tabTitles.get(key);
        }
        return value;
    }

    private void initTabs() {

        // Final because the listeners below capture it. Its order matches tabNames and the pager's
        // pages.
        final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        tabNames = new ArrayList<String>();
        // 获取首页配置
        PageConfiguration pageConfig = PageConfigCache.loadPageConfiguration(
                getContext(), prefs);

        // Assigns and tests in one step: the configuration's title set is used when present,
        // otherwise the cache's default titles.
        if ((tabTitles = pageConfig.getTabsTitleSet()) == null) {
            tabTitles = PageConfigCache.getTabTitles();
        }
        // 获取tab列表
        List<String> tabs = pageConfig.getTabs();

        // 清除不存在于tabTitles中的tab
        for (int i = tabs.size() - 1; i > -1; i--) {
            // Walks backwards so that a removal does not shift entries not yet checked. A key
            // survives only if it is a key of PageConfigCache.getTabTitles(), whichever title set
            // was chosen above.
            boolean isTab = false;
            String t = tabs.get(i);
            for (String needTab : PageConfigCache.getTabTitles().keySet()) {
                if (TextUtils.equals(t, needTab)) {
                    isTab = true;
                }
            }
            if (!isTab) {
                tabs.remove(t);

            }
        }

        // 设置的tabs异常情况
        if (tabs.size() == 0) {
            // When filtering leaves nothing, the cached default configuration's tabs are used as
            // they are, without the filter.
            tabs = PageConfigCache.getPageConfiguration().getTabs();
        }

        // Empty or unrecognised keys add neither a title nor a fragment, which keeps tabNames and
        // fragments aligned index by index.
        for (int i = 0; i < tabs.size(); i++) {
            String item = tabs.get(i);
            if (TextUtils.isEmpty(item)) {
                continue;
            }

            // 首页
            if (TextUtils.equals(item, "news")) {
                tabNames.add(getTabTitle("news"));
                // Kept in a field so that setParentTank can hand it the outer pager.
                newsFragment = new HomeFragment();

                newsFragment.setSearchListener(new SearchLayout.OnSearchLayoutListener() {
                    @Override
                    public void onSearch(String keyword, String type) {
                        Bundle bundle = new Bundle();
                        ActivityNavigator.startActivity(getContext(), "com.mivefen.bm_home.activity.SearchResultAndHotPointActivity", bundle);
                    }

                    @Override
                    public void onAvatarClick(View view) {
                        // 头像点击事件
                        ActivityNavigator.startActivity(getContext(),"com.mivefen.bm_me.MineActivity");
                    }
                });
                fragments.add(newsFragment);
            } else if (TextUtils.equals(item, "lemonvideo")) {// 视频
                tabNames.add(getTabTitle("lemonvideo"));
                fragments.add(VideoMixFragment.newInstance());
            } else if (TextUtils.equals(item, "lemoncircle")) {// 圈子
                tabNames.add(getTabTitle("lemoncircle"));
                CircleMainFragment foshanMainFragment = new CircleMainFragment();
                fragments.add(foshanMainFragment);
            } else if (TextUtils.equals(item, "live")) { //直播
                tabNames.add(getTabTitle("live"));
                fragments.add(new ChangShaLiveFragment());
            } else if (TextUtils.equals(item, "english")) { //英语
                tabNames.add(getTabTitle("english"));
                fragments.add(new EnglishFragment());
            }
        }

        final FragmentActivity activity = (FragmentActivity) getContext();
        // A limit equal to the tab count keeps every page's fragment alive once created, instead
        // of destroying pages far from the current one.
        mainPager.setOffscreenPageLimit(tabNames.size());

        TabPagerAdapter adapter = new TabPagerAdapter(activity.getSupportFragmentManager(), tabNames, fragments);
        mainPager.setAdapter(adapter);
        // Creates one tab per adapter page, so the custom views below can only be attached after
        // this call.
        tabLayout.setupWithViewPager(mainPager);


        // 设置viewpager的change事件
        mainPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                currentPosition = position;
                // 统计
                String tabStr = tabNames.get(position);
                FSMediaStatisticHelper.trackBottomNavClick(getContext(), tabStr);

                // The video page is found by its title, not its key. It gets the dark bar and
                // layout-stable fullscreen flags; every other page gets a white bar with a light
                // status bar.
                if(TextUtils.equals(tabStr, getTabTitle("lemonvideo"))) {
                    dividerLine.setBackgroundColor(videoBackgroundColor);
                    tabLayout.setBackgroundColor(videoBackgroundColor);
                    ((Activity) context).getWindow().getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);                } else {
                    dividerLine.setBackgroundColor(lineColor);
                    tabLayout.setBackgroundColor(Color.WHITE);
                    ((Activity) context).getWindow().getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);                }

                // 如果切换到选中，恢复标志位
                for (int i = 0; i < fragments.size(); i++) {
                    // Every page except the new one loses its visible hint and lazy loading. The
                    // selected page gets lazy loading back just below.
                    if (i != position) {
                        fragments.get(i).setUserVisibleHint(false);
                        if (fragments.get(i) instanceof LazyFragment) {
                            ((LazyFragment) fragments.get(i))
                                    .setLazyEnabled(false);
                        }
                    }

                }

                if (fragments != null && position < fragments.size()) {
                    if (fragments.get(position) instanceof LazyFragment) {
                        ((LazyFragment) fragments.get(position))
                                .setLazyEnabled(true);
                    }
                }

                // 切换到其他频道，如果在播放视频，停止播放
                if (PlayerManager.getInstance().getPlayer(
                        getContext().hashCode()) != null
                        && PlayerManager.getInstance().getPlayer(
                        getContext().hashCode()).isPlaying()) {
                    // The player is looked up by the hosting context's hash code and is paused on
                    // any page change while it plays.
                    PlayerManager.getInstance()
                            .getPlayer(getContext().hashCode()).pausePlay();
                }

                // Order matters here: currentPosition already holds the new page while
                // previousPosition still names the old one. Going from 0 to 2 reports the time on
                // page 0, 2 to 0 restarts the clock, and 2 to 1 reports nothing.
                if (currentPosition != 0) {
                    recordStayOnSwitch();
                } else {
                    // 首页停留时间统计
                    markStartTime();
                }
                previousPosition = currentPosition;

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });

        // Tab 100%铺满
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // getTabAt(i) uses the index in tabs, so a tab lines up with its page only while every
        // earlier key produced a page.
        for (int i = 0; i < tabs.size(); i++) {
            String item = tabs.get(i);
            if (TextUtils.isEmpty(item)) {
                continue;
            }

            // 首页
            if (TextUtils.equals(item, "news")) {
                tabLayout.getTabAt(i).setCustomView(
                        createTabView("news"));
            } else if (TextUtils.equals(item, "lemonvideo")) {// 视频
                tabLayout.getTabAt(i).setCustomView(
                        createVideoTabView());
            } else if (TextUtils.equals(item, "lemoncircle")) {// 圈子
                tabLayout.getTabAt(i).setCustomView(
                        createCircleTabView());
            } else if (TextUtils.equals(item, "live")) {// 直播
                tabLayout.getTabAt(i).setCustomView(
                        createTabView("live"));
            } else if (TextUtils.equals(item, "english")) {// 英语
                tabLayout.getTabAt(i).setCustomView(
                        createTabView("english"));
            }

        }

        // tab选择监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                // Tapping the shown tab again calls onReady on its fragment when that fragment is
                // a BaseFragment. currentPosition is the page the page listener last saw.
                if (fragments != null && fragments.size() > 0 && fragments.size() > currentPosition) {
                    Fragment fragment = fragments.get(currentPosition);
                    if(fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).onReady();
                    }
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        // 默认选中第一个为视频时设置深色背景
        String titleName = tabNames.get(0);
        // Page 0 starts selected without a page-change callback, so a video first tab gets its
        // dark styling here.
        if (TextUtils.equals(titleName, getTabTitle("lemonvideo"))) {
            dividerLine.setBackgroundColor(videoBackgroundColor);
            tabLayout.setBackgroundColor(videoBackgroundColor);
            ((Activity) context).getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // A nonzero selectedPosition moves the pager and fires onPageSelected, which styles and
        // tracks that page.
        mainPager.setCurrentItem(AppConstants.selectedPosition);

    }

    /**
     * 根据配置跳转相应的栏目
     */
    public void jumpToLemonIfRequested() {
        // A one-shot flag: when it is set, the pager jumps to the fixed index 2 and the flag is
        // cleared, so later calls do nothing until it is set again.
        boolean isOpenLemon = PreferenceStore.getInstance(context).getBoolean("is_open_lemon", false);
        if (isOpenLemon) {
            if (mainPager != null) mainPager.setCurrentItem(2);
            PreferenceStore.getInstance(context).putBoolean("is_open_lemon", false);
        }
    }

    public void setupActivityEntry() {
        // The icon loads whether or not the entry is shown.
        ImageLoader2.load(getContext(), R.mipmap.ic_activities_entry).apply(imageOptions)
                .into(addImage);
        // The entry shows only while activities_flag is true. The close button writes false, so
        // later calls keep it hidden.
        boolean isShowActivityEntry = prefs.getBoolean("activities_flag", false);
        if (isShowActivityEntry) {
            addLayout.setVisibility(VISIBLE);
            addImage.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Logged-in users open the H5 page with a fixed url extra; everyone else goes
                    // to LoginActivity.
                    if(prefs.getBoolean("isLogin",false)) {

                        Intent intent = new Intent(getContext(), SimpleH5WithBindPhoneActivity.class);
                        intent.putExtra("url", "https://api.newsapp.example/shareweb/appaction/index.php");
                        getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        getContext().startActivity(intent);
                    }
                }
            });
            closeImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    prefs.putBoolean("activities_flag",false);
                    addLayout.setVisibility(GONE);
                }
            });
        } else {
            addLayout.setVisibility(GONE);
        }
    }


    /**
     * Reports whole seconds spent on page 0 when it is called while page 0 is current. A 2,500 ms
     * stay gives 2 through integer division. The first call only clears firstLoad.
     */
    public void recordStayOnHide() {
        if (firstLoad) {
            firstLoad = false;
            return;
        }
        if (currentPosition == 0) {
            pageEndTime = System.currentTimeMillis();
            ShenCeStatistics.trackStay((pageEndTime - pageStartTime)
                    / 1000);
        }
    }

    /**
     * 首页停留时间描点
     */
    public void markStartTime() {
        // Until recordStayOnHide has run once, no start time is taken, so a switch away from the
        // first page before then records no stay.
        if (firstLoad) return;
        if (currentPosition == 0) {
            pageStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Called from onPageSelected whenever the new page is not 0. It reports only if the page left
     * was 0 and a start time exists; a pageStartTime of 0 means no start time was ever taken.
     */
    public void recordStayOnSwitch() {
        if (previousPosition == 0 && pageStartTime != 0) {
            pageEndTime = System.currentTimeMillis();
            ShenCeStatistics.trackStay((pageEndTime - pageStartTime)
                    / 1000);
        }
    }

    /**
     * Order matters: prefs, imageOptions and the child views must be ready before initTabs reads
     * the configuration, starts icon loads and styles the bar. setupActivityEntry then uses prefs
     * and the entry views.
     */
    @Override
    protected void initViews() {
        prefs = PreferenceStore.getInstance(getContext());
        imageOptions = new RequestOptions();
        imageOptions.transform(AppConfig.defaultImageOption());
        videoBackgroundColor = context.getColor(R.color.color_2e);
        lineColor = context.getColor(R.color.line_gray);

        mainPager = (ViewPager) findViewById(R.id.main_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.main_tablayout);
        tabLayoutContainer = (LinearLayout) findViewById(R.id.ll_main_tablayout);
        addLayout = (RelativeLayout) findViewById(R.id.rl_add);
        addImage = (ImageView) findViewById(R.id.iv_add);
        closeImage = (ImageView) findViewById(R.id.iv_close);
        dividerLine = findViewById(R.id.v_line);
        initTabs();
        setupActivityEntry();
    }

    public MainTabsView(Context context) {
        super(context);
    }

    public MainTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Layout resource for the base layout class. It must contain every id that initViews looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.layout_main_page_right;
    }

    /**
     * Does nothing before initViews has found the pager, or when item is not below the pager's
     * current child-view count.
     */
    public void setCurrentItem(int item) {
        if (mainPager != null && mainPager.getChildCount() > item) {
            mainPager.setCurrentItem(item);
        }
    }

    /**
     * Stores the outer pager and passes it to the news fragment. If there is no news tab, or
     * initTabs has not run yet, only the field is set.
     */
    public void setParentTank(ViewPager parentPager) {
        this.parentPager = parentPager;
        if (newsFragment != null) {
            newsFragment.setCardPager(parentPager);

        }
    }

}
