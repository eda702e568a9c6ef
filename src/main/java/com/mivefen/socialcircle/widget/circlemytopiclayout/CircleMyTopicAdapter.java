/*
 * Binds a list of CirTag topics to RecyclerView rows. Each row inflates item_simple_topic into a
 * TopicItemViewHolder, and binding hands the holder its position and the tag at that position.
 */
package com.mivefen.socialcircle.widget.circlemytopiclayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTag;
import com.mivefen.socialcircle.widget.circlemytopiclayout.simpletopicitem.TopicItemViewHolder;

public class CircleMyTopicAdapter extends SimpleListAdapter<TopicItemViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull TopicItemViewHolder holder, int position) {
        // items comes from SimpleListAdapter and is cast one element at a time, so every element
        // must be a CirTag or binding throws ClassCastException.
        holder.onItemBound(position, (CirTag) items.get(position));
    }

    @NonNull
    @Override
    public TopicItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_topic, parent, false);
        return new TopicItemViewHolder(view);
    }
}
