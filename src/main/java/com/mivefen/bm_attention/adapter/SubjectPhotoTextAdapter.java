/*
 * Shows NewsItemBean entries as rows with a title, a tag strip and a cover image drawn with
 * rounded corners, using the shared NewsTagsCoverGalleryHolder. A ResultCallback, if set before
 * binding, receives the tapped item. setItems swaps the whole list and redraws every row.
 */
package com.mivefen.bm_attention.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.R;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.tool.DeviceAppInfo;
import com.mivefen.widget.recycleview.NewsTagsCoverGalleryHolder;

import java.util.List;

public class SubjectPhotoTextAdapter
        extends RecyclerView.Adapter<NewsTagsCoverGalleryHolder> {

    private RoundedCornersTransformation circleOptions;
    private RequestOptions requestOptions;

    private ResultCallback<NewsItemBean> listener;

    private List<NewsItemBean> items;

    /**
     * The corner radius comes from a dimension resource read through the context held by
     * DeviceAppInfo, so that singleton must already hold a context when this adapter is built.
     */
    public SubjectPhotoTextAdapter() {
        super();
        circleOptions = new RoundedCornersTransformation(
                DeviceAppInfo.getInstance().getContext(),
                DeviceAppInfo.getInstance().getContext().getResources().getDimension(
                        R.dimen.list_item_image_radius_size
                )
        );
        requestOptions = new RequestOptions();
        // One RequestOptions carrying the rounded-corner transform is reused for every cover load.
        requestOptions.transform(circleOptions);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(NewsTagsCoverGalleryHolder holder,
                                 int position) {
        if (listener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so
                    // inserts or removals made after binding still resolve to the current item;
                    // NO_POSITION means the row is leaving the list, and the click is dropped.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        listener.onResult(items.get(adapterPosition));
                    }
                }
            });
        }
        holder.titleText.setText(items.get(position).getName());
        // The tag strip receives the whole item and chooses what to show from it.
        holder.tagsLayout.setData(items.get(position));
        ImageLoader2.load(holder.itemView.getContext(), items.get(position).getCoverImage())
                .apply(requestOptions)
                .into(holder.coverImage);
    }

    @Override
    public NewsTagsCoverGalleryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject_type_photo_text,
                parent, false);
        return new NewsTagsCoverGalleryHolder(view);
    }

    public void setItems(List<NewsItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(ResultCallback<NewsItemBean> listener) {
        this.listener = listener;
    }
}
