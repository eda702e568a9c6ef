/*
 * Binds a ChangSha text-and-gallery row: for an object-data result bean it sets the title and tags
 * and always shows the gallery built from that bean with the inherited cover options.
 */
package com.mivefen.widget.recycleview.changshaviewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemObjectDataBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.widget.R;
import com.mivefen.widget.newstaglayout.FSNewsChangShaTagsLayout;
import com.mivefen.widget.normalgallery.ChangShaNormalGalleryComponent;
import com.mivefen.widget.recycleview.BaseNewsHolder;

public class ChangShaNewsTextGalleryViewHolder extends BaseNewsHolder<ChangShaNewsItemResultBean> {

    private ChangShaNewsItemResultBean currentBean;

    public TextView titleView;
    public FSNewsChangShaTagsLayout tagsLayout;
    public ChangShaNormalGalleryComponent galleryView;

    public ChangShaNewsTextGalleryViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.news_title);
        tagsLayout = (FSNewsChangShaTagsLayout) view.findViewById(R.id.news_tags_layout);
        galleryView = (ChangShaNormalGalleryComponent) view.findViewById(R.id.normal_gallery);
    }

    @Override
    public void onBindExtra(int position, ChangShaNewsItemResultBean resultBean) {
        // Stored before the null check; a null bean or a bean of another type leaves the row as
        // last bound.
        currentBean = resultBean;
        if (resultBean == null) {
            return;
        }
        if (resultBean instanceof ChangShaNewsItemObjectDataBaseBean) {
            ChangShaNewsItemObjectDataBaseBean objectDataBaseBean = (ChangShaNewsItemObjectDataBaseBean) resultBean;
            ChangShaNewsItem item = objectDataBaseBean.getData();
            // A bean without an item leaves the views as last bound.
            if (item == null) {
                return;
            }
            String title = item.getDocumentNewsTitle();
            // An empty title keeps whatever text the view already shows.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            // The inherited playable flag decides whether the tags show the media name.
            tagsLayout.setShowMediaName(playable);
            tagsLayout.setData(item);


            // Set visible on every bind, whatever the layout's own default.
            galleryView.setVisibility(View.VISIBLE);
            galleryView.setObjectData(objectDataBaseBean, coverOptions);
        }
    }


    @Override
    public void bind(ChangShaNewsItemResultBean item) {

    }
}
