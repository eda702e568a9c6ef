/*
 * Shows the English tab: it fetches a category list from the API and builds a ViewPager with one
 * child page per category, under a MagicIndicator tab strip. Tab colors and the header background
 * then come from the festival skin. onCreateView wires the views before it calls loadColumns,
 * because the result callback uses errorLayout, pager and indicator. setupColumns must run before
 * applySkinData, because it creates the navigator that applySkinData re-adapts. Visibility hints
 * from the host are passed down to the children, and a login event rebuilds the tabs.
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
import com.mivefen.bm_home.fragment.SubjectFragment;
import com.mivefen.bm_home.fragment.WebFragment;
import com.mivefen.player.PlayerManager;
import com.mivefen.widget.searchview.SearchLayout;
import com.mivefen.widget.videoitem.PopupWindowManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import channel.ChannelConfig;

import listener.SafeClickListener;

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

/**
 * @ClassName: EnglishFragment2
 **/
public class EnglishFragment2 extends BaseFragment {

    private LinearLayout topBar;
    private RelativeLayout topLayout;
    private View paddingView;
    private ImageView topBgImage;
    private int selectedTextSize = 16;
    /**
     * Both sizes are replaced in onCreateView by dimension resources; every tab title view is
     * created at unselectedTextSize.
     */
    private int unselectedTextSize = 14;

    private ViewPager pager;
    private MagicIndicator indicator;
    private SearchLayout searchLayout;

    /**
     * Position of the page last selected in the pager; setupColumns resets it to 0, and
     * setUserVisibleHint uses it to pick the one child to mark visible.
     */
    private int currentIndex;
    private int unselectedColor;
    private int selectedColor;
    private int indicatorColor;
    /**
     * Tab labels, in the same order as fragments; setupColumns swaps in a new list, which both
     * adapters see because they read this field on each call.
     */
    private ArrayList<String> titles = new ArrayList<String>();
    private CommonNavigatorAdapter indicatorAdapter;
    private CommonNavigator navigator;
    /**
     * Stays null until the first successful category load, so setUserVisibleHint checks it before
     * use.
     */
    private ArrayList<LazyFragment> fragments;

    /**
     * Passed to every child page; the header hide and show requests it receives do nothing in this
     * fragment.
     */
    private ChannelCallback listenerHolder = new ChannelCallback(new ActionListener() {
        @Override
        public void hideHeader() {

        }

        @Override
        public void showHeader() {

        }
    });

    private LinearLayout errorLayout;
    private TextView reconnectText;

