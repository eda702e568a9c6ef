/*
 * A ViewPager carousel whose height is 16:9 of the screen width minus 10dp on each side. setData
 * rebuilds one page view per news item: an FSNewsSowingMapItemLayout filled with the item, or an
 * empty View when the item is null. The list of views then goes to HomePagerAdapter. Pages are
 * separated by a 10dp page margin. Each item is sized to the screen width minus itemPadding and
 * its own dimen margin on both sides.
 */
package com.mivefen.widget.sowingmap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.mivefen.base.adapter.HomePagerAdapter;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 */

public class SowingMapLayout extends LinearLayout {
    private Context context;
    /*
    显示
     */
    private LayoutInflater inflater;
    private View rootView;

    //页面
    private ViewPager viewPager;

    private int screenWidth;

    private List<NewsItemBean> newsList;//总数据
    //所有Item的View
    private List<View> itemViews = new ArrayList<>();//当前数据

    private HomePagerAdapter homePagerAdapter;

    private int contentWidth;//显示区域宽度

    private int itemHeight;//高度

    private int pageMargin;

    private int itemPadding;

    public SowingMapLayout(Context context) {
        super(context);
        initView(context);
    }

    public SowingMapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SowingMapLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 获取Item的View
     * @param newsItem
     * @return
     */
    private View createItemView(NewsItemBean newsItem) {
        // A null item gets a blank View, so the number of pages still matches the list size.
        View rootView = null;
        if (newsItem != null) {
            rootView = new FSNewsSowingMapItemLayout(context);
            FSNewsSowingMapItemLayout fsNewsSowingMapItemLayout = (FSNewsSowingMapItemLayout) rootView;
            fsNewsSowingMapItemLayout.setData(newsItem);
            // Item width is the screen width minus itemPadding on both sides; the item then also
            // subtracts its dimen margin on both sides.
            fsNewsSowingMapItemLayout.setLayoutWidthWithMargin(screenWidth, itemPadding);
        } else {
            rootView = new View(context);
        }
        return rootView;
    }

    private void initView(Context context) {
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth(context);//获取屏幕宽度
        // For example, a 1080 px screen at density 3 gives 1080 - 30*2 = 1020.
        contentWidth = screenWidth - ScreenUtils.dp2px(context, 10) * 2;

        inflater = LayoutInflater.from(this.context);
        rootView = inflater.inflate(R.layout.layout_sowing_map, null);


        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);

        addView(rootView);
        setGravity(Gravity.CENTER_VERTICAL);

        // In that example itemHeight = 1020/16*9 = 63*9 = 567.
        itemHeight = contentWidth / 16 * 9;
        //设置高宽
        rootView.getLayoutParams().height = itemHeight;
        viewPager.getLayoutParams().height = itemHeight;

        //初始化数据
        homePagerAdapter = new HomePagerAdapter();
        viewPager.setAdapter(homePagerAdapter);

        pageMargin = ScreenUtils.dp2px(getContext(), 10);
        // itemPadding is the 10dp page margin plus another 10dp; at density 3 that is 30 + 30 = 60
        // px.
        itemPadding = pageMargin + ScreenUtils.dp2px(context, 10);
        viewPager.setPageMargin(pageMargin);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);

    }

    /**
     * 通过数据源填充Item
     */
    private void populateItems() {
        // A null or empty list leaves itemViews empty, and the adapter still receives that empty
        // list.
        if (newsList != null && newsList.size() > 0) {//添加数据源
            for (int i = 0; i < newsList.size(); i++) {
                itemViews.add(createItemView(newsList.get(i)));
            }
        }
        //处理显示
        homePagerAdapter.setData(itemViews);
    }

    /**
     * 设置数据源
     * @param newsData
     */
    public void setData(List<NewsItemBean> newsData) {
        // populateItems only appends, so clearing first makes each call replace the pages rather
        // than add to them. The same list object is handed to the adapter every time.
        itemViews.clear();
        newsList = newsData;
        populateItems();
    }
}
