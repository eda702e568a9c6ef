/*
 * Lists live entries from a ChangShaNewsLiveNoColumnList list and binds each one to a
 * ChangShaLiveViewHolder. When a click callback has been set, it reports the tapped entry to it.
 * setData swaps in a new list and redraws every row, and a null list shows as empty.
 */
package com.mivefen.live.adapter.changsha;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.ResultCallback;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLiveNoColumnList;
import com.mivefen.live.R;
import com.mivefen.widget.recycleview.changshaviewholder.live.ChangShaLiveViewHolder;

import java.util.List;

public class ChangShaLiveNoColumnAdapter extends RecyclerView.Adapter<ChangShaLiveViewHolder> {
    private List<ChangShaNewsLiveNoColumnList> items;
    private ResultCallback<ChangShaNewsLiveNoColumnList> listener;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(ChangShaLiveViewHolder viewHolder, int position) {
        // The listener is read at bind time, so rows bound before setOnItemClickListener get no
        // click handler until they are bound again.
        if (listener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is looked up at click time rather than captured, so the
                    // callback receives the entry now at that row. NO_POSITION, for a row being
                    // removed or an adapter with a pending update, is ignored.
                    int adapterPosition = viewHolder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        listener.onResult(items.get(adapterPosition));
                    }
                }
            });
        }
        viewHolder.bind(items.get(position));
    }

    @Override
    public ChangShaLiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChangShaLiveViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_changsha_live_no_column,
                        parent,
                        false
                )
        );
    }

    public void setOnItemClickListener(ResultCallback<ChangShaNewsLiveNoColumnList> listener) {
        this.listener = listener;
    }

    public void setData(List<ChangShaNewsLiveNoColumnList> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
