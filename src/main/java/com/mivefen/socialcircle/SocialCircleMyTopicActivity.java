/*
 * Shows the user's topic list under a spacer padded for the status bar, and asks the list to
 * refresh from initViews.
 */
package com.mivefen.socialcircle;

import android.view.View;

import butterknife.BindView;

import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.socialcircle.widget.topiclistlayout.mytopic.MyTopicListLayout;

/**
 * 社交 - 我的话题
 */
public class SocialCircleMyTopicActivity extends ButterKnifeActivity {
    @BindView(R.id.v_padding)
    View v_padding;
    @BindView(R.id.mtll)
    MyTopicListLayout mtll;

    @Override
    protected int getContentLayoutId() {
        return R.layout.cir_activity_socialcircle_mytopic;
    }

    @Override
    protected void initViews() {
        // This is the only call in this screen that asks the list for topics.
        mtll.refreshTopics();
    }

    @Override
    protected void initData() {
        StatusBarUtils.setStatusBarPadding(asContext(), v_padding);
    }
}
