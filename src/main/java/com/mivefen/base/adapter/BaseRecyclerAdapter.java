package com.mivefen.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.R;

/**
 * Root of the multi-type adapters that keep their own item lists and holder types, with the image
 * options their holders load covers, placeholders and avatars with.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected RequestOptions coverOptions = new RequestOptions().placeholder(R.drawable.ad_placeholder).error(R.drawable.ad_placeholder);
    protected RequestOptions placeholderOptions = new RequestOptions().placeholder(R.drawable.ad_placeholder);
    protected RequestOptions avatarOptions = RequestOptions.circleCropTransform()
            .placeholder(R.drawable.avatar_placeholder).error(R.drawable.avatar_placeholder);
}
