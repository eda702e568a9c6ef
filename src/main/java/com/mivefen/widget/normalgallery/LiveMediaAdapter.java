/*
 * Shows a live message's images in a grid, one image per cell, and opens a full-screen preview of
 * the whole list when a cell is tapped. onCreateViewHolder builds each cell in code as a
 * FrameLayout wrapping a center-cropped ImageView, which LiveMediaViewHolder then takes as child
 * 0. onBindViewHolder hands both RequestOptions to the holder and tags the cell with its position.
 * The click listener reads that tag to choose the image the preview opens on. setItems swaps the
 * list and rebinds every row.
 */
package com.mivefen.widget.normalgallery;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.bean.ImageInfo;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.FSNewsImagePreview;
import com.mivefen.base.model.databean.innerbean.LiveMediaImgBean;
import preview.ImageLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责直播图集的Adapter。
 * 点击图片时打开图片预览
 */
public class LiveMediaAdapter extends RecyclerView.Adapter<LiveMediaViewHolder> {

    private List<LiveMediaImgBean> items;

    /**
     * Given to each holder as its cover options; the bind shown in LiveMediaViewHolder applies
     * these to the image load.
     */
    private RequestOptions loadOptions;

    /**
     * Given to each holder as placeholder options; the holder's bind does not read them.
     */
    private RequestOptions thumbnailOptions;

    @Override
    public int getItemCount() {
        if(null == items){
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LiveMediaViewHolder holder, int position) {
        holder.setPlaceholderOptions(thumbnailOptions);
        holder.setCoverOptions(loadOptions);
        holder.bind(items.get(position));
        // The tag is how a recycled cell's shared click listener knows its current position;
        // onClick casts it back to int.
        holder.itemView.setTag(position);
    }

    @NonNull
    @Override
    public LiveMediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout layout = new FrameLayout(parent.getContext());
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is created once per cell but reads the adapter's items when
                // clicked, so the preview always covers the current list.
                List<String> imgList = new ArrayList<String>();
                for (int i = 0; i < items.size(); i++) {
                    imgList.add(items.get(i).getUrl());
                }

                int position = (int) v.getTag();
                List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
                for (int i = 0; i < imgList.size(); i++) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setOriginUrl(imgList.get(i));
                    imageInfo.setThumbnailUrl(imgList.get(i));
                    imageInfos.add(imageInfo);
                }
                // Each URL is both origin and thumbnail, the download button is hidden, and long
                // presses on the big image return true, marking them handled.
                FSNewsImagePreview
                        .getInstance()
                        .setShowDownButton(false)
                        .setContext(v.getContext())
                        .setBigImageLongClickListener(new ImageLongClickListener() {
                            @Override
                            public boolean onLongClick(Activity context, View view, int position) {
                                return true;
                            }
                        })
                        .setIndex(position)
                        .setFolderName("FSNews")
                        .setImageInfoList(imageInfos)
                        .start();
            }
        });
        layout.addView(image);
        return new LiveMediaViewHolder(layout);
    }

    public void setItems(List<LiveMediaImgBean> items) {
        // The list is kept by reference, not copied; a null list makes getItemCount return 0.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setLoadOptions(RequestOptions renderOptions) {
        this.loadOptions = renderOptions;
    }

    public void setThumbnailOptions(RequestOptions thumbnailOptions) {
        this.thumbnailOptions = thumbnailOptions;
    }
}
