/*
 * Loads a list of channel columns from the news API and turns them into a swipeable tab bar: a
 * MagicIndicator strip above a ViewPager holding one ChangShaChannelFragment per column. Once the
 * tabs are built, it reads a skin from AppConfig that sets the header background and the tab and
 * indicator colours, then rebuilds the title adapter so the new colours show. A channel-refresh
 * EventBus message pauses the player and repeats the load. `currentPage` is kept in step with the
 * pager, and visibility hints and `onReady` are passed on to the child for that page. A pending
 * request is disposed when the view is destroyed.
 */
package com.mivefen.bm_english;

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
import com.mivefen.base.model.FestivalSkin;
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
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.column.ChangShaTabChannelColumn;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.player.PlayerManager;
import com.mivefen.widget.searchview.SearchLayout;
import com.mivefen.widget.videoitem.PopupWindowManager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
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

public class EnglishFragment extends BaseFragment {

    /**
     * Replaced on every `setupTabs` call; `applySkin` later swaps its adapter, so it must already
     * exist when the skin is applied.
     */
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter navigatorAdapter;
    private int unselectedColor;
    private int selectedColor;
    private int indicatorColor;

    private int selectedTextSize = 16;
    private int unselectedTextSize = 14;

    private TextView reconnectText;
    private LinearLayout errorLayout;

    private LinearLayout topContainer;
    private RelativeLayout topLayout;
    private ImageView topBgImage;

    /**
     * Null until the first successful load, which is why the visibility and `onReady` paths check
     * for null before using it.
     */
    private ArrayList<LazyFragment> fragments;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Holds the tab labels in the same order as `fragments`, so label i belongs to page i.
     */
    private ArrayList<String> titles = new ArrayList<String>();
    /**
     * Index of the selected pager page: reset to 0 by `setupTabs` and updated by the page
     * listener.
     */
    private int currentPage;

    private SearchLayout searchLayout;
    private View paddingView;

    private ChannelCallback statusHelper;
    private ChannelConfig pageSelectListener;

    /**
     * Holds the request from the most recent `loadChannels` call, so `onDestroyView` can cancel it
     * before its callbacks touch views that are gone.
     */
    private Disposable channelDisposable;


    public EnglishFragment() {
        // Both header callbacks are empty, so the child fragments that get this helper cause no
        // header change here.
        statusHelper = new ChannelCallback(new ActionListener() {
            @Override
            public void showHeader() {
            }

            @Override
            public void hideHeader() {
            }
        });
        // When a child reports pos as selected, every other child gets a false visibility hint;
        // the selected child's own hint is left unchanged.
        pageSelectListener = new ChannelConfig() {
            @Override
            public void onChannelSelected(int pos) {
                for (int i = 0; i < fragments.size(); i++) {
                    if (pos != i) {
                        fragments.get(i).setUserVisibleHint(false);
                    }
                }
            }
        };

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Creates the player and popup for this activity before any child page or refresh event
        // looks them up.
        PlayerManager.getInstance().createPlayer(getActivity());
        PopupWindowManager.getInstance().createPopup(getActivity());

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_english, container, false);
        initViews(view);

        // Resource dimensions come back in pixels and are cast down to int, replacing the defaults
        // of 16 and 14.
        this.selectedTextSize = (int) getResources().getDimension(R.dimen.main_pager_tabs_selected_text_size);
        this.unselectedTextSize = (int) getResources().getDimension(R.dimen.main_pager_tabs_un_selected_text_size);
        // The progress indicator stays up until `onNext` or `onError` dismisses it.
        showProgress();
        loadChannels();
        // The view can be created more than once while the fragment lives, so the check avoids a
        // second registration; unregistering is left to `onDestroy`.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (channelDisposable != null && !channelDisposable.isDisposed()) {
            channelDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        FsLog.logLong("-------------EnglishFragment onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        FsLog.logLong("---------------EnglishFragment onResume");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage msg) {
        // Acts only on channel messages that ask for a refresh, and only while the popup is not
        // attached. Before reloading, it pauses any player keyed by the context's hashCode.
        if (msg.getType() == EventMessage.TYPE_CHANNEL) {

            if (msg.isRefresh() && !PopupWindowManager.getInstance().isAttached()) {
                if (PlayerManager.getInstance().getPlayer(getContext().hashCode()) != null) {
                    PlayerManager.getInstance().getPlayer(getContext().hashCode()).pausePlay();
                }
                loadChannels();

            }
        }
    }

