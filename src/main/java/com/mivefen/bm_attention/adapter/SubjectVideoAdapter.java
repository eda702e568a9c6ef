/*
 * Lists NewsItemBean video posts as rows with a title, an author name, a relative-or-date time and
 * a cover image. A ResultCallback set before binding receives the tapped item, looked up by the
 * row's current adapter position. setItems replaces the list and triggers a full redraw.
 */
package com.mivefen.bm_attention.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.tool.TimeFormatter2;

import java.util.List;

public class SubjectVideoAdapter extends RecyclerView.Adapter<SubjectVideoAdapter.VideoViewHolder> {

    /**
     * Caches the text and image views found once at inflate time; this layout's ids carry a "3"
     * suffix.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView nameView;
        private TextView commentView;
        private TextView timeView;
        private ImageView coverView;
        private ImageView headView;

        private VideoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title3);
            nameView = itemView.findViewById(R.id.tv_name3);
            commentView = itemView.findViewById(R.id.tv_comment3);
            timeView = itemView.findViewById(R.id.tv_time3);
            coverView = itemView.findViewById(R.id.iv_img3);
            headView = itemView.findViewById(R.id.iv_head3);
        }
    }

    private List<NewsItemBean> items;

    private ResultCallback<NewsItemBean> listener;

    @Override
    public int getItemCount() {
        // Zero rows until setItems provides a non-null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        if (listener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time so that a row shifted by later inserts or removals still
                    // maps to its current item; a row in the middle of removal reports NO_POSITION
                    // and the click is dropped.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        listener.onResult(items.get(adapterPosition));
                    }
                }
            });
        }
        holder.titleView.setText(items.get(position).getName());
        holder.nameView.setText(items.get(position).getNewUserName());
        holder.timeView.setText(TimeFormatter2.formatRelativeOrDate(items.get(position).getCreateTime()));
        // No RequestOptions are applied here, so the cover appears exactly as the loader's
        // defaults produce it.
        ImageLoader2.load(holder.itemView.getContext(), items.get(position).getCoverImage())
                .into(holder.coverView);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject_type_video,
                parent, false);
        return new VideoViewHolder(view);
    }

    public void setItems(List<NewsItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(ResultCallback<NewsItemBean> listener) {
        this.listener = listener;
    }
}
