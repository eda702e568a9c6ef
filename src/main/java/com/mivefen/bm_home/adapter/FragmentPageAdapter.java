package com.mivefen.bm_home.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *     desc   : 参考{@link FragmentPagerAdapter}
 */
public class FragmentPageAdapter extends FragmentPagerAdapter {

    /**
     * The list is the constructor's own reference, so later changes to the caller's list show up
     * here; setFragments replaces it.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Sized from the empty default list, so this starts as a zero-length array until setFragments
     * runs.
     */
    boolean[] itemNeedsRefresh = new boolean[fragments.size()];

    FragmentManager fragmentManager;

    public FragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The modulo keeps lookups in range when position is at least the list size; an empty list
        // makes this divide by zero.
        return this.fragments.get(position % this.fragments.size());
    }

    public void setFragments(List<Fragment> fragments){
        // The list is replaced and every page is flagged, so each one is swapped for its new
        // fragment when the pager redraws.
        this.fragments = fragments;
        itemNeedsRefresh = new boolean[fragments.size()];
        for (int i = 0; i < fragments.size(); i++) {
            itemNeedsRefresh[i] = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        String fragmentTag = fragment.getTag();

        // 需要刷新的位置：移除旧的 Fragment，用同一个 tag 重新添加
        if (itemNeedsRefresh.length != 0 && itemNeedsRefresh[position % itemNeedsRefresh.length]) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            fragment = this.fragments.get(position % this.fragments.size());
            ft.add(container.getId(), fragment, fragmentTag);
            ft.attach(fragment);
            // Reusing the old tag lets the replacement be found under the same name; the flag is
            // cleared so it is swapped once only.
            ft.commitAllowingStateLoss();
            itemNeedsRefresh[position % itemNeedsRefresh.length] = false;
        }

        return fragment;
    }



    /**
     *
     * @param object
     * @return POSITION_NONE -2 标明无法复用
     */
    @Override
    public int getItemPosition(Object object) {
        // Always returning POSITION_NONE makes every page be recreated on each data-set change.
        return POSITION_NONE;
    }
}
