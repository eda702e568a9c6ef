/*
 * Shows a user's operation history in a RecyclerView with three row layouts, chosen from each
 * entry's numeric type. getItemViewType maps the entry type through resolveViewType, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then casts the holder back and
 * fills in an operation label, a title or user name, and a formatted time. Entries with an unknown
 * type, and null entries, get view type 0: a hidden row that is inflated but never filled.
 * setItems replaces the whole list, and a callback set before binding receives the clicked entry.
 */
package com.mivefen.bm_me.adapter.changsha;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.HistoryOperationInfo;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.widget.recycleview.HiddenNewsHolder;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HistoryOperationInfo.DataBean.HistoryOperateListBean> items;
    private ResultCallback<HistoryOperationInfo.DataBean.HistoryOperateListBean> itemClickListener;

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry falls back to the base adapter's default view type, which is 0, so it is
        // shown with the hidden layout.
        if (items.get(position) != null) {
            return resolveViewType(items.get(position).getType());
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        itemClickListener.onResult(items.get(adapterPosition));
                    }
                }
            });
        }

        // The holder's view type is the value getItemViewType returned for this position. That
        // keeps each cast below matched to the holder class onCreateViewHolder built for it.
        switch (holder.getItemViewType()) {
            case 2:
                AttentionViewHolder attentionViewHolder = (AttentionViewHolder) holder;
                String type = "";
                // Only types 2 and 3 reach this branch, because resolveViewType sends just those
                // two here. Each gets its own label.
                if (items.get(position).getType() == 2) {
                    type = "关注";
                } else if (items.get(position).getType() == 3) {
                    type = "取消关注";
                }
                attentionViewHolder.typeView.setText(type);
                // Follow-type rows show the other user's name and avatar instead of an item title.
                attentionViewHolder.titleView.setText(items.get(position).getNewUserName());
                attentionViewHolder.timeView.setText(TimeFormatter2.formatRelativeDateTimeHm(items.get(position).getCreateTime()));
                ImageLoader2.load(holder.itemView.getContext(), items.get(position).getNewUserAvatar()).into(attentionViewHolder.imageView);
                break;
            case 1:
                OperationViewHolder operationViewHolder = (OperationViewHolder) holder;
                String operationType = "";
                // Only types 1, 4 and 5 reach this branch, and each gets its own label.
                if (items.get(position).getType() == 1) {
                    operationType = "阅读";
                } else if (items.get(position).getType() == 4) {
                    operationType = "收藏";
                } else if (items.get(position).getType() == 5) {
                    operationType = "取消收藏";
                }
                // The title, label and time are all set inside the same try. If decoding the title
                // throws, none of them is set, and a recycled row keeps the previous entry's text.
                try {
                    operationViewHolder.titleView.setText(StringUtils2.decodeText(items.get(position).getTitle()));
                    operationViewHolder.typeView.setText(operationType);
                    operationViewHolder.timeView.setText(TimeFormatter2.formatRelativeDateTimeHm(items.get(position).getCreateTime()));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            // Hidden rows carry no data, so there is nothing to bind.
            case 0:
            default:
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View operationView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_operation, parent, false);
                return new OperationViewHolder(operationView);
            case 2:
                View attentionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_attention_operation, parent, false);
                return new AttentionViewHolder(attentionView);
            case 0:
            default:
                // View type 0 and any unexpected view type share the layout for entries without a
                // known type.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gone_notype, parent, false);
                return new HiddenNewsHolder(view);
        }
    }

    private class OperationViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView typeView;
        private TextView timeView;

        private OperationViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            typeView = itemView.findViewById(R.id.tv_type);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }

    private class AttentionViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView typeView;
        private TextView timeView;
        private ImageView imageView;

        private AttentionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            typeView = itemView.findViewById(R.id.tv_type);
            imageView = itemView.findViewById(R.id.iv_img);
        }
    }

    public void setItems(List<HistoryOperationInfo.DataBean.HistoryOperateListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ResultCallback<HistoryOperationInfo.DataBean.HistoryOperateListBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Groups the entry types into layouts. Types 1, 4 and 5 give 1 (operation row), types 2 and 3
     * give 2 (follow row), and anything else gives 0. For example, type 4 gives 1, type 3 gives 2,
     * and type 7 gives 0.
     */
    private int resolveViewType(int type) {
        int result = 0;
        if (type == 1 || type == 4 || type == 5) {
            result = 1;
        } else if (type == 2 || type == 3) {
            result = 2;
        }
        return result;
    }

}
