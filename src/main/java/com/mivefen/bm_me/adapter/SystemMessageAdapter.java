/*
 * Lists system messages with a title and a creation time formatted by
 * TimeFormatter2.formatRelativeOrDate, and passes the tapped message to a ResultCallback.
 * setMessages swaps in a new list and redraws all rows. setItemClickListener affects only rows
 * bound after it is called.
 */
package com.mivefen.bm_me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.model.databean.innerbean.MessageListBean;
import com.mivefen.base.tool.TimeFormatter2;

import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.SystemMessageViewHolder> {
    private List<MessageListBean> messages;
    private ResultCallback<MessageListBean> itemClickListener;

    @Override
    public int getItemCount() {
        return null == messages ? 0 : messages.size();
    }

    @Override
    public void onBindViewHolder(SystemMessageViewHolder holder, final int position) {
        if (null != itemClickListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up when tapped, so a row that has moved since binding
                    // still reports the right message. Rows without a position report NO_POSITION
                    // and are ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        itemClickListener.onResult(messages.get(adapterPosition));
                    }
                }
            });
        }
        // Each bind sets both texts, so a recycled row never keeps another message's title or
        // time.
        holder.titleView.setText(messages.get(position).getTitle());
        holder.timeView.setText(TimeFormatter2.formatRelativeOrDate(messages.get(position).getCreateTime()));
    }

    @Override
    public SystemMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_msg, parent,
                false);
        return new SystemMessageViewHolder(root);
    }

    /**
     * Stores the caller's list without copying it and redraws everything; null means no rows.
     */
    public void setMessages(List<MessageListBean> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ResultCallback<MessageListBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class SystemMessageViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView timeView;

        private SystemMessageViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
