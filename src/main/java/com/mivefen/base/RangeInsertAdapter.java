/*
 * Adapter base that keeps its own copy of the items. The one-argument setItems replaces the list
 * and redraws everything. The two-argument setItems and addItems announce only the appended rows.
 * context is set when the adapter is attached to a RecyclerView.
 */
package com.mivefen.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a growing list: setItems replaces it, addItems appends a page and
 * tells the view only about the inserted range.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class RangeInsertAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List items = new ArrayList();
    protected Context context;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // context stays null until the adapter is attached.
        context = recyclerView.getContext();
    }

    public void setItems(List items) {
        // Copies the list, so later changes to the caller's list are not seen here; null becomes
        // an empty list.
        this.items = items == null ? new ArrayList() : new ArrayList(items);
        notifyDataSetChanged();
    }

    /** Takes the whole list, of which the rows from start on are new: only they are announced as inserted. */
    public void setItems(int start, List items) {
        // A start of 0 or less means the whole list is new, so the full-refresh path is used.
        if (start <= 0) {
            setItems(items);
            return;
        }
        this.items = items == null ? new ArrayList() : new ArrayList(items);
        // With 20 rows shown, a 30-row list and start 20, rows 20 to 29 are announced. start must
        // equal the number of rows shown before for the announced range to match the data.
        notifyItemRangeInserted(start, this.items.size() - start);
    }

    public void addItems(List newItems) {
        // Null or empty pages change nothing and send no notification.
        if (newItems == null || newItems.isEmpty()) {
            return;
        }
        // Insertion starts at the old size: with 10 rows and 5 new ones, rows 10 to 14 are
        // announced.
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
