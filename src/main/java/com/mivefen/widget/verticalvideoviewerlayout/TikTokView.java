/*
 * A FrameLayout holding one centre-cropped, full-size ImageView that callers fill through
 * getThumb. VerticalVideoViewerLayout adds its shared player as a later child, which therefore
 * draws over the thumbnail while attached.
 */
package com.mivefen.widget.verticalvideoviewerlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Full-screen cover of a vertical video page: the thumbnail shown until the video plays.
 */
public class TikTokView extends FrameLayout {
    private final ImageView thumb;

    public TikTokView(Context context) {
        this(context, null);
    }

    public TikTokView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getThumb() {
        return thumb;
    }
}
