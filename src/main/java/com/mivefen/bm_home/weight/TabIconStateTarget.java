/*
 * Second step of a generic tab's icon load. It receives the normal image requested by
 * TabIconTarget, adds it after the selected entry under the not-selected state, and sets the
 * finished drawable as the image's background.
 */
package com.mivefen.bm_home.weight;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class TabIconStateTarget extends SimpleTarget<Drawable> {
    final TabIconTarget outer;

    TabIconStateTarget(TabIconTarget outer) {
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