    /**
     * Handed to web and channel children; when one reports a selected position, every other child
     * is told it is not visible to the user.
     */
    private ChannelConfig pageChangeListener = new ChannelConfig() {
        @Override
        public void onChannelSelected(int position) {
            for (int i = 0; i < fragments.size(); i++) {
                if (position != i)
                    fragments.get(i).setUserVisibleHint(false);
            }

        }
    };
    /**
     * Requests the categories on the io scheduler and handles the result on the main thread. A
     * result with at least one category rebuilds the tabs and hides the error view. A null result,
     * null data, an empty list or an error shows the error view instead. Both paths dismiss the
     * progress started by the caller.
     */
    private void loadColumns() {
        ApiClient.getService(getContext()).getEnglishCategories().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<NewsColumnBeanList>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<NewsColumnBeanList> newsColumnBeanList) {
                        dismissProgress();
                        // For example, a response with zero categories lands in the else branch
                        // and leaves the current tabs as they were.
                        if (newsColumnBeanList != null && newsColumnBeanList.getData() != null && newsColumnBeanList.getData().getFrequencyCategoryList().size() >= 1) {
                            setupColumns(newsColumnBeanList.getData().getFrequencyCategoryList());
                            // Must follow setupColumns, since applySkinData calls setAdapter on
                            // the navigator created there.
                            applySkin();
                            errorLayout.setVisibility(View.GONE);
                        } else {
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        errorLayout.setVisibility(View.VISIBLE);
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A reconnect tap retries only when a network is present; otherwise it shows a toast. The
     * first visibility reflects connectivity when the view is created, before any load result
     * arrives.
     */
    private void initErrorView(final View view) {
        errorLayout = view.findViewById(R.id.ll_error);
        reconnectText = view.findViewById(R.id.tv_reconnection);
        reconnectText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (NetworkUtils.isNetworkConnected(getContext())) {
                    showProgress();
                    loadColumns();
                } else {
                    ToastUtils2.show(getContext(), R.string.string_please_connect_internet);
                }
            }
        });
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the default tab colors from resources and builds an adapter around them. The adapter's
     * callbacks read the color fields and titles when they run, not when the adapter is built.
     */
    private void initTabStyle() {
        this.unselectedColor = getContext().getResources().getColor(R.color.main_pager_tabs_color_un_selected);
        this.selectedColor = getContext().getResources().getColor(R.color.main_pager_tabs_color_selected);
        this.indicatorColor = getContext().getResources().getColor(R.color.main_pager_tabs_color_indicator);

        this.indicatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator;
                indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10f);
                indicator.setMode(2);
                indicator.setColors(indicatorColor);
                // The indicator line is a fixed 20dp, converted to pixels for the current screen
                // density.
                indicator.setLineWidth(ScreenUtils.dp2px(context, 20.0f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SizedTextTitleView textTitleView = new SizedTextTitleView(context);
                textTitleView.setNormalColor(unselectedColor);
                textTitleView.setSelectedColor(selectedColor);
                textTitleView.setTextSize(unselectedTextSize);
                textTitleView.setText(titles.get(index));
                textTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing false jumps straight to the page; the adapter built in
                        // setTabColors animates the change instead.
                        pager.setCurrentItem(index, false);
                    }
                });
                return textTitleView;
            }
        };
    }

    /**
     * Stores the given colors and builds a new adapter with the same title and indicator layout.
     * The new adapter only takes effect once it is set on the navigator, as applySkinData does.
     */
    private void setTabColors(int unselected, int selected, int indicator) {
        this.unselectedColor = unselected;
        this.selectedColor = selected;
        this.indicatorColor = indicator;

        this.indicatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator;
                indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10f);
                indicator.setMode(2);
                indicator.setColors(indicatorColor);
                indicator.setLineWidth(ScreenUtils.dp2px(context, 20.0f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SizedTextTitleView textTitleView = new SizedTextTitleView(context);
                textTitleView.setNormalColor(unselectedColor);
                textTitleView.setSelectedColor(selectedColor);
                textTitleView.setTextSize(unselectedTextSize);
                textTitleView.setText(titles.get(index));
                textTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(index);
                    }
                });
                return textTitleView;
            }
        };
    }

    /**
     * Rebuilds the tab strip and the pages from scratch. Type 3 becomes a web page for the URL,
     * and type 4 with a non-empty URL becomes a subject page. Any other category becomes a channel
     * list keyed by its id. For example, the types [1, 3, 4 with an empty URL] give a channel
     * page, a web page and a channel page, with indexes 1, 2 and 3.
     */
    private void setupColumns(List<NewsColumnBean> newsColumnBeans) {
        titles.clear();
        navigator = new CommonNavigator(getContext());
        initTabStyle();
        indicatorAdapter.notifyDataSetChanged();

        fragments = new ArrayList<LazyFragment>();
        // A new list replaces the cleared one; the adapter still sees it because getCount and
        // getTitleView read the field.
        titles = new ArrayList<String>();
        // A reload always starts on the first tab.
        currentIndex = 0;
        for (int i = 0; i < newsColumnBeans.size(); i++) {
            NewsColumnBean columnType = newsColumnBeans.get(i);
            titles.add(columnType.getName());
            if (columnType.getType() == 3) {
                LazyFragment f = WebFragment.newInstance(columnType.getUrl(), listenerHolder, pageChangeListener);
                // Child indexes are one-based: the category at list position i gets index i + 1.
                f.setIndex(i + 1);
                fragments.add(f);
            } else if (columnType.getType() == 4 && !TextUtils.isEmpty(columnType.getUrl())) {
                LazyFragment fragment = SubjectFragment.newInstance(columnType.getUrl());
                fragment.setIndex(i + 1);
                fragment.setLoadingView(listenerHolder);
                fragments.add(fragment);
            } else {
                LazyFragment fragment = ChangShaChannelFragment.newInstance(columnType.getId(), false, listenerHolder, pageChangeListener);
                fragment.setIndex(i + 1);
                fragments.add(fragment);
            }
        }
        indicatorAdapter.notifyDataSetChanged();

        // Keeps up to 20 pages on each side of the current one alive, so children are not
        // destroyed while the user swipes between tabs.
        pager.setOffscreenPageLimit(20);
        pager.setAdapter(new ChannelPagerAdapter(getChildFragmentManager(), titles, fragments));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Moving to any page other than the first pauses the player; returning to page 0
                // does not resume it.
                if (position != 0) {
                    // The player is looked up by the activity's hash code; onActivityCreated binds
                    // that same activity to PlayerManager.
                    PlayerManager.getInstance().getPlayer(getActivity().hashCode()).pausePlay();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        navigator.setAdapter(indicatorAdapter);
        indicator.setNavigator(navigator);
        // Links pager scrolling and selection to the indicator, so the tab strip follows swipes.
        ViewPagerHelper.bind(indicator, pager);
        // currentIndex was reset to 0 above, so this always shows the first tab after a rebuild.
        pager.setCurrentItem(currentIndex);
    }


    private void applySkin() {
        final FestivalSkin skin = AppConfig.getFestivalSkin(getContext());
        applySkinData(skin);
    }

    private void initViews(View view) {
        paddingView = view.findViewById(R.id.v_padding);
        StatusBarUtils.setStatusBarPadding(getContext(), paddingView);
        topBar = (LinearLayout) view.findViewById(R.id.ll_top);
        topLayout = (RelativeLayout) view.findViewById(R.id.fl_top);
        topBgImage = (ImageView) view.findViewById(R.id.iv_top_bg);
        // Header height is the action bar height plus 43dp plus the status bar height. For
        // example, with a 168px action bar, 43dp at density 3 (129px) and a 72px status bar, the
        // header is 369px.
        float theTopHeight = getResources().getDimension(R.dimen.action_bar_height) + ScreenUtils.dp2px(getContext(), 43.0f) + StatusBarUtils.getStatusBarHeight(getContext());
        topBar.getLayoutParams().height = (int) theTopHeight;
        // The background image and the top layout take the same height, so the skin image covers
        // the whole header.
        topBgImage.getLayoutParams().height = topBar.getLayoutParams().height;
        topLayout.getLayoutParams().height = topBar.getLayoutParams().height;

        pager = (ViewPager) view.findViewById(R.id.viewpager_home);
        searchLayout = (SearchLayout) view.findViewById(R.id.epsl);
        searchLayout.m(getString(R.string.string_search_news_english), "", 4, true,null);
        indicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);

        initErrorView(view);
    }

    /**
     * Loads the skin background into the header when a URL is set, resized to the image view's
     * layout size. Without a URL it clears the image and paints the header white. Color.parseColor
     * throws IllegalArgumentException if any of the three skin color strings cannot be parsed.
     */
    private void applySkinData(FestivalSkin skin) {
        if (!TextUtils.isEmpty(skin.getBgImg())) {
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.transform(AppConfig.getSkinImageOption());
            options.override(topBgImage.getLayoutParams().width, topBgImage.getLayoutParams().height);
            ImageLoader2.load(getContext(), skin.getBgImg()).apply(options).into(topBgImage);
        } else {
            topBgImage.setImageBitmap(null);
            topBgImage.setBackgroundColor(Color.WHITE);
        }
        paddingView.setBackgroundColor(Color.TRANSPARENT);
        int textSelectedColor = Color.parseColor(skin.getTabTextColorSel());
        int textUnselectedColor = Color.parseColor(skin.getTabTextColorNor());
        int indicatorColor = Color.parseColor(skin.getIndicatorColor());

        // Gray skin: plain gray and black tabs instead of the skin colors
        if (AppConfig.skinMode > 1) {
            setTabColors(Color.GRAY, Color.BLACK, Color.BLACK);
        } else {
            setTabColors(textUnselectedColor, textSelectedColor, indicatorColor);
        }
        // Setting the new adapter recreates the title views, so the chosen colors reach tabs that
        // already exist.
        navigator.setAdapter(indicatorAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds the player and popup managers to the host activity; the page listener and the
        // login handler look them up later.
        PlayerManager.getInstance().bind(getActivity());
        PopupWindowManager.getInstance().bind(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_english, container, false);

        initViews(view);

        // Read after initViews but before loadColumns, so title views created by the later result
        // callback use these sizes.
        selectedTextSize = (int) getResources().getDimension(R.dimen.main_pager_tabs_selected_text_size);
        unselectedTextSize = (int) getResources().getDimension(R.dimen.main_pager_tabs_un_selected_text_size);

        // Dismissed in loadColumns' onNext or onError, whichever runs.
        showProgress();
        loadColumns();

        // EventBus throws if a subscriber registers twice; the guard covers views created again
        // while the fragment stays registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; it runs once per fragment, not once per
        // view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        FsLog.log("-------------EnglishFragment onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        FsLog.log("---------------EnglishFragment onResume");
    }

    /**
     * Runs on the main thread. A login event that reports logged in pauses the player found by the
     * context's hash code, then reloads the categories. It does neither while a popup from
     * PopupWindowManager is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage eventMsg) {
        if (eventMsg.getType() == EventMessage.TYPE_LOGIN) {
            if (eventMsg.isLogin()) {
                if (!PopupWindowManager.getInstance().isShowing()) {
                    if (PlayerManager.getInstance().getPlayer(getContext().hashCode()) != null) {
                        PlayerManager.getInstance().getPlayer(getContext().hashCode()).pausePlay();
                    }
                    loadColumns();
                }
            }
        }
    }

    /**
     * When the fragment is hidden, every child is told it is hidden. When it is shown, only the
     * child at currentIndex is told it is visible. For example, with 3 tabs and currentIndex 1,
     * only fragments[1] gets true. The size check skips the update if currentIndex is past the end
     * of the list.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (fragments != null && !isVisibleToUser) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).setUserVisibleHint(false);
            }
        }
        if (isVisibleToUser) {
            if (fragments != null && currentIndex < fragments.size()) {
                fragments.get(currentIndex).setUserVisibleHint(true);
            }
        }

    }
}
