/*
 * Binds each element of the base adapter's items list, cast to CommentaryDTOListBean, into a
 * CommentViewHolder inflated from item_video_comment. The holder does all field binding in
 * onItemBound.
 */
package com.mivefen.widget.verticalvideoviewerlayout.comment.child;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.widget.R;

/**
 * Comment list adapter
 */
public class CommentAdapter extends SimpleListAdapter<CommentViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        // The cast happens for each position, so every element in items must be a
        // CommentaryDTOListBean.
        holder.onItemBound(position, (CommentaryDTOListBean) items.get(position));
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video_comment, parent, false);
        return new CommentViewHolder(view);
    }
}
