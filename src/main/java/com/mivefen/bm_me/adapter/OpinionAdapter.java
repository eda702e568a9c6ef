/*
 * Lists feedback entries by title only and forwards taps to a ResultCallback with the tapped
 * entry. setFeedbacks replaces the list and redraws all rows, and a null list shows none. The
 * callback must be set before rows are bound for them to respond.
 */
package com.mivefen.bm_me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.model.OpinionInfo;

import java.util.List;

public class OpinionAdapter extends RecyclerView.Adapter<OpinionAdapter.OpinionViewHolder> {
    private List<OpinionInfo.DataBean.FeedbackListBean> feedbacks;
    private ResultCallback<OpinionInfo.DataBean.FeedbackListBean> itemClickListener;

    @Override
    public int getItemCount() {
        return null == feedbacks ? 0 : feedbacks.size();
    }


    @Override
    public void onBindViewHolder(OpinionViewHolder holder, final int position) {
        if (null != itemClickListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position at tap time rather than the bound one, so taps still reach
                    // the right entry after items shift. Taps on a row with no position are
                    // dropped.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        itemClickListener.onResult(feedbacks.get(adapterPosition));
                    }
                }
            });
        }
        // The title is shown as given, in the view with id tv_name.
        holder.titleView.setText(feedbacks.get(position).getTitle());
    }

    @Override
    public OpinionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_opinion, parent,
                false);
        return new OpinionViewHolder(root);
    }

    /**
     * Kept by reference, so later edits to the same list appear only after another notify call.
     */
    public void setFeedbacks(List<OpinionInfo.DataBean.FeedbackListBean> feedbacks) {
        this.feedbacks = feedbacks;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ResultCallback<OpinionInfo.DataBean.FeedbackListBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class OpinionViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        private OpinionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
        }
    }
}
