/*
 * PagerAdapter over a copied list of prebuilt views. The same View objects are moved into the
 * pager container as pages are created and removed again as they are destroyed.
 */
package com.mivefen.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages that are ready-made views.
 */
public class HomePagerAdapter extends PagerAdapter {

    /**
     * The adapter's own copy, so later changes to the caller's list are not seen until setData is
     * called again.
     */
    private final List<View> views = new ArrayList<>();

    public void setData(List<View> data) {
        views.clear();
        if (data != null) {
            views.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent, so it is detached from any earlier container first;
        // otherwise addView would throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes each notifyDataSetChanged destroy and re-create every page, so the
        // views from the latest setData appear.
        return POSITION_NONE;
    }
}
