/*
 * Shows subject marks as a RecyclerView list of names and reports a tapped mark through a
 * ResultCallback set with setOnMarkClickListener. setMarks supplies the data and redraws every
 * row.
 */
package com.mivefen.bm_home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.ResultCallback;
import com.mivefen.bm_home.SubjectMarkData;

import java.util.List;

/**
 *     desc   : 主题标签
 */
public class SubjectMarkAdapter extends RecyclerView.Adapter<SubjectMarkAdapter.SubjectMarkViewHolder> {
    private List<SubjectMarkData> marks;
    private ResultCallback<SubjectMarkData> markClickListener;

    @Override
    public int getItemCount() {
        // A null list before setMarks gives zero rows.
        return marks == null ? 0 : marks.size();
    }

    @Override
    public void onBindViewHolder(final SubjectMarkViewHolder holder, int position) {
        // The click handler is attached at bind time and only while a callback is set, so rows
        // bound before setOnMarkClickListener get it on their next bind.
        if(markClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the tap happens, so a row that has moved reports
                    // the mark now in its place. NO_POSITION, for a row being removed, drops the
                    // tap.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        markClickListener.onResult(marks.get(adapterPosition));
                    }
                }
            });
        }
        holder.markNameView.setText(marks.get(position).getMarkName());
    }

    @Override
    public SubjectMarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View markView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_item_lv_goods_left, parent, false);
        return new SubjectMarkViewHolder(markView);
    }

    public void setOnMarkClickListener(ResultCallback<SubjectMarkData> callback) {
        this.markClickListener = callback;
    }

    public void setMarks(List<SubjectMarkData> marks) {
        this.marks = marks;
        notifyDataSetChanged();
    }

    class SubjectMarkViewHolder extends RecyclerView.ViewHolder {
        private TextView markNameView;

        private SubjectMarkViewHolder(View itemView) {
            super(itemView);
            markNameView = (TextView) itemView.findViewById(R.id.item_mark);
        }
    }
}
