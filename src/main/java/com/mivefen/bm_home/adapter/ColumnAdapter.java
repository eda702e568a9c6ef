/*
 * Shows a list of ColumnItem entries in a RecyclerView, each bound by a ColumnNewsHolder.
 * setColumns supplies the list and the flag, and the constructor fixes whether holders are built
 * in single mode.
 */
package com.mivefen.bm_home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.model.ColumnItem;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.widget.recycleview.ColumnNewsHolder;

import java.util.List;

/**
 *     desc   : 专题栏目
 */
public class ColumnAdapter extends RecyclerView.Adapter<ColumnNewsHolder> {
    private List<ColumnItem> columns;
    private boolean isSingle = false;
    private boolean isFlagged = false;

    public ColumnAdapter(boolean isSingle) {
        this.isSingle = isSingle;
    }

    public ColumnAdapter() {
        this(false);
    }

    @Override
    public int getItemCount() {
        // The list is null until setColumns runs, and getItemCount then reports zero rows.
        return columns == null ? 0 : columns.size();
    }

    @Override
    public void onBindViewHolder(ColumnNewsHolder holder, int position) {
        // A lone column is shown expanded, and any longer list shows every row collapsed; for
        // example, 3 columns give 3 collapsed rows.
        if(columns.size()>1){
            holder.setExpanded(false);
        }else{
            holder.setExpanded(true);
        }
        holder.bind(columns.get(position));
    }

    @Override
    public ColumnNewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special_news_column, null);
        // Both flags are passed at creation, so a later setFlagged or setColumns flag only reaches
        // holders created afterwards, not rows already built.
        return new ColumnNewsHolder(view, isSingle,isFlagged);
    }

    public void setColumns(boolean isFlagged, List<ColumnItem> columns) {
        this.isFlagged = isFlagged;
        this.columns = columns;
        notifyDataSetChanged();
    }

    private ResultCallback<NewsItemBean> itemClickListener;
    public void setListener(ResultCallback<NewsItemBean> itemClick){
        itemClickListener = itemClick;
    }

    public void setFlagged(boolean isFlagged) {
        this.isFlagged = isFlagged;
    }
}
