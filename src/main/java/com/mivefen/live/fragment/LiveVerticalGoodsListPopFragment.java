/*
 * Shows up to two tabs, buy and shop, for a live detail inside a ViewPager with a MagicIndicator
 * title strip. onCreateView inflates the layout and looks up the views. The tabs are built only
 * later, when showDetail is called with the detail data, so showDetail has to come after the view
 * exists. setupTabs builds one LiveBuyFragment per matching tab and installs a TabPagerAdapter.
 * initMagicIndicator then creates the title and indicator views and links the strip to the pager.
 */
package com.mivefen.live.fragment;

import android.content.Context;
import android.os.Bundle;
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

import com.mivefen.base.BaseFragment;
import com.mivefen.base.adapter.TabPagerAdapter;
import com.mivefen.base.model.LiveDetailInfo;
import com.mivefen.base.model.databean.innerbean.LiveDetailTabs;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.live.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class LiveVerticalGoodsListPopFragment extends BaseFragment {
    /**
     * Set in initViews from getContext() and used for resources and sizes; it stays null until the
     * view is created.
     */
    private Context context;

    private View rootView;

    private ViewPager viewPager;
    /**
     * Parallel to fragments: title i labels fragment i, and both lists are replaced each time
     * setupTabs runs.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments;

    private LinearLayout titleContainer;
    private MagicIndicator magicIndicator;
    private net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator;

    private int normalColor;
    private int selectedColor;
    private int indicatorColor;
    private int titlePadding;
    private int indicatorMargin;

    private net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter navigatorAdapter;

    private LiveDetailInfo liveDetailInfo;
    private NewsItemBean newsItemBean;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_vertical_goods_list_pop, container, false);
        initViews();
        initData();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    protected void initViews() {
        context = getContext();
        viewPager = rootView.findViewById(R.id.view_pager);
        titleContainer = rootView.findViewById(R.id.title_container);
        magicIndicator = rootView.findViewById(R.id.magic_indicator);

        // 设置高度
        titleContainer.getLayoutParams().height = ScreenUtils.getScreenWidth(context) / 5 * 4;
    }

    private void initData() {

    }


    public void setCurrentTab(int id) {
        viewPager.setCurrentItem(id);
    }

    /**
     * The detail is stored first because setupTabs reads liveDetailInfo. tabIndex is then selected
     * within the tabs actually built, so tabIndex 1 with only a buy tab stays on tab 0.
     */
    public void showDetail(int tabIndex, LiveDetailInfo liveDetailInfo, NewsItemBean newsItemBean) {
        this.liveDetailInfo = liveDetailInfo;
        this.newsItemBean = newsItemBean;

        setupTabs(liveDetailInfo.getData().getList(), liveDetailInfo.getData().getTapHimtMap());
        // 切换的tab位置
        setCurrentTab(tabIndex);
    }

    /**
     * 选项卡 tab
     */
    private void setupTabs(List<LiveDetailTabs> list, Map<String, String> tapHimtMap) {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        // 数据初始化
        String nameSource = "";
        // The frequency's share link, when present, is passed to every tab fragment as its fourth
        // argument; otherwise an empty string is passed.
        if (liveDetailInfo != null && liveDetailInfo.getData() != null && liveDetailInfo.getData().getFrequencyDto() != null) {
            nameSource = liveDetailInfo.getData().getFrequencyDto().getShareLink();
            liveDetailInfo.getData().getFrequencyDto().getId();
        }

        // A missing hint map is treated as empty, so each tab then gets an empty hint.
        if (tapHimtMap == null) {
            tapHimtMap = new HashMap<>();
        }

        // 购买
        for (int i = 0; i < list.size(); i++) {
            String title = list.get(i).getTitle();
            String type = list.get(i).getType();
            if (!TextUtils.equals("buy", type)) continue;

            if (TextUtils.isEmpty(title)) title = context.getString(R.string.tab_buy);
            String buyHint = "";
            if (tapHimtMap.containsKey("buy")) {
                buyHint = tapHimtMap.get("buy");
            }

            fragments.add(LiveBuyFragment.newInstance(list.get(i), title, buyHint, nameSource));
            titles.add(title);
            break;
        }

        // 商品
        for (int i = 0; i < list.size(); i++) {
            String title = list.get(i).getTitle();
            String type = list.get(i).getType();
            list.get(i).getUrl();
            if (!TextUtils.equals("shop", type)) continue;

            if (TextUtils.isEmpty(title)) title = context.getString(R.string.tab_shop);
            String shopHint = "";
            if (tapHimtMap.containsKey("shop")) {
                shopHint = tapHimtMap.get("shop");
            }

            fragments.add(LiveBuyFragment.newInstance(list.get(i), title, shopHint, nameSource));
            titles.add(title);
            break;
        }

        // With no matching entries the pager has no pages and the title strip is hidden.
        if (fragments.size() == 0) {
            magicIndicator.setVisibility(View.GONE);
        } else {
            magicIndicator.setVisibility(View.VISIBLE);
        }

        // A limit of 2 keeps both possible tab fragments alive next to the current one.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), titles, fragments));

        commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(context);
        initMagicIndicator();
    }

    /**
     * 定义tab
     */
    private void initMagicIndicator() {
        // Colors and sizes are cached in fields because the navigator adapter's callbacks read
        // them each time it builds a view.
        normalColor = context.getResources().getColor(R.color.tab_normal_color);
        selectedColor = context.getResources().getColor(R.color.tab_selected_color);
        indicatorColor = context.getResources().getColor(R.color.tab_indicator_color);
        titlePadding = ScreenUtils.dpToPx(context, 15);
        indicatorMargin = ScreenUtils.dpToPx(context, 8);

        navigatorAdapter = new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Counting from titles keeps the strip in step with the pages, since both lists
                // are filled together.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicatorView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                indicatorView.setRoundRadius(10);
                // MODE_EXACTLY draws the line at the fixed width set below, 20dp, rather than
                // matching the title width.
                indicatorView.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicatorView.setColors(indicatorColor);

                indicatorView.setLineWidth(ScreenUtils.dpToPx(context, 20));
                return indicatorView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int position) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView title = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                title.setNormalColor(normalColor);
                title.setSelectedColor(selectedColor);
                title.setMaxLines(1);
                // Titles are limited to one line and at most six characters; longer titles are cut
                // at six.
                title.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                title.setPadding(titlePadding, 0, titlePadding, 0);

                title.setText(titles.get(position));
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title jumps to its page without the scroll animation.
                        viewPager.setCurrentItem(position, false);
                    }
                });

                return title;
            }
        };

        navigatorAdapter.notifyDataSetChanged();
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // ViewPagerHelper.bind forwards the pager's scroll and selection events to the indicator,
        // so the strip follows swipes.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
        // Starts on the first tab; showDetail then moves to the requested one.
        viewPager.setCurrentItem(0);
    }


    RecyclerView.OnScrollListener pageChangeListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };


}
