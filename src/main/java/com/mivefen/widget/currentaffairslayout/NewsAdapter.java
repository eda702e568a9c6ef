/*
 * Adapter for the news rows inside one column; it inflates item_current_affairs_news into
 * NewsViewHolder and opens a tapped item through NewsNavigator.
 */
package com.mivefen.widget.currentaffairslayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.widget.R;

import listener.SafeClickListener;

/**
 * 每日时政频道下的item
 *
 */
public class NewsAdapter extends SimpleListAdapter<NewsViewHolder> {

    @Override
    @NonNull
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_current_affairs_news, parent, false);

        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final NewsViewHolder holder, final int position) {
        // The listener is replaced on each bind, so a recycled row never opens its previous item.
        // At click time it reads items.get(position), using the position captured here.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                NewsNavigator.openNewsItemByType(holder.itemView.getContext(), (NewsItemBean) items.get(position));
            }
        });
        // Items are cast to NewsItemBean, so the list must contain only that type.
        holder.bindData((NewsItemBean) items.get(position));
    }
}
