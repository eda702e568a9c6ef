/*
 * Sizes one news-gallery cell's image to the override width and height in the cover options, then
 * loads the item's src into it.
 */
package com.mivefen.widget.normalgallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.NewsImageItem;
import com.mivefen.widget.recycleview.BaseNewsHolder;

public class NewsImageViewHolder extends BaseNewsHolder<NewsImageItem> {

    private ImageView image;

    public NewsImageViewHolder(View itemView) {
        super(itemView);
        // Child 0 of the inflated item_gallery_image root must be the ImageView.
        image = (ImageView) ((ViewGroup) itemView).getChildAt(0);
    }

    @Override
    public void bind(NewsImageItem newsImageItem) {
        // setCoverOptions must run before bind, and its override size becomes the view's layout
        // size, so options without an override leave the size unset.
        image.getLayoutParams().width = coverOptions.getOverrideWidth();
        image.getLayoutParams().height = coverOptions.getOverrideHeight();
        ImageLoader2.load(itemView.getContext(), newsImageItem.getSrc())
                .apply(coverOptions).into(image);
    }
}
