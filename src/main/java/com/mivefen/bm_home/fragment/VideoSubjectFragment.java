/*
 * Builds a video subject page: a banner, a tab strip and a ViewPager with one child fragment per
 * channel. onCreateView calls initViews, which binds the banner holder, sets up the error view and
 * then calls loadSubject at once. loadSubject fetches the subject by subjectId. On success it
 * stores the recommend list in a static field that VideoColumnListFragment reads, binds the
 * banner, builds one fragment and title per channel, and connects the indicator to the pager. On
 * failure the error layout replaces the content, and its reconnect button runs the load again.
 */
package com.mivefen.bm_home.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import channel.ChannelConfig;

import listener.SafeClickListener;

import com.google.android.material.appbar.AppBarLayout;
import com.mivefen.R;
import com.mivefen.base.LazyFragment;
import com.mivefen.base.WebFragmentFactory;
import com.mivefen.base.adapter.TabPagerAdapter;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.FestivalSkin;
import com.mivefen.base.model.databean.VideoSubjectInfo;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.model.databean.innerbean.VideoColumnItem;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.NetworkUtils;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.ChannelCallback;
import com.mivefen.base.widget.others.SizedTextTitleView;
import com.mivefen.widget.recycleview.ImageBannerHolder;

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

public class VideoSubjectFragment extends LazyFragment {

    /**
     * Set through setLoadingView, normally from newInstance. Both lazy hooks reset it.
     */
    protected ChannelCallback pageListener;
    private AppBarLayout appBarLayout;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    private ImageBannerHolder toolbarHelper;

    private VideoSubjectInfo subjectInfo;

    private static final int TAB_UNUSED_A = 0;
    private static final int TAB_UNUSED_B = 1;
    private static final int TAB_UNUSED_C = 2;

    private List<VideoColumnItem> channels = new ArrayList<VideoColumnItem>();

    private String subjectId = "";

    private boolean firstLoad = true;


    private LinearLayout contentLayout;
    private LinearLayout errorLayout;
    private TextView reconnectButton;

    private ArrayList<Fragment> fragments;
    private ArrayList<String> tabTitles;
    private TabPagerAdapter pagerAdapter;

    private int selectedIndex = 0;

    private int titleTextSizeUnused = 16;
    private ArrayList<String> cachedTitles = new ArrayList<>();
    private CommonNavigatorAdapter navigatorAdapter;

    /**
     * The colour fields are set in initIndicator before navigator.setAdapter. The navigator
     * adapter reads them each time it creates an indicator or title view.
     */
    private int normalColor;
    private int selectedColor;
    private int indicatorColor;
    private int tabTextSize = 14;
    private CommonNavigator navigator;

    /**
     * Static, so it is shared across instances. Each successful loadSubject writes it, and
     * VideoColumnListFragment reads it when building its rows, so the subject loaded most recently
     * wins.
     */
    public static List<NewsItemBean> recommendList;
    public static VideoColumnItem column;

    /**
     * Given to each SpecialChannelFragment. For a selected page index it clears the user-visible
     * hint on every other fragment. Example: with 3 tabs and page 1, tabs 0 and 2 are hidden. It
     * reads fragments, so it needs loadSubject to have built that list.
     */
    private ChannelConfig pageSelectListener = new ChannelConfig() {
        @Override
        public void onChannelSelected(int page) {
            for (int i = 0; i < fragments.size(); i++) {
                if (page != i) {
                    fragments.get(i).setUserVisibleHint(false);
                }
            }
        }
    };

    public VideoSubjectFragment() {
    }

    /**
     * subjectId is kept only in a field and starts as an empty string. loadSubject sends whatever
     * the setter stored.
     */
    public static VideoSubjectFragment newInstance(String id, ChannelCallback pageLoadingState) {
        VideoSubjectFragment fragment = new VideoSubjectFragment();
        fragment.setSubjectId(id);
        fragment.setLoadingView(pageLoadingState);
        return fragment;
    }

