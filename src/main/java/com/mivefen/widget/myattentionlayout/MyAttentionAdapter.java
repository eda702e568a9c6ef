/*
 * Feeds a list of followed-account entries to a RecyclerView: each row is inflated from the item
 * layout into a MyAttentionViewHolder and bound to the entry at its position. updateData swaps in
 * a whole new list and redraws every row; until it is first called the adapter reports no rows.
 */
package com.mivefen.widget.myattentionlayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.model.AttentionInfo;
import com.mivefen.widget.R;

import java.util.List;

/**
 * 我的关注数据Adapter
 */
public class MyAttentionAdapter extends RecyclerView.Adapter<MyAttentionViewHolder> {

    /**
     * Holds the caller's list by reference, so edits the owning layout makes to that same list
     * appear on the next rebind.
     */
    private List<AttentionInfo.AttentionBriefListBean> attentionList;

    @Override
    public int getItemCount() {
        return attentionList == null?0:attentionList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyAttentionViewHolder myAttentionViewHolder, int i) {
        myAttentionViewHolder.bind(attentionList.get(i));
    }

    @NonNull
    @Override
    public MyAttentionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_attention, null);
        return new MyAttentionViewHolder(view);
    }

    /**
     * Passing null here makes getItemCount return 0, giving an empty strip.
     */
    public void updateData(List<AttentionInfo.AttentionBriefListBean> attentionList) {
        this.attentionList = attentionList;
        this.notifyDataSetChanged();
    }
}
