/*
 * Completes the video tab's icon. It adds the normal image requested by VideoTabIconTarget under
 * the not-selected state, after the selected entry, then sets the StateListDrawable as the tab
 * image's background.
 */
package com.mivefen.bm_home.weight;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class VideoTabIconStateTarget extends SimpleTarget<Drawable> {
    final VideoTabIconTarget outer;
    VideoTabIconStateTarget(VideoTabIconTarget outer) {
        this.outer = outer;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        outer.stateDrawable.addState(
                new int[]{-android.R.attr.state_selected},
                resource);
        outer.imageView.setBackgroundDrawable(outer.stateDrawable);
    }
}
