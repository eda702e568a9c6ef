// Stand-in for PhotoView 2.x (not served): an ImageView that shows the photo fitted to the view.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // No pinch zoom or double-tap here, unlike the library's PhotoView.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
