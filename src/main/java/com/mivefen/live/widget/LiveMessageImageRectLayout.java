/*
 * Vertical list of images that is rebuilt on each setImages call, with one ImageView per item.
 * Each image is loaded through ImageLoader2 from the item's upload path, made absolute by
 * NewsUrlUtils.
 */
package com.mivefen.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivefen.base.common.ImageLoader2;
import com.mivefen.interfacetoolkit.NewsUrlUtils;
import com.mivefen.interfacetoolkit.model.resource.ChangShaNewsImageItemBean;

import java.util.List;

/**
 * The pictures of a live message, one under the other, each as wide as given.
 */
public class LiveMessageImageRectLayout extends LinearLayout {

    public LiveMessageImageRectLayout(Context context) {
        this(context, null);
    }

    public LiveMessageImageRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setImages(int width, List<ChangShaNewsImageItemBean> images) {
        // Cleared first so that a new list replaces the old images rather than adding to them.
        removeAllViews();
        // A null list leaves the layout empty.
        if (images == null) {
            return;
        }
        for (ChangShaNewsImageItemBean image : images) {
            ImageView imageView = new ImageView(getContext());
            // Together with the wrap_content height, this gives each image the height that matches
            // its aspect ratio at the given width.
            imageView.setAdjustViewBounds(true);
            // Width is in pixels; zero or a negative value falls back to the parent's width.
            addView(imageView, new LayoutParams(width > 0 ? width : LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            ImageLoader2.load(getContext(), NewsUrlUtils.toAbsoluteUrl(image.getUploadFilePath())).into(imageView);
        }
    }
}
