/*
 * A RecyclerView adapter that inflates square topic rows into FollowTopicViewHolder and binds each
 * item by position. Row taps go to an optional IndexedItemCallback along with the tapped item. The
 * inherited `items` list is swapped by the layouts through setItems.
 */
package com.mivefen.socialcircle.widget.topiclistlayout.square;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.IndexedItemCallback;
import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTag;

public class TopicListAdapter extends SimpleListAdapter<FollowTopicViewHolder> {

    private IndexedItemCallback<CirTag> clickListener;

    @Override
    public int getItemCount() {
        // A null items list gives zero rows.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FollowTopicViewHolder viewHolder, final int position) {
        // A new listener is set on each bind. It captures the bind-time position and reads the
        // item at that position from the current list when tapped.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TopicListAdapter.this.clickListener != null) {
                    TopicListAdapter.this.clickListener.onItemChanged(position, (CirTag) TopicListAdapter.this.items.get(position));
                }
            }
        });

        viewHolder.bindData((CirTag) items.get(position));
    }

    @NonNull
    @Override
    public FollowTopicViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated against the parent without attaching it, so RecyclerView's layout
        // params apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_social_circle_topic_square, viewGroup, false);
        return new FollowTopicViewHolder(view);
    }

    /**
     * Without a listener set, taps on rows do nothing.
     */
    public void setClickListener(IndexedItemCallback<CirTag> clickListener) {
        this.clickListener = clickListener;
    }

}
