package com.mivefen.live.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.tool.FsLog;
import com.mivefen.live.R;
import com.mivefen.live.viewholder.CommentGiftViewHolder;
import com.mivefen.live.viewholder.CommentViewHolder;

import java.util.List;

/**
 * 功能：评论
 *
 */

public class CommentAdapter extends SimpleListAdapter<BaseViewHolder<CommentaryDTOListBean>> {

    /**
     * The view type depends only on whether the gift id is empty: gift comments get 1 and all
     * others get 0.
     */
    private static final int VIEW_TYPE_NORMAL = 0;// 普通评论
    private static final int VIEW_TYPE_GIFT = 1;// 礼物评论

    private OnCommentClickListener commentClickListener;
    /**
     * The comments live here rather than in the inherited list. Counting, typing and binding all
     * read comments, so setComments must be used to fill this adapter.
     */
    private List<CommentaryDTOListBean> comments;

    public @Override
    int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public int getItemViewType(final int position) {
        int viewtype;
        // When there is no list, type 0 is returned; with comments null, getItemCount is 0 anyway.
        if (comments == null) {
            return VIEW_TYPE_NORMAL;
        }
        if (!TextUtils.isEmpty(comments.get(position).getGiftId())) {
            viewtype = VIEW_TYPE_GIFT;
        } else {
            viewtype = VIEW_TYPE_NORMAL;
        }
        return viewtype;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder<CommentaryDTOListBean> holder, final int position) {
        // Returning false leaves the long press unconsumed. onCommentLongClick is never called
        // from this adapter.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gift comments never report clicks. The gift check uses the position captured at
                // bind, but the position reported is the holder's current adapter position, so the
                // two can differ after the list changes; a row with no position (-1) reports none.
                if (commentClickListener != null && TextUtils.isEmpty(comments.get(position).getGiftId())
                        && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    commentClickListener.onCommentClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.bindData(comments.get(position));
        // Logs the list size on every bind, which can be frequent while scrolling.
        FsLog.logLong("===================" + comments.size());

    }

    @Override
    public BaseViewHolder<CommentaryDTOListBean> onCreateViewHolder(ViewGroup parent, final int viewType) {
        BaseViewHolder holder;
        View view;

        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                /** 普通评论 */
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false);
                holder = new CommentViewHolder(view);
                break;
            case VIEW_TYPE_GIFT:
                /** 礼物评论 */
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_gift_item, parent, false);
                holder = new CommentGiftViewHolder(view);
                break;
            // Unreachable with the types returned above, but it keeps the holder assigned for any
            // other value.
            default:
                /** 默认普通评论 */
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false);
                holder = new CommentViewHolder(view);
                break;
        }

        return holder;
    }

    public void setComments(List<CommentaryDTOListBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        commentClickListener = listener;
    }


    /**
     * Positions passed to these callbacks are adapter positions and may be -1 for a holder being
     * removed.
     */
    public interface OnCommentClickListener {

        void onCommentLongClick(View view, final int position);

        void onCommentClick(View view, final int position);
    }


}
