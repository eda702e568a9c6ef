/*
 * Supplies the horizontal strip of news cards for a media account. Each row inflates
 * item_media_info_news, is filled by ChangShaMediaInfoViewHolder.bind, and on click opens its item
 * through NewsNavigator. setItems swaps the whole list and redraws every row.
 */
package com.mivefen.widget.mediainfo.changsha;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.widget.R;

import java.util.List;

import listener.SafeClickListener;

public class ChangShaMediaInfoAdapter extends RecyclerView.Adapter<ChangShaMediaInfoViewHolder> {

    private List<ChangShaNewsItem> items;

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setData can pass the item's list through unchecked.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ChangShaMediaInfoViewHolder holder, final int position) {
        // The item is looked up only when tapped, by the position bound here, in whatever list is
        // current at that time.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                NewsNavigator.openNewsItem(holder.itemView.getContext(),
                        items.get(position));
            }
        });

        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public ChangShaMediaInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_media_info_news, null);
        return new ChangShaMediaInfoViewHolder(v);
    }

    public void setItems(List<ChangShaNewsItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
}
