/*
 * Feeds a list of CategoriesBean into a RecyclerView, inflating one item_media_rect row per entry
 * and passing each entry with its index to MediaRectViewHolder.bind. setItems swaps the whole list
 * at once and then redraws every row.
 */
package com.mivefen.widget.mediarect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.model.databean.innerbean.CategoriesBean;
import com.mivefen.widget.R;

import java.util.List;

public class MediaRectAdapter extends RecyclerView.Adapter<MediaRectViewHolder> {

    private List<CategoriesBean> items;

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the strip shows no rows until setItems supplies a list.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MediaRectViewHolder holder, int position) {
        holder.bind(position, this.items.get(position));
    }

    @NonNull
    @Override
    public MediaRectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_rect, null);
        return new MediaRectViewHolder(itemView);
    }

    public void setItems(List<CategoriesBean> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

}
