/*
 * Feeds comment rows to a RecyclerView: onCreateViewHolder inflates item_talk_comment into a
 * CommentViewHolder, and onBindViewHolder pushes the adapter-wide user id and hide-operation flag
 * into the holder before binding the CirTalkReview at that position. A row tap hands that review
 * to the listener set through setOnReviewClickListener, and refresh redraws every row.
 */
package com.mivefen.socialcircle.talk.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.ResultCallback;
import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTalkReview;

import listener.SafeClickListener;

public class CommentAdapter extends SimpleListAdapter<CommentViewHolder> implements Refreshable {
    private boolean hideOperation = false;
    private String currentUserId;
    private ResultCallback<CirTalkReview> reviewClickListener;


    @Override
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final CommentViewHolder holder, final int position) {
        // The user id is set before bindData because bindData reads it to decide whether the
        // delete button shows.
        holder.setCurrentUserId(currentUserId);
        holder.setHideOperation(hideOperation);
        holder.bindData((CirTalkReview) items.get(position));
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (reviewClickListener != null) {
                    reviewClickListener.onResult((CirTalkReview) items.get(position));
                }
            }
        });
    }


    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_talk_comment, viewGroup, false);
        return new CommentViewHolder(view);
    }

    /**
     * Takes effect on rows bound after this call, or on all rows after refresh.
     */
    public void setUserId(String userId) {
        this.currentUserId = userId;
    }

    /**
     * 设置是否显示操作栏
     */
    public void setHideOperation(boolean hideOperation) {
        this.hideOperation = hideOperation;
    }

    public void setOnReviewClickListener(ResultCallback<CirTalkReview> listener) {
        this.reviewClickListener = listener;
    }
}
