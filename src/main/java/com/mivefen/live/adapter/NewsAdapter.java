/*
 * Shows a list of NewsItemBean rows in news_item views, one NewsItemHolder each, and hands the
 * tapped bean to a ResultCallback. setItems replaces the whole list and redraws every row, and a
 * null list shows zero rows. The tap handler is attached while binding only if a listener is
 * already set, so a listener set later reaches only rows bound after that.
 */
package com.mivefen.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.ResultCallback;
import com.mivefen.live.R;
import com.mivefen.widget.recycleview.NewsItemHolder;

import java.util.List;

/**
 * describe：新闻adapter
 *
 */

public class NewsAdapter extends RecyclerView.Adapter<NewsItemHolder> {

    /**
     * Held by reference from setItems, so changes made to it elsewhere appear on screen only after
     * a notify call.
     */
    private List<NewsItemBean> items;
    private ResultCallback<NewsItemBean> itemClickListener;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(final NewsItemHolder holder, final int position) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows moves. getAdapterPosition
                    // returns NO_POSITION (-1) for a holder being removed, and such clicks are
                    // ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    itemClickListener.onResult(items.get(adapterPosition));
                }
            });
        }
        // Binding uses the position passed in, while the tap handler rereads the position at click
        // time.
        holder.bind(items.get(position));
    }

    @Override
    public NewsItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false);


        return new NewsItemHolder(view);
    }

    public void setOnItemClickListener(ResultCallback<NewsItemBean> listener) {
        itemClickListener = listener;
    }

    public void setItems(List<NewsItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
