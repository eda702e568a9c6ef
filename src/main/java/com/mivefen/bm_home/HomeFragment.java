/*
 * Hosts a home screen whose top tab strip and ViewPager of channel fragments are built from a
 * subscribed-column request, along with a search bar, a more button and an error layout.
 * onCreateView finds the views, creates the disposable set and starts loadChannelColumns. A
 * successful answer goes to setupChannels, which rebuilds tabNames and fragments and binds the
 * MagicIndicator to the pager, and then refreshSkin recolors the tabs. tabNames, fragments and
 * currentPosition are shared by the navigator adapter, the page listener, onReady and
 * setUserVisibleHint. A channel refresh event from EventBus repeats the load, and hideHeader and
 * showHeader slide the header and content by the search bar height.
 */
package com.mivefen.bm_home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.R;
import com.mivefen.base.BaseFragment;
import com.mivefen.base.LazyFragment;
import com.mivefen.base.adapter.ChannelPagerAdapter;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.FestivalSkin;
import com.mivefen.base.model.PageConfiguration;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.DeviceBrand;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.NetworkUtils;
import com.mivefen.base.tool.PageConfigCache;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.ActionListener;
import com.mivefen.base.widget.ChannelCallback;
import com.mivefen.base.widget.others.SizedTextTitleView;
import com.mivefen.bm_home.fragment.ChangShaChannelFragment;
import com.mivefen.bm_home.fragment.PlaceholderFragment;
import com.mivefen.interfacetoolkit.model.ChangShaCommonItemResultBean;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.column.ChangShaTabChannelColumn;
import com.mivefen.interfacetoolkit.model.column.ChangShaTabChannelColumnResultBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.player.PlayerManager;
import com.mivefen.widget.bottomsheetdialog.ChannelBottomSheetDialog;
import com.mivefen.widget.searchview.SearchLayout;
import com.mivefen.widget.videoitem.PopupWindowManager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import channel.ChannelConfig;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import router.ActivityNavigator;
import listener.SafeClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 长沙主页版本的fragment
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, ActionListener {

    private static final int PAGE_SIZE_UNUSED = 300;
    private static final int DELAY_MS = 1000;

    // 布局
    private LinearLayout contentLayout;
    private RelativeLayout topContainer;
    private ImageView topBgImage;
    private LinearLayout topBar;
    private View paddingView;
    private ImageView moreIcon;
    // 顶部标签栏
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private ViewPager cardPager;
    // 搜索
    private SearchLayout searchLayout; // 搜索框
    // 网络异常
    private LinearLayout errorLayout;
    private TextView reconnectText; // 重连

    private List<Integer> tabTypes = new ArrayList<>(); // 顶部导航的类型
    /**
     * Runs parallel to tabNames, so index i of both lists is the same tab. When the card tab is
     * present, its placeholder takes index 0.
     */
    private ArrayList<LazyFragment> fragments; // 每个导航的fragment
    private int selectedTextSize = 16;
    private int unselectedTextSize = 14;
    private int selectedColor;
    private int unselectedColor;
    private int indicatorColor;
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter navigatorAdapter;
    private ArrayList<String> tabNames = new ArrayList<>(); // 顶部导航的名字
    /**
     * Index of the selected tab in fragments and tabNames. setupChannels and onPageSelected write
     * it, and onReady and setUserVisibleHint read it.
     */
    private int currentPosition = 0;

    private ChannelCallback stateHelper;
    private CompositeDisposable disposables; // 网络请求观察者集合

    /**
     * 页面选择监听，将选中页以外的fragment设为不可见
     */
    private ChannelConfig pageSelectListener = new ChannelConfig() {
        @Override
        public void onChannelSelected(int position) {
            // Handed to every channel fragment in setupChannels. With four tabs and position 2,
            // tabs 0, 1 and 3 get a false visible hint and tab 2 is left as it is.
            for (int i = 0; i < fragments.size(); i++) {
                if (position != i) {
                    LazyFragment fragment = fragments.get(i);
                    fragment.setUserVisibleHint(false);
                }
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The player and popup are created against the host activity once it exists. Later code
        // looks the player up by that activity's hashCode.
        super.onActivityCreated(savedInstanceState);
        // 获得一个播放器实例
        PlayerManager.getInstance().createPlayer(getActivity());
        // 获得一个弹出视频窗口
        PopupWindowManager.getInstance().createPopup(getActivity());
    }

    //region 网络请求

    /**
     * 加载栏目和频道数据
     */
    private void loadChannelColumns() {
        // Queries on the io scheduler and handles the answer on the main thread. disposables must
        // already exist here, because onSubscribe adds to it.
        NewsApiClient.getApiService(this.getContext())
                .listSubscribedColumns(1, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaTabChannelColumn>>() {
                    // The Disposable is added to disposables, so clearing that set in
                    // onDestroy cancels this request.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaTabChannelColumn> result) {
                        dismissProgress();
                        // A null result or null data only dismisses the progress, and the three
                        // views keep whatever visibility they had.
                        if (result != null && result.getData() != null) {
                            // setupChannels must run before refreshSkin, because applyFestivalSkin
                            // sets the adapter on the commonNavigator that setupChannels creates.
                            setupChannels(result.getData());
                            refreshSkin();
                            topBar.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A toast is shown and the error layout with its reconnect button
                        // replaces the content.
                        dismissProgress();
                        ToastUtils2.showShortToastText(getActivity(),
                                getResources().getString(R.string.erroe_data));
                        topBar.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    //endregion 网络请求

    //region 初始化

    private void initErrorView(View view) {
        // 网络设置
        errorLayout = view.findViewById(R.id.ll_error);
        reconnectText = view.findViewById(R.id.tv_reconnection);
        // Reconnect reloads only when the network is available. Otherwise it shows a toast and
        // leaves the error layout in place.
        reconnectText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    showProgress();
                    loadChannelColumns(); // 加载目录和频道
                } else {
                    ToastUtils2.showShortToast(getContext(), R.string.string_please_connect_internet);
                }
            }
        });
        // 设置网络
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            topBar.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            topBar.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }
    }

    private void initIndicator() {
        // These colors come from resources. After a successful load, applyFestivalSkin replaces
        // this adapter with one that setIndicatorColors builds from the skin.
        unselectedColor = getContext().getResources().getColor(R.color.main_pager_tabs_color_un_selected);
        selectedColor = getContext().getResources().getColor(R.color.main_pager_tabs_color_selected);
        indicatorColor = getContext().getResources().getColor(R.color.main_pager_tabs_color_indicator);
        // 初始化顶部导航
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // getCount reads the tabNames field on every call, so it counts the list that
                // setupChannels swaps in.
                return tabNames == null ? 0 : tabNames.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10f);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(indicatorColor);
                // MODE_EXACTLY draws the line at the fixed 20dp width rather than at the title's
                // width.
                indicator.setLineWidth(ScreenUtils.dp2px(context, 20f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SizedTextTitleView titleView = new SizedTextTitleView(context);
                titleView.setNormalColor(unselectedColor);
                titleView.setSelectedColor(selectedColor);
                titleView.setTextSize(unselectedTextSize);
                titleView.setText(tabNames.get(index));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing false jumps straight to the page without a smooth scroll. The
                        // click in the skin adapter uses the default smooth scroll instead.
                        viewPager.setCurrentItem(index, false); // 滚动到指定位置
                    }
                });
                return titleView;
            }
        };
    }

    /**
     * Stores the three colors in the fields, then builds a fresh adapter that reads them through
     * HomeFragment.this, because the parameters shadow the fields. The adapter only takes effect
     * once the caller sets it on commonNavigator, as applyFestivalSkin does.
     */
    private void setIndicatorColors(int unselectedColor, int selectedColor, int indicatorColor) {
        this.unselectedColor = unselectedColor;
        this.selectedColor = selectedColor;
        this.indicatorColor = indicatorColor;
        // 初始化顶部导航
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabNames == null ? 0 : tabNames.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10f);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(HomeFragment.this.indicatorColor);
                indicator.setLineWidth(ScreenUtils.dp2px(context, 20f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SizedTextTitleView titleView = new SizedTextTitleView(context);
                titleView.setNormalColor(HomeFragment.this.unselectedColor);
                titleView.setSelectedColor(HomeFragment.this.selectedColor);
                titleView.setTextSize(unselectedTextSize);
                titleView.setText(tabNames.get(index));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index); // 滚动到指定位置
                    }
                });
                return titleView;
            }
        };
    }

    /**
     * 初始化数据
     *
     * @param data 数据
     */
    private void setupChannels(List<ChangShaTabChannelColumn> data) {
        // This clears the old list only; a new one is swapped in below, so an adapter that
        // captured the old reference would see it empty.
        tabNames.clear();
        // Each load makes a new navigator, and initIndicator replaces the adapter, so a reload
        // starts from freshly built tab views.
        commonNavigator = new CommonNavigator(getContext());
        initIndicator();
        navigatorAdapter.notifyDataSetChanged();
        // The config is read once per load. The page listener below captures it, so its card check
        // uses the value from this load.
        final PageConfiguration config = PageConfigCache.loadPageConfiguration(getContext(), preferences);

        // 初始化内容区
        fragments = new ArrayList<>();
        tabNames = new ArrayList<>();
        // With the card enabled, a placeholder takes tab 0, the first real channel sits at 1, and
        // tab 1 becomes the start position. For example, three columns give four tabs and
        // currentPosition 1.
        if (config.isFlyCardEnable()) {
            LazyFragment placeholderFragment = new PlaceholderFragment();
            tabNames.add(getString(R.string.title_card_reader));
            tabTypes.add(0);
            placeholderFragment.setIndex(0);
            fragments.add(placeholderFragment);

            currentPosition = 1;
        } else {
            currentPosition = 0;
        }
        for (int i = 0; i < data.size(); i++) {
            ChangShaTabChannelColumn column = data.get(i);
            String title = column.getClientColumnName();
            tabNames.add(title);
            // isCurrent marks the first column of data, which is loop index 0, even when the
            // placeholder pushes its tab to index 1.
            boolean isCurrent = i == 0;
            ChangShaChannelFragment fragment = ChangShaChannelFragment.newInstance(String.valueOf(column.getClientColumnId()), isCurrent, stateHelper, pageSelectListener);
            fragments.add(fragment);
        }
        navigatorAdapter.notifyDataSetChanged(); // 更新数据
        // A limit of 20 keeps up to 20 pages on each side of the current one alive, so channel
        // fragments are not destroyed while swiping among that many tabs.
        viewPager.setOffscreenPageLimit(20);
        // 设置页面适配器
        viewPager.setAdapter(new ChannelPagerAdapter(getChildFragmentManager(), tabNames, fragments));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Selecting any tab other than 0 pauses the player registered under the activity's
                // hashCode. Selecting tab 0 leaves playback alone.
                if (position != 0) {
                    // 关闭播放器
                    PlayerManager.getInstance().getPlayer(getActivity().hashCode()).pausePlay();
                }
                // The tracked name is the title of the tab just selected, read before any redirect
                // below.
                String name = tabNames.get(currentPosition);
                FSMediaStatisticHelper.trackChannelClick(getContext(), name);
                // The card tab is never left selected. Picking it moves cardPager to its first
                // page and jumps this pager to tab 1, which fires onPageSelected again for 1.
                // cardPager must already be set through setCardPager by then.
                if ((config.isFlyCardEnable()) && currentPosition == 0) {
                    cardPager.setCurrentItem(0, true);
                    viewPager.setCurrentItem(1); // 滚动到指定位置
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The adapter is attached only once both lists are filled. bind then links page scrolls to
        // the indicator, and the final setCurrentItem opens the start tab chosen above.
        commonNavigator.setAdapter(navigatorAdapter);
        // 绑定页面导航,并指定绑定的viewPager
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(currentPosition); // 滚动到指定位置
    }

    /**
     * 刷新皮肤
     */
    private void refreshSkin() {
        // Reads the skin kept by AppConfig and applies it. This runs after each successful load.
        FestivalSkin skin = AppConfig.getSkin(getContext());
        applyFestivalSkin(skin);
    }

    private void initViews(View view) {
        paddingView = view.findViewById(R.id.v_padding);
        StatusBarUtils.setStatusBarPadding(getContext(), paddingView);
        contentLayout = view.findViewById(R.id.ll_content);
        topBar = view.findViewById(R.id.ll_top);
        topContainer = view.findViewById(R.id.fl_top);

        viewPager = view.findViewById(R.id.viewpager_home);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        moreIcon = view.findViewById(R.id.iv_more);
        topBgImage = view.findViewById(R.id.iv_top_bg);

        // 设置搜索
        searchLayout = view.findViewById(R.id.epsl);
        // Binds with the localized search hint and searchListener, which opens either the account
        // screen or the search screen.
        searchLayout.bindWithMode(getString(R.string.string_search_news), "", 0, true, searchListener);

        // more点击事件
        view.findViewById(R.id.ll_more).setOnClickListener(this);

        // Fills the screen minus the bottom bar, action bar and status bar, plus 5dp, then
        // truncates to int. For example, 2000 − 150 − 140 − 80 + 15 (5dp at density 3) gives
        // 1645px.
        contentLayout.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(getContext())
                - getResources().getDimension(R.dimen.bottom_navigation_bar_height)
                - getResources().getDimension(R.dimen.action_bar_height)
                - StatusBarUtils.getStatusBarHeight(getContext())
                + ScreenUtils.dp2px(getContext(), 5f));

        // initErrorView sets the visibility of topBar and contentLayout, so it must run after both
        // are found above.
        initErrorView(view);
    }

    private void applyFestivalSkin(FestivalSkin skin) {
        // A non-empty background URL is loaded with the skin transform, sized to the image view's
        // layout width and height. An empty or null URL clears the image and paints the view
        // white.
        if (!TextUtils.isEmpty(skin.getBgImg())) {
            RequestOptions options = new RequestOptions();
            options.transform(AppConfig.getSkinOptions());
            options.override(topBgImage.getLayoutParams().width, topBgImage.getLayoutParams().height);

            ImageLoader2.load(getContext(), skin.getBgImg()).apply(options).into(topBgImage);
        } else {
            topBgImage.setImageBitmap(null);
            topBgImage.setBackgroundColor(Color.WHITE);
        }
        paddingView.setBackgroundColor(Color.TRANSPARENT);
        // Color.parseColor throws for any color string it cannot parse, so all three skin color
        // fields must hold valid color strings.
        int selectedColor = Color.parseColor(skin.getTabTextColorSel());
        int unselectedColor = Color.parseColor(skin.getTabTextColorNor());
        int indicatorColor = Color.parseColor(skin.getIndicatorColor());
        // A skinType above 1 ignores the skin's colors: unselected becomes gray, and selected and
        // indicator become black, so the more icon is tinted black too.
        if (AppConfig.skinType > 1) {
            unselectedColor = Color.GRAY;
            selectedColor = Color.BLACK;
            indicatorColor = Color.BLACK;
        }
        setIndicatorColors(unselectedColor, selectedColor, indicatorColor);
        // The adapter built in setIndicatorColors reaches the tab views only once it is set on the
        // navigator.
        commonNavigator.setAdapter(navigatorAdapter);
        moreIcon.setColorFilter(indicatorColor);
    }

    //endregion 初始化

    public void setCardPager(ViewPager cardPager) {
        // Supplies the pager that onPageSelected moves to its first page when the card tab is
        // picked.
        this.cardPager = cardPager;
    }

    /**
     * 搜索监听
     */
    private SearchLayout.OnSearchLayoutListener searchListener = new SearchLayout.OnSearchLayoutListener() {
        @Override
        public void onAvatarClick(View view) {
            // Tracks the click under the news page name, then opens the account screen by its
            // class name.
            FSMediaStatisticHelper.trackHomeMyAccountClick(getContext(), FSMediaStatisticHelper.PAGE_NAME.NEWS.value());
            ActivityNavigator.startActivity(getContext(), "com.mivefen.bm_me.MineActivity");
        }

        @Override
        public void onSearch(final String keyword, final String type) {
            Bundle bundle = new Bundle();
            // Opens the search screen by its class name, with a left-in and right-out transition
            // applied to the host activity.
            ActivityNavigator.startActivity(getContext(), "com.mivefen.bm_home.activity.SearchResultAndHotPointActivity", bundle);
            getActivity().overridePendingTransition(R.anim.anim_left_in_only_t, R.anim.anim_right_out_only_t);
        }
    };

    //region 动画

    private ObjectAnimator topSlideOut;
    private ObjectAnimator contentSlideOut;
    private AnimatorSet showAnimSet;

    private ObjectAnimator topSlideIn;
    private ObjectAnimator contentSlideIn;
    private AnimatorSet hideAnimSet;
    private ObjectAnimator searchFadeIn;
    private ObjectAnimator searchFadeOut;

    public void setSearchListener(SearchLayout.OnSearchLayoutListener listener) {
        searchListener = listener;
    }

    @Override
    public void hideHeader() {
        // The float values are reset from the search bar's height at call time. For example, a
        // 120px bar moves the header and content from 0 to −120 while the search bar fades out.
        topSlideIn.setFloatValues(0, -searchLayout.getHeight());
        contentSlideIn.setFloatValues(0, -searchLayout.getHeight());
        hideAnimSet.start();
    }

    @Override
    public void showHeader() {
        // The reverse of hideHeader: both views move from −height back to 0 while the search bar
        // fades in.
        topSlideOut.setFloatValues(-searchLayout.getHeight(), 0);
        contentSlideOut.setFloatValues(-searchLayout.getHeight(), 0);
        showAnimSet.start();
    }

    //endregion 动画

    private Handler handler = new Handler();

    private Runnable pauseRunnable = new Runnable() {
        @Override
        public void run() {

            // Pauses only when all four hold: the activity exists, it is not finishing, a player
            // is registered for its hashCode, and this fragment is not visible to the user.
            if (getActivity() != null && !getActivity().isFinishing() && PlayerManager.getInstance().getPlayer(getActivity().hashCode()) != null &&
                    !HomeFragment.this.getUserVisibleHint()) {
                PlayerManager.getInstance().getPlayer(getActivity().hashCode()).pausePlay();
            }
        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_more: {
                // Only a logged-in user gets the column list, and anyone else is sent to the login
                // screen. A successful answer opens a ChannelBottomSheetDialog with the data.
                // onError is empty, so a failed request shows nothing.
                if (LoginHelper.isLoggedIn(getContext())) {
                    NewsApiClient.getApiService(this.getContext())
                            .listSiteColumnsWithType()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new Observer<ChangShaCommonItemResultBean<ChangShaTabChannelColumnResultBean>>() {
                                        @Override
                                        public void onSubscribe(@NonNull Disposable d) {

                                        }

                                        @Override
                                        public void onNext(@NonNull ChangShaCommonItemResultBean<ChangShaTabChannelColumnResultBean> result) {
                                            ChannelBottomSheetDialog dialog = new ChannelBottomSheetDialog(getContext());
                                            dialog.showColumns(result.getData());
                                            FSMediaStatisticHelper.trackSubscriptionClick(getContext());
                                        }

                                        @Override
                                        public void onError(@NonNull Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    }
                            );
                } else {
                    LoginHelper.openLoginActivity(getContext());
                }
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must come first, because every later step here uses the view fields it fills.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initViews(view);
        // These pixel dimensions replace the 16 and 14 defaults before any tab view is built.
        selectedTextSize = (int) getResources().getDimension(R.dimen.main_pager_tabs_selected_text_size);
        unselectedTextSize = (int) getResources().getDimension(R.dimen.main_pager_tabs_un_selected_text_size);
        // stateHelper and disposables are set up before loadChannelColumns. The load's onSubscribe
        // adds to disposables, and setupChannels passes stateHelper to each channel fragment.
        stateHelper = new ChannelCallback(this);
        showProgress();
        disposables = new CompositeDisposable();
        loadChannelColumns();

        // 注册事件
        EventBus.getDefault().register(this);

        // 动画相关
        topSlideOut = ObjectAnimator.ofFloat(topContainer, "translationY", 0f, topBar.getHeight());
        topSlideOut.setDuration(300);
        contentSlideOut = ObjectAnimator.ofFloat(contentLayout, "translationY", 0f, searchLayout.getHeight());
        contentSlideOut.setDuration(300);
        topSlideIn = ObjectAnimator.ofFloat(topContainer, "translationY", -topBar.getHeight(), 0f);
        topSlideIn.setDuration(300);
        // 华为、荣耀机型内容区加上状态栏高度
        if (DeviceBrand.isBrand("HUAWEI") || DeviceBrand.isBrand("HONOR")) {
            FsLog.logLong("------------hua:BRANDS_HUAWEI");
            // On these brands the content height grows by the status bar height. In the 1645px
            // example with an 80px bar, it becomes 1725px.
            contentLayout.getLayoutParams().height += StatusBarUtils.getStatusBarHeight(getContext());
        }
        // The top bar is the action bar height plus 43dp plus the status bar. For example, 140 +
        // 129 + 80 gives 349px, and the background image and container are given the same height.
        topBar.getLayoutParams().height = (int) (getResources().getDimension(R.dimen.action_bar_height)
                + ScreenUtils.dp2px(getContext(), 43f)
                + StatusBarUtils.getStatusBarHeight(getContext()));
        topBgImage.getLayoutParams().height = topBar.getLayoutParams().height;
        topContainer.getLayoutParams().height = topBar.getLayoutParams().height;
        contentSlideIn = ObjectAnimator.ofFloat(contentLayout, "translationY", -searchLayout.getHeight(), 0f);
        contentSlideIn.setDuration(300);

        searchFadeIn = ObjectAnimator.ofFloat(searchLayout, "alpha", 0f, 1f);
        searchFadeIn.setDuration(300);

        searchFadeOut = ObjectAnimator.ofFloat(searchLayout, "alpha", 1f, 0f);
        searchFadeOut.setDuration(300);

        hideAnimSet = new AnimatorSet();
        // Each playTogether call adds one animator with no ordering among them, so all three start
        // together when the set starts.
        hideAnimSet.playTogether(topSlideIn);
        hideAnimSet.playTogether(contentSlideIn);
        hideAnimSet.playTogether(searchFadeOut);

        showAnimSet = new AnimatorSet();
        showAnimSet.playTogether(topSlideOut);
        showAnimSet.playTogether(contentSlideOut);
        showAnimSet.playTogether(searchFadeIn);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in onCreateView. Clearing disposables cancels
        // a column request still in flight so its callbacks do not run.
        EventBus.getDefault().unregister(this);
        disposables.clear();
        handler.removeCallbacks(pauseRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        FsLog.logLong("-------------HomeFragment onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        FsLog.logLong("---------------HomeFragment onResume");
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the handler can pause the player
     * and start the reload directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage event) {
        // Reloads only on a channel event with the refresh flag set and no popup video attached,
        // so a floating player is not interrupted.
        if (event.getType() == EventMessage.TYPE_CHANNEL && event.isRefresh() && !PopupWindowManager.getInstance().isAttached()) {
            // 停止正在播放的视频
            if (PlayerManager.getInstance().getPlayer(getContext().hashCode()) != null) {
                PlayerManager.getInstance().getPlayer(getContext().hashCode()).pausePlay();
            }
            // 重新加载数据
            loadChannelColumns();
        }
    }

    @Override
    public void onReady() {
        // Forwards onReady to the selected tab's fragment only when currentPosition is above zero
        // and inside the list. At position 0, nothing is forwarded.
        if (fragments != null && currentPosition > 0) {
            if (fragments.size() > currentPosition) {
                ((BaseFragment) fragments.get(currentPosition)).onReady();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Hiding this fragment clears the visible hint on every tab. Showing it marks only the
        // selected tab visible, and only when that tab is inside the list. The null check covers
        // calls that arrive before the first load.
        if (fragments != null && !isVisibleToUser) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).setUserVisibleHint(false);
            }
        }

        if (isVisibleToUser) {
            if (fragments != null && currentPosition < fragments.size()) {
                fragments.get(currentPosition).setUserVisibleHint(true);
            }
        }
    }
}
