/*
 * Feeds a list of AttentionResultBean into a horizontal media strip, using the same
 * item_media_recommend row layout as the ChangSha variant. setItems swaps in the list by reference
 * and redraws every row. Each row is bound by a MediaRecommendViewHolder.
 */
package com.mivefen.widget.mediarecommentlayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.model.databean.innerbean.AttentionResultBean;
import com.mivefen.widget.R;

import java.util.List;

public class MediaRecommendAdapter extends RecyclerView.Adapter<MediaRecommendViewHolder> {

    private List<AttentionResultBean> items;

    public void setItems(List<AttentionResultBean> items) {
        this.items = items;
        // No per-item change is reported, so RecyclerView rebinds every visible row after a swap.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can sit attached and empty before data
        // arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MediaRecommendViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public MediaRecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_media_recommend, null);
        return new MediaRecommendViewHolder(view);
    }
}
