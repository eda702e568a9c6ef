/*
 * Binds CirTalkReview items from the base adapter's list into reply rows inflated from
 * item_talk_reply, one ReplyViewHolder per row. The adapter keeps one OnReplyListener and hands it
 * to each holder on every bind, and a holder calls it after a reply to its row succeeds.
 */
package com.mivefen.socialcircle.widget.talkcomment.child;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.dto.CirTalkReview;
import com.mivefen.socialcircle.R;

public class ReplyAdapter extends SimpleListAdapter<ReplyViewHolder> {

    private OnReplyListener listener;

    @Override
    public void onBindViewHolder(@NonNull ReplyViewHolder holder, int position) {
        // Set again on each bind, so a listener changed later reaches a holder only on its next
        // bind.
        holder.setListener(this.listener);
        holder.onItemBound(position, (CirTalkReview)this.items.get(position));

    }

    @NonNull
    @Override
    public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_reply, parent, false);
        return new ReplyViewHolder(itemView);
    }

    public void setListener(OnReplyListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the answered row's position and the locally built reply.
     */
    public interface OnReplyListener{
        public void onReplyClick(int position, CirTalkReview review);
    }
}
