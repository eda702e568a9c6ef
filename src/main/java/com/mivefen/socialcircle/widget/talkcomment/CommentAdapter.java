/*
 * Recycler adapter that inflates item_talk_comment rows into TalkCommentItemViewHolder and hands
 * each holder its position and review.
 */
package com.mivefen.socialcircle.widget.talkcomment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTalkReview;

public class CommentAdapter extends SimpleListAdapter<BaseViewHolder<CirTalkReview>> {

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The cast assumes every entry in items is a CirTalkReview.
        holder.onItemBound(position, (CirTalkReview) items.get(position));
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_comment, parent, false);
        return new TalkCommentItemViewHolder(itemView);
    }

}
