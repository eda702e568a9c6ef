/*
 * Inflates item_circle_recommend_topic for each row without attaching it to the parent, and passes
 * the CirTag at that position to the holder's onItemBound.
 */
package com.mivefen.socialcircle.widget.circlerecommendtopiclayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTag;
import com.mivefen.socialcircle.widget.circlerecommendtopiclayout.simpletpicitem.RecommendTopicItemViewHolder;

public class RecommendTopicAdapter extends SimpleListAdapter<RecommendTopicItemViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull RecommendTopicItemViewHolder holder, int position) {
        // The cast assumes every element passed through setItems is a CirTag; any other type
        // throws ClassCastException here.
        holder.onItemBound(position, (CirTag) items.get(position));
    }

    @NonNull
    @Override
    public RecommendTopicItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_recommend_topic, parent, false);
        return new RecommendTopicItemViewHolder(view);
    }
}
