/*
 * Feeds a list of ChangShaMediaItem entries to a RecyclerView: each row is inflated from the
 * shared item layout into a ChangShaMyAttentionViewHolder and bound to the item at its position.
 * updateData swaps in a whole new list and redraws every row; until it is first called the adapter
 * reports no rows.
 */
package com.mivefen.widget.myattentionlayout.changsha;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.interfacetoolkit.model.media.ChangShaMediaItem;
import com.mivefen.widget.R;

import java.util.List;

/**
 * 我的关注数据Adapter
 */
public class ChangShaMyAttentionAdapter extends RecyclerView.Adapter<ChangShaMyAttentionViewHolder> {

    /**
     * Holds the caller's list by reference, so edits the owning layout makes to that same list
     * appear on the next rebind.
     */
    private List<ChangShaMediaItem> mediaList;

    @Override
    public int getItemCount() {
        return mediaList == null?0:mediaList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ChangShaMyAttentionViewHolder myAttentionViewHolder, int i) {
        myAttentionViewHolder.bind(mediaList.get(i));
    }

    @NonNull
    @Override
    public ChangShaMyAttentionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_attention, null);
        return new ChangShaMyAttentionViewHolder(view);
    }

    /**
     * Passing null here makes getItemCount return 0, giving an empty strip.
     */
    public void updateData(List<ChangShaMediaItem> mediaList) {
        this.mediaList = mediaList;
        this.notifyDataSetChanged();
    }
}
