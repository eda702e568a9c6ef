/*
 * Binds NewsItemBean entries from the inherited items list into NewsItemViewHolder cards and, when
 * a card is tapped, opens its item through NewsNavigator together with the item's type.
 */
package com.mivefen.widget.subjectswiper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.widget.R;

import listener.SafeClickListener;

public class NewsItemAdapter extends SimpleListAdapter<NewsItemViewHolder> {
    @NonNull
    @Override
    public NewsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subjectSwiperItem, null);
        return new NewsItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsItemViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View widget) {
                // Reads items at the position captured when this card was bound, so the tap opens
                // whatever item sits at that index in the current list.
                NewsItemBean item = (NewsItemBean) items.get(position);
                NewsNavigator.openNewsItem(holder.itemView.getContext(), item, item.getType());
            }
        });
        holder.bindData((NewsItemBean) items.get(position));
    }
}
