/*
 * Adapts a list of history keywords to HistoryViewHolder rows. Each bound row receives the item
 * listener given to setItemListener, which SearchHistoryLayout supplies.
 */
package com.mivefen.widget.searchwithhistorylayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.widget.R;

public class HistoryAdapter extends SimpleListAdapter<HistoryViewHolder> {

    private SearchHistoryLayout.HistoryItemListener listener;

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        // A listener set after rows were bound reaches those rows only when they are bound again.
        if (listener != null) {
            holder.setListener(listener);
        }
        // The item list is cast to String here, so the list passed to setItems must hold strings.
        holder.onItemBound(position, (String) items.get(position));
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the item layout's root layout params are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, null);
        return new HistoryViewHolder(view);
    }

    public void setItemListener(SearchHistoryLayout.HistoryItemListener listener) {
        this.listener = listener;
    }
}
