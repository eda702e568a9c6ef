/*
 * Shows LiveGift entries from the inherited items list as tappable cells built from item_gift.
 * Each bind attaches a click handler that reports the position and gift to the optional
 * GiftClickListener, then hands the same gift to a GiftViewHolder for display.
 */
package com.mivefen.widget.giftpop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.model.databean.innerbean.LiveGift;
import com.mivefen.widget.R;

import listener.SafeClickListener;

public class GiftPopAdapter extends SimpleListAdapter<GiftViewHolder> {
    private GiftClickListener clickListener;

    @Override
    public void onBindViewHolder(@NonNull GiftViewHolder holder, int position) {
        // A fresh handler is attached on every bind so that it captures this bind's position, and
        // a recycled view reports its current item.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // With no listener set, taps are ignored.
                if (clickListener != null) {
                    clickListener.onGiftClick(position, (LiveGift) items.get(position));
                }
            }
        });
        holder.bindData((LiveGift) items.get(position));
    }

    @NonNull
    @Override
    public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift,null);
        return new GiftViewHolder(view);
    }

    public interface GiftClickListener {
        /**
         * Receives the tapped adapter position together with the gift at that position.
         */
        void onGiftClick(int position, LiveGift gift);
    }

    public void setClickListener(GiftClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
