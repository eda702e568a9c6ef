/*
 * Inflates item_sub_comment rows into SubCommentViewHolder and binds each position's
 * CommentaryDTOListBean from the items list held by SimpleListAdapter.
 */
package com.mivefen.widget.verticalvideoviewerlayout.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.widget.R;

/**
 * 子评论Adapter
 */
public class SubCommentAdapter extends SimpleListAdapter<SubCommentViewHolder> {


    /// ///////////////////////////////////////////////////////////////////////////
    // 实现父类方法
    /// ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onBindViewHolder(@NonNull SubCommentViewHolder holder, int position) {
        // The position is passed as the holder's viewType argument, and the item is cast because
        // the inherited list is untyped here.
        holder.onItemBound(position, (CommentaryDTOListBean) items.get(position));
    }

    @NonNull
    @Override
    public SubCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_sub_comment,
                parent,
                false
        );
        return new SubCommentViewHolder(view);
    }
}
