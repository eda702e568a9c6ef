package com.mivefen.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the images of a live message.
 */
public class LiveMessageImageRectLayout extends FrameLayout {

    public LiveMessageImageRectLayout(Context context) {
        super(context);
    }

    public LiveMessageImageRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
