/*
 * Abstract RecyclerView adapter that counts its rows from a raw list and picks up its context when
 * attached; subclasses create and bind the holders and read items and context directly.
 */
package com.mivefen.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list the caller hands in with setItems().
 */
@SuppressWarnings("rawtypes")
public abstract class SimpleListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Raw list read by subclasses. A null list counts as an empty adapter (see getItemCount).
     */
    protected List items;
    protected Context context;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // context stays null until the adapter is attached to a RecyclerView, so subclasses cannot
        // use it earlier.
        context = recyclerView.getContext();
    }

    /** Shows the given list (kept, not copied). */
    public void setItems(List items) {
        this.items = items;
        // Refreshes every row, since the whole list may have been replaced.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
