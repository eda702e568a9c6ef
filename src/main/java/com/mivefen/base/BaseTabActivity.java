/*
 * Builds the header and the swipeable channel tabs that subclasses fill with titles and fragments.
 * initData binds the header views, pads the header for the status bar, sends action-button clicks
 * to onActionButtonClick and shows getPageTitle. Call setupViewPager only after initData, because
 * it uses the views bound there. It starts a new empty titles list, lets loadTitles fill titles
 * and fragments, builds the tab navigator, gives both lists to the pager adapter and links the
 * indicator to the pager so tab taps and swipes stay in step.
 */
package com.mivefen.base;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivefen.base.adapter.ChannelPagerAdapter;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.widget.others.SizedTextTitleView;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 新闻栏目Activity基类
 */
public abstract class BaseTabActivity extends ButterKnifeActivity {

    /**
     * Bound in initData; its clicks always go to onActionButtonClick, so subclasses override that
     * method instead of adding their own listener.
     */
    protected Button actionButton;
    protected TextView subtitleView;

    protected LinearLayout containerLayout;
    protected MagicIndicator magicIndicator;
    protected ViewPager viewPager;

    protected ChannelPagerAdapter pagerAdapter;

    /**
     * Never assigned in this class: loadTitles must set it, because setupViewPager passes it to
     * the adapter right after calling loadTitles.
     */
    protected ArrayList<LazyFragment> fragments;
    /**
     * Replaced with an empty list on every setupViewPager call, before loadTitles runs, so titles
     * from an earlier setup are dropped.
     */
    protected ArrayList<String> titles;

    private View headerView;

    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter navigatorAdapter;

    /**
     * Magic Indicator的颜色
     */
    private int normalColor;
    /**
     * Resolved once in initIndicator; the navigator adapter reads these fields whenever it builds
     * a tab or the indicator line.
     */
    private int selectedColor;
    private int indicatorColor;

    /**
     * 默认字体大小
     */
    private int titleTextSize = 16;
    /**
     * Passed to setTextSize on every tab title view.
     */
    private int normalTextSize = 14;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_base_tab;
    }

    @Override
    protected void initData() {
        // Used only for the status-bar adjustment below.
        headerView = findViewById(R.id.headerView);

        actionButton = findViewById(R.id.actionButton);
        subtitleView = findViewById(R.id.subtitleView);

        containerLayout = findViewById(R.id.containerLayout);
        magicIndicator = findViewById(R.id.magicIndicator);
        viewPager = findViewById(R.id.viewPager);

        StatusBarUtils.adaptStatusBar(getActivityContext(), headerView);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionButtonClick();
            }
        });

        // getPageTitle is read once here, so a later change to its value does not update the
        // subtitle.
        subtitleView.setText(getPageTitle());
    }

    /**
     * 返回Activity标题
     *
     * @return Activity标题
     */
    protected abstract String getPageTitle();

    /**
     * 设置Indicator的颜色<br/>
     * 设置此参数后格式为：new int[]{NormalColor,SelectedColor,IndicatorColor};
     *
     * @return 返回null时使用默认颜色 <br/>
     * 例如：return new int[]{Color.RED,Color.BLUE,Color.GRAY};
     */
    protected abstract int[] getIndicatorColors();


    /**
     * 加载页面标题
     */
    protected abstract void loadTitles();

    /**
     * 标题栏右侧按钮点击
     */
    protected void onActionButtonClick() {
    }

    /**
     * Colors come from getIndicatorColors only when it returns exactly three values. A null or any
     * other length, for example a two-element array, falls back to all three resource colors, not
     * a mix.
     */
    private void initIndicator() {
        // 设置 Indicator 颜色
        int[] colors = getIndicatorColors();
        if (colors == null || colors.length != 3) {
            // 默认颜色
            normalColor = getActivityContext().getResources().getColor(R.color.normalColor);
            selectedColor = getActivityContext().getResources().getColor(R.color.selectedColor);
            indicatorColor = getActivityContext().getResources().getColor(R.color.indicatorColor);
        } else {
            // 自定义颜色
            normalColor = colors[0];
            selectedColor = colors[1];
            indicatorColor = colors[2];
        }

        // Created here but attached to magicIndicator only in setupViewPager.
        commonNavigator = new CommonNavigator(getActivityContext());
        navigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Guards against an unset list by showing zero tabs.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(
                        context);
                // Draws a rounded line fixed at 20dp, converted to pixels for the device, in
                // indicatorColor.
                indicator.setRoundRadius(10);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(indicatorColor);
                indicator.setLineWidth(ScreenUtils.dp2px(context, 20));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SizedTextTitleView simplePagerTitleView = new SizedTextTitleView(context);
                simplePagerTitleView.setNormalColor(normalColor);
                simplePagerTitleView.setSelectedColor(selectedColor);
                simplePagerTitleView.setTextSize(normalTextSize);
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // false jumps straight to the tapped page with no scroll animation.
                        viewPager.setCurrentItem(position, false);
                    }
                });

                return simplePagerTitleView;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
    }

    /**
     * 初始化ViewPager
     */
    protected void setupViewPager() {
        // The order matters: titles must exist before loadTitles adds to it, and the navigator
        // must be built before it is set on the indicator and bound to the pager.
        titles = new ArrayList<String>();

        loadTitles();

        initIndicator();

        magicIndicator.setNavigator(commonNavigator);
        pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);

        // Keeps up to 10 pages on each side of the current one alive, so switching among nearby
        // channels does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(10);
        // Moves the indicator in step with pager scrolling and page selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

}
