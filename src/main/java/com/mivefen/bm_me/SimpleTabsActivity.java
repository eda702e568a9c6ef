/*
 * Abstract base screen that shows a row of tab titles above a ViewPager of lazy fragments, with a
 * MagicIndicator line under the selected title. initData finds the views and must run before
 * initViews, which reads the "type" and "iconNews" intent extras. Subclasses supply the tabs as an
 * ordered title-to-fragment map from getTabItems, or from getTabItemsFromIcon when that returns
 * null. The map is split into two parallel lists that feed both the page adapter and the indicator
 * adapter, so titles and pages keep the same order. Colors come from overridable methods, and the
 * optional "more" view is controlled through public setters.
 */
package com.mivefen.bm_me;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.LazyFragment;
import com.mivefen.base.adapter.ChannelPagerAdapter;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.widget.others.SizedTextTitleView;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaFoShanRedItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import listener.SafeClickListener;

/**
 * 简单的 ActivityvPager 实现
 */
public abstract class SimpleTabsActivity extends ButterKnifeActivity {
    /**
     * Keys are tab titles and values their pages; the LinkedHashMap's insertion order becomes the
     * tab order.
     */
    protected LinkedHashMap<String, LazyFragment> tabItems;
    TextView titleView;
    Button backButton;
    TextView moreView;
    MagicIndicator indicator;
    ViewPager viewPager;
    ImageView titleIcon;
    View paddingView;
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter indicatorAdapter;
    private int normalColor;
    private int selectedColor;
    private int indicatorColor;
    private int selectedTextSize = 16;
    private int normalTextSize = 14;
    /**
     * Matches the default in initViews, so getTabType returns 6 both before initViews runs and
     * when the intent has no "type" extra.
     */
    private int tabType = 6;
    private ChannelPagerAdapter pagerAdapter;
    private ArrayList<String> tabTitles;
    private ArrayList<LazyFragment> tabFragments;
    /**
     * Replaced in initViews by the "iconNews" extra, which is null when the extra is absent.
     */
    private ChangShaFoShanRedItem iconNews = new ChangShaFoShanRedItem();

    /**
     * Colors are read once here, so overrides of the color getters must return final values by the
     * time initViews runs.
     */
    private void initIndicator() {
        this.normalColor = this.getNormalColor();
        this.selectedColor = this.getSelectedColor();
        this.indicatorColor = this.getIndicatorColor();
        this.commonNavigator = new CommonNavigator(this.asContext());

        this.indicatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The indicator shows no tabs until initViews has built the title list.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setRoundRadius(10);
                // MODE_EXACTLY makes the line a fixed 20 dp wide under each title instead of
                // matching the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(indicatorColor);
                indicator.setLineWidth(ScreenUtils.dp2px(context, 20));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SizedTextTitleView titleView = new SizedTextTitleView(context);
                titleView.setNormalColor(normalColor);
                titleView.setSelectedColor(selectedColor);
                // 设置大小
                titleView.setTextSize(normalTextSize);
                titleView.setText(tabTitles.get(position));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches pages without the scroll animation when a title is tapped.
                        viewPager.setCurrentItem(position, false);
                    }
                });
                return titleView;
            }
        };

        // Keeps up to three pages on each side of the current one alive, so switching among nearby
        // tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);
        commonNavigator.setAdapter(indicatorAdapter);
        this.indicator.setNavigator(commonNavigator);
        // Links the indicator to the pager so the selected title and the line follow page swipes
        // and scrolling.
        ViewPagerHelper.bind(this.indicator, this.viewPager);
    }

    @Override
    protected void initViews() {
        // Reads the same "type" key that the profile screen's count buttons set.
        tabType = getIntent().getIntExtra("type", 6);
        iconNews = (ChangShaFoShanRedItem) getIntent().getSerializableExtra("iconNews");
        tabItems = this.getTabItems(this.tabType);
        // Subclasses try getTabItems first, then the icon item; if both return null the screen
        // shows an empty pager.
        if (tabItems == null) {
            tabItems = this.getTabItemsFromIcon(iconNews);
        }
        if (tabItems == null) {
            tabItems = new LinkedHashMap<>();
        }
        tabTitles = new ArrayList<>();
        tabFragments = new ArrayList<>();
        // Example: a map {"A": f1, "B": f2} gives titles [A, B] and fragments [f1, f2], so index i
        // of each list is the same tab.
        for (final Map.Entry<String, LazyFragment> tabItem : tabItems.entrySet()) {
            tabTitles.add(tabItem.getKey());
            tabFragments.add(tabItem.getValue());
        }

        pagerAdapter = new ChannelPagerAdapter(this.getSupportFragmentManager(), tabTitles, tabFragments);
        // Runs before the pager gets its adapter; the indicator's count reads the title list,
        // which is already filled here.
        initIndicator();
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initData() {
        paddingView = findViewById(R.id.v_padding);
        titleView = (TextView) findViewById(R.id.title_name);
        backButton = (Button) findViewById(R.id.btn_return);
        moreView = (TextView) findViewById(R.id.tv_more);
        indicator = (MagicIndicator) findViewById(R.id.mi);
        viewPager = (ViewPager) findViewById(R.id.vp);

        StatusBarUtils.adaptStatusBar(asContext(), paddingView);

        this.backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                goBack();
            }
        });
    }

    protected int getIndicatorColor() {
        return asContext().getResources().getColor(R.color.circle_tabs_color_indicator);
    }

    public int getNormalColor() {
        return asContext().getResources().getColor(R.color.circle_tabs_color_un_selected);
    }

    protected int getSelectedColor() {
        return asContext().getResources().getColor(R.color.circle_tabs_color_selected);
    }

    /**
     * 获取到当前频道列表的栏目类型，根据不同的参量 传入参数也不一样。
     */
    public int getTabType() {
        return tabType;
    }

    /**
     * Uses moreView, so this works only after initData has found the views.
     */
    public void setMoreVisible(boolean isVisible) {
        if (isVisible) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
    }

    public void setMoreClickListener(View.OnClickListener listener) {
        moreView.setOnClickListener(listener);
    }

    public void setMoreText(String moreText) {
        moreView.setText(moreText);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_simple_tabs;
    }

    protected abstract LinkedHashMap<String, LazyFragment> getTabItems(int tabType);

    /**
     * The default returns null, so a subclass that does not override it falls back to an empty tab
     * map when getTabItems also returns null.
     */
    protected LinkedHashMap<String, LazyFragment> getTabItemsFromIcon(ChangShaFoShanRedItem icon) {
        return null;
    }
}
