/*
 * Abstract BaseAdapter (ListView-style) base that holds a compact-layout flag and three Glide
 * option sets, which subclasses pass when loading images.
 */
package com.mivefen.base.adapter;

import android.widget.BaseAdapter;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.R;

/**
 * Root of the news list adapters: the list style (compact or not) and the image options their
 * holders load covers, placeholders and avatars with.
 */
public abstract class BaseNewsAdapter extends BaseAdapter {
    /**
     * Fixed at construction; subclasses read it to choose the compact layout.
     */
    protected final boolean compact;
    protected RequestOptions coverOptions;
    protected RequestOptions placeholderOptions;
    protected RequestOptions avatarOptions;

    public BaseNewsAdapter(boolean compact) {
        this.compact = compact;
        // Covers show the ad placeholder both while loading and when loading fails.
        coverOptions = new RequestOptions().placeholder(R.drawable.ad_placeholder).error(R.drawable.ad_placeholder);
        // Only a loading placeholder is set here; unlike coverOptions, there is no error drawable.
        placeholderOptions = new RequestOptions().placeholder(R.drawable.ad_placeholder);
        // Avatars are cropped to a circle and use the avatar placeholder for both loading and
        // failure.
        avatarOptions = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.avatar_placeholder).error(R.drawable.avatar_placeholder);
    }
}
