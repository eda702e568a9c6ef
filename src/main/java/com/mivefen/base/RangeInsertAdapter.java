package com.mivefen.base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a growing list: a new page is announced as the rows inserted from
 * its start index, so the rows above stay in place.
 */
@SuppressWarnings("rawtypes")
public abstract class RangeInsertAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List items;

    /**
     * Shows {@code list} (kept, not copied), whose rows from {@code start} on are new; a start
     * of 0 redraws the whole list.
     */
    public void setData(int start, List list) {
        this.items = list;
        int count = list == null ? 0 : list.size();
        if (start <= 0 || start > count) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, count - start);
        }
    }

    public void addTalks(int start, List list) {
        setData(start, list);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
