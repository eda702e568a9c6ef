/*
 * Binds a news item's title and tags and hands its images to a gallery component, which this
 * holder never hides.
 */
package com.mivefen.widget.recycleview;

import android.view.View;
import android.widget.TextView;

import com.mivefen.widget.R;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.widget.newstaglayout.FSNewsTagsLayout;
import com.mivefen.widget.normalgallery.NormalGalleryComponent;

/**
 * 帖子标签+标题+图片组件
 */
public class NewsTagsGalleryHolder extends BaseNewsHolder<NewsItemBean> {

    public TextView titleText;

    public FSNewsTagsLayout tagsLayout;

    public NormalGalleryComponent galleryComponent;

    public NewsTagsGalleryHolder(View itemView) {
        super(itemView);

        titleText = (TextView)itemView.findViewById(R.id.Th);

        tagsLayout = (FSNewsTagsLayout)itemView.findViewById(R.id.Tf);

        galleryComponent = (NormalGalleryComponent)itemView.findViewById(R.id.La);
    }

    @Override
    public void bind(NewsItemBean bean) {
        titleText.setText(bean.getName());
        tagsLayout.setShowMediaName(playable);
        tagsLayout.setData(bean);
        // Both option sets are passed on every bind: videoOptions through setOnlyImgRequestOptions
        // before the data, and the screen-sized coverOptions together with the data.
        galleryComponent.setOnlyImgRequestOptions(videoOptions);
        galleryComponent.setNewsData(bean,coverOptions);
    }
}
