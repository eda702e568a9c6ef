/*
 * Starts the circle tab's two-step icon load. The selected image is added under state_selected,
 * then the normal image is requested with the view's imageOptions into CircleTabIconStateTarget.
 * Chaining the loads fixes the entry order, because a StateListDrawable uses the first entry whose
 * states match.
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

class CircleTabIconTarget extends SimpleTarget<Drawable> {
    final MainTabsView outer;
    final StateListDrawable stateDrawable;
    final ImageView imageView;

    CircleTabIconTarget(MainTabsView outer, StateListDrawable stateDrawable, ImageView imageView) {
        this.outer = outer;
        this.stateDrawable = stateDrawable;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        stateDrawable
                .addState(
                        new int[]{android.R.attr.state_selected},
                        resource);
        // Uses the fixed key "lemoncircle" and the imageOptions that initViews builds before
        // initTabs.
        ImageLoader2.load(
                outer.getContext(),
                MainTabsView.normalTabIcons.get("lemoncircle")).apply(outer.imageOptions)
                .into(new CircleTabIconStateTarget(this));
    }
}
