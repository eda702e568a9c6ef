/*
 * Shows a live stream's custom columns as swipeable pages under a tab strip, building each page
 * from its column's type. showLiveData stores the live data and calls bindTabs. bindTabs turns
 * each column of type buy, shop or introduce into a page fragment and a title, installs them on
 * the ViewPager, and calls initIndicator to draw the tab strip and tie it to the pager. The views
 * found in initViews must already exist before this runs. When a selected page's column carries a
 * URL, the page listener opens it as a web page and moves the pager back to the page recorded in
 * currentPage.
 */
package com.mivefen.live.fragment.changsha;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import com.mivefen.base.BaseFragment;
import com.mivefen.base.adapter.TabPagerAdapter;
import com.mivefen.base.model.databean.innerbean.LiveDetailTabs;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.WebFragmentFactory;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLive;
import com.mivefen.live.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 直播商品列表弹窗
 */
public class ChangShaLiveVerticalGoodsListPopFragment extends BaseFragment {

    /**
     * Inflated in onCreateView; initViews looks up every other view inside it, so it must be set
     * first.
     */
    private View rootView;
    private ViewPager viewPager;

    private LinearLayout tabContainer;

    private MagicIndicator magicIndicator;

    //Indicator
    private CommonNavigator commonNavigator;
    /**
     * Tab text colours, indicator colour and spacings are read from resources in initIndicator and
     * used by the title views and indicator the navigator adapter creates.
     */
    private int normalColor;
    private int selectedColor;
    private int indicatorColor;
    private int tabPadding;
    private int tabSpacing;
    private CommonNavigatorAdapter navigatorAdapter;

    // tab标题
    private ArrayList<String> tabTitles = new ArrayList<String>();

    // fragment列表
    private ArrayList<Fragment> pageFragments;

    /**
     * The no-argument Handler takes the looper of the thread that constructs the fragment; it runs
     * syncPageRunnable and the delayed currentPage updates.
     */
    protected Handler handler = new Handler();

    // 上下文
    private Context context;

    /**
     * Lags the real selection by 200 ms (see onPageSelected), which is what lets syncPageRunnable
     * jump back to the page shown before a URL column was chosen.
     */
    private int currentPage = 0;// 用来记录当前Viewpage 的位置
    /**
     * Posted right after a URL column opens its web page, so the pager leaves that column and
     * returns to currentPage, which still holds the earlier page.
     */
    private Runnable syncPageRunnable = new Runnable() {
        public void run() {
            if (viewPager != null) {
                viewPager.setCurrentItem(currentPage);
            }
        }
    };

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


    //新闻详情
    private ChangShaNewsLive newsLive;
    private NewsItemBean newsItem;

    /**
     * Needs commonNavigator to be created and tabTitles filled first; bindTabs does both just
     * before calling this.
     */
    private void initIndicator() {

        normalColor = context.getResources().getColor(R.color.tab_text_normal);
        selectedColor = context.getResources().getColor(R.color.tab_text_selected);
        indicatorColor = context.getResources().getColor(R.color.tab_indicator);
        tabPadding = ScreenUtils.dpToPx(context, 15);
        tabSpacing = ScreenUtils.dpToPx(context, 8);

        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title list gives a strip with no tabs instead of failing.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10);
                // In MODE_EXACTLY the underline keeps the fixed 20 dp width set below, whatever
                // the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(indicatorColor);
                indicator.setLineWidth(ScreenUtils.dpToPx(context, 20));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView colorTransitionPagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(normalColor);
                colorTransitionPagerTitleView.setSelectedColor(selectedColor);
                colorTransitionPagerTitleView.setMaxLines(1);
                // Titles longer than 6 characters are cut to their first 6 characters.
                InputFilter[] filters = {new InputFilter.LengthFilter(6)};
                colorTransitionPagerTitleView.setFilters(filters);

