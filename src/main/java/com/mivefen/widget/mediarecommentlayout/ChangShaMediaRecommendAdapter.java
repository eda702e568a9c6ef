/*
 * Feeds a list of ChangShaMediaItem into a horizontal media strip. setItems swaps in the list by
 * reference and redraws every row. Each row is inflated from item_media_recommend and handed to a
 * ChangShaMediaRecommendViewHolder, whose bind fills the card.
 */
package com.mivefen.widget.mediarecommentlayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.interfacetoolkit.model.media.ChangShaMediaItem;
import com.mivefen.widget.R;

import java.util.List;

public class ChangShaMediaRecommendAdapter extends RecyclerView.Adapter<ChangShaMediaRecommendViewHolder> {

    private List<ChangShaMediaItem> items;

    public void setItems(List<ChangShaMediaItem> items) {
        this.items = items;
        // No per-item change is reported, so RecyclerView rebinds every visible row after a swap.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ChangShaMediaRecommendViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public ChangShaMediaRecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_media_recommend, null);
        return new ChangShaMediaRecommendViewHolder(view);
    }
}
