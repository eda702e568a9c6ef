/*
 * Common base for the topic rows, with no-op view setup and binding that MyTopicViewHolder and
 * RecommendTopicViewHolder override to drive their embedded layouts.
 */
package com.mivefen.socialcircle.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.socialcircle.dto.TopicFragmentAdapterItemBean;

public class TopicViewHolder extends BaseViewHolder<TopicFragmentAdapterItemBean> {
    public TopicViewHolder(@NonNull View rootView) {
        super(rootView);
    }

    @Override
    protected void initView(View rootView) {

    }

    @Override
    public void bindData(TopicFragmentAdapterItemBean item) {

    }
}
