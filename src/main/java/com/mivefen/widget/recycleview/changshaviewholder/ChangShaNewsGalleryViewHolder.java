/*
 * Binds a ChangSha gallery news row showing a title, tags and either one cover image or a
 * multi-picture gallery. onBindExtra unpacks an object-data result bean and fills the title and
 * tags. It then picks the layout from the item's multi-picture mode: 0 for the single cover, 1 for
 * the gallery, any other value for neither. Fields set by the base holder (playable, autoPlay, and
 * the video and cover options) shape how tags and images are drawn.
 */
package com.mivefen.widget.recycleview.changshaviewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.interfacetoolkit.NewsUrlUtils;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemObjectDataBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.widget.R;
import com.mivefen.widget.newstaglayout.FSNewsChangShaTagsLayout;
import com.mivefen.widget.normalgallery.ChangShaNormalGalleryComponent;
import com.mivefen.widget.recycleview.BaseNewsHolder;

public class ChangShaNewsGalleryViewHolder extends BaseNewsHolder<ChangShaNewsItemResultBean> {

    /**
     * Last bean passed to onBindExtra, stored before any check, so it can be null.
     */
    private ChangShaNewsItemResultBean currentBean;

    public TextView titleView;
    public FSNewsChangShaTagsLayout tagsLayout;
    public ImageView coverView;
    public ChangShaNormalGalleryComponent galleryView;

    public ChangShaNewsGalleryViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.gallery_news_title);
        tagsLayout = (FSNewsChangShaTagsLayout) view.findViewById(R.id.news_tags_layout);
        coverView = (ImageView) view.findViewById(R.id.gallery_news_cover);
        galleryView = (ChangShaNormalGalleryComponent) view.findViewById(R.id.normal_gallery);
        // The gallery starts hidden and is shown only by mode 1.
        galleryView.setVisibility(View.GONE);
    }

    @Override
    public void onBindExtra(int position, ChangShaNewsItemResultBean resultBean) {
        currentBean = resultBean;
        if (resultBean == null) {
            return;
        }
        if (resultBean instanceof ChangShaNewsItemObjectDataBaseBean) {
            ChangShaNewsItemObjectDataBaseBean objectDataBaseBean = (ChangShaNewsItemObjectDataBaseBean) resultBean;
            // Only object-data beans are handled; other bean types change nothing in the row.
            ChangShaNewsItem item = objectDataBaseBean.getData();
            if (item == null) {
                return;
            }
            String title = item.getDocumentNewsTitle();
            // An empty title keeps the text from the view's previous bind.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            // Whether the tags show the media name follows the inherited playable flag.
            tagsLayout.setShowMediaName(playable);
            tagsLayout.setData(item);

            int showMode = item.getShowMutiPicInClientList();
            switch (showMode) {
                case 0:
                    String mediaPicPath = item.getTitlePic1UploadFilePath();
                    // Mode 0 hides the gallery, which a recycled view that was last bound in
                    // mode 1 can still show.
                    galleryView.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(mediaPicPath)) {
                        coverView.setVisibility(View.GONE);
                    } else {
                        coverView.setVisibility(View.VISIBLE);
                        if (isAutoPlay()) {
                            // Under autoPlay, the theme transformation is added to the inherited
                            // videoOptions before loading.
                            videoOptions.transform(AppConfig.themeTransformation());
                        }
                        // The stored path is made absolute before it is loaded into the cover.
                        ImageLoader2.load(itemView.getContext(), NewsUrlUtils.toAbsoluteUrl(mediaPicPath))
                                .apply(videoOptions)
                                .into(coverView);
                    }
                    break;
                case 1:
                    coverView.setVisibility(View.GONE);
                    galleryView.setVisibility(View.VISIBLE);
                    // The gallery receives the whole object-data bean together with the cover
                    // options.
                    galleryView.setObjectData(objectDataBaseBean, coverOptions);
                    break;
                default:
                    coverView.setVisibility(View.GONE);
                    galleryView.setVisibility(View.GONE);
                    break;
            }
        }
    }


    @Override
    public void bind(ChangShaNewsItemResultBean item) {

    }
}
