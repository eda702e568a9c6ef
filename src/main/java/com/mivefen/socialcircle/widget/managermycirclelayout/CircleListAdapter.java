/*
 * Base RecyclerView adapter that counts rows from the inherited items list and builds holders
 * through the subclass factory. On each bind it fills any BaseViewHolder with its item and sets a
 * row click that passes the row's position and item to an optional listener.
 */
package com.mivefen.socialcircle.widget.managermycirclelayout;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.IndexedItemCallback;
import com.mivefen.base.SimpleListAdapter;

public abstract class CircleListAdapter<T> extends SimpleListAdapter {

    private IndexedItemCallback<T> listener;

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    public void setListener(IndexedItemCallback<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The listener is read at click time, so one set after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemChanged(position, (T) items.get(position));
                }
            }
        });
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bindData((T) items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);
}
