/*
 * Grid adapter for the circle picker, whose items are CirCircle objects. Tapping a cell flips that
 * circle's select flag in place and redraws the list, so the selection lives on the circle objects
 * rather than in the adapter.
 */
package com.mivefen.socialcircle.widget.circletopicpopupwindow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirCircle;

public class CircleTopicAdapter extends SimpleListAdapter<CircleTopicViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull CircleTopicViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CirCircle circle = (CirCircle) items.get(position);
                // Tapping again flips the flag back, so each tap toggles the circle between
                // selected and unselected.
                circle.setSelect(!circle.isSelect());

                // Rebinding every cell keeps each select icon in step with its circle's flag.
                notifyDataSetChanged();

            }
        });
        holder.bindData((CirCircle) items.get(position));
    }

    @Override
    @NonNull
    public CircleTopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_topic,parent,false);
        return new CircleTopicViewHolder(parentView);
    }
}
