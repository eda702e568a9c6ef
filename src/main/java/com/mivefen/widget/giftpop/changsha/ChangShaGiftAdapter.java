/*
 * Shows ChangShaLiveGift entries from the inherited items list as tappable cells. On each bind, a
 * click handler is attached that passes the position and gift to the optional
 * ChangShaGiftClickListener, and the gift is then given to a ChangShaGiftViewHolder to display.
 */
package com.mivefen.widget.giftpop.changsha;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.model.databean.innerbean.ChangShaLiveGift;
import com.mivefen.widget.R;

import listener.SafeClickListener;

public class ChangShaGiftAdapter extends SimpleListAdapter<ChangShaGiftViewHolder> {
    private ChangShaGiftClickListener clickListener;

    @Override
    public void onBindViewHolder(@NonNull ChangShaGiftViewHolder holder, int position) {
        // The handler is replaced on every bind so it holds the position of the item now shown in
        // this possibly recycled view.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (clickListener != null) {
                    clickListener.onGiftClick(position, (ChangShaLiveGift) items.get(position));
                }
            }
        });
        // The items list is cast per element, so it must hold only ChangShaLiveGift objects or
        // binding throws.
        holder.bindData((ChangShaLiveGift) items.get(position));
    }

    @NonNull
    @Override
    public ChangShaGiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same item_gift layout as the LiveGift adapter, which gives
        // ChangShaGiftViewHolder the view ids it looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift,null);
        return new ChangShaGiftViewHolder(view);
    }

    public interface ChangShaGiftClickListener {
        void onGiftClick(int position, ChangShaLiveGift gift);
    }

    public void setClickListener(ChangShaGiftClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
