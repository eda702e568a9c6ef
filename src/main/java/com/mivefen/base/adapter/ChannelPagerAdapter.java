/*
 * Fragment pager that pairs a fragment list and a title list by index. The page count comes from
 * the fragment list only, so a missing title just leaves a tab without text.
 */
package com.mivefen.base.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter of the channel tabs: one fragment per title.
 */
public class ChannelPagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final List<? extends Fragment> fragments;

    public ChannelPagerAdapter(FragmentManager fm, List<String> titles, List<? extends Fragment> fragments) {
        // With BEHAVIOR_SET_USER_VISIBLE_HINT, the pager reports the current page through
        // setUserVisibleHint rather than by limiting the lifecycle state of off-screen pages.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment is already stored under the id
        // that getItemId returns for the position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }

    /** A page's fragment is kept under its channel's title, so a new adapter whose channels moved shows each channel's own page. */
    @Override
    public long getItemId(int position) {
        CharSequence title = getPageTitle(position);
        // For example, the title "Sports" gives "Sports".hashCode() as the id; a page without a
        // title falls back to its position.
        return title == null ? position : title.toString().hashCode();
    }
}
