/*
 * Supplies the horizontal list of recommended news cards. Each row inflates item_media_info_news,
 * is filled by MediaInfoViewHolder.bind, and on click opens its item through NewsNavigator along
 * with the item's type. setItems replaces the whole list and redraws every row.
 */
package com.mivefen.widget.mediainfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.widget.R;

import java.util.List;

import listener.SafeClickListener;

public class MediaInfoAdapter extends RecyclerView.Adapter<MediaInfoViewHolder> {

    private List<NewsItemBean> items;

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the layout can pass a missing recommend list straight
        // through.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MediaInfoViewHolder holder, final int position) {
        // The item is looked up only when tapped, by the position bound here, in whatever list is
        // current at that moment.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                NewsNavigator.openNewsItem(holder.itemView.getContext(),
                        items.get(position),
                        items.get(position).getType());
            }
        });

        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public MediaInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_media_info_news, null);
        return new MediaInfoViewHolder(v);
    }

    public void setItems(List<NewsItemBean> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
}
