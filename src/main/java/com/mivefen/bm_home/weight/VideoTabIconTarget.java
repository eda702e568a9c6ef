/*
 * First step of the video tab's icon load. The selected image goes into the shared
 * StateListDrawable under state_selected, then the normal image under the fixed key "lemonvideo"
 * is loaded with the view's imageOptions into VideoTabIconStateTarget. Chaining the loads keeps
 * the selected entry first, so it is matched before the unselected fallback.
 */
package com.mivefen.bm_home.weight;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivefen.base.common.ImageLoader2;

class VideoTabIconTarget extends SimpleTarget<Drawable> {
    final MainTabsView outer;
    final StateListDrawable stateDrawable;
    final ImageView imageView;
    VideoTabIconTarget(MainTabsView outer,StateListDrawable stateListDrawable, ImageView imageView) {
        this.outer = outer;
        this.stateDrawable = stateListDrawable;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        stateDrawable
                .addState(
                        new int[]{android.R.attr.state_selected},
                        resource);
        ImageLoader2.load(outer.getContext(),
                MainTabsView.normalTabIcons.get("lemonvideo")).apply(outer.imageOptions)
                .into(new VideoTabIconStateTarget(this));
    }
}
