package com.mivefen.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Root of the multi-type adapters that keep their own item lists and holder types.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
