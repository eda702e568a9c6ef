/*
 * Binds commentary rows into a list: each row inflates the commentary item layout, is wrapped in a
 * CommentTextViewHolder, and is then filled from the bean at its position.
 */
package com.mivefen.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.live.R;
import com.mivefen.live.viewholder.CommentTextViewHolder;

public class CommentaryAdapter  extends SimpleListAdapter<BaseViewHolder<CommentaryDTOListBean>> {
    
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<CommentaryDTOListBean> holder, int position) {
        // The base adapter's items list holds plain objects, so each one is cast back to the
        // commentary bean.
        CommentaryDTOListBean bean = (CommentaryDTOListBean) items.get(position);
        holder.onItemBound(position, bean);
    }
    
    @NonNull
    @Override
    public BaseViewHolder<CommentaryDTOListBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets the parent supply layout params without attaching the view yet.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_commentary, parent, false);
        return new CommentTextViewHolder(view);
    }
}