    /**
     * A successful answer with channels replaces the fragments, the titles and the pager adapter
     * as a whole.
     */
    private void loadSubject() {
        ApiClient.getService(getContext()).getSpecialHome(subjectId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<VideoSubjectInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<VideoSubjectInfo> result) {
                        // Progress is dismissed before the null checks, so an empty answer still
                        // ends it while leaving the current layouts unchanged.
                        dismissProgress();
                        if (result == null) return;
                        if (result.getData() == null) return;
                        contentLayout.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                        subjectInfo = result.getData();
                        recommendList = subjectInfo.getRecommendList();
                        toolbarHelper.bind(subjectInfo.getSwiper());
                        channels = subjectInfo.getChannels();
                        // With a null or empty channel list the previous tabs stay, although the
                        // banner and the recommend list are already updated.
                        if (channels != null && channels.size() > 0) {
                            fragments = new ArrayList<>();
                            tabTitles = new ArrayList<>();
                            for (int i = 0; i < channels.size(); i ++) {
                                VideoColumnItem item = channels.get(i);
                                int type = item.getSubpageShowType();
                                // subpageShowType 1 gives a SpecialChannelFragment keyed by
                                // subjectId and the channel id, and 2 gives a web fragment on the
                                // channel's content target. Any other value gives a
                                // VideoColumnListFragment. The default label sits before case 2,
                                // but Java still matches case 2 by its value.
                                switch (type) {
                                    case 1:
                                        SpecialChannelFragment subjectFragment = SpecialChannelFragment.newInstance(subjectId, item.getId(), pageSelectListener);
                                        fragments.add(subjectFragment);
                                        tabTitles.add(item.getName());
                                        break;
                                    default:
                                        VideoColumnListFragment listFragment = VideoColumnListFragment.newInstance(item);
                                        fragments.add(listFragment);
                                        tabTitles.add(item.getName());
                                        break;
                                    case 2:
                                        Fragment webFragment = WebFragmentFactory.newInstance(item.getChannelContentTarget(), "");
                                        fragments.add(webFragment);
                                        tabTitles.add(item.getName());
                                        break;
                                }
                            }
                            // Titles and fragments are filled in step, so index i in each list
                            // refers to the same channel.
                            pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabTitles, fragments);
                            viewPager.setAdapter(pagerAdapter);
                            ViewPagerHelper.bind(magicIndicator, viewPager);
                            // initIndicator must run after tabTitles is filled, because its
                            // adapter takes the count and labels from that list.
                            initIndicator();
                            viewPager.setCurrentItem(0);
                        }
                    }

                    // The previous tabs stay as they were; the error view with its reconnect button
                    // replaces them.
                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        contentLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void initErrorView(View root) {
        errorLayout = root.findViewById(R.id.ll_error);
        contentLayout = root.findViewById(R.id.ll_content);

        reconnectButton = root.findViewById(R.id.tv_reconnection);
        reconnectButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // With no connection only a toast is shown. Progress and loadSubject start only
                // when a network is present.
                if (NetworkUtils.isNetworkConnected(getContext()) == false) {
                    ToastUtils2.showShortToast(getContext(), R.string.string_please_connect_internet);
                    return;
                }
                showProgress();
                loadSubject();
            }
        });

        // At creation the error layout follows connectivity. loadSubject is still called afterwards
        // either way, and its answer or failure sets the layouts again.
        if (NetworkUtils.isNetworkConnected(getContext()) == false) {
            contentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }

    }


    private void initIndicator() {

        FestivalSkin skin = AppConfig.getSkin(getContext());
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so each
        // skin colour must be a valid colour string.
        int selectedColor = Color.parseColor(skin.getTabTextColorSel());
        int normalColor = Color.parseColor(skin.getTabTextColorNor());
        int indicatorColor = Color.parseColor(skin.getIndicatorColor());

        // When AppConfig.mode is above 1, fixed colours replace the three skin colours.
        if (AppConfig.mode > 1) {
            normalColor = 0xFF888888;
            selectedColor = 0xFF000000;
            indicatorColor = 0xFF000000;
        }

        // A new navigator and adapter are made on each call, so each load that has channels gets a
        // fresh tab strip.
        navigator = new CommonNavigator(getContext());
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.indicatorColor = indicatorColor;
        navigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // tabTitles stays null until the first answer with channels, so the count is 0
                // until then.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(VideoSubjectFragment.this.indicatorColor);
                indicator.setLineWidth(ScreenUtils.dp2px(context, 20));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final SizedTextTitleView titleView = new SizedTextTitleView(context);

                titleView.setNormalColor(VideoSubjectFragment.this.normalColor);
                titleView.setSelectedColor(VideoSubjectFragment.this.selectedColor);
                titleView.setTextSize(tabTextSize);

                titleView.setText(tabTitles.get(index));
                // A title click moves the pager to its own index. The indicator follows because
                // ViewPagerHelper bound the two in loadSubject.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        };
        navigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(navigator);
    }


    /**
     * initErrorView must run before loadSubject, because the observer shows and hides the content
     * and error layouts it looks up.
     */
    private void initViews(View root) {
        appBarLayout = (AppBarLayout) root.findViewById(R.id.abl);
        toolbarHelper = new ImageBannerHolder(root);

        magicIndicator = root.findViewById(R.id.mi);
        viewPager = root.findViewById(R.id.vp);

        initErrorView(root);

        loadSubject();
    }


    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_subject, null);
        initViews(v);
        return v;
    }

    @Override
    public void onInvisible() {
    }

    /**
     * Neither lazy hook loads data. The subject is requested once from initViews and again only
     * through the reconnect button.
     */
    @Override
    protected void loadLazyData() {
        if (pageListener != null) {
            pageListener.reset();
        }
    }

    @Override
    protected void lazyLoad() {
        if (pageListener != null) {
            pageListener.reset();
        }
    }

    @Override
    public void setLoadingView(ChannelCallback callback) {
        pageListener = callback;
    }
}
