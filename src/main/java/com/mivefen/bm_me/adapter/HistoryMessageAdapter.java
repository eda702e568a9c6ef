/*
 * Lists history message entries, each row showing the decoded message content and the creation
 * time as given. Taps are forwarded to a ResultCallback with the tapped entry. setMessages
 * replaces the list and redraws everything, and the callback must be set before rows are bound for
 * them to respond.
 */
package com.mivefen.bm_me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.model.HistoryMessageInfo;
import com.mivefen.base.tool.StringUtils2;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class HistoryMessageAdapter extends RecyclerView.Adapter<HistoryMessageAdapter.MessageViewHolder> {
    private List<HistoryMessageInfo.DataBean.HistoryMessageListBean> messages;
    private ResultCallback<HistoryMessageInfo.DataBean.HistoryMessageListBean> itemClickListener;

    @Override
    public int getItemCount() {
        return null == messages ? 0 : messages.size();
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, final int position) {
        // The click handler looks up the holder's current adapter position at tap time rather than
        // the bound position. It ignores taps while the row has no position, such as during
        // removal.
        if (null != itemClickListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        itemClickListener.onResult(messages.get(adapterPosition));
                    }
                }
            });
        }
        // decodeText may throw UnsupportedEncodingException. If it does, the stack trace is
        // printed and the time line is skipped as well, because it follows the failing call in the
        // same try block.
        try {
            holder.titleView.setText(StringUtils2.decodeText(messages.get(position).getContent()));
            holder.timeView.setText(messages.get(position).getCreateTime());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_msg, parent,
                false);
        return new MessageViewHolder(root);
    }

    /**
     * Stores the list by reference and redraws all rows; null yields an empty list.
     */
    public void setMessages(List<HistoryMessageInfo.DataBean.HistoryMessageListBean> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ResultCallback<HistoryMessageInfo.DataBean.HistoryMessageListBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView timeView;

        private MessageViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
