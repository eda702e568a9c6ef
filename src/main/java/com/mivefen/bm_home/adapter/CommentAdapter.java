/*
 * Binds a list of comment items to rows drawn by ChangShaHotCommentViewHolder, which does all the
 * per-row binding; setComments supplies the list and redraws every row. A nested ReplyAdapter
 * fills a reply list. It decodes each reply's names and text before showing them, and can report
 * long presses on a reply to a listener set through setReplyListener. CommentViewHolder looks up
 * the views of a comment row that holds a nested reply list.
 */
package com.mivefen.bm_home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.model.databean.innerbean.CommentaryReplyDTOList;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;
import com.mivefen.widget.newsdetailhotcommentlayout.changsha.ChangShaHotCommentViewHolder;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 *     desc   : 适配器
 */
public class CommentAdapter extends RecyclerView.Adapter<ChangShaHotCommentViewHolder> {
    private List<ChangShaNewsCommentItem> comments;

    public interface CommentActionListener {
        void onCommentClick(CommentaryDTOListBean commentInfo);

        void onReplyClick(View view, CommentaryReplyDTOList replyInfo);
        void onItemClick(View view,int position);
    }

    @Override
    public int getItemCount() {
        // Until setComments is called the list is null and no rows are drawn.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public void onBindViewHolder(ChangShaHotCommentViewHolder holder, int position) {
        holder.bindData(comments.get(position));
    }

    @Override
    public ChangShaHotCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the RecyclerView's layout
        // params; RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_comment_layout_item, parent, false);
        return new ChangShaHotCommentViewHolder(itemView);
    }

    public void setOnCommentActionListener(CommentActionListener commentListener) {
    }

    public void setComments(List<ChangShaNewsCommentItem> comments) {
        // The caller's list is kept by reference, so later edits to it only show after another
        // notify call.
        this.comments = comments;
        notifyDataSetChanged();
    }

    /**
     * Each lookup is cast to the widget type the code expects, so the row layout must declare
     * these ids with matching types or construction throws ClassCastException.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        private TextView likeView;
        private TextView goodIconView;
        private TextView timeView;
        private TextView contentView;
        private TextView nameView;
        private ImageView headView;
        private RecyclerView commentRecycler;
        private LinearLayout goodLayout;

        private CommentViewHolder(final View itemView) {
            super(itemView);
            likeView = (TextView) itemView.findViewById(R.id.tv_like);
            goodIconView = (TextView) itemView.findViewById(R.id.iv_good);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            headView = (ImageView) itemView.findViewById(R.id.iv_head);
            commentRecycler = (RecyclerView) itemView.findViewById(R.id.recyc_comment);
            goodLayout = (LinearLayout) itemView.findViewById(R.id.ll_good);
        }
    }

    static class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder> {
        private List<CommentaryReplyDTOList> replies;

        interface OnReplyLongClickListener {
            void onReplyLongClick(View view, CommentaryReplyDTOList replyInfo);
        }

        private OnReplyLongClickListener replyListener;

        @Override
        public int getItemCount() {
            return replies == null ? 0 : replies.size();
        }

        @Override
        public void onBindViewHolder(final ReplyViewHolder holder, int position) {
            // The long-click handler is attached only while a listener is set, and it is installed
            // at bind time, so a listener set later reaches rows on their next bind.
            if (replyListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The position is read at click time rather than captured at bind, because
                        // the row may have moved since. NO_POSITION means the row is being removed
                        // or is not yet laid out, and the press is ignored.
                        int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            replyListener.onReplyLongClick(view, replies.get(adapterPosition));
                        }
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });
            }
            // One catch covers all four fields: if a decode throws, the fields after it keep
            // whatever text the recycled view showed before.
            try {
                holder.authorView.setText(StringUtils2.decodeMaskedText(replies.get(position).getAuthorName(), true));
                // The target's name gets a trailing colon, so a name N shows as "N:" in front of
                // the content.
                holder.targetAuthorView.setText(StringUtils2.decodeMaskedText(replies.get(position).getTargetAuthorName(), true) + ":");
                holder.contentView.setText(StringUtils2.decodeText(replies.get(position).getTextContent()));
                holder.timeView.setText(TimeFormatter2.formatRelativeOrDate(replies.get(position).getCreateTime()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        @Override
        public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_reply_comment, parent, false);
            return new ReplyViewHolder(view);
        }

        /**
         * Replaces the reply list and redraws all reply rows; a null list shows none.
         */
        public void setReplies(List<CommentaryReplyDTOList> replies) {
            this.replies = replies;
            notifyDataSetChanged();
        }

        public void setReplyListener(OnReplyLongClickListener replyListener) {
            this.replyListener = replyListener;
        }

        class ReplyViewHolder extends RecyclerView.ViewHolder {
            private TextView authorView;
            private TextView targetAuthorView;
            private TextView contentView;
            private TextView timeView;

            private ReplyViewHolder(View itemView) {
                super(itemView);
                authorView = (TextView) itemView.findViewById(R.id.tv_reply_name);
                targetAuthorView = (TextView) itemView.findViewById(R.id.tv_name);
                contentView = (TextView) itemView.findViewById(R.id.tv_reply_content);
                timeView = (TextView) itemView.findViewById(R.id.tv_reply_time);
            }
        }
    }
}
