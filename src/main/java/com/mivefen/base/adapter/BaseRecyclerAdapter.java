/*
 * Abstract RecyclerView adapter base that gives every subclass the same Glide option sets: two
 * plain ones and a circle crop for avatars.
 */
package com.mivefen.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

/**
 * Root of the multi-type adapters that keep their own item lists and holder types. Every holder
 * gets the same image options.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * No placeholder or error drawable is set, unlike the options in BaseNewsAdapter.
     */
    protected RequestOptions coverOptions = new RequestOptions();
    protected RequestOptions placeholderOptions = new RequestOptions();
    protected RequestOptions avatarOptions = RequestOptions.circleCropTransform();
}