                colorTransitionPagerTitleView.setPadding(tabPadding, 0, tabPadding, 0);
                colorTransitionPagerTitleView.setText(tabTitles.get(position));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing false switches pages without the smooth scroll animation.
                        viewPager.setCurrentItem(position, false);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        };
        navigatorAdapter.notifyDataSetChanged();
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        // Binding makes the strip follow swipes, so the selected tab and underline track the
        // pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ChangShaLiveVerticalGoodsListPopFragment.PageSelectListenter());

    }

    class PageSelectListenter implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Example: on page 0 the user picks page 1, whose column has a URL. The web page opens and
         * syncPageRunnable sets the pager back to 0, which fires onPageSelected(0). Its delayed
         * update lands after the one for page 1, so currentPage ends at 0.
         */
        @Override
        public void onPageSelected(final int position) {
            //更新数据

            if (newsLive != null && newsLive.getCurrentCustomColumnList() != null && position < newsLive.getCurrentCustomColumnList().size()) {
                LiveDetailTabs tabs = newsLive.getCurrentCustomColumnList().get(position);
                if (!TextUtils.isEmpty(tabs.getUrl())) {
                    NewsNavigator.openSimpleH5(getContext(), tabs.getUrl(), "");
                    handler.post(syncPageRunnable);
                }
            }
            // The 200 ms delay keeps currentPage at the old value while syncPageRunnable, posted
            // without delay, runs first.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    currentPage = position;
                }
            }, 200);

        }

    }

    /**
     * Rebuilds titles and pages from scratch on each call, so a new list replaces the old pages
     * instead of adding to them. newsLive must already be set, and tabList must not be null.
     */
    private void bindTabs(List<LiveDetailTabs> tabList, Map<String, String> eid) {
        tabTitles = new ArrayList<>();
        pageFragments = new ArrayList<>();

        String shareUrl = newsLive.getShareUrl();

        // A null map is treated like an empty one, so each lookup below simply finds nothing.
        if (eid==null) {
            eid = new HashMap<>();
        }

        for (int i = 0; i < tabList.size(); i++) {
            String title = tabList.get(i).getTitle();
            String type = tabList.get(i).getType();
            // Buy columns get "1" and shop columns get "2" as the factory's fourth argument. A
            // column with no title falls back to a string resource, and any other type is left out
            // with no page or tab.
            if (TextUtils.equals("buy", type)) {
                if (TextUtils.isEmpty(title)) {
                    title = context.getString(R.string.tab_buy);
                }
                // eidStr stays empty unless the map has a value under the column's type key.
                String eidStr = "";
                if (eid.containsKey("buy")) {
                    eidStr = eid.get("buy");
                }
                pageFragments.add(LiveTabFragmentFactory.newInstance(tabList.get(i), newsLive.getLiveId(), "1", title,eidStr,shareUrl));
                tabTitles.add(title);
            } else if (TextUtils.equals("shop", type)) {
                if (TextUtils.isEmpty(title)) {
                    title = context.getString(R.string.tab_shop);
                }
                String eidStr = "";
                if (eid.containsKey("shop")) {
                    eidStr = eid.get("shop");
                }
                pageFragments.add(LiveTabFragmentFactory.newInstance(tabList.get(i), newsLive.getLiveId(), "2", title,eidStr,shareUrl));
                tabTitles.add(title);
            } else if (TextUtils.equals("introduce", type)) {
                if (TextUtils.isEmpty(title)) {
                    title = context.getString(R.string.tab_introduce);
                }

                // The introduce page shows the live's related document content in a web fragment
                // instead of a live tab fragment.
                pageFragments.add(WebFragmentFactory.newInstance("", newsLive.getRelateDocumentNewsContent()));
                tabTitles.add(title);
            }
        }


        // With no usable column the tab strip is hidden, leaving an empty pager.
        if (pageFragments.size() == 0) {
            magicIndicator.setVisibility(View.GONE);
        } else {
            magicIndicator.setVisibility(View.VISIBLE);
        }

        // Keeps up to 5 pages on each side of the current one alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(5);// 设置缓存fragment
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), tabTitles, pageFragments));
        // Each binding gets a new navigator, which initIndicator then fills.
        commonNavigator = new CommonNavigator(context);


        initIndicator();
    }

    protected void initViews() {
        context = getContext();
        viewPager = rootView.findViewById(R.id.view_pager);
        tabContainer = rootView.findViewById(R.id.tab_container);
        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        // Sets the tab area's height to four fifths of the screen width, using integer division
        // first: a width of 1080 px gives 1080 / 5 * 4 = 864 px.
        tabContainer.getLayoutParams().height = ScreenUtils.getScreenWidth(context) / 5 * 4;
    }

    /**
     * Only works after onCreateView has found viewPager.
     */
    public void setCurrentPage(int position) {
        viewPager.setCurrentItem(position);
    }

    private void initListeners() {
    }

    /**
     * Call only after the view exists. live and its column list must not be null, and position
     * should index one of the built pages.
     */
    public void showLiveData(int position, ChangShaNewsLive live, NewsItemBean item) {

        this.newsLive = live;
        this.newsItem = item;
        // An empty map is passed, so every buy and shop page gets an empty eidStr.
        bindTabs(live.getCurrentCustomColumnList(), new HashMap<>());
        setCurrentPage(position);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated before initViews, which reads rootView.
        rootView = inflater.inflate(R.layout.fragment_goods_list_pop, container, false);
        initViews();
        initListeners();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
