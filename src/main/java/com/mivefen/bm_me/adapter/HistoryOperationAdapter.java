/*
 * Lists a user's past operations in two row styles chosen from each entry's numeric type code.
 * Read and favorite actions show a decoded title, an action label and a time; follow and unfollow
 * actions show a user name, a label, a time and an avatar. getItemViewType maps the code through
 * toActionType, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the
 * holder back by its view type, so all three must agree on the TYPE_ constants. Unknown codes and
 * null entries fall to a hidden placeholder row, and taps go to a ResultCallback with the entry
 * under the finger.
 */
package com.mivefen.bm_me.adapter;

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

public class HistoryOperationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HistoryOperationInfo.DataBean.HistoryOperateListBean> operations;
    private ResultCallback<HistoryOperationInfo.DataBean.HistoryOperateListBean> itemClickListener;
    /**
     * TYPE_0 equals the 0 that the base adapter returns for null entries, so unknown codes and
     * null rows both end up in the hidden layout.
     */
    private final int TYPE_0 = 0;// 无此类型
    private final int TYPE_1 = 1;// 阅读、收藏、取消收藏
    private final int TYPE_2 = 2;// 关注、取消关注

    @Override
    public int getItemCount() {
        return null == operations ? 0 : operations.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry falls back to the base implementation, which returns 0 (TYPE_0).
        if (operations.get(position) != null) {
            return toActionType(operations.get(position).getType());
        }
        return super.getItemViewType(position);
    }

    public void setOperations(List<HistoryOperationInfo.DataBean.HistoryOperateListBean> operations) {
        this.operations = operations;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ResultCallback<HistoryOperationInfo.DataBean.HistoryOperateListBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (null != itemClickListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resolves the position at tap time and drops taps on rows that have no
                    // adapter position.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        itemClickListener.onResult(operations.get(adapterPosition));
                    }
                }
            });
        }
        // Switching on the holder's own view type keeps the casts below matched to the holder that
        // onCreateViewHolder built for it. TYPE_0 rows match no case and are left unbound.
        switch (holder.getItemViewType()) {
            case TYPE_1:
                OperationViewHolder viewHolder = (OperationViewHolder) holder;
                int type = operations.get(position).getType();
                String operationType="";
                // Only codes 1, 4 and 5 reach this case, so operationType is always set here.
                if (type == 1) {
                    operationType = "阅读";
                } else if (type == 4) {
                    operationType = "收藏";
                } else if (type == 5) {
                    operationType = "取消收藏";
                }
                // If decodeText throws, the type label and time lines after it are skipped for
                // this row.
                try {
                    viewHolder.titleView.setText(StringUtils2.decodeText(operations.get(position).getTitle()));
                    viewHolder.typeView.setText(operationType);
                    viewHolder.timeView.setText(TimeFormatter2.formatRelativeDateTimeHm(operations.get(position).getCreateTime()));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_2:
                AttentionViewHolder attentionViewHolder = (AttentionViewHolder) holder;
                // Code 8 also maps to TYPE_2 but matches neither branch, so such a row shows an
                // empty label next to the user name, time and avatar.
                String attentionType = "";
                if (operations.get(position).getType() == 2) {
                    attentionType = "关注";
                } else if (operations.get(position).getType() == 3) {
                    attentionType = "取消关注";
                }
                attentionViewHolder.typeView.setText(attentionType);
                attentionViewHolder.titleView.setText(operations.get(position).getNewUserName());
                attentionViewHolder.timeView.setText(TimeFormatter2.formatRelativeDateTimeHm(operations.get(position).getCreateTime()));
                ImageLoader2.load(holder.itemView.getContext(),operations.get(position).getNewUserAvatar()).into(attentionViewHolder.imageView);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root;
        // Builds the layout for the type returned by getItemViewType; any value other than TYPE_1
        // and TYPE_2 gets item_gone_notype inside a HiddenNewsHolder.
        switch (viewType) {
            case TYPE_2:
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_attention_operation, parent,
                        false);
                return new AttentionViewHolder(root);
            case TYPE_1:
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_operation, parent,
                        false);
                return new OperationViewHolder(root);
            default:
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gone_notype, parent,
                        false);
                return new HiddenNewsHolder(root);
        }
    }

    /**
     * Maps operation codes to row styles. Codes 1 (read), 4 (favorite) and 5 (unfavorite) give
     * TYPE_1, and codes 2 (follow), 3 (unfollow) and 8 give TYPE_2. Anything else, e.g. 6, stays
     * TYPE_0.
     */
    private int toActionType(int action) {
        int type = TYPE_0;
        switch (action) {
            case 1:// 阅读
            case 4:// 收藏
            case 5:// 取消收藏
                type = TYPE_1;
                break;
            case 2:// 关注
            case 3:// 取消关注
            case 8:
                type = TYPE_2;
                break;
        }
        return type;
    }

    /**
     * Holder for TYPE_1 rows, looked up in the item_history_operation layout.
     */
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

    /**
     * Holder for TYPE_2 rows from item_history_attention_operation; it is private to this adapter
     * and distinct from the AttentionAdapter holder of the same name.
     */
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
}
