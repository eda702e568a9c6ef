/*
 * Shows a news item's title and tags above either a multi-image gallery or a single cover image,
 * choosing by how many frequency images the item has.
 */
package com.mivefen.widget.recycleview;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivefen.widget.R;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.widget.newstaglayout.FSNewsTagsLayout;
import com.mivefen.widget.normalgallery.NormalGalleryComponent;

public class NewsTagsCoverGalleryHolder extends BaseNewsHolder<NewsItemBean> {

    public TextView titleText;

    public FSNewsTagsLayout tagsLayout;

    public ImageView coverImage;

    public NormalGalleryComponent galleryComponent;

    private boolean frequencyIdToNewsId = false ;

    public NewsTagsCoverGalleryHolder(View itemView) {
        super(itemView);

        titleText = (TextView) itemView.findViewById(R.id.Sh);

        tagsLayout = (FSNewsTagsLayout) itemView.findViewById(R.id.Tf);

        coverImage = itemView.findViewById(R.id.X6);

        galleryComponent = (NormalGalleryComponent)itemView.findViewById(R.id.La);

        // The gallery starts hidden; bind decides which of the two image views is shown.
        galleryComponent.setVisibility(View.GONE);
    }

    @Override
    public void bind(NewsItemBean bean) {
        /*加载标题*/
        String title = bean.getName();
        // An empty title keeps whatever text the view already had.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        // Tags show the media name only when the holder is playable.
        tagsLayout.setShowMediaName(playable);
        tagsLayout.setData(bean);
        // Two or more images use the gallery with the sized coverOptions; zero, one or a null list
        // fall back to the single cover.
        if (bean.getFrequencyImagesList()!=null && bean.getFrequencyImagesList().size() > 1) {
            coverImage.setVisibility(View.GONE);
            galleryComponent.setVisibility(View.VISIBLE);
            galleryComponent.setNewsData(bean,coverOptions);

            // The flag is handed over on every bind, so a setter call takes effect at the next
            // bind.
            galleryComponent.setFrequencyIdToNewsId(frequencyIdToNewsId);

        } else {
            galleryComponent.setVisibility(View.GONE);
            String cover = bean.getCoverImage();
            if (TextUtils.isEmpty(cover)) {
                coverImage.setVisibility(View.GONE);
            } else {
                coverImage.setVisibility(View.VISIBLE);
                // The single cover uses videoOptions, which carries the theme transformation only
                // if autoplay was enabled.
                ImageLoader2.load(itemView.getContext(), cover).apply(videoOptions).into(coverImage);
            }

        }
    }

    /**
     * 将frequencyId传入帖子id
     */
    public void setFrequencyIdToNewsId(boolean frequencyIdToNewsId) {
        this.frequencyIdToNewsId = frequencyIdToNewsId;
    }
}