    @Override
    public void onReady() {

        // Passes the call on only when `currentPage` is a valid index into the current fragment
        // list.
        if (fragments != null && fragments.size() > currentPage) {
            ((BaseFragment) fragments.get(currentPage)).onReady();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When this fragment is hidden, every child is marked hidden. When it is shown, only the
        // child at `currentPage` is marked visible, so one page at a time counts as visible.
        if (fragments != null && !isVisibleToUser) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).setUserVisibleHint(false);

            }
        }
        if (isVisibleToUser && fragments != null && currentPage < fragments.size()) {
            fragments.get(currentPage).setUserVisibleHint(true);

        }
    }

    private void loadChannels() {
        // The request runs on the IO scheduler and its results come back on the main thread, since
        // `onNext` and `onError` change views.
        NewsApiClient.getApiService(getContext())
                .listSubscribedColumns(1, 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaTabChannelColumn>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        channelDisposable = d;
                    }
                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaTabChannelColumn> result) {
                        dismissProgress();
                        // A missing result or missing data list is treated like a failure and
                        // shows the error layout. An empty list still builds an empty tab bar.
                        if (result != null && result.getData() != null) {
                            setupTabs(result.getData());
                            // The skin is applied after `setupTabs` because `applySkin` sets its
                            // adapter on the `commonNavigator` that `setupTabs` creates.
                            loadSkin();
                            errorLayout.setVisibility(View.GONE);
                        } else {
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {
                        errorLayout.setVisibility(View.VISIBLE);
                        dismissProgress();
                    }
                    @Override
                    public void onComplete() {
                    }
                });

    }

    private void initErrorView(View view) {
        this.errorLayout = view.findViewById(R.id.ll_error);
        reconnectText = (TextView) view.findViewById(R.id.tv_reconnection);
        reconnectText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // When the device is offline, the retry only shows a toast and sends no request.
                // Otherwise it shows progress and reloads the same way the first load does.
                if (!NetworkUtils.isNetworkConnected(getContext())) {
                    ToastUtils2.showShortToast(getContext(), R.string.string_please_connect_internet);
                    return;
                }
                showProgress();
                loadChannels();
            }
        });
        // The first visibility reflects only the connection state, and the load result overrides
        // it later.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.GONE);
        }

    }

    private void initNavigatorAdapter() {

        // The colours are copied into fields because the adapter reads them each time it creates a
        // view, not when the adapter is built.
        unselectedColor = getContext().getResources().getColor(R.color.main_pager_tabs_color_un_selected);
        selectedColor = getContext().getResources().getColor(R.color.main_pager_tabs_color_selected);
        indicatorColor = getContext().getResources().getColor(R.color.main_pager_tabs_color_indicator);

        this.navigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10.0f);
                // With MODE_EXACTLY, the line keeps the fixed 20 dp width set below instead of
                // matching the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(indicatorColor);
                indicator.setLineWidth(ScreenUtils.dp2px(context, 20f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SizedTextTitleView titleView = new SizedTextTitleView(context);
                titleView.setNormalColor(unselectedColor);
                titleView.setSelectedColor(selectedColor);
                titleView.setTextSize(unselectedTextSize);
                // Reads `titles` when the view is created, so the count must come from the same
                // list.
                titleView.setText(titles.get(index));

                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing false makes a tab tap jump straight to the page without the
                        // smooth scroll. The adapter built in `applyTabColors` scrolls smoothly
                        // instead.
                        viewPager.setCurrentItem(index, false);
                    }
                });
                return titleView;
            }
        };
    }

    /**
     * Stores the colours and builds a new adapter that reads them, but does not attach it. The
     * caller has to set it on the navigator, as `applySkin` does right after.
     */
    private void applyTabColors(int normalColor, int selectedColor, int indicatorColor) {
        this.unselectedColor = normalColor;
        this.selectedColor = selectedColor;
        this.indicatorColor = indicatorColor;
        this.navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10.0f);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(EnglishFragment.this.indicatorColor);
                indicator.setLineWidth(ScreenUtils.dp2px(context, 20f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SizedTextTitleView titleView = new SizedTextTitleView(context);
                titleView.setNormalColor(unselectedColor);
                titleView.setSelectedColor(EnglishFragment.this.selectedColor);
                titleView.setTextSize(unselectedTextSize);
                titleView.setText(titles.get(index));

                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        };
    }

    private void setupTabs(List<ChangShaTabChannelColumn> columns) {
        // After the old list is cleared, `titles` points to a new list, so the adapter sees no
        // titles until the loop below fills it.
        this.titles.clear();

        commonNavigator = new CommonNavigator(getContext());
        initNavigatorAdapter();
        navigatorAdapter.notifyDataSetChanged();

        fragments = new ArrayList<>();
        titles = new ArrayList<String>();

        // Each rebuild opens on the first tab. For example, reloading while on page 3 returns to
        // page 0 through the `setCurrentItem` call at the end.
        currentPage = 0;
        for (int i = 0; i < columns.size(); i++) {
            ChangShaTabChannelColumn column = columns.get(i);
            titles.add(column.getClientColumnName());
            // The column id is passed as a string, and every child shares the same status helper
            // and page-select listener.
            ChangShaChannelFragment fragment = ChangShaChannelFragment.newInstance(String.valueOf(column.getClientColumnId()), false, this.statusHelper, pageSelectListener);
            fragments.add(fragment);
        }

        navigatorAdapter.notifyDataSetChanged();

        // Keeps up to 20 pages on each side of the current one alive, so channel fragments are not
        // recreated while the user swipes between them.
        viewPager.setOffscreenPageLimit(20);
        viewPager.setAdapter(new ChannelPagerAdapter(getChildFragmentManager(), titles, fragments));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Pages other than 0 pause the player keyed by the activity's hashCode when they
                // are selected; selecting page 0 leaves it playing.
                if (position != 0) {
                    PlayerManager.getInstance().getPlayer(getActivity().hashCode()).pausePlay();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });


        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so the strip
        // follows swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        viewPager.setCurrentItem(currentPage);
    }

    private void loadSkin() {
        FestivalSkin skin = AppConfig.getFestivalSkin(getContext());
        applySkin(skin);
    }

    private void initViews(View view) {
        paddingView = view.findViewById(R.id.v_padding);
        StatusBarUtils.setStatusBarPadding(getContext(), paddingView);

        topContainer = (LinearLayout) view.findViewById(R.id.ll_top);
        topLayout = (RelativeLayout) view.findViewById(R.id.fl_top);
        topBgImage = (ImageView) view.findViewById(R.id.iv_top_bg);

        // The header height adds the action bar height, 43 dp and the status bar height. For
        // example, 96 px + 86 px (43 dp at density 2) + 48 px gives 230 px. The background image
        // and the inner layout then copy the same height so all three line up.
        topContainer.getLayoutParams().height = (int) (getResources().getDimension(R.dimen.action_bar_height) + ScreenUtils.dp2px(getContext(), 43.0f) + StatusBarUtils.getStatusBarHeight(getContext()));
        topBgImage.getLayoutParams().height = topContainer.getLayoutParams().height;
        topLayout.getLayoutParams().height = topContainer.getLayoutParams().height;

        viewPager = (ViewPager) view.findViewById(R.id.viewpager_home);
        searchLayout = view.findViewById(R.id.epsl);
        searchLayout.bindWithIcon("4", getString(R.string.string_search_news_english), 4, "", 0, 0, true, null);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);

        // Runs after the header views are found, so the error layout's first state is set once the
        // rest of the view is bound.
        initErrorView(view);
    }

    private void applySkin(FestivalSkin skin) {
        // When there is a background URL, the image is loaded at the background view's layout
        // width and height. When there is none, any earlier bitmap is cleared and a plain white
        // background is shown instead.
        if (!TextUtils.isEmpty(skin.getBgImg())) {
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.transform(AppConfig.getPlaceholder());
            options.override(topBgImage.getLayoutParams().width, topBgImage.getLayoutParams().height);
            ImageLoader2.load(getContext(), skin.getBgImg())
                    .apply(options)
                    .into(topBgImage);
        } else {
            topBgImage.setImageBitmap(null);
            topBgImage.setBackgroundColor(Color.WHITE);
        }

        paddingView.setBackgroundColor(Color.TRANSPARENT);
        // `Color.parseColor` throws IllegalArgumentException for a string that is not a valid
        // colour, so every colour field in the skin has to be well formed.
        int selected = Color.parseColor(skin.getTabTextColorSel());
        int normal = Color.parseColor(skin.getTabTextColorNor());
        int indicator = Color.parseColor(skin.getIndicatorColor());

        // Skin modes above 1 use fixed gray/black tab colours
        if (AppConfig.skinMode > 1) {
            normal = Color.GRAY;
            indicator = Color.BLACK;
            selected = Color.BLACK;
        }

        applyTabColors(normal, selected, indicator);
        // Setting the adapter again makes the navigator rebuild its title and indicator views,
        // which then read the new colour fields.
        commonNavigator.setAdapter(navigatorAdapter);
    }

}
