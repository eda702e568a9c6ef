/*
 * Holds one live-image cell and loads the bean's URL into its ImageView through ImageLoader2,
 * applying the cover options the adapter sets right before bind.
 */
package com.mivefen.widget.normalgallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.LiveMediaImgBean;
import com.mivefen.widget.recycleview.BaseNewsHolder;

/**
 * 直播图片集的ViewHolder
 * 主要功能：
 * 1. 填入直播图片集的对象
 * 2. 负责云端图片的加载
 */
public class LiveMediaViewHolder extends BaseNewsHolder<LiveMediaImgBean> {

    private ImageView image;

    public LiveMediaViewHolder(View itemView) {
        super(itemView);
        // Depends on the adapter building the item as a ViewGroup whose first child is the
        // ImageView; any other layout breaks this cast.
        image = (ImageView) ((ViewGroup)itemView).getChildAt(0);
    }

    @Override
    public void bind(LiveMediaImgBean liveMediaImgBean) {
        ImageLoader2.load(itemView.getContext(), liveMediaImgBean.getUrl())
                .apply(coverOptions)
                .into(image);
    }
}
