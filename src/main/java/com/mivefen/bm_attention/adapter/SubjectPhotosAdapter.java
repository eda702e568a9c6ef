/*
 * Lists NewsItemBean posts as rows with a title, an author name, a relative-or-date timestamp and
 * up to three photos taken from each item's image list. Clicks go to an optional ResultCallback,
 * which receives the item at the row's current adapter position. setItems replaces the list and
 * redraws all rows.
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
import com.mivefen.base.model.databean.innerbean.NewsImageItem;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.tool.TimeFormatter2;

import java.util.List;

public class SubjectPhotosAdapter extends RecyclerView.Adapter<SubjectPhotosAdapter.PhotosViewHolder> {

    /**
     * Looks up each row's views once, when the row is inflated, so binding does not repeat
     * findViewById.
     */
    class PhotosViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView nameView;
        private TextView commentView;
        private TextView timeView;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private ImageView headView;

        private PhotosViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title2);
            nameView = itemView.findViewById(R.id.tv_name2);
            commentView = itemView.findViewById(R.id.tv_comment2);
            timeView = itemView.findViewById(R.id.tv_time2);
            headView = itemView.findViewById(R.id.iv_head2);
            image1 = itemView.findViewById(R.id.iv_img1);
            image2 = itemView.findViewById(R.id.iv_img2);
            image3 = itemView.findViewById(R.id.iv_img3);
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
    public void onBindViewHolder(PhotosViewHolder holder, int position) {
        if (listener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time so that a row shifted by later inserts or removals still
                    // maps to its current item; a row that is being removed reports NO_POSITION
                    // and is ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        listener.onResult(items.get(adapterPosition));
                    }
                }
            });
        }
        holder.titleView.setText(items.get(position).getName());
        holder.nameView.setText(items.get(position).getNewUserName());
        // The item's createTime is passed to TimeFormatter2 unchanged, which decides whether to
        // show a relative time or a date.
        holder.timeView.setText(TimeFormatter2.formatRelativeOrDate(items.get(position).getCreateTime()));

        // Each pass of the loop sets the visibility of all three slots, so the last pass decides
        // the layout: one image shows only the first slot, two show the first two, and three or
        // more show all three. Example: with 2 images, i == 0 loads image 0 into image1, then i ==
        // 1 loads image 1 into image2 and leaves image3 gone. Images past index 2 are skipped.
        List<NewsImageItem> images = items.get(position).getFrequencyImagesList();
        for (int i = 0; i < images.size(); i++) {
            if (i == 0) {
                ImageLoader2.load(holder.itemView.getContext(), images.get(i).getSrc())
                        .into(holder.image1);
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.GONE);
                holder.image3.setVisibility(View.GONE);
            } else if (i == 1) {
                ImageLoader2.load(holder.itemView.getContext(), images.get(i).getSrc())
                        .into(holder.image2);

                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.GONE);
            } else if (i == 2) {
                ImageLoader2.load(holder.itemView.getContext(), images.get(i).getSrc())
                        .into(holder.image3);

                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.image3.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public PhotosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject_type_photos, parent, false);
        return new PhotosViewHolder(view);
    }

    public void setItems(List<NewsItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(ResultCallback<NewsItemBean> listener) {
        this.listener = listener;
    }
}
