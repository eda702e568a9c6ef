/*
 * Adapter for a list of CirTag items, shown through TopicTagViewHolder rows, that reports taps to
 * an optional IndexedItemCallback together with the row's position.
 */
package com.mivefen.socialcircle.widget.sendtalkselectcirclelayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.IndexedItemCallback;
import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTag;
import com.mivefen.socialcircle.widget.topiclistlayout.TopicTagViewHolder;

public class TagListAdapter extends SimpleListAdapter<TopicTagViewHolder> {

	private IndexedItemCallback<CirTag> listener;

	@Override
	public int getItemCount() {
		// An unset items list counts as empty, so the list shows no rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public void onBindViewHolder(@NonNull TopicTagViewHolder holder, final int position) {
		// The click listener is set again on every bind, with the bound position captured. On a
		// tap, the item is read from items at that position and cast to CirTag.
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

	@NonNull
	@Override
	public TopicTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Tag rows inflate the same item_select_circle layout as the circle rows, then wrap it in
		// a TopicTagViewHolder.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_circle, parent, false);
		return new TopicTagViewHolder(v);
	}

	public void setListener(IndexedItemCallback<CirTag> listener) {
		this.listener = listener;
	}
}
