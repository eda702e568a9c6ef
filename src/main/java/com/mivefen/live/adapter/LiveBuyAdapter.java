/*
 * Shows LiveBuyBean rows from the inherited items list in live_buy_item views and reports a tapped
 * row's bean through a ResultCallback. Every view type produces the same holder. The tap handler
 * is attached during binding only when a listener is already set, so setOnItemClickListener must
 * be called before rows are bound for their taps to be reported.
 */
package com.mivefen.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.ResultCallback;
import com.mivefen.live.R;
import com.mivefen.live.model.LiveBuyBean;
import com.mivefen.live.viewholder.LiveBuyViewHolder;

/**
 * describe：直播购买adapter
 *
 */
public class LiveBuyAdapter extends SimpleListAdapter<LiveBuyViewHolder> {

    private ResultCallback<LiveBuyBean> itemClickListener;


    @Override
    public void onBindViewHolder(@NonNull final LiveBuyViewHolder holder, final int position) {
        holder.bindData((LiveBuyBean) items.get(position));
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is looked up by the position captured at bind time, not by the
                    // holder's current adapter position.
                    itemClickListener.onResult((LiveBuyBean) items.get(position));
                }
            });
        }
    }

    @Override
    @NonNull

    public LiveBuyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        switch (viewType) {
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_buy_item, null);
                return new LiveBuyViewHolder(view);
        }


    }

    public void setOnItemClickListener(ResultCallback<LiveBuyBean> listener) {
        itemClickListener = listener;
    }
}
