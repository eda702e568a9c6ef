/*
 * Shows a list of topics: when the views are set up it fills the SquareTopicListLayout and pads
 * the status bar area with v_padding. It brackets each visible period with statistics calls,
 * reporting a topic-type search page view on resume and calling trackSearchPage on pause.
 */
package com.mivefen.socialcircle;

import android.view.View;

import butterknife.BindView;

import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.socialcircle.widget.topiclistlayout.square.SquareTopicListLayout;

public class SocialCircleTopicSquareActivity extends ButterKnifeActivity {

    @BindView(R.id.v_padding)
    View v_padding;

    @BindView(R.id.stll)
    SquareTopicListLayout stll;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_socialcircle_topic_square;
    }

    @Override
    protected void initViews() {
        // stll is assigned only by the generated view binding, so this call needs the binding to
        // have run first.
        stll.refreshTopics();
    }

    @Override
    protected void initData() {
        StatusBarUtils.setupStatusBarView(asContext(), v_padding);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FSMediaStatisticHelper.trackSearchPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FSMediaStatisticHelper.trackSearchPageView(asContext(), FSMediaStatisticHelper.SEARCH_TYPE.TOPIC.value());
    }
}
