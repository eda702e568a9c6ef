/*
 * Shows a tabbed screen of nearby columns. The list of columns is fetched from the network, and
 * each column becomes one child page in a ViewPager, with a MagicIndicator tab strip bound to it.
 * The top bar and the tabs are then recoloured from a cached skin. Data flows from onCreateView to
 * initViews and loadColumns, and a successful onNext runs setupColumnPages and then
 * applyCachedSkin. Those steps share titles, fragments, currentPage, commonNavigator and
 * navigatorAdapter. Retrying from the error view and receiving an EventBus refresh event both run
 * loadColumns again, which rebuilds every page from scratch.
 */
package com.mivefen.bm_nearby;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.mivefen.R;
import com.mivefen.base.BaseFragment;
import com.mivefen.base.LazyFragment;
import com.mivefen.base.adapter.ChannelPagerAdapter;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.FestivalSkin;
import com.mivefen.base.model.databean.innerbean.NewsColumnBean;
import com.mivefen.base.model.databean.innerbean.NewsColumnBeanList;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.NetworkUtils;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.ActionListener;
import com.mivefen.base.widget.ChannelCallback;
import com.mivefen.base.widget.others.SizedTextTitleView;
import com.mivefen.bm_home.fragment.ChangShaChannelFragment;
import com.mivefen.bm_home.fragment.ShortVideoFragment;
import com.mivefen.bm_home.fragment.SubjectFragment;
import com.mivefen.bm_home.fragment.WebFragment;
import com.mivefen.player.PlayerManager;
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

import listener.SafeClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses BaseFragment's showProgress and dismissProgress around each column load. It also forwards
 * its own visibility hint to the child pages.
 */
public class NearbyFragment2 extends BaseFragment {

    private ImageView topBg;
    private View paddingView;

    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    /**
     * The tab adapters read these colour fields when they create views, not when the adapter is
     * built. Changing them only shows after the navigator rebuilds its views.
     */
    private int normalColor;
    private int selectedColor;
    private int indicatorColor;

    private CommonNavigatorAdapter navigatorAdapter;

    private ViewPager viewPager;

    private ArrayList<String> titles = new ArrayList<>(); // tab titles loaded from the network
    /**
     * Stays null until the first successful load. setUserVisibleHint checks for null so it can run
     * before any page exists.
     */
    private ArrayList<LazyFragment> fragments;
    private int selectedTextSize = 16;
    /**
     * Replaced in onCreateView by the pixel value of a dimension resource. Every title view is
     * created at this size.
     */
    private int unselectedTextSize = 14;


    // page loading callbacks
    private ChannelCallback stateManager = new ChannelCallback(new ActionListener() {
        // Both header callbacks are empty, so child pages that call them change nothing on this
        // screen.
        @Override
        public void showHeader() {
        }

        @Override
        public void hideHeader() {
        }
    });

    // hides every page except the selected one
    private ChannelConfig visibilityListener = new ChannelConfig() {
        @Override
        public void onChannelSelected(int index) {
            // Clears the visible hint of every page whose list position differs from index. The
            // page at index keeps its current hint. This listener only reaches pages built in
            // setupColumnPages, so fragments is already set when it runs.
            for (int i = 0; i < fragments.size(); i++) {
                if (index != i) {
                    fragments.get(i).setUserVisibleHint(false);
                }
            }
        }
    };

    private LinearLayout topContainer;
    private RelativeLayout topLayout;
    private SearchLayout searchLayout;

    private LinearLayout errorLayout;
    private TextView reconnectView;

    /**
     * The page last reported by the ViewPager. It is reset to 0 on each rebuild, and
     * setUserVisibleHint uses it to choose which child to show.
     */
    private int currentPage;

    /**
     * Holds the subscription of each column request, so onDestroyView can cancel any request still
     * in flight. clear() leaves the container usable for the next view.
     */
    private final CompositeDisposable columnRequests = new CompositeDisposable();

