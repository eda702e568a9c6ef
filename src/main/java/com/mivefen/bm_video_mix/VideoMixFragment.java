/*
 * Hosts the short-video tab: a header with avatar, list-mode and search buttons, a MagicIndicator
 * tab bar, and a ViewPager with one VideoMixVideoFragment per subscribed column. Lazy loading
 * calls loadChannels. Its result goes to showChannels, which builds the child fragments and the
 * pager adapter and then calls setupIndicator to bind the tab bar to the pager. The page listener
 * and the pause/resume pair share currentPage, pendingPage and paused: pausing jumps the pager to
 * page 0 but keeps the last page in pendingPage, so resume can return to it. EventBus login and
 * user-info events refresh the avatar and reload the columns.
 */
package com.mivefen.bm_video_mix;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.R;
import com.mivefen.base.LazyFragment;
import com.mivefen.base.adapter.ChannelPagerAdapter;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.column.ChangShaTabChannelColumn;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.widget.verticalvideoviewerlayout.pop.VideoMixCourseLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import router.ActivityNavigator;
import listener.SafeClickListener;

/**
 * 短视频
 */
public class VideoMixFragment extends LazyFragment {

    /**
     * Child pages in pager order. showChannels gives each one an index equal to its list position,
     * so getIndex() can be compared with currentPage. The list is null until the first column list
     * arrives, so every use checks for null.
     */
    private ArrayList<LazyFragment> fragments;

    /**
     * Page the listener last accepted while not paused; onPause forces it to 0 without touching
     * pendingPage.
     */
    private int currentPage = 0;// 当前页
    /**
     * Page to restore on resume. Only onPageSelected updates it, so it survives onPause's jump to
     * page 0. For example, on page 2 a pause leaves currentPage 0 and pendingPage 2, and onResume
     * selects page 2 again.
     */
    private int pendingPage = 0;// 待切换页

    /**
     * The navigator adapter's getCount and getTitleView read this field live, so the tab titles
     * follow whatever list it points at when the navigator builds its views.
     */
    private ArrayList<String> channelNames = new ArrayList<>();// 频道名称

    private View rootView;

    private RelativeLayout headerLayout;// 头部组件

    private ImageView headImageView;// 头像控件
    private ImageView listModeButton;// 列表模式按钮
    private ImageView searchButton;// 搜索按钮

    private MagicIndicator magicIndicator;// 切换栏
    private CommonNavigator commonNavigator;// 指示器
    private int unselectedColor;// 未选中文本颜色
    private int selectedColor;// 选中文本颜色
    private int indicatorColor;// 指示线颜色
    private int titlePadding;// 文本padding
    private int indicatorMargin;// 指示线边距
    /**
     * Rebuilt on each setupIndicator call, together with the navigator it is attached to.
     */
    private CommonNavigatorAdapter navigatorAdapter;// 切换栏适配器

    private ViewPager viewPager;// 滑动切换控件
    private VideoMixCourseLayout courseLayout;// 引导布局

    private RequestOptions headImageOptions;// 头像的选项

    /**
     * Subscription of the latest column request, disposed in onDestroy so its callbacks stop
     * reaching this fragment.
     */
    private Disposable channelsDisposable;// 频道请求

    /**
     * The arguments bundle is empty; the columns are fetched later rather than passed in.
     */
    public static VideoMixFragment newInstance() {
        VideoMixFragment fragment = new VideoMixFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // Reuses the resume path, which restores the pending page and readies the current child.
        this.onResume();
    }

