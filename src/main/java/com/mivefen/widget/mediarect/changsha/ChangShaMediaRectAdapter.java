/*
 * Feeds a list of ChangShaMediaItem into a RecyclerView, inflating one item_media_rect row per
 * entry and passing each entry with its index to ChangShaMediaRectViewHolder.bind. setItems
 * replaces the whole list and then redraws every row.
 */
package com.mivefen.widget.mediarect.changsha;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.interfacetoolkit.model.media.ChangShaMediaItem;
import com.mivefen.widget.R;

import java.util.List;

public class ChangShaMediaRectAdapter extends RecyclerView.Adapter<ChangShaMediaRectViewHolder> {

    private List<ChangShaMediaItem> items;

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the strip shows zero rows until setItems is called with
        // a list.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ChangShaMediaRectViewHolder holder, int position) {
        holder.bind(position, this.items.get(position));
    }

    @NonNull
    @Override
    public ChangShaMediaRectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_rect, null);
        return new ChangShaMediaRectViewHolder(itemView);
    }

    public void setItems(List<ChangShaMediaItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

}
