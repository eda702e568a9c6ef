/*
 * Binds a list of CirTalkDto items to rows inflated from item_cir_talk, each shown by a
 * CirTalkViewHolder. A tap on a row goes to onItemUpdated and a long press goes to onItemSelected
 * of the single IndexedItemListener, each with the row's position and item. The close-button flag
 * and its callback are held here and passed into the holder on each bind, so setCloseButton only
 * affects rows bound after the call.
 */
package com.mivefen.socialcircle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.IndexedItemListener;
import com.mivefen.base.IndexedValueCallback;
import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTalkDto;

import listener.SafeClickListener;

public class CirTalkAdapter extends SimpleListAdapter<CirTalkViewHolder> {

    /**
     * Read on every bind; while false, the holder's close view is made invisible.
     */
    private boolean showCloseButton = false;

    public IndexedItemListener<CirTalkDto> itemClickListener;

    public IndexedItemListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Handed to each holder on bind; the holder calls it when its close view is tapped.
     */
    private IndexedValueCallback<CirTalkDto> closeListener;

    @Override
    public void onBindViewHolder(@NonNull CirTalkViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (itemClickListener != null) {
                    // Looks the item up by the position that was passed in when the row was bound.
                    itemClickListener.onItemUpdated(position, (CirTalkDto) items.get(position));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(position, (CirTalkDto) items.get(position));
                }
                return false;
            }
        });
        holder.setCloseVisible(showCloseButton);
        holder.setItemListener(closeListener);
        holder.bindData((CirTalkDto) items.get(position));
    }

    @NonNull
    @Override
    public CirTalkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cir_talk, parent, false);
        return new CirTalkViewHolder(rootView);
    }

    public void setItemClickListener(IndexedItemListener<CirTalkDto> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCloseButton(boolean showCloseButton, IndexedValueCallback<CirTalkDto> listener) {
        this.showCloseButton = showCloseButton;
        this.closeListener = listener;
    }
}
