/*
 * PagerAdapter over a fixed list of ready-made views: each page is its list View, added to the
 * container when instantiated and removed when destroyed.
 */
package com.mivefen.weight;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {//从容器中移除对应位置的View对象
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();//返回页卡的数量
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {//从集合中获取对应位置的View对象
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so identity comparison matches a
        // page to its key.
        return view == object;
    }

}
