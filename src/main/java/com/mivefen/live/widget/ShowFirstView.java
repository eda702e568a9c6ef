/*
 * Image view with one extra entry point that loads a picture from a Uri through ImageLoader2.
 */
package com.mivefen.live.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mivefen.base.common.ImageLoader2;

/**
 * Shows the first picture of a live message video (its cover) before the video is played.
 */
public class ShowFirstView extends AppCompatImageView {

    public ShowFirstView(Context context) {
        super(context);
    }

    public ShowFirstView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The load targets this view itself and replaces any image set before.
     */
    public void setImageUri(Uri uri) {
        ImageLoader2.load(getContext(), uri).into(this);
    }
}
