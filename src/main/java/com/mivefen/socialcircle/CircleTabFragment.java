/*
 * Hosts two tab pages, each a SocialTalkListFragment, in a ViewPager with a text-only
 * MagicIndicator tab strip. onCreateView only finds the views. loadLazyData calls setupPages,
 * which fills titles and fragments, builds the navigator through setupIndicator, then attaches the
 * navigator and the pager adapter and binds indicator and pager together. Title colours come from
 * resources unless AppConfig.themeMode overrides them.
 */
package com.mivefen.socialcircle;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.mivefen.base.LazyFragment;
import com.mivefen.base.adapter.ChannelPagerAdapter;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.widget.others.SizedTextTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class CircleTabFragment extends LazyFragment {
    /**
     * Tab labels in page order; the navigator adapter and the pager adapter both index into it, so
     * it must match fragments one to one.
     */
    private ArrayList<String> titles;
    private ArrayList<LazyFragment> fragments;

    private ViewPager viewPager;
    private ChannelPagerAdapter pagerAdapter;
    private MagicIndicator indicator;
    private CommonNavigator navigator;
    private CommonNavigatorAdapter navigatorAdapter;
    private int selectedColor;
    private int normalColor;
    private int selectedTextSize = 16;
    private int normalTextSize = 14;
    private int thirdColor;


    public static CircleTabFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("id", type);
        CircleTabFragment fragment = new CircleTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupIndicator() {
        normalColor = getContext().getResources().getColor(R.color.tab_normal);
        selectedColor = getContext().getResources().getColor(R.color.tab_selected);
        thirdColor = getContext().getResources().getColor(R.color.tab_third);

        // Theme modes above 1 replace the resource colours with black for selected and gray for
        // normal titles.
        if (AppConfig.themeMode > 1) {
            selectedColor = Color.BLACK;
            normalColor = Color.GRAY;
            thirdColor = Color.BLACK;
        }
        navigator = new CommonNavigator(getContext());
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 while titles is still null, before setupPages has filled it.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Zero width and height keep the indicator line invisible, so only the title
                // colours mark the selected tab.
                indicator.setLineWidth(0);
                indicator.setLineHeight(0);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SizedTextTitleView titleView = new SizedTextTitleView(context);
                titleView.setNormalColor(normalColor);
                titleView.setSelectedColor(selectedColor);

                // Each title view is created with normalTextSize and its label from titles at the
                // same index.
                titleView.setTextSize(normalTextSize);
                titleView.setText(titles.get(index));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches to the tapped page without the scroll animation.
                        viewPager.setCurrentItem(index, false);
                    }
                });
                return titleView;
            }
        };
        navigator.setAdapter(navigatorAdapter);
    }

    private void setupPages() {
        // Each pair holds a tab label and the number passed to SocialTalkListFragment.newInstance
        // for that page.
        List<Pair<String, Integer>> pairs = new ArrayList<Pair<String, Integer>>();

        Pair<String, Integer> latestTab = new Pair<String, Integer>("最新", 330);
        Pair<String, Integer> hotTab = new Pair<String, Integer>("热门", 320);

        pairs.add(latestTab);
        pairs.add(hotTab);

        this.titles = new ArrayList<>();
        this.fragments = new ArrayList<>();

        for (int i = 0; i < pairs.size(); i++) {
            String title = pairs.get(i).first;
            // A null or empty label becomes "", so the title list never holds null.
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            this.titles.add(title);
            SocialTalkListFragment fragment = SocialTalkListFragment.newInstance(pairs.get(i).second);

            fragments.add(fragment);
        }
        // Must run before setNavigator because it creates navigator and its adapter, which read
        // the titles filled above.
        this.setupIndicator();
        indicator.setNavigator(navigator);
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        pagerAdapter = new ChannelPagerAdapter(this.getChildFragmentManager(), this.titles, this.fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 10 exceeds the two pages, so both page fragments stay alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(10);
        // Keeps the indicator's selection and scroll in step with the pager.
        ViewPagerHelper.bind(indicator, viewPager);

    }

    private void initViews(View rootView) {
        indicator = rootView.findViewById(R.id.indicator);
        viewPager = rootView.findViewById(R.id.viewPager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_circle_tab, null);
        this.initViews(rootView);

        this.setupListeners();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void loadLazyData() {
        // Pages are built here rather than in onCreateView, so the tab strip and the pager stay
        // empty until lazy data is requested.
        this.setupPages();
    }

    private void setupListeners() {
    }

    @Override
    public void onInvisible() {

    }
}
