/*
 * Binds a list of comment beans to RecyclerView rows, showing each comment's decoded content and
 * its formatted creation time. setComments swaps the list and redraws every row. getItemCount
 * treats a null list as empty, so the adapter can be attached before any data arrives. The
 * optional callback from setItemClickListener receives the bean at the row's current adapter
 * position.
 */
package com.mivefen.bm_me.adapter.changsha;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.interfacetoolkit.model.comment.ChangShaMyCommentItemResultBean;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ChangShaCommentAdapter extends RecyclerView.Adapter<ChangShaCommentAdapter.CommentViewHolder> {

    private List<ChangShaMyCommentItemResultBean> comments;

    private ResultCallback<ChangShaMyCommentItemResultBean> itemClickListener;

    @Override
    public int getItemCount() {
        if (comments == null) {
            return 0;
        }
        return comments.size();
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder,int position) {

        // The click handler is attached only if a callback was set before this row was bound; a
        // callback set later reaches a row only when that row is bound again.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = holder.getAdapterPosition();
                    // The row can report NO_POSITION while it is being removed or while its
                    // position is pending after a data change, and using it would index the list
                    // at -1.
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        itemClickListener.onResult(comments.get(adapterPosition));
                    }
                }
            });
        }

        // Decoding can throw, and both texts are set inside the same try. If it throws, neither
        // the title nor the time is set, so a recycled row keeps the previous comment's text.
        try {
            holder.titleView.setText(StringUtils2.decodeText(comments.get(position).getContent()));
            holder.timeView.setText(TimeFormatter2.formatRelativeOrDate(comments.get(position).getCreateDate()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_msg, parent, false);
        return new CommentViewHolder(view);

    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView timeView;

        private CommentViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }


    /**
     * The list is kept by reference and is not copied. Passing null makes the adapter report zero
     * rows.
     */
    public void setComments(List<ChangShaMyCommentItemResultBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ResultCallback<ChangShaMyCommentItemResultBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
