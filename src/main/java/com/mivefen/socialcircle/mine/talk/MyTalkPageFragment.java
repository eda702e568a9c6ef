/*
 * A tab screen titled 我的贴子 whose title loading and view setup do nothing and whose indicator
 * colour array is empty.
 */
package com.mivefen.socialcircle.mine.talk;

import com.mivefen.base.BaseTabActivity;

public class MyTalkPageFragment extends BaseTabActivity {

    @Override
    protected String getPageTitle() {
        return "我的贴子";
    }

    @Override
    protected void loadTitles() {

    }

    @Override
    protected int[] getIndicatorColors() {
        return new int[0];
    }

    @Override
    protected void initViews() {

    }
}
