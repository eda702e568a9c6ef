/*
 * Loads one image address string into its cell's ImageView, applying the cover options the adapter
 * sets before bind.
 */
package com.mivefen.widget.normalgallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivefen.base.common.ImageLoader2;
import com.mivefen.interfacetoolkit.NewsUrlUtils;
import com.mivefen.widget.recycleview.BaseNewsHolder;

/**
 * 图片地址的ViewHolder
 * 主要功能：
 * 1. 负责按图片地址加载图片
 */
public class UrlImageViewHolder extends BaseNewsHolder<String> {

    private ImageView image;

    public UrlImageViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) ((ViewGroup)itemView).getChildAt(0);
    }

    @Override
    public void bind(String newsdata) {
        // The string goes through NewsUrlUtils.toAbsoluteUrl first, unlike the live holder, which
        // loads its URL as given.
        ImageLoader2.load(itemView.getContext(), NewsUrlUtils.toAbsoluteUrl(newsdata))
                .apply(coverOptions)
                .into(image);
    }
}
