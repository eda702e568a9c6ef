/*
 * Second step of the circle tab's icon load. It receives the normal image, adds it under the
 * not-selected state and sets the finished StateListDrawable as the tab image's background.
 */
package com.mivefen.bm_home.weight;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class CircleTabIconStateTarget extends SimpleTarget<Drawable> {
    final CircleTabIconTarget outer;

    CircleTabIconStateTarget(CircleTabIconTarget outer) {
        this.outer = outer;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // Added after the selected entry, so that entry is matched first while the tab is
        // selected.
        outer.stateDrawable.addState(
                new int[]{-android.R.attr.state_selected},
                resource);
        outer.imageView
                .setBackgroundDrawable(outer.stateDrawable);
    }
}