    private void loadChannels() {
        // Fetches the subscribed columns on an IO thread and delivers them on the main thread,
        // because showChannels touches views.
        NewsApiClient.getApiService(this.getContext()).listSubscribedColumns(1, 2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ChangShaCommonListResultBean<ChangShaTabChannelColumn>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                VideoMixFragment.this.channelsDisposable = d;
            }

            @Override
            public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaTabChannelColumn> data) {
                VideoMixFragment.this.dismissProgress();
                // A null or empty result keeps the tabs already shown; only a list with at least
                // one column rebuilds the pager.
                if (data != null && data.getData() != null && data.getData().size() >= 1) {
                    // 显示切换栏目
                    VideoMixFragment.this.showChannels(data.getData());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A failure only hides the progress indicator; the existing tabs and pages stay as
                // they are.
                VideoMixFragment.this.dismissProgress();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Precondition: commonNavigator, magicIndicator and viewPager are already set, so this runs
     * after initViews and after showChannels has created a fresh navigator. It reads the colours
     * and converts the dp sizes, then builds an adapter that reads channelNames when drawing. Next
     * it attaches that adapter to the navigator, binds the tab bar to the pager so scrolling and
     * tab selection stay in step, and reselects currentPage.
     */
    private void setupIndicator() {
        this.unselectedColor = this.getContext().getResources().getColor(R.color.video_mix_tabs_color_un_selected);
        this.selectedColor = this.getContext().getResources().getColor(R.color.video_mix_tabs_color_selected);
        this.indicatorColor = this.getContext().getResources().getColor(R.color.video_mix_tabs_color_indicator);
        this.titlePadding = ScreenUtils.dpToPx(this.getContext(), 15f);
        this.indicatorMargin = ScreenUtils.dpToPx(this.getContext(), 8f);
        // 数据适配器
        this.navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return VideoMixFragment.this.channelNames == null ? 0 : VideoMixFragment.this.channelNames.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
                lineIndicator.setRoundRadius(10);
                // 固定宽度模式
                lineIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                lineIndicator.setColors(VideoMixFragment.this.indicatorColor);
                // Fixed 20 dp line under the selected title, independent of the title text's
                // width.
                lineIndicator.setLineWidth(ScreenUtils.dpToPx(context, 20));
                return lineIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView titleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                titleView.setShadowLayer(1.0f, 1.0f, 1.0f, VideoMixFragment.this.getContext().getColor(R.color.color_39));
                titleView.setTextSize(16);
                titleView.setNormalColor(VideoMixFragment.this.unselectedColor);
                titleView.setSelectedColor(VideoMixFragment.this.selectedColor);
                titleView.getPaint().setFakeBoldText(true);
                // 15 dp of horizontal padding on each side sets the spacing between tabs.
                titleView.setPadding(VideoMixFragment.this.titlePadding, 0, VideoMixFragment.this.titlePadding, 0);
                titleView.setText(VideoMixFragment.this.channelNames.get(i));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Jumps straight to the tapped page without the scroll animation; the page
                        // listener then updates currentPage and the pages' visibility.
                        VideoMixFragment.this.viewPager.setCurrentItem(i, false);
                    }
                });
                return titleView;
            }
        };
        this.navigatorAdapter.notifyDataSetChanged();
        // 绑定数据
        this.commonNavigator.setAdapter(this.navigatorAdapter);
        this.magicIndicator.setNavigator(this.commonNavigator);
        ViewPagerHelper.bind(this.magicIndicator, this.viewPager);
        // Restores the selection after rebinding, so a rebuilt tab bar keeps the page the user was
        // on.
        this.viewPager.setCurrentItem(this.currentPage);
    }

    /**
     * Rebuilds everything from the column list. It creates one child per column, with its position
     * as index and the column id as a string as categoryId, installs a new pager adapter and
     * rebuilds the tab bar. The first setupIndicator call runs while channelNames is empty; the
     * titles come from the last call, made after the new names are in place.
     */
    public void showChannels(List<ChangShaTabChannelColumn> columns) {
        // 清除数据
        this.channelNames.clear();
        // 重置指示器
        this.commonNavigator = new CommonNavigator(this.getContext());
        this.setupIndicator();
        this.navigatorAdapter.notifyDataSetChanged();
        // 初始化fragments
        this.fragments = new ArrayList<>();
        this.channelNames = new ArrayList<>();
        int index = 0, length = columns.size();
        while (index < length) {
            ChangShaTabChannelColumn item = columns.get(index);
            this.channelNames.add(item.getClientColumnName());
            // index++ gives the fragments indices 0, 1, 2 and so on in list order, which onResume
            // and onDestroy match against currentPage through getIndex().
            this.fragments.add(VideoMixVideoFragment.newInstance(index++, String.valueOf(item.getClientColumnId())));
        }
        // 设置预加载页数
        int size = this.fragments.size();
        // The limit equals the page count, so with 4 columns, for example, every page stays
        // created when swiped away.
        this.viewPager.setOffscreenPageLimit(size);
        // The adapter gets the same names and fragment list, so pager position i and
        // fragments.get(i) are the same page.
        ChannelPagerAdapter mAdapter = new ChannelPagerAdapter(this.getChildFragmentManager(), this.channelNames, fragments);
        this.viewPager.setAdapter(mAdapter);
        this.commonNavigator = new CommonNavigator(this.getContext());
        this.setupIndicator();

    }

    /**
     * Registers this fragment on EventBus, so login and user-info events reach onStringEvent until
     * onDestroyView.
     */
    public void initViews(View view) {
        // EventBus
        EventBus.getDefault().register(this);
        // 获取用户头像空间
        this.headImageView = view.findViewById(R.id.iv_right_button);
        // Opening the account screen is first recorded with the statistics helper under the
        // short-video page name.
        this.headImageView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                FSMediaStatisticHelper.trackHomeMyAccountClick(VideoMixFragment.this.getContext(), FSMediaStatisticHelper.PAGE_NAME.LEMON_VIDEO.value());
                ActivityNavigator.openActivity(VideoMixFragment.this.getContext(), "com.mivefen.bm_me.MineActivity");
            }
        });
        // 设置加载选项
        this.headImageOptions = new RequestOptions();
        // The rounded-corners transformation with radius 100 shapes the avatar, and error() shows
        // the default avatar when loading fails.
        this.headImageOptions.transform(AppConfig.wrap(new RoundedCornersTransformation(this.getContext(), 100f)));
        this.headImageOptions.error(R.mipmap.ic_mini_user_center);

        // 加载/显示头像
        this.loadHeadImage();
        // 适配头部
        this.headerLayout = view.findViewById(R.id.rl);
        // Top padding equal to the status bar height keeps the header below the status bar.
        this.headerLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this.getContext()), 0, 0);
        // 引导布局
        this.courseLayout = view.findViewById(R.id.vmcl);
        this.courseLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Does nothing until columns have loaded, and dismisses the guide only when the
                // first page is a VideoMixVideoFragment.
                if (VideoMixFragment.this.fragments != null && VideoMixFragment.this.fragments.size() > 0) {
                    // 获取pager
                    LazyFragment fragment = VideoMixFragment.this.fragments.get(0);
                    if (fragment instanceof VideoMixVideoFragment) {
                        VideoMixVideoFragment videoMixVideoFragment = (VideoMixVideoFragment) fragment;
                        // Clearing the flag stops the guide from showing on later openings; the
                        // check below treats a missing flag as a first opening.
                        VideoMixFragment.this.preferences.putBoolean("first_video_mix_help", false);
                        // 滚动、播放第一个视频
                        videoMixVideoFragment.scrollToFirst();
                        // 隐藏引导布局
                        VideoMixFragment.this.courseLayout.setVisibility(View.GONE);
                    }

                }
            }
        });
        // Defaults to true, so the guide shows until the user has dismissed it once.
        if (this.preferences.getBoolean("first_video_mix_help", true)) {
            // 是第一次打开显示引导
            this.courseLayout.setVisibility(View.VISIBLE);
        } else {
            // 不是第一次打开不显示引导
            this.courseLayout.setVisibility(View.GONE);
        }

        // 列表模式按钮
        this.listModeButton = view.findViewById(R.id.iv_list_mode);
        // 搜索按钮
        this.searchButton = view.findViewById(R.id.iv_search);
        // 切换栏
        this.magicIndicator = view.findViewById(R.id.mi);
        // 设置页控件
        this.viewPager = view.findViewById(R.id.vp_video_mix);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // While paused, selections caused by onPause's jump to page 0 are ignored, which
                // keeps pendingPage on the page to restore.
                if (!VideoMixFragment.this.paused) {
                    // 未暂停时
                    // 设置当前显示页
                    VideoMixFragment.this.currentPage = i;
                    VideoMixFragment.this.pendingPage = VideoMixFragment.this.currentPage;
                    if (VideoMixFragment.this.fragments != null) {
                        // 处理页的可见性
                        int index = 0, length = VideoMixFragment.this.fragments.size();
                        // Every page is hidden first, and then only the selected page is readied.
                        while (index < length) {
                            LazyFragment fragment = VideoMixFragment.this.fragments.get(index++);
                            fragment.onUserInvisible();
                        }
                        // Uses the page number as a list position, relying on the adapter sharing
                        // this list's order.
                        LazyFragment fragment = VideoMixFragment.this.fragments.get(VideoMixFragment.this.currentPage);
                        fragment.onLazyReady();
                    }

                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        this.listModeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ActivityNavigator.openActivity(VideoMixFragment.this.getContext(), "com.mivefen.bm_video_mix.VideoMixVideoListModeActivity");
            }
        });

        this.searchButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                NewsNavigator.openNewsTypeSearch(VideoMixFragment.this.getContext(), "1", "", "搜索你感兴趣的柠檬视频", 1, 0);
            }
        });
    }

    /**
     * 加载/显示用户头像
     */
    private void loadHeadImage() {
        // An empty or missing stored URL falls back to the bundled default avatar. Otherwise the
        // URL is loaded with the same rounded options, whose error image is that same default.
        String url = PreferenceStore.getInstance(this.getContext()).getString("headImg", "");
        if (TextUtils.isEmpty(url)) {
            ImageLoader2.loadResource(this.getContext(), R.mipmap.ic_mini_user_center).apply(VideoMixFragment.this.headImageOptions).into(VideoMixFragment.this.headImageView);
        } else {
            ImageLoader2.loadUrl(this.getContext(), url).apply(VideoMixFragment.this.headImageOptions).into(VideoMixFragment.this.headImageView);
        }
    }

    @Override
    public void onInvisible() {
        // A hidden tab takes the pause path, which jumps to page 0 and hides every child.
        this.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before the view is returned, because it registers EventBus and sets
        // the view fields that the other methods use.
        this.rootView = inflater.inflate(R.layout.fragment_video_mix, container, false);
        this.initViews(this.rootView);
        return this.rootView;
    }


    @Override
    public void onDestroyView() {
        // Matches the register call in initViews; when the view is created again, initViews
        // registers again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pending column request so its callbacks no longer reach this fragment.
        if (this.channelsDisposable != null) {
            this.channelsDisposable.dispose();
        }
        if (this.fragments != null) {
            int index = 0, length = this.fragments.size();
            while (index < length) {
                LazyFragment fragment = this.fragments.get(index++);
                // Only the child whose index matches currentPage is told it is hidden here.
                if (fragment.getIndex() == this.currentPage) {
                    // 处理当前显示页的可见性
                    fragment.onUserInvisible();
                }
            }
        }
    }

    private boolean paused = false;// 是否暂停了

    @Override
    public void onPause() {
        super.onPause();

        // Set before the jump below, so the page listener ignores the resulting selection and
        // pendingPage keeps the page to return to.
        this.paused = true;

        if (this.fragments != null && this.fragments.size() > 0) {
            // Page 0 is selected without animation, and currentPage is set by hand because the
            // listener skips updates while paused.
            this.viewPager.setCurrentItem(0, false);
            this.currentPage = 0;
        }
        if (this.fragments != null) {
            int index = 0, length = this.fragments.size();
            while (index < length) {
                LazyFragment fragment = this.fragments.get(index++);
                fragment.onUserInvisible();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        this.paused = false;

        // Restores pendingPage only when the inherited userVisible is true or lazy mode is
        // enabled. paused is already cleared, so the listener handles this selection, updates
        // currentPage and readies that page.
        if (this.fragments != null && this.fragments.size() > 0 && (this.userVisible || this.isLazyEnabled())) {
            this.viewPager.setCurrentItem(this.pendingPage, false);
        }
        // When visible, the child whose index equals currentPage gets onLazyReady.
        if (this.userVisible && this.fragments != null) {
            int index = 0, length = this.fragments.size();
            while (index < length) {
                LazyFragment fragment = this.fragments.get(index++);
                if (fragment.getIndex() == this.currentPage) {
                    // 处理当前显示页的可见性
                    fragment.onLazyReady();
                }
            }
        }
    }

    /**
     * Runs on the main thread because it reloads an image view and may rebuild the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage eventMessage) {
        int type = eventMessage.getType();
        if (type == EventMessage.LOGIN_CHANGED || type == EventMessage.USER_INFO_CHANGED) {
            // 登录/退出登录，更新用户信息
            this.loadHeadImage();
            if (this.fragments != null) {
                for (int i = 0; i < this.fragments.size(); i++) {
                    LazyFragment fragment = this.fragments.get(i);
                    // Called on every child; for VideoMixVideoFragment this resumes its player.
                    fragment.onUserVisible();
                }
            }
        }
        // A login change alters the subscribed columns, so the tabs and pages are rebuilt through
        // loadChannels and showChannels.
        if (type == EventMessage.LOGIN_CHANGED) {
            // 登录、退出登录，更改频道栏目
            this.loadChannels();
        }
    }

    @Override
    public void onReady() {
        // 当前tab显示
        if (this.fragments != null && this.fragments.size() > this.currentPage) {
            // Forwards readiness only to the current page, and only when the list has that
            // position.
            this.fragments.get(this.currentPage).onReady();
        }
    }

    @Override
    protected void loadLazyData() {
        // The first lazy load fetches the columns; the pages exist only after that response.
        this.loadChannels();
    }
}
