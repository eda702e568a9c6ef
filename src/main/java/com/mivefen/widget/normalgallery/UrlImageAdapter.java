/*
 * Shows a list of image address strings in a grid and opens a full-screen preview of all of them
 * when a cell is tapped. onCreateViewHolder builds each cell in code as a FrameLayout around a
 * center-cropped ImageView, which UrlImageViewHolder takes as child 0. onBindViewHolder hands the
 * stored options to the holder and tags the cell with its position. The click listener reads that
 * tag to choose where the preview starts.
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
import preview.ImageLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用九宫格图片Adapter，点击图片时打开图片预览
 */
public class UrlImageAdapter extends RecyclerView.Adapter<UrlImageViewHolder> {

    /**
     * Stored by reference by setUrls; null makes getItemCount return 0.
     */
    private List<String> urls;

    /**
     * Given to each holder as cover options, which UrlImageViewHolder.bind applies.
     */
    private RequestOptions loadOptions;

    /**
     * Given to each holder as placeholder options; the holder's bind does not read them.
     */
    private RequestOptions thumbnailOptions;

    @Override
    public int getItemCount() {
        if(null == urls){
            return 0;
        }
        return urls.size();
    }

    @Override
    public void onBindViewHolder(@NonNull UrlImageViewHolder holder, int position) {
        holder.setPlaceholderOptions(thumbnailOptions);
        holder.setCoverOptions(loadOptions);
        holder.bind(urls.get(position));
        // The shared click listener relies on this tag to know which position a recycled cell now
        // shows.
        holder.itemView.setTag(position);
    }

    @NonNull
    @Override
    public UrlImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout layout = new FrameLayout(parent.getContext());
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read when clicked, so the preview matches the urls set most
                // recently. The strings go to the preview unchanged, without the toAbsoluteUrl
                // step the holder uses.
                List<String> imgList = new ArrayList<String>();
                for (int i = 0; i < urls.size(); i++) {
                    imgList.add(urls.get(i));
                }

                // A tap before any bind would find no tag here, so binding must precede clicks.
                int position = (int) v.getTag();
                List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
                for (int i = 0; i < imgList.size(); i++) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setOriginUrl(imgList.get(i));
                    imageInfo.setThumbnailUrl(imgList.get(i));
                    imageInfos.add(imageInfo);
                }
                // Each address is both origin and thumbnail, the download button is hidden, and
                // long presses return true, marking them handled.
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
        return new UrlImageViewHolder(layout);
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
        notifyDataSetChanged();
    }

    public void setLoadOptions(RequestOptions renderOptions) {
        this.loadOptions = renderOptions;
    }

    public void setThumbnailOptions(RequestOptions thumbnailOptions) {
        this.thumbnailOptions = thumbnailOptions;
    }
}
