/*
 * Shows a fixed two-entry menu leading to the message history and operation history screens. The
 * row count comes from titles, and each row's work is handed to HistoryTypeViewHolder.bind with
 * its position. The three public arrays are laid out in parallel by index: index 0 holds the
 * message title, icon and activity, and index 1 the operation ones. They must therefore keep the
 * same length and order.
 */
package com.mivefen.bm_me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.bm_me.activity.MyHistoryMsgActivity;
import com.mivefen.bm_me.activity.MyHistoryOperationActivity;

import app.menu.HistoryTypeViewHolder;

/**
 * 历史记录适配器
 */
public class HistoryTypeAdapter extends RecyclerView.Adapter<HistoryTypeViewHolder> {
    public final static String[] titles = new String[]{"历史留言", "历史操作"};
    public final static int[] icons = new int[]{R.mipmap.ic_history_message, R.mipmap.ic_history_operator};
    public final static Class[] activities = new Class[]{MyHistoryMsgActivity.class, MyHistoryOperationActivity.class};

    @Override
    public int getItemCount() {
        return titles.length;
    }


    @Override
    public void onBindViewHolder(@NonNull HistoryTypeViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public HistoryTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the layout parameters on the root of
        // item_history are not resolved against the RecyclerView.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history,
                null);
        return new HistoryTypeViewHolder(root);
    }
}
