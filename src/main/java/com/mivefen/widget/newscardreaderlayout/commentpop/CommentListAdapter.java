/*
 * Adapts a list of comments for a RecyclerView whose rows inflate item_hot_comment into
 * ChangShaHotCommentViewHolder. The row count follows the list given to setComments. The nested
 * ReplyListAdapter shows the replies under a comment: it decodes the author, target and text,
 * formats the creation time, and reports long presses through ReplyClickListener.
 * CommentViewHolder looks up the views of a full comment row, including a nested replies list and
 * a "more" layout.
 */
package com.mivefen.widget.newscardreaderlayout.commentpop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.model.databean.innerbean.CommentaryReplyDTOList;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.widget.R;
import com.mivefen.widget.newsdetailhotcommentlayout.changsha.ChangShaHotCommentViewHolder;

import java.io.UnsupportedEncodingException;
import java.util.List;

//  评论列表适配器
public class CommentListAdapter extends RecyclerView.Adapter<ChangShaHotCommentViewHolder> {

    /**
     * Until setComments is called this is null, and getItemCount reports zero rows.
     */
    private List<CommentaryDTOListBean> comments;

    public CommentListAdapter() {
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public ChangShaHotCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_comment, parent, false);
        return new ChangShaHotCommentViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ChangShaHotCommentViewHolder holder, int position) {
    }

    /**
     * Keeps the caller's list itself rather than a copy, so appending to that list shows only
     * after another notify. notifyDataSetChanged rebinds every visible row.
     */
    public void setComments(List<CommentaryDTOListBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void setActionListener(CommentActionListener listener) {
    }


    /**
     * Static, so it holds no reference to the outer adapter; each comment row would own its own
     * instance.
     */
    static class ReplyListAdapter extends RecyclerView.Adapter<ReplyListAdapter.ReplyViewHolder> {

        private List<CommentaryReplyDTOList> replies;
        private ReplyClickListener replyListener;

        @Override
        public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_reply, parent, false);
            return new ReplyViewHolder(root);
        }

        @Override
        public void onBindViewHolder(final ReplyViewHolder holder, int position) {
            // The long-press handler is attached only when a listener is set at bind time. A
            // listener set later reaches only rows bound after that.
            if (replyListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The position is read at press time rather than captured at bind time, so
                        // a row that moved reports its current item. NO_POSITION, returned while
                        // the row is being removed, is skipped.
                        int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            replyListener.onReplyLongClick(v, replies.get(adapterPosition));
                        }
                        // Returning false leaves the long press unconsumed, so the view's normal
                        // click handling still runs on release.
                        return false;
                    }
                });
            }
            // An UnsupportedEncodingException from any decode call skips the remaining fields of
            // this row. Those fields then keep whatever text the reused view last showed.
            try {
                holder.authorView.setText(StringUtils2.decodeMaskedText(replies.get(position).getAuthorName(), true));
                // The target's name is shown with a trailing colon, before the reply text.
                holder.targetView.setText(StringUtils2.decodeMaskedText(replies.get(position).getTargetAuthorName(), true) + ":");
                holder.contentView.setText(StringUtils2.decodeText(replies.get(position).getTextContent()));
                holder.timeView.setText(TimeFormatter2.formatRelativeOrDate(replies.get(position).getCreateTime()));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return replies == null ? 0 : replies.size();
        }

        /**
         * A null list shows no rows, and notifyDataSetChanged rebinds every visible reply.
         */
        public void setReplies(List<CommentaryReplyDTOList> replies) {
            this.replies = replies;
            notifyDataSetChanged();
        }

        public void setReplyListener(ReplyClickListener replyListener) {
            this.replyListener = replyListener;
        }

        class ReplyViewHolder extends RecyclerView.ViewHolder {
            private TextView authorView;
            private TextView targetView;
            private TextView contentView;
            private TextView timeView;

            private ReplyViewHolder(View rootView) {
                super(rootView);
                authorView = rootView.findViewById(R.id.tv_reply_author);
                targetView = rootView.findViewById(R.id.tv_reply);
                contentView = rootView.findViewById(R.id.tv_reply_content);
                timeView = rootView.findViewById(R.id.tv_reply_time);
            }

        }

        /**
         * A host implements this to receive the pressed view and its reply.
         */
        interface ReplyClickListener {
            void onReplyLongClick(View v, CommentaryReplyDTOList reply);
        }
    }

    /**
     * Looks up each view of a full comment row once at creation. The nested repliesView is where a
     * ReplyListAdapter would show the replies.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        private TextView authorView;
        private TextView floorView;
        private TextView contentView;
        private TextView dateView;
        private TextView replyCountView;
        private ImageView avatarView;
        private RecyclerView repliesView;
        private LinearLayout moreLayout;

        private CommentViewHolder(View rootView) {
            super(rootView);
            authorView = rootView.findViewById(R.id.tv_author);
            floorView = rootView.findViewById(R.id.tv_floor);
            contentView = rootView.findViewById(R.id.tv_content);
            dateView = rootView.findViewById(R.id.tv_date);
            replyCountView = rootView.findViewById(R.id.tv_reply);
            avatarView = rootView.findViewById(R.id.iv_avatar);
            repliesView = rootView.findViewById(R.id.rv_replies);
            moreLayout = rootView.findViewById(R.id.ll_more);
        }

    }

    /**
     * The host receives a row tap by position, a request to reply to a comment, and a long press
     * on a reply.
     */
    public interface CommentActionListener {

        void onItemClick(View v, int position);

        void onReplyClick(CommentaryDTOListBean comment);

        void onReplyLongClick(View v, CommentaryReplyDTOList reply);

    }
}
