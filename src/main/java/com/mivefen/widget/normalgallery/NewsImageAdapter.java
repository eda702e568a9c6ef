package com.mivefen.widget.normalgallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.model.databean.innerbean.NewsImageItem;
import com.mivefen.widget.R;

import java.util.List;

public class NewsImageAdapter extends RecyclerView.Adapter<NewsImageViewHolder>{
    private List<NewsImageItem> items;

    private RequestOptions loadOptions;

    private RequestOptions thumbnailOptions;

    private View.OnClickListener itemClickListener;

    @Override
    public int getItemCount() {
        if(null == items){
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NewsImageViewHolder holder, int position) {
        holder.setPlaceholderOptions(thumbnailOptions);
        holder.setCoverOptions(loadOptions);
        holder.bind(items.get(position));
        holder.itemView.setTag(position);
        // The listener is only replaced when one is set, so a recycled view keeps any earlier
        // listener.
        if(null != itemClickListener){
            holder.itemView.setOnClickListener(itemClickListener);
        }
    }

    @NonNull
    @Override
    public NewsImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's layout params from the XML.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_image, null);
        return new NewsImageViewHolder(itemView);
    }

    public void setItems(List<NewsImageItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setLoadOptions(RequestOptions renderOptions) {
        this.loadOptions = renderOptions;
        // This changes the caller's options object by adding the gallery placeholder.
        renderOptions.w0(R.drawable.gallery_placeholder);
    }

    public void setThumbnailOptions(RequestOptions thumbnailOptions) {
        this.thumbnailOptions = thumbnailOptions;
    }

    public void setOnItemClickListener(View.OnClickListener listener){
        this.itemClickListener = listener;
    }
}