    /**
     * Loads the column list.
     */
    private void loadColumns() {
        // The request runs on the io scheduler and results arrive on the main thread, so onNext
        // and onError can touch views directly.
        ApiClient.getService(getContext()).getNearbyCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<NewsColumnBeanList>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        columnRequests.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<NewsColumnBeanList> bean) {
                        dismissProgress();
                        // A null response, null data or an empty list counts as a failure. The
                        // error layout is shown and any pages built earlier stay in place.
                        if (bean == null || bean.getData() == null || bean.getData().getFrequencyCategoryList().size() < 1) {
                            errorLayout.setVisibility(View.VISIBLE);
                            return;
                        }

                        // Pages must be built before the skin is applied, because applySkin sets
                        // an adapter on the commonNavigator that setupColumnPages creates.
                        setupColumnPages(bean.getData().getFrequencyCategoryList());
                        applyCachedSkin();

                        errorLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the pages from an earlier load stay as they are and the error
                        // layout covers them.
                        errorLayout.setVisibility(View.VISIBLE);
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sets up the error view and its retry button.
     */
    private void initErrorView(View view) {
        errorLayout = view.findViewById(R.id.ll_error);
        reconnectView = view.findViewById(R.id.tv_reconnection);
        reconnectView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // A retry is only attempted while a network is connected. Otherwise a toast is
                // shown and the error layout stays visible.
                if (!NetworkUtils.isNetworkConnected(getContext())) {
                    ToastUtils2.showShortToast(getContext(), R.string.string_please_connect_internet);
                } else {
                    showProgress();
                    loadColumns();
                }
            }
        });
        // The first visibility of the error layout depends only on connectivity. The result of
        // loadColumns overrides it later.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the tab adapter with the default colors.
     */
    private void initTabColors() {
        normalColor = getContext().getResources().getColor(R.color.main_pager_tabs_color_un_selected);
        selectedColor = getContext().getResources().getColor(R.color.main_pager_tabs_color_selected);
        indicatorColor = getContext().getResources().getColor(R.color.main_pager_tabs_color_indicator);
        // The methods of this adapter read titles and the colour fields at the moment the
        // navigator asks for views.
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10.0f);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(indicatorColor);
                // MODE_EXACTLY draws the indicator at this fixed 20 dp width rather than the width
                // of the title.
                indicator.setLineWidth(ScreenUtils.dpToPx(context, 20.0f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SizedTextTitleView simplePagerTitleView = new SizedTextTitleView(context);
                simplePagerTitleView.setNormalColor(normalColor);
                simplePagerTitleView.setSelectedColor(selectedColor);
                simplePagerTitleView.setTextSize(unselectedTextSize);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing false switches to the tapped page without the smooth-scroll
                        // animation.
                        viewPager.setCurrentItem(index, false);
                    }
                });
                return simplePagerTitleView;
            }
        };

    }

    /**
     * Builds the tab adapter with the given colors.
     */
    private void applyTabColors(int normalColor, int selectedColor, int indicatorColor) {
        // Stores the colours and replaces navigatorAdapter. The new adapter only takes effect once
        // it is set on commonNavigator, as applySkin does next.
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.indicatorColor = indicatorColor;
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10.0f);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(NearbyFragment2.this.indicatorColor);
                indicator.setLineWidth(ScreenUtils.dpToPx(context, 20.0f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SizedTextTitleView simplePagerTitleView = new SizedTextTitleView(context);
                simplePagerTitleView.setNormalColor(NearbyFragment2.this.normalColor);
                simplePagerTitleView.setSelectedColor(NearbyFragment2.this.selectedColor);
                simplePagerTitleView.setTextSize(unselectedTextSize);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The one-argument form scrolls smoothly to the tapped page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        };
    }

    /**
     * Builds one page per column.
     *
     * @param columns the columns to show
     */
    private void setupColumnPages(List<NewsColumnBean> columns) {
        titles.clear();

        // A new navigator is created on every rebuild. Later steps bind it to magicIndicator
        // again.
        commonNavigator = new CommonNavigator(this.getContext());
        // colors
        initTabColors();

        navigatorAdapter.notifyDataSetChanged();

        // Every load discards the previous page instances and builds a new list that matches
        // titles index for index.
        fragments = new ArrayList<LazyFragment>();

        titles = new ArrayList<String>();
        this.currentPage = 0;

        for (int i = 0; i < columns.size(); i++) {
            NewsColumnBean bean = columns.get(i);

            String columnName = bean.getName();
            titles.add(columnName);
            // Type 3 becomes a web page for the URL, and type 4 with a non-empty URL becomes a
            // subject page. Any other column, including type 4 with an empty URL, becomes a
            // channel page keyed by its id.
            if (bean.getType() == 3) {
                LazyFragment fragment = WebFragment.newInstance(bean.getUrl(), stateManager, visibilityListener);
                // The index given to each page is one-based: the column at list position 0 gets 1.
                fragment.setIndex(i + 1);
                fragments.add(fragment);
            } else if (bean.getType() == 4 && !TextUtils.isEmpty(bean.getUrl())) {
                LazyFragment fragment = SubjectFragment.newInstance(bean.getUrl());
                fragment.setIndex(i + 1);
                fragment.setLoadingView(stateManager);
                fragments.add(fragment);
            } else {
                LazyFragment fragment;
                // The short-video page is chosen if either the column name or the id equals one of
                // these fixed values. Every other column gets a channel page.
                if (TextUtils.equals(columnName, "\u5c0f\u89c6\u9891") ||
                        TextUtils.equals(bean.getId(), "35d5df36669d425e81362fda0f2efc94")) {
                    fragment = ShortVideoFragment.newInstance(bean.getId(), stateManager, visibilityListener);
                } else {
                    fragment = ChangShaChannelFragment.newInstance(bean.getId(), false, stateManager, visibilityListener);
                }
                fragment.setIndex(i + 1);
                fragments.add(fragment);
            }
        }

        navigatorAdapter.notifyDataSetChanged();

        // Pages within 20 positions of the current one are kept alive instead of being destroyed
        // during a swipe.
        viewPager.setOffscreenPageLimit(20);


        viewPager.setAdapter(new ChannelPagerAdapter(getChildFragmentManager(), titles, fragments));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Every page except position 0 pauses the player. The player is looked up by the
                // host activity's hash code.
                if (position != 0) {
                    // pause the player when leaving the first page
                    PlayerManager.getInstance().getPlayer(getActivity().hashCode()).pausePlay();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the tab strip follow the pager's scrolling and selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // currentPage was set to 0 above, so each rebuild opens on the first tab.
        viewPager.setCurrentItem(this.currentPage);
    }

    /**
     * Applies the cached festival skin.
     */
    private void applyCachedSkin() {
        // Uses the skin cached in AppConfig, so no network request is made here.
        applySkin(AppConfig.getSkin(this.getContext()));
    }


    private void initViews(View view) {

        paddingView = view.findViewById(R.id.v_padding);
        StatusBarUtils.setStatusBarPadding(this.getContext(), paddingView);

        topContainer = view.findViewById(R.id.ll_top);
        topLayout = (RelativeLayout) view.findViewById(R.id.fl_top);
        topBg = (ImageView) view.findViewById(R.id.iv_top_bg);

        // The header height is the action bar dimension plus 43 dp plus the status bar height, all
        // in pixels. For example, 144 + 129 + 72 gives 345 px.
        topContainer.getLayoutParams().height = (int) (getResources().getDimension(R.dimen.action_bar_height) + ScreenUtils.dpToPx(getContext(), 43.0f) + StatusBarUtils.getStatusBarHeight(getContext()));

        // The background image and the top layout get the same height, so the image covers the
        // whole header, including the status bar padding.
        topBg.getLayoutParams().height = topContainer.getLayoutParams().height;
        topLayout.getLayoutParams().height = topContainer.getLayoutParams().height;

        viewPager = (ViewPager) view.findViewById(R.id.viewpager_home);

        searchLayout = view.findViewById(R.id.epsl);
        searchLayout.setup("\u641c\u7d22\u4f60\u8eab\u8fb9\u7684\u89c6\u9891", "3", 1, true, null);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        initErrorView(view);
    }

    // applies the skin to the top bar and the tabs
    private void applySkin(FestivalSkin skin) {

        // top bar
        if (!TextUtils.isEmpty(skin.getBgImg())) {
            // background image from the skin
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            // The image is sized to the layout parameters of topBg, which initViews has set to the
            // header height.
            options.transform(AppConfig.getDefaultImageRes());
            options.override(topBg.getLayoutParams().width, topBg.getLayoutParams().height);
            ImageLoader2.load(getContext(), skin.getBgImg()).apply(options).into(topBg);
        } else {
            // default style
            topBg.setImageBitmap(null);
            // Clears any earlier skin image before falling back to a white background.
            topBg.setBackgroundColor(Color.WHITE);
        }
        // Keeps the status bar padding transparent, so the header background shows through it.
        paddingView.setBackgroundColor(Color.TRANSPARENT);

        // tab
        int color1 = Color.parseColor(skin.getTabTextColorSel());
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so each
        // skin colour must be a valid colour string.
        int color2 = Color.parseColor(skin.getTabTextColorNor());
        int color3 = Color.parseColor(skin.getIndicatorColor());
        // A skinStyle above 1 ignores the skin's tab colours and uses black, gray and black
        // instead.
        if (AppConfig.skinStyle > 1) {
            color1 = Color.BLACK;
            color2 = Color.GRAY;
            color3 = Color.BLACK;
        }
        // Order is normal, selected, indicator: color2 is the skin's normal colour and color1 its
        // selected colour.
        applyTabColors(color2, color1, color3);
        // Setting an adapter again makes the navigator rebuild its title and indicator views with
        // the new colours.
        commonNavigator.setAdapter(navigatorAdapter);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The player and the popup are created for the host activity, so child pages and the
        // refresh handler can find them later.
        PlayerManager.getInstance().createPlayer(getActivity());
        PopupWindowManager.getInstance().createPopup(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_english, container, false);
        this.initViews(view);

        // getDimension returns pixels, and the cast drops the fraction, so 42.75 becomes 42.
        this.selectedTextSize = (int) this.getResources().getDimension(R.dimen.main_pager_tabs_selected_text_size);
        this.unselectedTextSize = (int) this.getResources().getDimension(R.dimen.main_pager_tabs_un_selected_text_size);

        // The progress shown here is dismissed in onNext or onError.
        showProgress();
        this.loadColumns();
        // Registered in onCreateView but unregistered in onDestroy. If the view is created again
        // without the fragment being destroyed, the existing registration is kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Disposing the pending request stops its callbacks from touching the views of a layout
        // that has been destroyed.
        columnRequests.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here because registration survives view recreation, as noted in
        // onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        FsLog.logLong("-------------NearbyFragmentNew onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        FsLog.logLong("---------------NearbyFragmentNew onResume");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When this fragment is hidden, every child page is hidden as well.
        if (fragments != null && !isVisibleToUser) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).setUserVisibleHint(false);
            }
        }

        // When this fragment is shown, only the current page is shown. The size check ignores a
        // currentPage that the list no longer covers.
        if (isVisibleToUser && fragments != null && currentPage < fragments.size()) {
            fragments.get(currentPage).setUserVisibleHint(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage message) {
        // Refreshes only for nearby-refresh events that have the refresh flag set, and only while
        // no popup is attached.
        if (message.getType() == EventMessage.TYPE_NEARBY_REFRESH && message.isRefresh()
                && !PopupWindowManager.getInstance().isAttached()) {
            if (PlayerManager.getInstance().getPlayer(getContext().hashCode()) != null)
                PlayerManager.getInstance().getPlayer(getContext().hashCode()).pausePlay();
            // Reloading rebuilds every page and returns to the first tab.
            this.loadColumns();
        }
    }
}
