/*
 * Hosts the circle-management layout under a spacer that is padded for the status bar. It reports
 * search-page statistics as the screen resumes and pauses.
 */
package com.mivefen.socialcircle;

import android.view.View;

import butterknife.BindView;

import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.socialcircle.widget.managermycirclelayout.ManagerMyCircleLayout;

public class SocialCircleManagerMyCircleActivity extends ButterKnifeActivity {

    /**
     * Padded for the status bar in initData, so that the content below it starts under the status
     * bar.
     */
    @BindView(R.id.v_padding)
    View v_padding;
    @BindView(R.id.mmcl)
    ManagerMyCircleLayout mmcl;

    @Override
    protected int getContentLayoutId() {
        return R.layout.cir_activity_manager_mycircle;
    }

    @Override
    protected void initViews() {
        // The layout sets itself up and loads its first page when it is inflated.
    }

    @Override
    protected void initData() {
        StatusBarUtils.setStatusBarPadding(asContext(), v_padding);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resume reports a page view tagged with the circle search type, and pause reports leaving
        // the search page. Each visible period is thus bracketed by the two calls.
        FSMediaStatisticHelper.trackSearchPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FSMediaStatisticHelper.trackSearchPageView(asContext(), FSMediaStatisticHelper.SEARCH_TYPE.CIRCLE.value());
    }
}
