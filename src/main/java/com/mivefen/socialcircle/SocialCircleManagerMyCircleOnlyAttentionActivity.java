/*
 * Hosts the followed-circles variant of the circle-management layout and gives it a title. It pads
 * a spacer for the status bar and reports attention-page statistics on resume and pause.
 */
package com.mivefen.socialcircle;

import android.view.View;

import butterknife.BindView;

import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.socialcircle.widget.managermycirclelayout.ManagerMyCircleLayoutOnlyAttention;

public class SocialCircleManagerMyCircleOnlyAttentionActivity extends ButterKnifeActivity {


    @BindView(R.id.v_padding)
    View v_padding;
    /**
     * The binding casts the view with this id to ManagerMyCircleLayoutOnlyAttention, so the layout
     * file must declare that class for mmcl.
     */
    @BindView(R.id.mmcl)
    ManagerMyCircleLayoutOnlyAttention mmcl;

    @Override
    protected int getContentLayoutId() {
        return R.layout.cir_activity_manager_mycircle_onlyattention;
    }

    @Override
    protected void initViews() {
        // The layout set itself up and started loading when it was inflated; only the title is set here.
        mmcl.setTitle("我的圈子");
    }

    @Override
    protected void initData() {
        StatusBarUtils.setStatusBarPadding(asContext(), v_padding);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume call the attention tracking pair, not the search pair that the other
        // management screen uses.
        FSMediaStatisticHelper.trackAttentionPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FSMediaStatisticHelper.trackAttentionPageView(asContext());
    }
}
