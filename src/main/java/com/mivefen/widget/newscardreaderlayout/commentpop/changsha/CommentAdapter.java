/*
 * Feeds a RecyclerView of news comments. Each row is inflated from item_hot_comment and filled by
 * its holder's bindData, so this adapter only hands over the item at each position. The nested
 * ReplyAdapter does the row work for replies itself: it decodes author names and text, formats the
 * creation time, and passes long-clicked replies to a listener. Both adapters keep the list they
 * are given by reference and redraw every row when a new list is set.
 */
package com.mivefen.widget.newscardreaderlayout.commentpop.changsha;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.model.databean.innerbean.CommentaryReplyDTOList;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;
import com.mivefen.widget.R;
import com.mivefen.widget.newsdetailhotcommentlayout.changsha.ChangShaHotCommentViewHolder;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Rows use ChangShaHotCommentViewHolder and its item_hot_comment layout, so how a comment looks is
 * decided by that holder, not here.
 */
public class CommentAdapter extends RecyclerView.Adapter<ChangShaHotCommentViewHolder> {

    /**
     * Null until setComments is called; getItemCount treats null as zero rows, so the adapter can
     * be attached before any data arrives.
     */
    private List<ChangShaNewsCommentItem> comments;

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ChangShaHotCommentViewHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, so with a null list this line
        // is never reached.
        ChangShaNewsCommentItem currentItem = comments.get(position);
        holder.bindData(currentItem);
    }

    @NonNull
    @Override
    public ChangShaHotCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_hot_comment, parent, false);
        return new ChangShaHotCommentViewHolder(view);
    }


    /**
     * Keeps the caller's list object itself, not a copy of its items. Items added to that list
     * later only appear after the caller sends its own notify call, as CommentPopup does with
     * notifyItemRangeInserted.
     */
    public void setComments(List<ChangShaNewsCommentItem> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void setActionListener(CommentActionListener Listener) {
    }

    static class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder> {

        private List<CommentaryReplyDTOList> replies;

        /**
         * Read when a row is bound, so rows bound while it is null get no long-click handler until
         * they are bound again.
         */
        private ReplyLongClickListener replyListener;

        @Override
        public int getItemCount() {
            return replies == null ? 0 : replies.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final ReplyViewHolder holder, int position) {

            if (replyListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Reads the position at the moment of the long-click rather than the one
                        // captured at bind time, since rows may have moved since. NO_POSITION
                        // means the row has no current place in the data, so no reply is looked
                        // up.
                        int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            replyListener.onReplyLongClick(v, replies.get(adapterPosition));
                        }
                        // Returning false reports the long-click as not consumed.
                        return false;
                    }
                });
            }

            // If any decode throws, the remaining setText calls for this row are skipped and the
            // exception is only printed.
            try {
                holder.nameView.setText(StringUtils2.decodeMaskedText(this.replies.get(position).getAuthorName(), true));
                // A colon is appended to the target name; the other fields are set without added
                // punctuation.
                holder.targetView.setText(StringUtils2.decodeMaskedText(this.replies.get(position).getTargetAuthorName(), true) + ":");
                holder.contentView.setText(StringUtils2.decodeText(this.replies.get(position).getTextContent()));
                holder.timeView.setText(TimeFormatter2.formatRelativeOrDate(this.replies.get(position).getCreateTime()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }


        @NonNull
        @Override
        public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_comment_reply, parent, false);
            return new ReplyViewHolder(view);
        }

        /**
         * Same by-reference rule as setComments: later changes to this list need their own notify
         * call.
         */
        public void setReplies(List<CommentaryReplyDTOList> replies) {
            this.replies = replies;
            notifyDataSetChanged();
        }

        /**
         * Takes effect for rows bound after this call, because the handler is attached in
         * onBindViewHolder.
         */
        public void setReplyListener(ReplyLongClickListener listener) {
            this.replyListener = listener;
        }

        /**
         * Finds each child view once when a row is inflated, so binding only has to set text.
         */
        class ReplyViewHolder extends RecyclerView.ViewHolder {
            private TextView nameView;
            private TextView contentView;
            private TextView targetView;
            private TextView timeView;

            private ReplyViewHolder(View itemView) {
                super(itemView);
                this.nameView = itemView.findViewById(R.id.tv_reply_author);
                this.targetView = itemView.findViewById(R.id.tv_target_author);
                this.contentView = itemView.findViewById(R.id.tv_reply_content);
                this.timeView = itemView.findViewById(R.id.tv_reply_time);
            }


        }

        interface ReplyLongClickListener {
            void onReplyLongClick(View view, CommentaryReplyDTOList reply);

        }
    }


    /**
     * Holds the views of one comment row, found once when the row is created, including a nested
     * RecyclerView and a container for its replies.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView contentView;
        private TextView replyCountView;
        private TextView likesView;
        private TextView timeView;
        private ImageView avatarView;
        private RecyclerView repliesView;
        private LinearLayout repliesContainer;

        private CommentViewHolder(View itemView) {
            super(itemView);
            this.contentView = itemView.findViewById(R.id.tv_comment_content);
            this.nameView = itemView.findViewById(R.id.tv_comment_name);
            this.timeView = itemView.findViewById(R.id.tv_comment_time);
            this.replyCountView = itemView.findViewById(R.id.tv_reply_count);
            this.likesView = itemView.findViewById(R.id.tv_target_author);
            this.avatarView = itemView.findViewById(R.id.iv_avatar);
            this.repliesView = itemView.findViewById(R.id.rv_replies);
            this.repliesContainer = itemView.findViewById(R.id.ll_replies);
        }
    }

    /**
     * Callbacks a host can pass to setActionListener for comment, reply and row taps.
     */
    public interface CommentActionListener {
        void onCommentDetail(CommentaryDTOListBean bean);

        void onReplyClick(View view, CommentaryReplyDTOList reply);

        void onItemClick(View view, int position);

    }
}
