/*
 * Feeds a list of TopicFragmentAdapterItemBean into two kinds of row. Each bean's type becomes the
 * view type, onCreateViewHolder maps that type to a my-topic or recommend-topic holder, and
 * binding is handed to the holder's onItemBound.
 */
package com.mivefen.socialcircle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.TopicFragmentAdapterItemBean;

public class TopicFragmentAdapter extends SimpleListAdapter<TopicViewHolder> {

    public static final int TYPE_MY_TOPIC = 0;
    public static final int TYPE_RECOMMEND_TOPIC = 1;

    @Override
    public int getItemViewType(int position) {
        // A null list, or a position past its end, falls back to the base adapter's view type.
        if (items != null && position < items.size()) {
            return ((TopicFragmentAdapterItemBean) items.get(position)).getType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
        // Calls onItemBound rather than bindData; both subclasses reload their embedded layouts
        // from either method.
        holder.onItemBound(position, (TopicFragmentAdapterItemBean) items.get(position));
    }

    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TopicViewHolder result = null;
        switch (viewType) {
            case TYPE_RECOMMEND_TOPIC: {
                View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_topic, parent, false);
                result = new RecommendTopicViewHolder(rootView);
                break;
            }
            // Any type other than 1 also gets the my-topic row; for example, a bean with type 5 is
            // shown by a MyTopicViewHolder.
            case TYPE_MY_TOPIC:
            default: {
                View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_topic, parent, false);
                result = new MyTopicViewHolder(rootView);
            }
        }
        return result;
    }
}
