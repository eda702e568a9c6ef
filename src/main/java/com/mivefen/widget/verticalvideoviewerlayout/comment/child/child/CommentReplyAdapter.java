/*
 * Binds reply comments into CommentReplyViewHolder rows inflated from item_comment_reply. Before
 * each bind it gives the holder the shared action listener and writes the adapter's news title
 * onto the bean, so the holder can copy that title into any reply it posts.
 */
package com.mivefen.widget.verticalvideoviewerlayout.comment.child.child;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.widget.R;

public class CommentReplyAdapter extends SimpleListAdapter<CommentReplyViewHolder> {

    private OnReplyActionListener listener;
    private String documentNewsTitle = "";

    @Override
    public void onBindViewHolder(@NonNull CommentReplyViewHolder holder, int position) {
        // Set again on every bind because holders are recycled between rows.
        holder.setListener(listener);
        // The item list must hold only CommentaryDTOListBean entries; any other entry fails this
        // cast.
        CommentaryDTOListBean bean = (CommentaryDTOListBean) items.get(position);
        // Writes into the bean itself, so the title stays on it after the row scrolls away.
        bean.setDocumentNewsTitle(documentNewsTitle);
        holder.onItemBound(position, bean);
    }

    @NonNull
    @Override
    public CommentReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comment_reply, parent, false);
        return new CommentReplyViewHolder(view);
    }

    public void setListener(OnReplyActionListener listener) {
        this.listener = listener;
    }

    public void setDocumentNewsTitle(String title) {
        documentNewsTitle = title;
    }

    public interface OnReplyActionListener {
        /**
         * fatherPosition is the adapter position of the row whose reply button was used.
         */
        void onReplyAdded(int fatherPosition, CommentaryDTOListBean comment);
        void onLikeChanged(int fatherPosition, int likeCount, boolean isLike, String comId, String content);
    }

}
