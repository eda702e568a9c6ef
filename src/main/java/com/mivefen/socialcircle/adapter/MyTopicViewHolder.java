/*
 * Row holder that hosts a CircleMyTopicLayout and asks it to load its topics each time the row is
 * bound; the bound item's data is not used.
 */
package com.mivefen.socialcircle.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.TopicFragmentAdapterItemBean;
import com.mivefen.socialcircle.widget.circlemytopiclayout.CircleMyTopicLayout;

public class MyTopicViewHolder extends TopicViewHolder {

    private CircleMyTopicLayout myTopicLayout;

    public MyTopicViewHolder(@NonNull View rootView) {
        super(rootView);
    }

    @Override
    protected void initView(View root) {
        myTopicLayout = root.findViewById(R.id.my_topic_layout);
    }

    @Override
    public void bindData(TopicFragmentAdapterItemBean item) {
        myTopicLayout.loadTopics();
    }

    /**
     * TopicFragmentAdapter binds through this method, so each rebind of the row starts a new load.
     */
    @Override
    public void onItemBound(int position, TopicFragmentAdapterItemBean item) {
        myTopicLayout.loadTopics();
    }
}
