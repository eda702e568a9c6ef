/*
 * Adapter for the comment list that inflates each row from item_commentary and stamps one shared
 * news title onto every bean as it is bound. Callers set that title through setDocumentNewsTitle;
 * until then, rows get the empty string.
 */
package com.mivefen.widget.verticalvideoviewerlayout.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.widget.R;

public class CommentaryAdapter extends SimpleListAdapter<BaseViewHolder<CommentaryDTOListBean>> {
    private String documentNewsTitle = "";
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The title is written onto the bean on each bind, so a title changed later reaches rows
        // only as they are bound again.
        CommentaryDTOListBean bean = (CommentaryDTOListBean) items.get(position);
        bean.setDocumentNewsTitle(documentNewsTitle);
        holder.onItemBound(position, bean);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent, because the RecyclerView adds
        // item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commentary, parent, false);
        return new CommentItemViewHolder(view);
    }

    public void setDocumentNewsTitle(String title){
        this.documentNewsTitle = title;
    }
}
