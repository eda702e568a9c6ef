/*
 * Row holder that hosts a CircleRecommendTopicLayout and makes it reload its topics whenever the
 * row is bound, through either bindData or onItemBound; the item itself is ignored.
 */
package com.mivefen.socialcircle.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.TopicFragmentAdapterItemBean;
import com.mivefen.socialcircle.widget.circlerecommendtopiclayout.CircleRecommendTopicLayout;

public class RecommendTopicViewHolder extends TopicViewHolder {

    private CircleRecommendTopicLayout recommendLayout;

    public RecommendTopicViewHolder(@NonNull View rootView) {
        super(rootView);
    }

    @Override
    protected void initView(View root) {
        recommendLayout = root.findViewById(R.id.recommend_layout);
    }

    @Override
    public void bindData(TopicFragmentAdapterItemBean item) {
        recommendLayout.reloadTopics();
    }

    @Override
    public void onItemBound(int position, TopicFragmentAdapterItemBean item) {
        // TopicFragmentAdapter calls onItemBound on every bind, so a row that is bound again
        // reloads as well.
        recommendLayout.reloadTopics();
    }
}
