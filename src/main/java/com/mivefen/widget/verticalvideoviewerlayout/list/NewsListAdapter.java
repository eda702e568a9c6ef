/*
 * Binds news items to video list rows. onCreateViewHolder inflates each row into a
 * NewsVideoViewHolder, and onBindViewHolder gives the holder the two stored callbacks before
 * passing it the position and item. Callbacks set later reach only rows bound afterwards, and
 * every item is cast to ChangShaNewsItem.
 */
package com.mivefen.widget.verticalvideoviewerlayout.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.ResultCallback;
import com.mivefen.base.SimpleListAdapter;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.widget.R;

public class NewsListAdapter extends SimpleListAdapter<NewsVideoViewHolder> {
    /**
     * Stored by setOnVideoClickListener and handed to each holder as its video click listener;
     * commentCounts is likewise stored by setOnItemClickListener and used for item clicks.
     */
    private ResultCallback<Integer> likeCounts;
    private ResultCallback<Integer> commentCounts;

    @Override
    public void onBindViewHolder(@NonNull NewsVideoViewHolder holder, int position) {
        holder.setVideoClickListener(likeCounts);
        holder.setItemClickListener(commentCounts);
        // The item list is cast per row; an entry of another type throws ClassCastException here.
        holder.onItemBound(position, (ChangShaNewsItem) items.get(position));
    }

    @NonNull
    @Override
    public NewsVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The row is not attached to the parent here; the RecyclerView adds it itself.
        View view = layoutInflater.inflate(R.layout.newsVideoListItem, parent, false);
        return new NewsVideoViewHolder(view);
    }

    public void setOnVideoClickListener(ResultCallback<Integer> likeCounts){
        this.likeCounts = likeCounts;
    }

    public void setOnItemClickListener(ResultCallback<Integer> commentCounts){
        this.commentCounts = commentCounts;
    }
}
