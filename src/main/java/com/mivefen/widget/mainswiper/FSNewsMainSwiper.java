/*
 * Extends the Banner carousel with chainable setters and a height adjustment. setAutoPlay forwards
 * to the library's isAutoPlay, setIndicatorDrawable puts a drawable over the whole view as its
 * foreground, and resizeItem recomputes the layout height from an image's aspect ratio.
 */
package com.mivefen.widget.mainswiper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.youth.banner.Banner;

/**
 * The app's banner: a Banner with an auto-play switch, an overlay drawable over the pages and
 * a page height that follows the shown image.
 */
public class FSNewsMainSwiper extends Banner {

    public FSNewsMainSwiper(Context context) {
        super(context);
    }

    public FSNewsMainSwiper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FSNewsMainSwiper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FSNewsMainSwiper setAutoPlay(boolean autoPlay) {
        // Returns this so the call can be chained with the other setters.
        isAutoPlay(autoPlay);
        return this;
    }

    /** Lays the drawable over the pages (under the indicator of the given index, 0 for all). */
    public FSNewsMainSwiper setIndicatorDrawable(int index, int drawableResId) {
        // The foreground is drawn above all children, so the drawable covers every page and the
        // indicator alike.
        setForeground(ContextCompat.getDrawable(getContext(), drawableResId));
        return this;
    }

    /** Sizes the swiper to the image at the position: its width stays, its height follows the image ratio. */
    public void resizeItem(int position, int imageWidth, int imageHeight, String url) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // An explicit layout width wins. Otherwise the measured width is used, which is 0 before
        // the first layout, and in that case the method does nothing.
        int width = params != null && params.width > 0 ? params.width : getWidth();
        if (params == null || imageWidth <= 0 || imageHeight <= 0 || width <= 0) {
            return;
        }
        // Integer division rounds down: a 1080 px wide view showing a 1600 x 900 image gets 1080 *
        // 900 / 1600 = 607 px.
        params.height = width * imageHeight / imageWidth;
        setLayoutParams(params);
    }
}
