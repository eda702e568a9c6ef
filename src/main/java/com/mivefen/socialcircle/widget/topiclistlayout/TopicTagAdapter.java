/*
 * RecyclerView adapter that inflates item_topic_tag rows for a list of CirTag items and reports
 * each row tap, with its index and item, to a single IndexedItemCallback; both topic layouts use
 * it, for multi-select and for single-pick.
 */
package com.mivefen.socialcircle.widget.topiclistlayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.IndexedItemCallback;
import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTag;

public class TopicTagAdapter extends SimpleListAdapter<TopicTagViewHolder> {

    private IndexedItemCallback<CirTag> listener;

    @NonNull
    @Override
    public TopicTagViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_topic_tag, parent, false);
        return new TopicTagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicTagViewHolder holder, final int position) {
        // The listener field is read at tap time, so a listener set after binding still receives
        // clicks; the position is the one captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemChanged(position, (CirTag) items.get(position));
                }
            }
        });
        holder.bindData((CirTag) items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null items list counts as empty instead of failing.
        if (this.items != null) {
            return items.size();
        }
        return 0;
    }

    public void setItemClickListener(IndexedItemCallback<CirTag> itemClickListener) {
        this.listener = itemClickListener;
    }

}
