/*
 * Shows video channels as swipeable tabs. loadChannels fetches the subscribed columns on an IO
 * thread. showChannels turns each column into a tab title and a VideoMixListFragment2 page, and
 * initNavigator builds the MagicIndicator tab strip and binds it to the ViewPager. currentPage is
 * shared by the page-change listener and the lifecycle callbacks, which use onLazyReady and
 * onUserInvisible to tell pages when they are shown or hidden. initData registers with EventBus
 * and onDestroy unregisters; account or profile events reload the avatar, and an account change
 * also refetches the channels.
 */
package com.mivefen.bm_video_mix;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.LazyFragment;
import com.mivefen.base.adapter.ChannelPagerAdapter;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.column.ChangShaTabChannelColumn;
import com.mivefen.interfacetoolkit.network.NewsApiClient;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import router.ActivityNavigator;
import listener.SafeClickListener;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 短视频混剪
 */
public class VideoMixVideoListModeActivity extends ButterKnifeActivity {

    /**
     * Passed to StatusBarUtils in initData, then tinted with color_21.
     */
    @BindView(R.id.v_padding)
    View v_padding;//状态栏
    @BindView(R.id.tv_key)
    TextView tv_key;          //搜索

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_page)
    ViewPager viewPager;
    @BindView(R.id.iv_app_icon)        //logo
            ImageView iv_app_icon;
    @BindView(R.id.iv_right_button)      //我的
            ImageView iv_right_button;

    /**
     * Both are rebuilt by showChannels each time a channel list arrives, and initNavigator reads
     * the current commonNavigator.
     */
    private CommonNavigatorAdapter navigatorAdapter;
    private CommonNavigator commonNavigator;
    /**
     * Resolved in initNavigator and read later by the adapter's title and indicator views, so they
     * must be set before the navigator asks for views.
     */
    private int selectedColor;
    private int indicatorColor;
    private int unselectedColor;
    private int horizontalPadding;
    private int titlePadding;

    /**
     * Pages in tab order: entry i pairs with tabNames entry i and was created with position i.
     * showChannels replaces the whole list.
     */
    private ArrayList<LazyFragment> fragments = new ArrayList<>();

    /**
     * Set by the page-change listener and kept across channel reloads, so initNavigator reselects
     * the same position. onResume and onDestroy match it against each fragment's getIndex.
     */
    private int currentPage = 0;

    /**
     * Built in initData before the first loadHeadImage call and reused by every later avatar load.
     */
    private RequestOptions requestOptions;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_video_mix_video_list_mode;
    }

    /**
     * Titles shown by the navigator adapter; getCount and getTitleView both read this list.
     */
    private ArrayList<String> tabNames = new ArrayList<>();

    @Override
    protected void initViews() {
        // The reply arrives asynchronously on the main thread, so the tabs appear after initViews
        // returns.
        loadChannels();
    }

    @Override
    protected void initData() {
        // Needed for onStringEvent to receive account and profile events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        //状态栏
        StatusBarUtils.setupStatusBarView(asContext(), v_padding);
        v_padding.setBackgroundColor(getColor(R.color.color_21));


        // Avatar images get rounded corners with radius 100, and a failed load shows the default
        // user icon.
        requestOptions = new RequestOptions();
        requestOptions.transform(AppConfig.toTransformation(new RoundedCornersTransformation(asContext(), 100)));
        requestOptions.error(R.mipmap.ic_mini_user_center);
        loadHeadImage();


        tv_key.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                NewsNavigator.openNewsTypeSearch(asContext(), "1", "", "搜索你感兴趣的柠檬视频", 1, 0);
            }
        });

        iv_app_icon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                exitToMain();
            }
        });
        iv_right_button.setVisibility(View.VISIBLE);
        iv_right_button.setImageResource(R.mipmap.ic_search);
        // Opens MineActivity by class name through ActivityNavigator.
        iv_right_button.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ActivityNavigator.open(asContext(), "com.mivefen.bm_me.MineActivity");
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Every page is told it is hidden before the new one is readied, so only the
                // selected page stays active. For example, a swipe to page 2 first calls
                // onUserInvisible on all pages, then onLazyReady on page 2.
                currentPage = position;
                if (fragments != null) {
                    for (int i = 0; i < fragments.size(); i++) {
                        fragments.get(i).onUserInvisible();
                    }
                    LazyFragment fragment = fragments.get(currentPage);
                    fragment.onLazyReady();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * 获取频道
     */
    private void loadChannels() {

        // The request runs on the IO scheduler and results are observed on the main thread,
        // because showChannels changes views.
        NewsApiClient.getApiService(asContext()).listSubscribedColumns(1, 2).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers
                        .mainThread()).subscribe(
                new Observer<ChangShaCommonListResultBean<ChangShaTabChannelColumn>>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure only the progress indicator is dismissed; the existing tabs
                        // stay, which means none on first load.
                        dismissProgress();
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaTabChannelColumn> result) {
                        dismissProgress();
                        // A null or empty reply leaves the current pages in place; only a list
                        // with at least one column rebuilds the tabs.
                        if (result != null && result.getData() != null && result.getData().size() >= 1) {
                            showChannels(result.getData());
                        }
                    }
                });
    }

    private void initNavigator() {
        selectedColor = asContext().getResources().getColor(R.color.video_mix_tabs_color_selected);
        unselectedColor = asContext().getResources().getColor(R.color.video_mix_tabs_color_un_selected);
        indicatorColor = asContext().getResources().getColor(R.color.video_mix_tabs_color_indicator);
        // Each tab title gets 15dp of horizontal padding on both sides.
        horizontalPadding = ScreenUtils.dp2px(asContext(),
                15);
        titlePadding = ScreenUtils.dp2px(asContext(),
                8);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows tabNames, and null gives zero tabs.
                return tabNames == null ? 0 : tabNames.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setShadowLayer(1, 1, 1, asContext().getColor(R.color.color_39));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(unselectedColor);

                simplePagerTitleView.setSelectedColor(selectedColor);

                simplePagerTitleView.getPaint().setFakeBoldText(true);

                simplePagerTitleView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                // The navigator only asks for indexes from 0 to getCount()-1, so index is always
                // valid for tabNames.
                simplePagerTitleView.setText(tabNames.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Jumps without smooth scrolling; the page-change listener then updates
                        // currentPage and readies the page.
                        viewPager.setCurrentItem(index, false);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setRoundRadius(10);
                // MODE_EXACTLY with a 20dp line width keeps the indicator the same width under
                // every title, whatever the title's length.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setColors(indicatorColor);
                linePagerIndicator.setLineWidth(ScreenUtils.dp2px(context, 20));
                return linePagerIndicator;
            }
        };
        navigatorAdapter.notifyDataSetChanged();

        // ViewPagerHelper.bind keeps the tab strip's scroll and selection in step with the
        // ViewPager. setCurrentItem then restores the last selected position.
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(currentPage);

    }

    /**
     * Replaces all pages and tab titles with one per channel, in the order the server returned
     * them.
     */
    public void showChannels(List<ChangShaTabChannelColumn> channelsCategory) {


        tabNames.clear();

        commonNavigator = new CommonNavigator(asContext());
        initNavigator();
        navigatorAdapter.notifyDataSetChanged();
        fragments = new ArrayList<>();
        tabNames = new ArrayList<>();
        for (int i = 0; i < channelsCategory.size(); i++) {
            ChangShaTabChannelColumn channelsEntity = channelsCategory.get(i);
            String channelsName = channelsEntity.getClientColumnName();
            tabNames.add(channelsName);
            // Each page gets its position and the channel's column id; onResume later compares the
            // position with currentPage through getIndex.
            LazyFragment fragment= VideoMixListFragment2.newInstance(i, channelsEntity.getClientColumnId());
            fragments.add(fragment);



        }
        // Keeps up to 20 pages on each side of the current one alive, so switching between tabs
        // does not recreate their fragments.
        viewPager.setOffscreenPageLimit(20);
        ChannelPagerAdapter pagerAdapter = new ChannelPagerAdapter(
                getSupportFragmentManager(), tabNames,
                fragments);
        viewPager.setAdapter(pagerAdapter);

        // This navigator is built after tabNames is filled, so its adapter reports the full tab
        // count.
        commonNavigator = new CommonNavigator(asContext());
        initNavigator();
    }

    @Override
    protected void onDestroy() {
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                LazyFragment fragment = fragments.get(i);
                // Only the fragment at the current page is notified, before the pages are destroyed.
                if (fragment.getIndex() == currentPage) {
                    fragment.onUserInvisible();
                }
            }
        }
        // Unregisters after super.onDestroy, so events still arrive until the base teardown
        // finishes.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen hides every page, not just the current one.
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                LazyFragment fragment = fragments.get(i);
                fragment.onUserInvisible();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back readies only the page whose index matches currentPage.
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                LazyFragment fragment = fragments.get(i);
                if (fragment.getIndex() == currentPage) {
                    fragment.onLazyReady();
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage eventMessage) {

        int code = eventMessage.getCode();

        // An account or profile change reloads the avatar and calls onUserVisible on every page,
        // whichever tab is selected.
        if (code == EventMessage.CODE_ACCOUNT_CHANGED || code == EventMessage.CODE_PROFILE_CHANGED) {
            loadHeadImage();
            for (int i = 0; i < fragments.size(); i++) {
                LazyFragment fragment = fragments.get(i);
                fragment.onUserVisible();
            }
        }

        // Only an account change refetches the channels, which rebuilds the tabs and pages.
        if (code == EventMessage.CODE_ACCOUNT_CHANGED) {
            loadChannels();
        }
    }

    /**
     * 加载头像
     */
    private void loadHeadImage() {
        // Reads the avatar URL from the "headImg" preference; a missing or empty value shows the
        // default icon instead.
        String headImage = PreferenceStore.getInstance(asContext()).getString("headImg", "");
        if (TextUtils.isEmpty(headImage)) {
            ImageLoader2.loadResource(asContext(), R.mipmap.ic_mini_user_center)
                    .apply(requestOptions)
                    .into(iv_right_button);
        } else {
            ImageLoader2.loadUrl(asContext(), headImage)
                    .apply(requestOptions).into(iv_right_button);
        }
    }


}
