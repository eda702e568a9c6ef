/*
 * First step of the icon load for tabs built by createTabView. The selected image is added under
 * state_selected, then the normal image for the same key is loaded with the view's imageOptions
 * into TabIconStateTarget. The drawable is applied to the image only after both loads have
 * succeeded.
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

class TabIconTarget extends SimpleTarget<Drawable> {
    final MainTabsView outer;
    final StateListDrawable stateDrawable;
    final String key;
    final ImageView imageView;

    TabIconTarget(MainTabsView outer, StateListDrawable stateDrawable, String key, ImageView imageView) {
        this.outer = outer;
        this.stateDrawable = stateDrawable;
        this.key = key;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        stateDrawable
                .addState(
                        new int[]{android.R.attr.state_selected},
                        resource);
        // key is the same string that was passed to createTabView, such as "news" or "live".
        ImageLoader2.load(
                outer.getContext(),
                MainTabsView.normalTabIcons.get(key)).apply(outer.imageOptions)
                .into(new TabIconStateTarget(this));
    }
}
