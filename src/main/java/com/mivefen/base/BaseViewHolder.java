/*
 * Generic holder: the constructor captures the context and calls initView, and bindData shows one
 * item.
 */
package com.mivefen.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder that looks up its views in initView() and shows one item in bindData().
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected Context context;
    /** What the holder was bound with: its view type or adapter position, as each holder sets it. */
    protected int viewType;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        // initView is called from this constructor, before subclass fields are initialized, so it
        // can rely only on itemView and context.
        initView(itemView);
    }

    protected void initView(View itemView) {
    }

    public void bindData(T data) {
    }

    /** Binds an item shown by an adapter with several view types. */
    public void onItemBound(int viewType, T data) {
        // The default ignores viewType and just calls bindData.
        bindData(data);
    }
}
